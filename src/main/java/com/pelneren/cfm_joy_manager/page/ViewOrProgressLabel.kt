/*
 * Draws the label of the view button, which `ViewJoyStick` toggles through the shared `viewBtn`
 * state. It shows the text while the button is idle and a 30 dp progress circle while a view is in
 * progress. The `RowScope` receiver means it can only be called from inside a Row's content.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// 根据查看按钮状态显示文字或加载圈
@Composable
fun RowScope.ViewOrProgressLabel(viewBtn: MutableState<Boolean>) {

    if (viewBtn.value) {
        Text("查看")
    } else {
        CircularProgressIndicator(
            modifier = Modifier.size(30.dp),
            strokeWidth = 3.dp
        )
    }
}
