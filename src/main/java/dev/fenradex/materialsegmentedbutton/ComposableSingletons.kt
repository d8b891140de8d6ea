/*
 * Holds one shared no-op composable, reusable wherever an icon slot needs filling but should draw
 * nothing.
 */
package dev.fenradex.materialsegmentedbutton

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
internal object ComposableSingletons {
  @JvmField
  public var emptyIcon: @Composable () -> Unit = {  }
}
