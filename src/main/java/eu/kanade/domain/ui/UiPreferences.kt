/*
 * An empty class with no members, held as a singleton by the app's registry.
 */
package eu.kanade.domain.ui

class UiPreferences
