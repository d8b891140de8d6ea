/*
 * A composable dialog lets the user type a code of at most eight characters and hands it to the
 * caller. The entered text and a busy flag are remembered state local to the dialog. Confirming
 * with non-empty text calls onConfirmation with the text and a completion callback. The confirm
 * button stays disabled and shows a spinner until the caller invokes that callback. Dismissal,
 * whether by tapping outside or by the text button, is only reported through onDismissRequest, and
 * closing the dialog is left to the caller.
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

/**
 * 搜寻键位代码窗口
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchJoyDialog(
    onDismissRequest: () -> Unit,
    onConfirmation: (String, () -> Unit) -> Unit
) {
    // Remembered state survives recomposition but starts over empty each time the dialog re-enters
    // composition.
    var codeText by remember { mutableStateOf("") }//键位代码
    var isChanging by remember { mutableStateOf(false) }//是否在更改状态
    AlertDialog(
        onDismissRequest = { onDismissRequest() },
        content = {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .padding(16.dp),
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "键位预览",
                        modifier = Modifier
                            .padding(bottom = 8.dp),
                        style = MaterialTheme.typography.headlineLarge
                    )
                    // Any edit that would make the text longer than 8 characters is rejected
                    // whole, so a pasted 9-character string leaves the old text unchanged. The
                    // number keyboard type is only a hint, and non-digit characters can still get
                    // through.
                    OutlinedTextField(
                        value = codeText,
                        onValueChange = {
                            if (it.length <= 8)
                                codeText = it
                        },
                        modifier = Modifier.padding(vertical = 8.dp),
                        label = { Text("键位代码") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                    // An empty Box with 8dp vertical padding takes 16dp of height and works as a
                    // spacer between the field and the buttons.
                    Box(modifier = Modifier.padding(vertical = 8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextButton(
                            onClick = {
                                onDismissRequest()
                            }
                        ) {
                            Text("取消")
                        }
                        // The busy flag is set before the emptiness check. On empty input it is
                        // cleared again within the same click, so the button never appears busy.
                        ElevatedButton(
                            onClick = {
                                isChanging = true
                                if (codeText.isNotEmpty()) {
                                    // The caller must call this lambda to clear the busy flag. If
                                    // it never does, the button stays disabled with the spinner
                                    // until the dialog leaves composition.
                                    onConfirmation(codeText) {
                                        isChanging = false
                                    }
                                } else {
                                    // The short toast explains the rejected input, and clearing
                                    // the flag keeps the button usable for another try.
                                    ToastUtils.showShort("有内容为空")
                                    isChanging = false
                                }
                            },
                            enabled = !isChanging
                        ) {
                            // While busy, a 30dp progress indicator takes the place of the button
                            // label.
                            if (isChanging) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(30.dp),
                                    strokeWidth = 3.dp,
                                )
                            } else {
                                Text("查看")
                            }
                        }
                    }
                }
            }
        }
    )
}
