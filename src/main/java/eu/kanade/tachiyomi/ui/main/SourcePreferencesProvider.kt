/*
 * Returns the SourcePreferences registered in Injekt on each invocation, looked up by its full
 * type token.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.Injekt

object SourcePreferencesProvider : () -> SourcePreferences {
    override fun invoke() = Injekt.getInstance<SourcePreferences>(SourcePreferencesTypeReference().type)
}
