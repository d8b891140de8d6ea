package com.pelneren.cfm_joy_manager

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun TransparentSystemBars() {
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = !isSystemInDarkTheme()
    SideEffect {
        // Transparent bars let content draw behind them; icons go dark on a light theme so they
        // stay visible, and navigation bar contrast is not forced.
        systemUiController.setSystemBarsColor(Color.Transparent, useDarkIcons, false)
    }
}
