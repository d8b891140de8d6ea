/*
 * Shows a success alert with a caller-supplied title and a fixed body saying the key layout was
 * replaced by the cloud one. Tapping outside and the single button both call onDismissRequest.
 */
package com.pelneren.cfm_joy_manager.widget

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun SuccessChangeDialog(
    onDismissRequest: () -> Unit,
    dialogTitle: String
) {
    // The confirm slot is empty, so the close button in the dismiss slot is the only button.
    // Closing depends on the caller, which must stop composing this dialog in onDismissRequest.
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {  },
        dismissButton = {
            TextButton(
                onClick = { onDismissRequest() }
            ) {
                Text("关闭")
            }
        },
        icon = {
            Icon(Icons.Filled.CheckCircle, tint = MaterialTheme.colorScheme.tertiary, contentDescription = "")
        },
        title = {
            Text(text = dialogTitle, style = MaterialTheme.typography.headlineLarge)
        },
        text = {
            Text(text = "键位已替换为云端键位。")
        }
    )
}
