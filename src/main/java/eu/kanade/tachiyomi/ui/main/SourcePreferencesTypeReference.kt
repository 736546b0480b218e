/*
 * Captures SourcePreferences as a full Type token, so that Injekt lookups can key on it.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

class SourcePreferencesTypeReference : FullTypeReference<SourcePreferences>()
