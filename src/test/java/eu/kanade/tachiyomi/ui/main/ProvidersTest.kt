/*
 * Checks the provider objects of eu.kanade.tachiyomi.ui.main. Calling a provider twice gives the
 * same instance, and each provider gives an object of the expected class. Preferences written
 * through PreferenceStoreProvider can be read by a separate AndroidPreferenceStore on the same
 * application.
 */
package eu.kanade.tachiyomi.ui.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tachiyomi.core.preference.AndroidPreferenceStore

@RunWith(RobolectricTestRunner::class)
class ProvidersTest {
    @Test
    fun eachProviderReturnsTheRegisteredInstance() {
        val providers = listOf(
            BasePreferencesProvider, ChapterCacheProvider, DownloadCacheProvider, LibraryPreferencesProvider,
            PreferenceStoreProvider, SourcePreferencesProvider, UiPreferencesProvider, VerificationUtilProvider,
        )
        // assertSame compares identity, so a provider that built a new object on each call fails
        // here.
        for (provider in providers) assertSame(provider(), provider())
        // The expected names follow the providers' list order; PreferenceStoreProvider gives an
        // AndroidPreferenceStore.
        assertEquals(
            listOf("BasePreferences", "ChapterCache", "DownloadCache", "LibraryPreferences", "AndroidPreferenceStore",
                "SourcePreferences", "UiPreferences", "VerificationUtil"),
            providers.map { it()::class.simpleName },
        )
    }

    @Test
    fun preferenceSetThroughOneStoreIsReadByAnother() {
        PreferenceStoreProvider().getString("key").set("abc")
        PreferenceStoreProvider().getLong("keyRemainingTime").set(42)
        val other = AndroidPreferenceStore(RuntimeEnvironment.getApplication())
        assertEquals("abc", other.getString("key").get())
        assertEquals(42L, other.getLong("keyRemainingTime").get())
        // isFirstLaunch was never set, so its given default, true, comes back.
        assertEquals(true, other.getBoolean("isFirstLaunch", true).get())
    }
}
