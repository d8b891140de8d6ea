/*
 * Implements the search box callback, which stores the typed text and rebuilds the visible user
 * list from the full `users` list.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class SearchUsers(
    private val filterUsers: SnapshotStateList<String>,
    private val users: List<String>,
    private val searchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        searchText.value = text
        // The list is cleared and refilled with every user containing the text, so an empty query
        // restores all users.
        filterUsers.clear()
        filterUsers.addAll(users.filter { it.contains(searchText.value) })
        println(filterUsers.toList())
    }
}
