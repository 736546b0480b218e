/*
 * An empty class with no state, registered as a singleton when the app starts.
 */
package eu.kanade.domain.base

class BasePreferences
