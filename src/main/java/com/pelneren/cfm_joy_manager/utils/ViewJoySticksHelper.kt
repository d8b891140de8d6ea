package com.pelneren.cfm_joy_manager.utils

import com.blankj.utilcode.util.ToastUtils

/**
 * Empty class with no members; it holds no state or behaviour.
 */
class ViewJoySticksHelper

/**
 * Hands the joy's text to callBack; a blank text (a missing file) only toasts.
 */
fun goViewJoySticks(joyStickMsg: String, callBack: (String) -> Unit) {
    if (joyStickMsg.isBlank()) ToastUtils.showShort("键位为空") else callBack(joyStickMsg)
}
