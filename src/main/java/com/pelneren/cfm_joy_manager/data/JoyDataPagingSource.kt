package com.pelneren.cfm_joy_manager.data

// Key of the first page
private const val STARTING_KEY = 0
