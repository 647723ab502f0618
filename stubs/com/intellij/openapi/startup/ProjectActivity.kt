// Stand-in for the IDE platform's ProjectActivity: what the IDE runs after it opens a project.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
    suspend fun execute(project: Project)
}
