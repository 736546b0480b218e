/*
 * Returns the LibraryPreferences registered in Injekt on each invocation, resolved through its
 * full type token.
 */
package eu.kanade.tachiyomi.ui.main

import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt

object LibraryPreferencesProvider : () -> LibraryPreferences {
    override fun invoke() = Injekt.getInstance<LibraryPreferences>(LibraryPreferencesTypeReference().type)
}
