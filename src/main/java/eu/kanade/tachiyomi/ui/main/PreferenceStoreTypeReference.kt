/*
 * Captures PreferenceStore as a full Type token, so that Injekt lookups can key on it.
 */
package eu.kanade.tachiyomi.ui.main

import tachiyomi.core.preference.PreferenceStore
import uy.kohesive.injekt.api.FullTypeReference

class PreferenceStoreTypeReference : FullTypeReference<PreferenceStore>()
