/*
 * Shows a Material 3 alert dialog with a check icon, a caller-supplied title, and fixed Chinese
 * text announcing that a game upload succeeded and asking whether to open it. The dialog never
 * closes itself: the caller must stop composing it from within its callbacks.
 */
package com.pelneren.cfm_joy_manager.widget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun SuccessUploadDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String
) {
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {
            Button(
                onClick = {
                    onConfirmation()
                }
            ) {
                // Labelled "open"; clicking only calls onConfirmation, so the caller decides both
                // what to open and whether to hide the dialog.
                Text("打开")
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onDismissRequest()
                }
            ) {
                // Labelled "cancel"; it calls the same onDismissRequest as back press and outside
                // taps, so the caller cannot tell these apart.
                Text("取消")
            }
        },
        icon = {
            Icon(
                Icons.Filled.CheckCircle,
                tint = MaterialTheme.colorScheme.tertiary,
                contentDescription = ""
            )
        },
        title = {
            Text(
                text = dialogTitle,
                style = MaterialTheme.typography.headlineLarge,
            )
        },
        text = {
            Text(text = "游戏上传成功，是否打开？")
        }
    )
}
