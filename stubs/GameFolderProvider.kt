// Stand-in for Android's external-storage documents provider (com.android.externalstorage.documents),
// which only a phone has: it serves a folder of this machine as the phone's shared storage
// ("primary:<path>"), with only the calls that DocumentFile makes. It is a plain ContentProvider:
// Robolectric's ContentResolver calls the old form of query, which DocumentsProvider refuses.
package com.pelneren.cfm_joy_manager.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import java.io.File

class GameFolderProvider : ContentProvider() {
    companion object {
        /** The folder of this machine that stands for /storage/emulated/0. */
        lateinit var storage: File
    }

    private fun file(documentId: String) = File(storage, documentId.removePrefix("primary:"))

    override fun onCreate() = true

    /** A document's columns, or its children's when the uri ends in "children". */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val documentId = DocumentsContract.getDocumentId(uri)
        val documentIds = if (uri.lastPathSegment == "children") {
            file(documentId).list().orEmpty().map { "$documentId/$it" }
        } else listOf(documentId)
        return MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME)).apply {
            for (id in documentIds) addRow(columnNames.map { column ->
                when (column) {
                    Document.COLUMN_DOCUMENT_ID -> id
                    Document.COLUMN_DISPLAY_NAME -> file(id).name
                    else -> null
                }
            })
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    /**
     * The real provider gives the document's MIME type.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
