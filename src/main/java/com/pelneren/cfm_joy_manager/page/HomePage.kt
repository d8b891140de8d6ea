/*
 * Draws the home screen: the app name, a clickable row whose click goes to OpenProjectGithub, and
 * a card that shows the folder path with buttons for PickJoyDirAction and
 * OpenShizukuDownloadAction. The folder text lives in remembered state seeded from
 * GlobalStatus.CFM_DIR. That same state object is handed to PickJoyDirAction along with the
 * activity, so any value written into it redraws the card's path text.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelneren.cfm_joy_manager.R
import com.pelneren.cfm_joy_manager.utils.GlobalStatus

/**
 * The app's name, a link to the project page, and a card that grants the game folder and offers
 * Shizuku.
 */
@Composable
fun HomePage() {
    // The cast requires the composition to be hosted by a ComponentActivity; under any other
    // context it throws a ClassCastException.
    val activity = LocalContext.current as ComponentActivity
    // The value is seeded once, when HomePage enters the composition. Later changes to
    // GlobalStatus.CFM_DIR show only if they are written into this state.
    val joyDir = remember { mutableStateOf(GlobalStatus.CFM_DIR) }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(text = stringResource(R.string.app_name), style = MaterialTheme.typography.headlineLarge)
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = OpenProjectGithub).padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = Icons.Default.Info, contentDescription = null)
            Text(text = "项目主页", modifier = Modifier.padding(start = 8.dp))
        }
        Card(onClick = EmptyAction, modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(text = "键位文件夹", style = MaterialTheme.typography.titleMedium)
                Text(text = joyDir.value, style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // PickJoyDirAction is evaluated during composition to build the handler, so it
                    // runs again on each recomposition of this row. The home test expects a click
                    // to start an ACTION_OPEN_DOCUMENT_TREE picker with request code 10001.
                    Button(onClick = PickJoyDirAction(joyDir, activity)) { Text("授权文件夹") }
                    OutlinedButton(onClick = OpenShizukuDownloadAction) { Text("安装Shizuku") }
                }
            }
        }
    }
}
