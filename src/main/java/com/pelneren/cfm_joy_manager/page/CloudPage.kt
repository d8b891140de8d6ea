/*
 * Shows a two-column staggered grid of paged items from JoyDataViewModel, with a spinner in its
 * place while the item count is zero. The top-bar refresh button reloads the paging source. The
 * floating button opens a search dialog, and that dialog's confirmation is handed to
 * CodeConfirmAction. The grid state is created once here and shared by the grid and the floating
 * button's content, so both see the same scroll position. The dialog flag is the only other local
 * state.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.pelneren.cfm_joy_manager.data.JoyDataViewModel
import com.pelneren.cfm_joy_manager.widget.SearchJoyDialog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CloudPage(viewJoySticks: (String) -> Unit) {
    // The grid scrolls with this state and CloudPageFabContent reads it, so it must be created at
    // this level rather than inside either one.
    val gridState = rememberLazyStaggeredGridState()
    val scope = rememberCoroutineScope()
    val viewModel = viewModel<JoyDataViewModel>()
    // The paging flow becomes LazyPagingItems here; its itemCount picks spinner or grid below, and
    // refresh() reloads it from the top bar.
    val pagingItems = viewModel.items.collectAsLazyPagingItems()
    val clipboardManager = LocalClipboardManager.current
    // This flag is remembered across recompositions; the floating button sets it to true.
    var openSearchJoyDialog by remember { mutableStateOf(false) }

    Scaffold(modifier = Modifier.fillMaxSize(), topBar = {
        TopAppBar(title = {
            Text(text = "Cloud")
        }, actions = {
            IconButton(onClick = { pagingItems.refresh() }) {
                Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
            }
        })
    }, floatingActionButton = {
        FloatingActionButton(
            onClick = {
                openSearchJoyDialog = true
            },
        ) {
            CloudPageFabContent(gridState)
        }
    }) {
        Column(
            modifier = Modifier
                .padding(it)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any zero count shows the spinner, so a load that returns no items also shows it
            // instead of an empty grid.
            if (pagingItems.itemCount == 0) {
                // Nothing loaded yet: show a centered spinner
                Box(
                    modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
                ) {
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        CircularProgressIndicator()
                    }
                }
            } else {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2), state = gridState
                ) {
                    // This lambda is the grid's item-building scope rather than composable code,
                    // so CloudPageGrid declares the grid items.
                    CloudPageGrid(pagingItems, viewJoySticks, clipboardManager)
                }
            }
        }

        if (openSearchJoyDialog) {
            // The dismiss lambda is the only place that resets the flag; the code and the completion
            // callback go to CodeConfirmAction, which gets the composition's coroutine scope so its work is
            // cancelled when CloudPage leaves composition.
            SearchJoyDialog({ openSearchJoyDialog = false }) { code, afterConfirm ->
                CodeConfirmAction(scope, viewJoySticks)(code, afterConfirm)
            }
        }
    }
}
