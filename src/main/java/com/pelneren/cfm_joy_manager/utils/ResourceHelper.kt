/*
 * Looks up a drawable's resource id by name in the app's own package.
 */
package com.pelneren.cfm_joy_manager.utils

import android.content.Context

fun getDrawableId(context: Context, name: String?): Int {
    return try {
        context.resources.getIdentifier(name, "drawable", context.packageName)
    } catch (e: Exception) {
        // Any exception gives 0, the value getIdentifier returns for unknown names.
        0
    }
}
