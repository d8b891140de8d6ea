package com.pelneren.cfm_joy_manager.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun PermissionDialog(
    agreeEvent: () -> Unit,
    disagreeEvent: () -> Unit,
    dismissEvent: () -> Unit
) {
    val context = LocalContext.current
    context.contentResolver



}
