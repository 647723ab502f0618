// Stand-in for the IDE platform's InplaceRefactoring: only the switch for rename balloons in headless mode.
package com.intellij.refactoring.rename.inplace

object InplaceRefactoring {
    private var showBalloonInHeadlessMode = false

    fun setShowBalloonInHeadlessMode(show: Boolean) {
        showBalloonInHeadlessMode = show
    }
}
