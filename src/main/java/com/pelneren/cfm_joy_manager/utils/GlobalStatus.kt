package com.pelneren.cfm_joy_manager.utils

object GlobalStatus {
	private var shizukuStatus: Boolean = false
	/**
	 * Mutable path to the game's external asset folder, readable by any caller.
	 */
	var CFM_DIR = "/storage/emulated/0/Android/data/com.tencent.tmgp.cf/files/Assets4"
	/**
	 * Address of the cloud that shares joys by code.
	 */
	var CLOUD_URL = "http://127.0.0.1:8080"

	fun setShizukuStatus(status: Boolean){
		shizukuStatus = status
	}

	fun getShizukuStatus(): Boolean{
		return shizukuStatus
	}

}
