/*
 * Resolves an entered code to joystick content in a coroutine, then opens it through the viewer
 * callback or shows an error toast, and finally runs the caller's completion callback.
 */
package com.pelneren.cfm_joy_manager.page

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.pelneren.cfm_joy_manager.utils.fromCodeGetJoy
import com.pelneren.cfm_joy_manager.utils.goViewJoySticks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CodeConfirmAction(
    private val scope: CoroutineScope,
    private val viewJoySticks: (String) -> Unit,
) : (String, () -> Unit) -> Unit {
    override fun invoke(code: String, afterConfirm: () -> Unit) {
        scope.launch {
            val statusAndContent = code.fromCodeGetJoy()
            // Only statuses 1 and -1 are handled; any other status goes straight to afterConfirm.
            when (statusAndContent.status) {
                1 -> {
                    Log.d("CloudPage", statusAndContent.content)
                    goViewJoySticks(statusAndContent.content, viewJoySticks)
                }

                -1 -> {
                    Log.d("CloudPage", statusAndContent.content)
                    ToastUtils.showShort("键位码错误或网络异常")
                }
            }
            // Runs after either branch, so the caller is notified even when the lookup failed.
            afterConfirm()
        }
    }
}
