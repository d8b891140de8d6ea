/*
 * Forces the hosting activity into the given screen orientation during composition, then draws the
 * given content. It fails fast when the composition context is not a ComponentActivity.
 */
package com.pelneren.cfm_joy_manager.widget

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

//强制横屏竖屏
@Composable
fun ScreenOrientationProvider(
    orientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
    children: @Composable (() -> Unit)
) {
    val context = LocalContext.current

    (context as? ComponentActivity)?.apply {
        // This is set on every recomposition, not inside an effect, so leaving the default
        // UNSPECIFIED clears any earlier orientation request.
        requestedOrientation = orientation

        // on older devices, request sensor landscape once more
        if (
            android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O &&
            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    } ?: run {
        // Only a direct cast is tried, so a context that merely wraps an activity also ends here,
        // and error throws IllegalStateException before children are composed.
        error("No access to activity. Use LocalActivity from androidx.activity:activity-compose")
    }

    children()
}
