/*
 * Implements a callback that puts the shared joy slot selection back to 0.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.runtime.MutableIntState

class ResetSelectJoyNum(private val selectJoyNum: MutableIntState) : () -> Unit {
    override fun invoke() {
        selectJoyNum.intValue = 0
    }
}
