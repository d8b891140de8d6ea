/*
 * Checks the home screen and the folder prompt on Robolectric. PermissionPromptTest starts without
 * a folder grant and checks how the prompt's buttons, recreate and back behave. HomePageTest
 * starts with a grant and checks the intent each row and button starts. StandIns runs first, so
 * its tree URI and grant state exist when MainActivity launches.
 */
package com.pelneren.cfm_joy_manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import com.pelneren.cfm_joy_manager.stubs.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Takes the next plain startActivity intent recorded on the application, or null when there is
 * none. Each call consumes one intent.
 */
private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

@RunWith(RobolectricTestRunner::class)
class PermissionPromptTest {
    @get:Rule(order = 0)
    val standIns = StandIns(grant = false)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun agreeStartsThePickerAndItsTreeIsKeptForTheNextStart() {
        // The exact text match means "授权" does not also hit "暂不授权".
        compose.onNodeWithText("授权").performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT_TREE, 10001), listOf(picker.intent.action, picker.requestCode))
        assertEquals(standIns.tree, picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri::class.java))
        assertEquals(0, count("需要文件夹权限"))
        val resolver = compose.activity.contentResolver
        // A result for another request code arrives first, then a canceled picker result. Neither
        // may persist a grant, as the count of 0 checks.
        compose.activity.startActivityForResult(Intent("other"), 10002)
        shadowOf(compose.activity).receiveResult(Intent("other"), Activity.RESULT_OK, Intent().setData(standIns.tree))
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, resolver.persistedUriPermissions.size)
        // Only an OK result for request 10001 carrying the tree persists it, with both read and
        // write access.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(standIns.tree))
        val grant = resolver.persistedUriPermissions.single()
        assertEquals(listOf(standIns.tree, true, true), listOf(grant.uri, grant.isReadPermission, grant.isWritePermission))
        // After recreate, the prompt stays hidden because the grant persisted.
        compose.activityRule.scenario.recreate()
        assertEquals(0, count("需要文件夹权限"))
    }

    @Test
    fun disagreeAndBackCloseThePromptAndStartNothing() {
        compose.onNodeWithText("暂不授权").performClick()
        assertEquals(0, count("需要文件夹权限"))
        // Declining hides the prompt only for this activity instance; the recreated activity shows
        // it again.
        compose.activityRule.scenario.recreate()
        assertEquals(1, count("需要文件夹权限"))
        // Back also dismisses the prompt, and neither path starts any activity.
        Espresso.pressBack()
        assertEquals(0, count("需要文件夹权限"))
        assertNull(nextStarted())
    }
}

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun eachRowAndButtonStartsItsIntent() {
        assertEquals(0, compose.onAllNodesWithText("需要文件夹权限").fetchSemanticsNodes().size)
        // The project row and the Shizuku button each start an intent whose data is checked as URI
        // text.
        compose.onNodeWithText("项目主页").performClick()
        assertEquals("https://repo.example/sample-user/sample-project", nextStarted()!!.dataString)
        compose.onNodeWithText("安装Shizuku").performClick()
        assertEquals("https://shizuku.rikka.app/zh-hans/download/", nextStarted()!!.dataString)
        compose.onNodeWithText("授权文件夹").performClick()
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_OPEN_DOCUMENT_TREE, 10001), listOf(picker.intent.action, picker.requestCode))
    }
}
