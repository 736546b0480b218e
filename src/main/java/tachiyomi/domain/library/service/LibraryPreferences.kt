/*
 * Declares a library preferences class that has no members or state.
 */
package tachiyomi.domain.library.service

class LibraryPreferences
