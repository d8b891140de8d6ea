/*
 * Singleton action opening a fixed web page with an ACTION_VIEW intent.
 */
package com.pelneren.cfm_joy_manager.page

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils

object OpenProjectGithub : () -> Unit {
    override fun invoke() {
        // ActivityUtils launches it, so no activity is passed in.
        ActivityUtils.startActivity(
            Intent(
                Intent.ACTION_VIEW, Uri.parse("https://repo.example/sample-user/sample-project")
            )
        )
    }
}
