/*
 * Wraps Material 3's Button and passes the click handler, modifier, enabled flag and row-scoped
 * content through unchanged. All other Material 3 options keep their library defaults.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.Button as Material3Button

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    Material3Button(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
}
