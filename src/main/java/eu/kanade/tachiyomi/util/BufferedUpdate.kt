/*
 * Declares an empty generic class with one type parameter and no members.
 */
package eu.kanade.tachiyomi.util

class BufferedUpdate<T>
