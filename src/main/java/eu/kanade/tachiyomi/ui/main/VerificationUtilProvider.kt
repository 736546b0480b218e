/*
 * Returns the VerificationUtil registered in Injekt on each invocation, looked up by its full type
 * token.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.util.VerificationUtil
import uy.kohesive.injekt.Injekt

object VerificationUtilProvider : () -> VerificationUtil {
    override fun invoke() = Injekt.getInstance<VerificationUtil>(VerificationUtilTypeReference().type)
}
