/*
 * Returns the DownloadCache registered in Injekt on each invocation, looked up by its full type
 * token.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.data.download.DownloadCache
import uy.kohesive.injekt.Injekt

object DownloadCacheProvider : () -> DownloadCache {
    override fun invoke() = Injekt.getInstance<DownloadCache>(DownloadCacheTypeReference().type)
}
