/*
 * Implements the click handler for viewing a user's joystick data. A click first sets `viewBtn` to
 * false, which makes `ViewOrProgressLabel` show a spinner. A coroutine in the given scope then
 * builds the file name and reads and trims the file. It hands the result to `goViewJoySticks`
 * along with the `viewJoySticks` callback, and restores `viewBtn` to true.
 */
package com.pelneren.cfm_joy_manager.page

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.pelneren.cfm_joy_manager.entity.getJoyFileName
import com.pelneren.cfm_joy_manager.utils.goViewJoySticks
import com.pelneren.cfm_joy_manager.utils.readJoyFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 使用自定义类实现查看摇杆信息的点击事件

class ViewJoyStick(
    private val viewBtn: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val user: String,
    private val selectJoyNum: MutableIntState,
    private val context: Context,
    private val viewJoySticks: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // 将查看按钮设置为false，异步查看摇杆，查看完后设置成true
        viewBtn.value = false
        scope.launch {
            // 得到格式化好的文件名
            val joyFileName =
                getJoyFileName(user = user, num = selectJoyNum.intValue)
            // 读取文件内容并返回
            val joyFileContent =
                readJoyFile(joyFileName = joyFileName, context = context).trim()
            // 将去除首尾空白的内容交给回调函数
            goViewJoySticks(joyStickMsg = joyFileContent, callBack = viewJoySticks)
            // 查看完成，将显示按钮换成查看按钮
            viewBtn.value = true
        }
    }
}
