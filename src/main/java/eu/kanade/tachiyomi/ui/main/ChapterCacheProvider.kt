/*
 * Returns the ChapterCache registered in Injekt, looked up by its full type, on each call.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.data.cache.ChapterCache
import uy.kohesive.injekt.Injekt

object ChapterCacheProvider : () -> ChapterCache {
    override fun invoke() = Injekt.getInstance<ChapterCache>(ChapterCacheTypeReference().type)
}
