/*
 * Returns the BasePreferences registered in Injekt, looked up by its full type, on each call.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.Injekt

object BasePreferencesProvider : () -> BasePreferences {
    override fun invoke() = Injekt.getInstance<BasePreferences>(BasePreferencesTypeReference().type)
}
