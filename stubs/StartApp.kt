// Starts the app with no phone: MainActivity under Robolectric, with the stand-ins of stubs/ in
// place of the cloud's server and
// of the phone's storage, and prints what each page shows (see README).
package com.pelneren.cfm_joy_manager.stubs

import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.blankj.utilcode.util.Utils
import com.pelneren.cfm_joy_manager.MainActivity
import com.pelneren.cfm_joy_manager.entity.getJoyFileName
import com.pelneren.cfm_joy_manager.utils.GlobalStatus
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files

/** Two users' layout files: the first has all three slots, the second two. */
val GAME_FILES = listOf("1234567890" to 0, "1234567890" to 1, "1234567890" to 2, "9876543210" to 0, "9876543210" to 1)
    .associate { (user, slot) -> getJoyFileName(user, slot) to "{\"user\": \"$user\", \"slot\": $slot}" }

/**
 * Starts the stand-ins before the activity: the cloud holds joys 键位1 to 键位<joys>, the last
 * newest; the game folder holds GAME_FILES, and the app has the grant on it that the picker gives.
 */
class StandIns(private val joys: Int = 3, private val grant: Boolean = true) : ExternalResource() {
    val cloud = CloudServer()
    lateinit var cloudJoys: List<JSONObject>
    val storage: File = Files.createTempDirectory("storage").toFile()
    val gameFolder = File(storage, GlobalStatus.CFM_DIR.removePrefix("/storage/emulated/0/"))
    val tree: Uri = DocumentsContract.buildTreeDocumentUri(
        "com.android.externalstorage.documents", "primary:" + gameFolder.relativeTo(storage)
    )

    override fun before() {
        // Robolectric makes a new Application for each test; blankj's utils keep the first one they saw
        Utils.init(RuntimeEnvironment.getApplication())
        cloud.start()
        cloudJoys = (1..joys).map { cloud.add("键位$it", "{\"joy\": $it}") }
        gameFolder.mkdirs()
        GAME_FILES.forEach { (name, text) -> File(gameFolder, name).writeText(text) }
        GameFolderProvider.storage = storage
        Robolectric.buildContentProvider(GameFolderProvider::class.java).create(tree.authority)
        if (grant) RuntimeEnvironment.getApplication().contentResolver.takePersistableUriPermission(
            tree, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }

    override fun after() {
        cloud.close()
        storage.deleteRecursively()
    }
}

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule(order = 0)
    val standIns = StandIns()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        for ((page, shows) in listOf("首页" to "项目主页", "本地" to "9876543210", "云端" to "键位1")) {
            compose.onNodeWithText(page).performClick()
            compose.waitUntil(10_000) { compose.onAllNodesWithText(shows).fetchSemanticsNodes().isNotEmpty() }
            println("==== $page\n" + compose.onRoot().printToString())
        }
    }
}
