/*
 * Action forwarding the stored directory state and host activity to startFor.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.pelneren.cfm_joy_manager.utils.startFor

class PickJoyDirAction(
    private val joyDir:MutableState<String>,
    private val mActivity:ComponentActivity
) : () -> Unit {
    override fun invoke() {
        // joyDir is read at call time, not construction.
        startFor(joyDir.value, mActivity, 10001)
    }
}
