/*
 * Lists users whose layout files are in the game folder, and drives two flows: replacing a slot's
 * file from a cloud code, and sharing a slot to the cloud. NativePage owns every dialog flag and
 * selectedJoy, the file name the dialogs act on. Each UserJoyCard passes selectedJoy and a flag to
 * the handlers built by OpenChangeJoyDialog and OpenUploadDialog. Network and file work run in
 * coroutines on the page's scope, and each dialog's afterConfirm callback ends its spinner.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelneren.cfm_joy_manager.utils.fromCodeGetJoy
import com.pelneren.cfm_joy_manager.utils.readJoyFile
import com.pelneren.cfm_joy_manager.utils.uploadJoy
import com.pelneren.cfm_joy_manager.utils.writeJoyFile
import com.pelneren.cfm_joy_manager.widget.ChangeJoyDialog
import com.pelneren.cfm_joy_manager.widget.SuccessChangeDialog
import com.pelneren.cfm_joy_manager.widget.SuccessUploadDialog
import com.pelneren.cfm_joy_manager.widget.UploadDialog
import dev.fenradex.materialsegmentedbutton.SegmentedButton
import dev.fenradex.materialsegmentedbutton.SegmentedButtonItem
import kotlinx.coroutines.launch

/**
 * Lists the users whose joys are in the game folder, filtered by a search; each user's card views,
 * replaces or shares the selected slot's joy.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NativePage(viewJoySticks: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts true, so the spinner shows until something sets it to false. Here, loadJoys is the
    // only code given this state.
    val loading = remember { mutableStateOf(true) }
    // users is a plain list, not snapshot state, so changing it does not redraw the page. Only
    // filterUsers is ever displayed.
    val users = remember { mutableListOf<String>() }
    val filterUsers = remember { mutableStateListOf<String>() }
    val joys = remember { mutableStateListOf<String>() }
    val searchText = remember { mutableStateOf("") }
    // The file that the change and upload dialogs work on
    val selectedJoy = remember { mutableStateOf("") }
    val openChangeJoyDialog = remember { mutableStateOf(false) }
    val openSuccessChangeDialog = remember { mutableStateOf(false) }
    val openUploadDialog = remember { mutableStateOf(false) }
    // The code of the joy just shared; the success dialog shows while it is not empty
    val uploadCode = remember { mutableStateOf("") }

    // Keyed on Unit, so the folder is scanned once while the page stays composed. Leaving and
    // coming back composes the page anew, which resets the remembered lists and scans again.
    LaunchedEffect(Unit) {
        loadJoys("NativePage", filterUsers, users, loading, context, joys)
    }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        // With active fixed to false, the bar never expands and its empty content block never
        // shows. Filtering happens through the handler SearchUsers builds for each typed query.
        SearchBar(
            query = searchText.value,
            onQueryChange = SearchUsers(filterUsers, users, searchText),
            onSearch = NoOpStringCallback,
            active = false,
            onActiveChange = NoOpBooleanCallback,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("搜索用户") }
        ) {}
        // The loading check comes first; otherwise the empty filterUsers list would show the
        // no-result text before the scan finishes.
        if (loading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally).padding(16.dp))
        } else if (filterUsers.isEmpty()) {
            Text(text = "没有找到键位", modifier = Modifier.padding(16.dp))
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                // Keying rows by user name assumes names are distinct. Each card's remembered slot
                // follows its user when filtering removes rows above it.
                items(filterUsers, key = { it }) { user ->
                    UserJoyCard(user, viewJoySticks, selectedJoy, openChangeJoyDialog, openUploadDialog)
                }
            }
        }
    }

    if (openChangeJoyDialog.value) {
        // afterConfirm runs after every outcome, including a status other than 1 or -1, so the
        // dialog's spinner always stops. On failure the dialog stays open so the code can be
        // entered again.
        ChangeJoyDialog({ openChangeJoyDialog.value = false }) { code, afterConfirm ->
            scope.launch {
                val statusAndContent = code.fromCodeGetJoy()
                when (statusAndContent.status) {
                    // writeJoyFile only overwrites a file that already exists. Success therefore
                    // means the file named in selectedJoy was found, truncated and rewritten.
                    1 -> if (writeJoyFile(selectedJoy.value, statusAndContent.content, context)) {
                        openChangeJoyDialog.value = false
                        openSuccessChangeDialog.value = true
                    } else {
                        ToastUtils.showShort("键位写入失败")
                    }

                    -1 -> ToastUtils.showShort("键位码错误或网络异常")
                }
                afterConfirm()
            }
        }
    }
    if (openSuccessChangeDialog.value) {
        SuccessChangeDialog(CloseSuccessDialog(openSuccessChangeDialog), dialogTitle = "替换成功")
    }
    if (openUploadDialog.value) {
        UploadDialog({ openUploadDialog.value = false }) { name, afterConfirm ->
            scope.launch {
                // readJoyFile gives "" for a missing file, and trimming turns a whitespace-only
                // file into "". Both cases skip the network and take the -1 branch.
                val content = readJoyFile(selectedJoy.value, context).trim()
                // uploadJoy also returns -1 on any failure. One check therefore covers an empty
                // file, a failed request and an answer without an id.
                val code = if (content.isEmpty()) -1 else uploadJoy(name, content)
                if (code == -1) {
                    ToastUtils.showShort("键位为空或网络异常")
                } else {
                    openUploadDialog.value = false
                    // Storing the code as text is what opens the success dialog. For example, a
                    // new id of 37 sets "37", which becomes that dialog's title.
                    uploadCode.value = code.toString()
                }
                afterConfirm()
            }
        }
    }
    // Clearing uploadCode on either button closes this dialog; confirming first launches the game
    // app by its package name.
    if (uploadCode.value.isNotEmpty()) {
        SuccessUploadDialog(
            onDismissRequest = { uploadCode.value = "" },
            onConfirmation = {
                AppUtils.launchApp("com.tencent.tmgp.cf")
                uploadCode.value = ""
            },
            dialogTitle = uploadCode.value
        )
    }
}

/**
 * A user's card: the slot picker and the view, replace and share buttons for the selected slot.
 */
