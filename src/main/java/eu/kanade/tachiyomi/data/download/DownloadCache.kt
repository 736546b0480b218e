/*
 * An empty class with no members, held as a singleton in the registry.
 */
package eu.kanade.tachiyomi.data.download

class DownloadCache
