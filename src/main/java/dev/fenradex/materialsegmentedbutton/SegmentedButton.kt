/*
 * Provides a rounded single-choice row. Each item becomes an equal-width segment; a click makes
 * that segment the selected one and then runs the item's onClick. The selected index is private
 * remembered state starting at 0, so callers cannot set it and learn of changes only through the
 * callbacks. Each segment reads its container, text and icon colors from SegmentedButtonColors
 * according to whether it is selected.
 */
package dev.fenradex.materialsegmentedbutton

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** One segment of a [SegmentedButton]: its title and what a click on it does. */
class SegmentedButtonItem(val title: String, val onClick: () -> Unit)

/**
 * The selected segment uses the secondary-container pair of colors, the others use the surface
 * pair, and the border uses outline.
 */
object SegmentedButtonDefaults {
  /** Colors taken from the current MaterialTheme. */
  @Composable
  fun colors() = MaterialTheme.colorScheme.let {
    SegmentedButtonColors(
      containerColor = it.surface,
      contentColor = it.onSurface,
      outlineColor = it.outline,
      selectedContainerColor = it.secondaryContainer,
      selectedContentColor = it.onSecondaryContainer,
      selectedLeadingIconColor = it.onSecondaryContainer,
      leadingIconColor = it.onSurface
    )
  }
}

/**
 * A row of segments, one selected at a time, the first at start; a click selects its segment and
 * calls its onClick. icon leads each segment's title.
 */
@Composable
fun SegmentedButton(
  items: List<SegmentedButtonItem>,
  modifier: Modifier = Modifier,
  colors: SegmentedButtonColors = SegmentedButtonDefaults.colors(),
  icon: @Composable () -> Unit = ComposableSingletons.emptyIcon
) {
  // This state is not keyed on items, so a new list keeps the old index. A shorter list can leave
  // no segment selected.
  var selected by remember { mutableIntStateOf(0) }
  Row(
    modifier.fillMaxWidth().clip(CircleShape).border(1.dp, colors.outlineColor().value, CircleShape)
  ) {
    items.forEachIndexed { index, item ->
      val isSelected = index == selected
      Row(
        Modifier.weight(1f)
          .background(if (isSelected) colors.selectedContainerColor().value else colors.containerColor().value)
          .selectable(selected = isSelected) {
            // The selection is set before onClick runs. Clicking the segment that is already
            // selected still calls its onClick again.
            selected = index
            item.onClick()
          }
          .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
      ) {
        val iconColor = if (isSelected) colors.selectedLeadingIconColor() else colors.leadingIconColor()
        // The icon draws with LocalContentColor set by selection, so an icon that reads the local
        // color follows the segment's state.
        CompositionLocalProvider(LocalContentColor provides iconColor.value, content = icon)
        Text(
          text = item.title,
          color = if (isSelected) colors.selectedContentColor().value else colors.contentColor().value
        )
      }
    }
  }
}
