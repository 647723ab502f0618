// Stand-in for the protocol library's ILoggerFactory: the type of its logger factories; nothing here calls a member.
package com.jetbrains.rd.util

interface ILoggerFactory
