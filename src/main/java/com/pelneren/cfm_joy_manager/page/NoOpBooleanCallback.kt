/*
 * Provides a shared `(Boolean) -> Unit` callback that ignores its argument.
 */
package com.pelneren.cfm_joy_manager.page

object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        // Do nothing
    }

}
