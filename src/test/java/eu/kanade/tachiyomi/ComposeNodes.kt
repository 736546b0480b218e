package eu.kanade.tachiyomi

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The semantics nodes of every Compose root in the activity's window and its dialogs, depth first. */
fun Activity.composeNodes(): List<SemanticsNode> {
    ShadowLooper.idleMainLooper()
    val nodes = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        nodes += node
        node.children.forEach(::walk)
    }
    fun find(view: View) {
        if (view is RootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it)) }
    }
    find(window.decorView)
    ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { find(it.window!!.decorView) }
    return nodes
}

val SemanticsNode.texts: List<String>
    get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

fun Activity.texts() = composeNodes().flatMap { it.texts }

/**
 * Idles the main looper until [condition] holds, for at most ten seconds of real time; each round
 * lets [advanceMillis] of the looper's time pass as well.
 */
fun waitUntil(advanceMillis: Long = 0, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met" }
        ShadowLooper.idleMainLooper(advanceMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
