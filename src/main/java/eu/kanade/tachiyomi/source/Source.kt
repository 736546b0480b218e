/*
 * A content source known by a numeric id and a display name.
 */
package eu.kanade.tachiyomi.source

interface Source {
    val id: Long
    val name: String
}
