/*
 * Captures VerificationUtil as a full Type token, so that Injekt lookups can key on it.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.util.VerificationUtil
import uy.kohesive.injekt.api.FullTypeReference

class VerificationUtilTypeReference : FullTypeReference<VerificationUtil>()
