/*
 * Tells whether a staggered grid is moving toward its top by comparing the current first visible
 * item and its offset with the values seen on the last read.
 */
package com.pelneren.cfm_joy_manager.widget

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun LazyStaggeredGridState.isScrollingUp(): Boolean {
    var previousIndex by remember(this) { mutableIntStateOf(firstVisibleItemIndex) }
    var previousScrollOffset by remember(this) { mutableIntStateOf(firstVisibleItemScrollOffset) }

    return remember(this) {
        // The previous values are updated inside the calculation, so each read compares against
        // the one before it. For example, index 5 to 3 gives true, and index 5 with offset 40 to
        // 60 gives false. No change gives true.
        derivedStateOf {
            val result = if (previousIndex != firstVisibleItemIndex) {
                previousIndex > firstVisibleItemIndex
            } else {
                previousScrollOffset >= firstVisibleItemScrollOffset
            }

            previousIndex = firstVisibleItemIndex
            previousScrollOffset = firstVisibleItemScrollOffset

            result
        }
    }.value
}
