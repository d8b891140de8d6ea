package com.pelneren.cfm_joy_manager

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.pelneren.cfm_joy_manager.entity.getJoyFileName
import com.pelneren.cfm_joy_manager.page.loadJoys
import com.pelneren.cfm_joy_manager.stubs.StandIns
import com.pelneren.cfm_joy_manager.utils.cloudRequest
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NativePageTest {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * onNode needs exactly one match, so this finds the editable node outside any dialog.
     */
    private val searchField get() = compose.onNode(hasSetTextAction() and !hasAnyAncestor(isDialog()))

    private val dialogField get() = compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))

    /**
     * fetchSemanticsNodes does not fail on zero matches, so this count works both as an assertion
     * and inside waitUntil polls.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    /**
     * For example, user 1234567890 with slot 2 gives joystick_2_1234567890.json, as the last test
     * asserts.
     */
    private fun file(user: String, slot: Int) = File(standIns.gameFolder, getJoyFileName(user, slot))

    @Before
    fun openTheLocalPage() {
        compose.onNodeWithText("本地").performClick()
        // The second user's card showing means the page has finished loading the game folder.
        compose.waitUntil(10_000) { count("9876543210") == 1 }
    }

    /** Filters the page down to user's card and selects its slot. */
    private fun pick(user: String, slot: String) {
        searchField.performTextInput(user)
        compose.onNodeWithText(slot).performClick()
    }

    /**
     * Buttons such as 替换 and 上传 may share their text with page buttons, so only nodes inside the
     * dialog are matched.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test
    fun searchKeepsTheMatchingUsers() {
        assertEquals(1, count("1234567890"))
        searchField.performTextInput("1234")
        assertEquals(listOf(1, 0), listOf(count("1234567890"), count("9876543210")))
        searchField.performTextClearance()
        assertEquals(listOf(1, 1), listOf(count("1234567890"), count("9876543210")))
    }

    @Test
    fun viewShowsTheSelectedSlotAndAMissingSlotToasts() {
        // 方案三 is slot 2, and GAME_FILES gives 9876543210 only slots 0 and 1, so viewing toasts;
        // 方案二 is slot 1, whose stub text appears below.
        pick("9876543210", "方案三")
        compose.onNodeWithText("查看").performClick()
        compose.waitForToast("键位为空")
        compose.onNodeWithText("方案二").performClick()
        compose.onNodeWithText("查看").performClick()
        compose.waitUntil(10_000) { count("{\"user\": \"9876543210\", \"slot\": 1}") == 1 }
    }

    @Test
    fun replaceWritesTheCloudJoyOverTheSlot() {
        pick("1234567890", "方案三")
        compose.onNodeWithText("替换").performClick()
        dialogField.performTextInput(standIns.cloudJoys[0].getInt("id").toString())
        inDialog("替换").performClick()
        compose.waitUntil(10_000) { count("替换成功") == 1 }
        assertEquals("{\"joy\": 1}", file("1234567890", 2).readText())
        compose.onNodeWithText("关闭").performClick()
        assertEquals(0, count("替换成功"))
    }

    @Test
    fun aFailedReplaceToastsAndLeavesTheFile() {
        pick("9876543210", "方案三")
        compose.onNodeWithText("替换").performClick()
        // The stub draws codes from 1 upward, so code 0 is never found.
        dialogField.performTextInput("0")
        inDialog("替换").performClick()
        compose.waitForToast("键位码错误或网络异常")
        dialogField.performTextClearance()
        // A code that does exist still ends in a write failure for this slot, and no slot file may
        // be created.
        dialogField.performTextInput(standIns.cloudJoys[0].getInt("id").toString())
        inDialog("替换").performClick()
        compose.waitForToast("键位写入失败")
        assertEquals(false, file("9876543210", 2).exists())
        assertEquals(0, count("替换成功"))
    }

    @Test
    fun shareUploadsTheSlotAndOpenStartsTheGame() {
        // The component is registered with a launcher intent filter so the game can be resolved
        // and started under Robolectric.
        val game = ComponentName("com.tencent.tmgp.cf", "com.tencent.tmgp.cf.MainActivity")
        shadowOf(compose.activity.packageManager).apply {
            addActivityIfNotPresent(game)
            addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        pick("9876543210", "方案二")
        compose.onNodeWithText("分享").performClick()
        // Uploading with an empty name checks the empty-field toast first.
        inDialog("上传").performClick()
        compose.waitForToast("有内容为空")
        dialogField.performTextInput("我的键位")
        inDialog("上传").performClick()
        compose.waitUntil(10_000) { count("打开") == 1 }
        // The stub lists joys newest first, so offset 0 with limit 1 returns the joy just
        // uploaded.
        val uploaded = JSONArray(cloudRequest("/joy?offset=0&limit=1")).getJSONObject(0)
        assertEquals(listOf("我的键位", file("9876543210", 1).readText()), listOf(uploaded.getString("name"), uploaded.getString("content")))
        // The dialog shows the new joy's code once.
        assertEquals(1, count(uploaded.getInt("id").toString()))
        compose.onNodeWithText("打开").performClick()
        assertEquals(game, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component)
        assertEquals(0, count("打开"))
    }

    @Test
    fun aFailedUploadToastsAndTheDialogStays() {
        // Stopping the server makes the upload request fail.
        standIns.cloud.close()
        pick("9876543210", "方案一")
        compose.onNodeWithText("分享").performClick()
        dialogField.performTextInput("我的键位")
        inDialog("上传").performClick()
        compose.waitForToast("键位为空或网络异常")
        assertEquals(1, count("分享键位"))
    }

    @Test
    fun loadJoysReadsTheUserFromEachFileNameForm() = runBlocking {
        assertEquals(
            listOf("joystick_1234567890.json", "joystick_1_1234567890.json", "joystick_2_1234567890.json"),
            (0..2).map { getJoyFileName("1234567890", it) }
        )
        // joystick_1.json has no user part and should yield the empty user; notes.txt should be
        // ignored.
        File(standIns.gameFolder, "joystick_1.json").writeText("{}")
        File(standIns.gameFolder, "notes.txt").writeText("")
        val users = mutableListOf<String>()
        val filterUsers = mutableStateListOf<String>()
        val loading = mutableStateOf(true)
        loadJoys("test", filterUsers, users, loading, RuntimeEnvironment.getApplication(), mutableStateListOf())
        assertEquals(setOf("1234567890", "9876543210", ""), users.toSet())
        // Size 3 with a three-element set means each user is listed once, though several of their
        // slot files exist.
        assertEquals(3, users.size)
        assertEquals(users, filterUsers.toList())
        assertEquals(false, loading.value)
    }
}
