package com.pelneren.cfm_joy_manager.entity

/**
 * A joy shared to the cloud; its id is the code that other users enter to fetch it.
 */
data class JoyData(val id: Int, val name: String, val content: String)
