/*
 * Implements a click callback that records which joy file the change dialog works on and then
 * shows that dialog.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.pelneren.cfm_joy_manager.entity.getJoyFileName

class OpenChangeJoyDialog(
    private val selectedJoy: MutableState<String>,
    private val user: String,
    private val selectJoyNum: MutableIntState,
    private val openChangeJoyDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The file name is built from the user and the slot number at the moment of the click, and
        // it is stored before the flag is raised so the dialog sees it.
        selectedJoy.value =
            getJoyFileName(user, selectJoyNum.intValue)
        openChangeJoyDialog.value = true
    }
}
