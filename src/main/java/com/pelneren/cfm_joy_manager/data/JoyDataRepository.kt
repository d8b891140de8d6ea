/*
 * Hands out a fresh cloud joy paging source on each call.
 */
package com.pelneren.cfm_joy_manager.data

class JoyDataRepository {
    fun joyDataSource() = JoyDataPagingSource()
}
