package com.pelneren.cfm_joy_manager.entity

// Prefix of the game's layout files; it holds no "_", so loadJoys can split the user from the name.
const val JOY_FILE_PREFIX = "joystick"

/**
 * Name of a user's layout file for slot num: slot 0 is "<prefix>_<user>.json", the others
 * "<prefix>_<num>_<user>.json".
 */
fun getJoyFileName(user: String, num: Int): String =
    if (num == 0) "${JOY_FILE_PREFIX}_$user.json" else "${JOY_FILE_PREFIX}_${num}_$user.json"
