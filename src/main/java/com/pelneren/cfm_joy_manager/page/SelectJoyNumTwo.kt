/*
 * Implements a callback that sets the shared joy slot selection to 2.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.runtime.MutableIntState

class SelectJoyNumTwo(private val selectJoyNum: MutableIntState) : () -> Unit {
    override fun invoke() {
        selectJoyNum.intValue = 2
    }

}
