/*
 * Provides a shared `(String) -> Unit` callback that ignores its text.
 */
package com.pelneren.cfm_joy_manager.page

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(text: String) {
        // Do nothing
    }
}
