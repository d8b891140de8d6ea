/*
 * Checks the cloud page on Robolectric against StandIns. StandIns is a rule ordered before the
 * compose rule, so its fake cloud and data exist when MainActivity starts. The UI tests find nodes
 * by visible text, poll with waitUntil instead of sleeping, and read toasts through ShadowToast.
 * The paging test calls JoyDataPagingSource directly to pin its keys and error results.
 * CloudDownTest closes the cloud before the activity starts.
 */
package com.pelneren.cfm_joy_manager

import android.content.ClipboardManager
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.paging.PagingSource
import com.pelneren.cfm_joy_manager.data.JoyDataPagingSource
import com.pelneren.cfm_joy_manager.stubs.StandIns
import com.pelneren.cfm_joy_manager.utils.GlobalStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Text of the latest toast; blankj's toasts carry it in a custom view. */
fun latestToast(): String? {
    // Depth-first search that returns the first TextView it finds. The root view is checked first,
    // so a toast whose view is itself a TextView also works.
    fun find(view: View?): TextView? = view as? TextView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    // Returns null when no toast was shown or its view holds no TextView.
    return find(ShadowToast.getLatestToast()?.view)?.text?.toString()
}

/**
 * waitUntil polls for up to 10000 ms and throws on timeout. The waitForIdle inside each poll lets
 * pending composition settle before the toast is read.
 */
fun AndroidComposeTestRule<*, *>.waitForToast(text: String) = waitUntil(10_000) {
    waitForIdle()
    latestToast() == text
}

@RunWith(RobolectricTestRunner::class)
class CloudPageTest {
    @get:Rule(order = 0)
    val standIns = StandIns(joys = 25)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun searchCode(code: String) {
        compose.onNodeWithText("云端").performClick()
        compose.onNodeWithText("键位预览").performClick()
        // The field and the button are matched only inside a dialog, so page nodes with the same
        // text are not clicked.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(code)
        compose.onNode(hasText("查看") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()
    }

    @Test
    fun listsTheCloudNewestFirstAndLoadsTheRestOnScroll() {
        compose.onNodeWithText("云端").performClick()
        waitForText("键位25")
        // Scrolling in two steps loads the rest: index 19 is the end of the first page, which
        // triggers the next load, and index 24 is the last of the 25.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(19)
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(24)
        waitForText("键位1")
    }

    @Test
    fun copyPutsTheCodeOnTheClipboard() {
        compose.onNodeWithText("云端").performClick()
        waitForText("键位25")
        compose.onAllNodesWithText("复制")[0].performClick()
        compose.waitForIdle()
        val clip = compose.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // The first card holds the last StandIns joy, because the list runs newest first.
        assertEquals(standIns.cloudJoys.last().getInt("id").toString(), clip.getItemAt(0).text.toString())
        assertEquals("已复制键位码", latestToast())
    }

    @Test
    fun aRightCodeOpensTheViewerInLandscapeAndBackClosesIt() {
        searchCode(standIns.cloudJoys[3].getInt("id").toString())
        // Index 3 is the fourth joy, whose content the viewer should show.
        waitForText("{\"joy\": 4}")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, compose.activity.requestedOrientation)
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithText("{\"joy\": 4}").fetchSemanticsNodes().size)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, compose.activity.requestedOrientation)
    }

    @Test
    fun aWrongOrEmptyCodeToasts() {
        // The fake cloud serves no joy for "0", so the lookup fails with a toast. After the field
        // is cleared, the dialog's own empty check toasts without sending any request.
        searchCode("0")
        compose.waitForToast("键位码错误或网络异常")
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextClearance()
        compose.onNode(hasText("查看") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()
        assertEquals("有内容为空", latestToast())
    }

    @Test
    fun pagingKeysFollowTheOffsetAndErrorsAreResults() = runBlocking {
        val source = JoyDataPagingSource()
        // A Refresh with a null key and a load size of 20 returns the 20 newest joys, 键位25 down to
        // 键位6, with nextKey 20 as the next offset.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("键位25", "键位6"), listOf(first.data.first().name, first.data.last().name))
        assertNull(first.prevKey)
        assertEquals(20, first.nextKey)
        // Appending at offset 20 with a size of 10 returns the 5 remaining joys. prevKey is 20
        // minus 10, and the null nextKey marks the end.
        val last = source.load(PagingSource.LoadParams.Append(20, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(5, last.data.size)
        assertEquals(10, last.prevKey)
        assertNull(last.nextKey)
        // Both an HTTP error from a missing path and a refused connection must come back as
        // LoadResult.Error rather than as thrown exceptions.
        GlobalStatus.CLOUD_URL += "/none"
        assertTrue(source.load(PagingSource.LoadParams.Refresh(null, 10, false)) is PagingSource.LoadResult.Error)
        standIns.cloud.close()
        assertTrue(source.load(PagingSource.LoadParams.Refresh(null, 10, false)) is PagingSource.LoadResult.Error)
    }
}

@RunWith(RobolectricTestRunner::class)
class CloudDownTest {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val cloudDown = object : ExternalResource() {
        // Closing the cloud in before(), ordered ahead of the compose rule, means the page's first
        // load already finds no server.
        override fun before() = standIns.cloud.close()
    }

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun withTheCloudDownThePageKeepsItsSpinner() {
        compose.onNodeWithText("云端").performClick()
        compose.waitForIdle()
        // The indeterminate spinner stays and no card appears, so a failed first load shows no
        // error text.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        assertEquals(0, compose.onAllNodesWithText("复制").fetchSemanticsNodes().size)
    }
}
