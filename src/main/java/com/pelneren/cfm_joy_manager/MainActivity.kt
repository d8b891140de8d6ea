/*
 * Builds the app's single Compose screen: a bottom bar that switches among three pages, a
 * permission dialog at start, and a full-screen joy viewer that replaces the pages. The local and
 * cloud pages receive viewJoySticks. Calling it stores text in joyStickMsg, and the whole content
 * becomes JoySticksViewer until back clears it. When hasDirectionPermission reports no access, the
 * dialog's agree action calls startFor with request code 10001, and onActivityResult handles that
 * code by keeping the returned tree's read and write grant. TransparentSystemBars clears the
 * system bar colors for the current theme.
 */
package com.pelneren.cfm_joy_manager

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelneren.cfm_joy_manager.page.CloudPage
import com.pelneren.cfm_joy_manager.page.HomePage
import com.pelneren.cfm_joy_manager.page.NativePage
import com.pelneren.cfm_joy_manager.page.RequestPermissionAction
import com.pelneren.cfm_joy_manager.utils.GlobalStatus
import com.pelneren.cfm_joy_manager.utils.hasDirectionPermission
import com.pelneren.cfm_joy_manager.utils.startFor
import com.pelneren.cfm_joy_manager.widget.PermissionDialog
import com.pelneren.cfm_joy_manager.widget.JoySticksViewer
import com.pelneren.cfm_joy_manager.widget.ScreenOrientationProvider

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                TransparentSystemBars()
                // The joy text the viewer shows; null while the pages show
                var joyStickMsg by remember { mutableStateOf<String?>(null) }
                // Index of the shown page, in the order of the bar's items: 0 is home, 1 is local,
                // and any other value is cloud.
                var page by remember { mutableIntStateOf(0) }
                // This is computed only once, because remember keeps it. After any of the dialog's
                // three events closes it, the dialog stays shut until the activity is re-created,
                // even if access is still missing.
                var openPermissionDialog by remember { mutableStateOf(!hasDirectionPermission(contentResolver)) }
                if (openPermissionDialog) {
                    PermissionDialog(
                        agreeEvent = RequestPermissionAction {
                            openPermissionDialog = false
                            // 10001 must match the code that onActivityResult checks, or the
                            // picked folder's grant is never kept.
                            startFor(GlobalStatus.CFM_DIR, this@MainActivity, 10001)
                        },
                        disagreeEvent = { openPermissionDialog = false },
                        dismissEvent = { openPermissionDialog = false }
                    )
                }
                val viewJoySticks: (String) -> Unit = { joyStickMsg = it }
                // let returns the Unit from JoySticksViewer, which is non-null, so the elvis
                // branch with the pages runs only while joyStickMsg is null.
                joyStickMsg?.let {
                    // This is composed only alongside the viewer, so back then closes the viewer
                    // instead of leaving the activity.
                    BackHandler { joyStickMsg = null }
                    JoySticksViewer(it)
                } ?: ScreenOrientationProvider {
                    Scaffold(bottomBar = {
                        NavigationBar {
                            // Each item's position in this list is the page value it sets and
                            // compares against.
                            listOf(
                                "首页" to Icons.Default.Home, "本地" to Icons.AutoMirrored.Filled.List, "云端" to Icons.Default.Share
                            ).forEachIndexed { index, (label, icon) ->
                                NavigationBarItem(selected = page == index, onClick = { page = index },
                                    icon = { Icon(icon, contentDescription = null) }, label = { Text(label) })
                            }
                        }
                    }) { padding ->
                        Box(modifier = Modifier.padding(padding)) {
                            when (page) {
                                0 -> HomePage()
                                1 -> NativePage(viewJoySticks)
                                else -> CloudPage(viewJoySticks)
                            }
                        }
                    }
                }
            }
        }
    }

    // The folder picker's answer: keep its grant, so the game folder can be read at every start
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tree = data?.data
        // A cancelled picker returns no data, so no grant is taken.
        if (requestCode == 10001 && tree != null) {
            contentResolver.takePersistableUriPermission(
                tree, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }
}

@Composable
fun TransparentSystemBars() {
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = !isSystemInDarkTheme()
    SideEffect {
        // False turns off the navigation bar's enforced contrast scrim, so it stays transparent.
        // SideEffect reapplies this after every composition, so the icons follow a theme switch.
        systemUiController.setSystemBarsColor(Color.Transparent, useDarkIcons, false)
    }
}
