/*
 * Returns the UiPreferences registered in Injekt, looked up by its full type, on each call.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.Injekt

object UiPreferencesProvider : () -> UiPreferences {
    override fun invoke() = Injekt.getInstance<UiPreferences>(UiPreferencesTypeReference().type)
}
