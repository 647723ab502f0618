// Stand-in for the IDE platform's logger factory of the protocol library, the one the activity installs.
package com.jetbrains.rd.platform.util

import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory
