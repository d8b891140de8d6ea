package dev.fenradex.materialsegmentedbutton

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/** Represents the colors used by a [SegmentedButton] in different states. */
@Immutable
class SegmentedButtonColors
/**
 * Plain color values for each state. Each getter wraps its color in rememberUpdatedState, so a
 * composable reading the returned State sees the latest color after recomposition without
 * restarting effects that captured it. No disabled colors are held, so every getter describes only
 * the enabled state.
 */
constructor(
  private val containerColor: Color,
  private val contentColor: Color,
  private val outlineColor: Color,
  private val selectedContainerColor: Color,
  private val selectedContentColor: Color,
  private val selectedLeadingIconColor: Color,
  private val leadingIconColor: Color
) {
  /** Represents the container color for the SegmentedButton when enabled and unselected. */
  @Composable fun containerColor() = rememberUpdatedState(containerColor)

  /** Represents the content color for the SegmentedButton when enabled and unselected. */
  @Composable fun contentColor() = rememberUpdatedState(contentColor)

  /** Represents the outline color for the SegmentedButton when enabled and unselected. */
  @Composable fun outlineColor() = rememberUpdatedState(outlineColor)

  /** Represents the container color for the SegmentedButton when enabled and selected. */
  @Composable fun selectedContainerColor() = rememberUpdatedState(selectedContainerColor)

  /** Represents the content color for the SegmentedButton when enabled and selected. */
  @Composable fun selectedContentColor() = rememberUpdatedState(selectedContentColor)

  /** Represents the leading icon color for the SegmentedButton when enabled and selected. */
  @Composable fun selectedLeadingIconColor() = rememberUpdatedState(selectedLeadingIconColor)

  /**
   * Represents the leading icon color for the SegmentedButton when enabled and unselected.
   */
  @Composable fun leadingIconColor() = rememberUpdatedState(leadingIconColor)
}
