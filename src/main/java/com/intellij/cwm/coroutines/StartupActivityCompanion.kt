package com.intellij.cwm.coroutines

// Member-less holder that only the package itself may instantiate.
class StartupActivityCompanion private constructor()
