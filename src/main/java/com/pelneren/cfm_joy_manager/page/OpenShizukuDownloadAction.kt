/*
 * Singleton action that opens the Shizuku download page with an ACTION_VIEW intent.
 */
package com.pelneren.cfm_joy_manager.page

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

object OpenShizukuDownloadAction : () -> Unit {
    override fun invoke() {
        // No activity reference is passed; ActivityUtils handles launching.
        ActivityUtils.startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse("https://shizuku.rikka.app/zh-hans/download/")
            )
        )
    }
}
