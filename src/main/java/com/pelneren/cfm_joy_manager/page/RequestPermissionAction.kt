/*
 * Action wrapper that runs the supplied permission callback when invoked.
 */
package com.pelneren.cfm_joy_manager.page

class RequestPermissionAction(
    private val requestPermission: () -> Unit
) : () -> Unit {
    override fun invoke() {
        requestPermission.invoke()
    }
}
