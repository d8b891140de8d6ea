/*
 * Implements a no-argument callback that hides the success dialog by setting its shared visibility
 * flag to false.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.runtime.MutableState

class CloseSuccessDialog(private val openSuccessChangeDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        openSuccessChangeDialog.value = false
    }

}
