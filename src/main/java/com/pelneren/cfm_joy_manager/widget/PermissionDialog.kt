package com.pelneren.cfm_joy_manager.widget

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun PermissionDialog(
    agreeEvent: () -> Unit,
    disagreeEvent: () -> Unit,
    dismissEvent: () -> Unit
) {
    // A tap outside or back goes to dismissEvent, the buttons to agreeEvent and disagreeEvent
    AlertDialog(
        onDismissRequest = dismissEvent,
        confirmButton = { TextButton(onClick = agreeEvent) { Text("授权") } },
        dismissButton = { TextButton(onClick = disagreeEvent) { Text("暂不授权") } },
        title = { Text("需要文件夹权限") },
        text = { Text("请授权访问游戏的键位文件夹，才能查看和替换本地键位。") }
    )
}
