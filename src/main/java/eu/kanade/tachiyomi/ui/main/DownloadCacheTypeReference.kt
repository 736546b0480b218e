/*
 * Captures DownloadCache as a full Type token, so that Injekt lookups can key on it.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.data.download.DownloadCache
import uy.kohesive.injekt.api.FullTypeReference

class DownloadCacheTypeReference : FullTypeReference<DownloadCache>()
