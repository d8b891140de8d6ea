package com.pelneren.cfm_joy_manager.utils

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import com.pelneren.cfm_joy_manager.entity.JOY_FILE_PREFIX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The game folder, through the persisted grant that hasDirectionPermission looks for; null without one.
 */
private fun joyDir(context: Context): DocumentFile? =
    context.contentResolver.persistedUriPermissions
        .firstOrNull { it.uri.toString().contains("com.tencent.tmgp.cf") }
        ?.let { DocumentFile.fromTreeUri(context, it.uri) }

/**
 * Names of the layout files in the game folder.
 */
fun getJoyFiles(context: Context): List<String> =
    joyDir(context)?.listFiles().orEmpty().mapNotNull { it.name }
        .filter { it.startsWith(JOY_FILE_PREFIX + "_") && it.endsWith(".json") }

/**
 * Text of a layout file, or "" when there is no such file.
 */
suspend fun readJoyFile(joyFileName: String, context: Context): String = withContext(Dispatchers.IO) {
    // A missing grant, file or stream each gives "". Errors while reading are not caught and reach
    // the caller.
    val file = joyDir(context)?.findFile(joyFileName)
    file?.let { context.contentResolver.openInputStream(it.uri)?.bufferedReader()?.use { r -> r.readText() } } ?: ""
}

/**
 * Writes content over an existing layout file; false when there is no such file or the write fails.
 */
suspend fun writeJoyFile(joyFileName: String, content: String, context: Context): Boolean =
    withContext(Dispatchers.IO) {
        try {
            // findFile only looks files up, so a slot without a file is never created here.
            val file = joyDir(context)?.findFile(joyFileName) ?: return@withContext false
            // "wt" truncates first, so shorter content leaves no tail of the old file. A null
            // stream fails the !! and is caught as false.
            context.contentResolver.openOutputStream(file.uri, "wt")!!.use { it.write(content.toByteArray()) }
            true
        } catch (e: Exception) {
            false
        }
    }
