/*
 * Captures BasePreferences as a full Type token, so that Injekt lookups can key on it.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

class BasePreferencesTypeReference : FullTypeReference<BasePreferences>()