@Composable
private fun UserJoyCard(
    user: String,
    viewJoySticks: (String) -> Unit,
    selectedJoy: MutableState<String>,
    openChangeJoyDialog: MutableState<Boolean>,
    openUploadDialog: MutableState<Boolean>
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The slot index runs from 0 to 2, one per segment. It starts at 0 to match SegmentedButton's
    // own initial selection, and only the segments' callbacks change it.
    val selectJoyNum = remember { mutableIntStateOf(0) }
    val viewBtn = remember { mutableStateOf(true) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = user, style = MaterialTheme.typography.titleMedium)
            // SegmentedButton tracks its own selected index and never reads selectJoyNum. The two
            // stay in step only through the click callbacks.
            SegmentedButton(
                listOf(
                    SegmentedButtonItem("方案一", ResetSelectJoyNum(selectJoyNum)),
                    SegmentedButtonItem("方案二", SelectJoyNumOne(selectJoyNum)),
                    SegmentedButtonItem("方案三", SelectJoyNumTwo(selectJoyNum))
                )
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ElevatedButton(
                    onClick = ViewJoyStick(viewBtn, scope, user, selectJoyNum, context, viewJoySticks),
                    enabled = viewBtn.value
                ) { ViewOrProgressLabel(viewBtn) }
                TextButton(onClick = OpenChangeJoyDialog(selectedJoy, user, selectJoyNum, openChangeJoyDialog)) {
                    Text("替换")
                }
                TextButton(onClick = OpenUploadDialog(selectedJoy, user, selectJoyNum, openUploadDialog)) {
                    Text("分享")
                }
            }
        }
    }
}
