/*
 * Sets up the process-wide dependency registry when the application starts. It creates a fresh
 * Injekt scope, then registers preference holders, caches and a VerificationUtil that shares the
 * same preference store. Lookups such as injectLazy in MainActivity resolve against these
 * singletons, so they work only after this onCreate has run.
 */
package eu.kanade.tachiyomi

import android.app.Application
import android.provider.Settings
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.data.download.DownloadCache
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.util.VerificationUtil
import tachiyomi.core.preference.AndroidPreferenceStore
import tachiyomi.core.preference.PreferenceStore
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.registry.default.DefaultRegistrar

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Singletons are kept by the registry, so each Application starts with a registry of its own.
        Injekt = InjektScope(DefaultRegistrar())
        // Kept in a local variable so that the one instance is both registered and passed to
        // VerificationUtil as its dataStore.
        val preferenceStore: PreferenceStore = AndroidPreferenceStore(this)
        Injekt.addSingleton(preferenceStore)
        Injekt.addSingleton(BasePreferences())
        Injekt.addSingleton(SourcePreferences())
        Injekt.addSingleton(LibraryPreferences())
        Injekt.addSingleton(UiPreferences())
        Injekt.addSingleton(DownloadCache())
        Injekt.addSingleton(ChapterCache())
        // Built from the app's two ids in string resources, its version name and the device's
        // ANDROID_ID; the version name and ANDROID_ID fall back to an empty string when null.
        Injekt.addSingleton(
            VerificationUtil(
                appId = getString(R.string.verification_app_id),
                statsID = getString(R.string.verification_stats_id),
                version = packageManager.getPackageInfo(packageName, 0).versionName ?: "",
                machineCode = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "",
                networkHelper = NetworkHelper(),
                dataStore = preferenceStore,
            ),
        )
    }
}
