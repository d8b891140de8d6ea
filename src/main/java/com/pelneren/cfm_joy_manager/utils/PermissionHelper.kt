package com.pelneren.cfm_joy_manager.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.provider.DocumentsContract

fun hasDirectionPermission(
    contentResolver: ContentResolver
): Boolean {
    // True if any persisted URI grant contains the game package name; no grant means false.
    return contentResolver.persistedUriPermissions.any { uriPermission ->
        uriPermission.uri.toString().contains("com.tencent.tmgp.cf")
    }
}

/**
 * Asks the user to pick the folder at path (below /storage/emulated/0) and grant it for good; the
 * result comes back to activity's onActivityResult under requestCode.
 */
fun startFor(path: String, activity: Activity, requestCode: Int) {
    val initialUri = DocumentsContract.buildTreeDocumentUri(
        "com.android.externalstorage.documents", "primary:" + path.removePrefix("/storage/emulated/0/")
    )
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        .addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        )
        .putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)
    activity.startActivityForResult(intent, requestCode)
}
