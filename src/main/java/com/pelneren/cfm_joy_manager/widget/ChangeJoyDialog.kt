/*
 * Shows a modal dialog where the user types a code of up to eight characters and confirms a
 * replacement. The code goes to the caller's onConfirmation together with a completion callback.
 * Two remembered states drive the dialog: codeText holds the input, and isChanging disables the
 * confirm button and shows a spinner until the caller invokes that callback. Empty input is
 * rejected with a toast and never reaches the caller.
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ToastUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangeJoyDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: (String, () -> Unit) -> Unit
) {
    // Remembered state survives recomposition but not removal from composition, so reopening the
    // dialog starts with an empty code.
    var codeText by remember { mutableStateOf("") }
    var isChanging by remember { mutableStateOf(false) }
    // Back presses and outside taps reach onDismissRequest even while isChanging is true, so the
    // dialog can close before the caller finishes.
    AlertDialog(onDismissRequest = { onDismissRequest() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(modifier = Modifier.padding(bottom = 8.dp), text = "替换键位", style = MaterialTheme.typography.headlineLarge)
                Text(text = "输入键位码，从云端下载键位数据替换本地键位数据。请注意数据备份！",
                    style = MaterialTheme.typography.titleSmall)
                // Only length is enforced. The number keyboard type does not by itself block
                // non-digit characters such as pasted text.
                OutlinedTextField(modifier = Modifier.padding(vertical = 8.dp),
                    value = codeText,
                    onValueChange = {
                        if (it.length <= 8) codeText = it
                    },
                    label = { Text("键位码") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Box(modifier = Modifier.padding(vertical = 8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(
                        onClick = onDismissRequest,
                        content = { Text("取消") }
                    )
                    // Setting isChanging first disables the button on the next recomposition, so
                    // repeated taps cannot start a second confirmation.
                    ElevatedButton(
                        onClick = {
                            isChanging = true
                            if (codeText.isNotEmpty()) {
                                // the passed callback ends the loading state once the change is done
                                onConfirmation(codeText) {
                                    // The caller decides when this runs, possibly asynchronously.
                                    // If it is never called, the button stays disabled with the
                                    // spinner.
                                    isChanging = false
                                }
                            } else {
                                ToastUtils.showShort("有内容为空")
                                // Resetting here keeps the button usable, because nothing was
                                // handed to the caller.
                                isChanging = false
                            }
                        },
                        enabled = !isChanging
                    ) {
                        // The 30dp spinner replaces the label while a change is in progress.
                        if (isChanging) {
                            CircularProgressIndicator(modifier = Modifier.size(30.dp), strokeWidth = 3.dp)
                        }
                        else Text("替换")
                    }
                }
            }
        }
    }
}
