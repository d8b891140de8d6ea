/*
 * Renders the cloud list and the search button's content. CloudPageGrid adds one card to a
 * staggered grid for each item of a paging stream. A card's copy button puts the joy's id on the
 * clipboard as text and toasts; its view button passes the joy's content and the viewJoySticks
 * callback to goViewJoySticks. CloudPageFabContent always shows the search icon and adds a label
 * only while isScrollingUp reports true for the given grid state.
 */
package com.pelneren.cfm_joy_manager.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import com.blankj.utilcode.util.ToastUtils
import com.pelneren.cfm_joy_manager.entity.JoyData
import com.pelneren.cfm_joy_manager.utils.goViewJoySticks
import com.pelneren.cfm_joy_manager.widget.isScrollingUp

/**
 * One card per loaded joy: its name, its code, and buttons that copy the code and view the joy.
 */
fun LazyStaggeredGridScope.CloudPageGrid(
    items: LazyPagingItems<JoyData>,
    viewJoySticks: (String) -> Unit,
    clipboardManager: ClipboardManager
) {
    // Keys come from each joy's id, so a card keeps its state with its joy as pages are added. Ids
    // must therefore be unique across the loaded items.
    items(count = items.itemCount, key = items.itemKey { it.id }) { index ->
        val joy = items[index] ?: return@items
        Card(modifier = Modifier.fillMaxWidth().padding(4.dp)) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(text = joy.name, style = MaterialTheme.typography.titleMedium)
                Text(text = "键位码：${joy.id}", style = MaterialTheme.typography.bodySmall)
                Row {
                    TextButton(onClick = {
                        clipboardManager.setText(AnnotatedString(joy.id.toString()))
                        ToastUtils.showShort("已复制键位码")
                    }) { Text("复制") }
                    TextButton(onClick = { goViewJoySticks(joy.content, viewJoySticks) }) { Text("查看") }
                }
            }
        }
    }
}

/**
 * The search FAB's content: the icon, with its label while the grid scrolls up.
 */
@Composable
fun CloudPageFabContent(state: LazyStaggeredGridState) {
    Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
        // This is read on every recomposition of the content, so the label appears and disappears
        // as the scroll direction changes.
        if (state.isScrollingUp()) {
            Text(text = "键位预览", modifier = Modifier.padding(start = 8.dp))
        }
    }
}
