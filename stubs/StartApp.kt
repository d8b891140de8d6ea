// Starts the app with no phone: MainActivity under Robolectric, with the stand-ins of stubs/ in
// place of the cloud's server, and prints what each page shows (see README).
package com.pelneren.cfm_joy_manager.stubs

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.pelneren.cfm_joy_manager.MainActivity
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the stand-ins before the activity: the cloud holds joys 键位1 to 键位<joys>, the last newest. */
class StandIns(private val joys: Int = 3) : ExternalResource() {
    val cloud = CloudServer()
    lateinit var cloudJoys: List<JSONObject>

    override fun before() {
        cloud.start()
        cloudJoys = (1..joys).map { cloud.add("键位$it", "{\"joy\": $it}") }
    }

    override fun after() = cloud.close()
}

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        for ((page, shows) in listOf("云端" to "键位1")) {
            compose.onNodeWithText(page).performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText(shows).fetchSemanticsNodes().isNotEmpty() }
            println("==== $page\n" + compose.onRoot().printToString())
        }
    }
}
