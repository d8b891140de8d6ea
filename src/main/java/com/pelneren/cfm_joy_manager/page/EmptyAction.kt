/*
 * A singleton no-argument action that does nothing when invoked.
 */
package com.pelneren.cfm_joy_manager.page

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
