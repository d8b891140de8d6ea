/*
 * Asks for a share name in a modal dialog and hands it to the caller. While the caller works, the
 * dialog's own upload flag disables the confirm button and shows a spinner in it. The dialog never
 * closes itself: cancel, back and outside taps call onDismissRequest. After confirming, only the
 * caller can close it, and the callback passed with the name clears the flag.
 */
package com.pelneren.cfm_joy_manager.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ToastUtils

/**
 * Dialog asking for the name under which the selected joy is shared; onConfirmation receives the
 * name and a callback that must be invoked to end the loading state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UploadDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: (String, () -> Unit) -> Unit
) {
    // Both values last only while the dialog is composed, so reopening it starts with an empty
    // name and no spinner.
    var nameText by remember { mutableStateOf("") }
    var isUploading by remember { mutableStateOf(false) }
    // Dismissing is not gated on isUploading, so back or an outside tap reaches onDismissRequest
    // even while an upload runs.
    BasicAlertDialog(onDismissRequest = { onDismissRequest() }) {
        Card(
            modifier = Modifier.fillMaxWidth().height(300.dp).padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(modifier = Modifier.padding(bottom = 8.dp), text = "分享键位", style = MaterialTheme.typography.headlineLarge)
                Text(text = "输入键位名称，上传到云端分享。", style = MaterialTheme.typography.titleSmall)
                // singleLine keeps Enter from adding line breaks to the name. No length limit is
                // applied here.
                OutlinedTextField(
                    modifier = Modifier.padding(vertical = 8.dp),
                    value = nameText,
                    onValueChange = { nameText = it },
                    label = { Text("键位名称") },
                    singleLine = true
                )
                Box(modifier = Modifier.padding(vertical = 8.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismissRequest, content = { Text("取消") })
                    ElevatedButton(
                        onClick = {
                            if (nameText.isNotEmpty()) {
                                isUploading = true
                                onConfirmation(nameText) { isUploading = false }
                            } else {
                                ToastUtils.showShort("有内容为空")
                            }
                        },
                        enabled = !isUploading
                    ) {
                        // The spinner replaces the label inside the same button, so the button
                        // keeps its place in the row while disabled.
                        if (isUploading) {
                            CircularProgressIndicator(modifier = Modifier.size(30.dp), strokeWidth = 3.dp)
                        } else Text("上传")
                    }
                }
            }
        }
    }
}
