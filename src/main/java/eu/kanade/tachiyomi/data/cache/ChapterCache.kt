/*
 * An empty class without state, registered as an app-wide singleton.
 */
package eu.kanade.tachiyomi.data.cache

class ChapterCache
