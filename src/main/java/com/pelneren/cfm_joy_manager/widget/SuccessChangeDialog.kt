package com.pelneren.cfm_joy_manager.widget

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun SuccessChangeDialog(
    onDismissRequest: () -> Unit,
    dialogTitle: String
) {
    // A tap outside the dialog and the dismiss button both go through onDismissRequest.
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        confirmButton = {  },
        dismissButton = {
            TextButton(
                onClick = { onDismissRequest() }
            ) {

            }
        },
        icon = {

        },
        title = {

        },
        text = {

        }
    )
}
