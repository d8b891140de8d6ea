package com.pelneren.cfm_joy_manager.utils

import android.content.ContentResolver

fun hasDirectionPermission(
    contentResolver: ContentResolver
): Boolean {
    // True if any persisted URI grant contains the game package name; no grant means false.
    return contentResolver.persistedUriPermissions.any { uriPermission ->
        uriPermission.uri.toString().contains("com.tencent.tmgp.cf")
    }
}
