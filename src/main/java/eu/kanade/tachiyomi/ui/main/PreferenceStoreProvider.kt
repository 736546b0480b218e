/*
 * Returns the PreferenceStore registered in Injekt on each invocation, looked up by its full type
 * token.
 */
package eu.kanade.tachiyomi.ui.main

import tachiyomi.core.preference.PreferenceStore
import uy.kohesive.injekt.Injekt

object PreferenceStoreProvider : () -> PreferenceStore {
    override fun invoke() = Injekt.getInstance<PreferenceStore>(PreferenceStoreTypeReference().type)
}
