/*
 * Wraps Material 3's Scaffold with only a modifier, a top bar that defaults to empty, and content
 * that receives the scaffold's inner padding.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.Scaffold as Material3Scaffold

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    Material3Scaffold(modifier = modifier, topBar = topBar, content = content)
}
