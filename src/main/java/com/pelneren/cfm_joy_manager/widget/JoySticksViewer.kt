/*
 * Shows a joy's raw text in a full-screen Surface with vertical scrolling, inside
 * ScreenOrientationProvider set to sensor landscape. The cloud test expects the requested
 * orientation to return to unspecified after back closes the viewer.
 */
package com.pelneren.cfm_joy_manager.widget

import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows a joy's text, scrollable, in landscape.
 */
@Composable
fun JoySticksViewer(joyStickMsg: String) {
    ScreenOrientationProvider(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Text(
                text = joyStickMsg,
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)
            )
        }
    }
}
