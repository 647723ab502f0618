// Stand-in for the IDE's start: opens one project and runs each post-startup activity that META-INF/plugin.xml names.
package com.intellij.idea

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element

fun main() {
    val project = Project()
    // Reads just the first plugin.xml on the classpath; the IDE reads every plugin's.
    val pluginXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(Project::class.java.getResourceAsStream("/META-INF/plugin.xml"))
    val activities = pluginXml.getElementsByTagName("postStartupActivity")
    runBlocking {
        for (i in 0 until activities.length) {
            val className = (activities.item(i) as Element).getAttribute("implementation")
            val activity = Class.forName(className).getDeclaredConstructor().newInstance() as ProjectActivity
            activity.execute(project)
        }
    }
}
