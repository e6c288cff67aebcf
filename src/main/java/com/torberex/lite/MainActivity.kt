/*
 * Starts the app: it opens the Room database, sets up the preference stores, starts loading and
 * syncing content in the background, and builds the Compose UI. The same database instance feeds
 * the content loader, the sync manager and the repository. The language, selected theme and
 * dark-mode override are held in remembered Compose state. The callbacks passed to the nav host
 * change that state, which recomposes the theme and the strings.
 */
package com.torberex.lite

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.room.Room
import com.torberex.lite.data.AppDatabase
import com.torberex.lite.data.ContentLoader
import com.torberex.lite.data.SyncManager
import com.torberex.lite.repository.AppRepository
import com.torberex.lite.ui.navigation.NusvNavHost
import com.torberex.lite.ui.theme.NusvTheme
import com.torberex.lite.util.ENStrings
import com.torberex.lite.util.HapticPrefs
import com.torberex.lite.util.LanguagePrefs
import com.torberex.lite.util.LayoutPrefs
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager
import com.torberex.lite.util.SoundPrefs
import com.torberex.lite.util.ZHStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    private lateinit var db: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen has to be installed before super.onCreate for the splash screen
        // library to take over the launch theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // When the schema version changes and no migration exists, Room drops and recreates the
        // tables, so all local data is lost.
        db = Room.databaseBuilder(
            applicationContext,
            AppDatabase::class.java,
            "nusv-lite.db"
        ).fallbackToDestructiveMigration(true).build()

        // These stores are initialized before setContent because the first composition reads
        // LanguagePrefs.get() and the selected theme right away.
        HapticPrefs.init(applicationContext)
        SoundPrefs.init(applicationContext)
        LanguagePrefs.init(applicationContext)
        LayoutPrefs.init(applicationContext)

        val contentLoader = ContentLoader(applicationContext)
        val syncManager = SyncManager(applicationContext, db)

        // The loading runs alongside composition, so the UI can appear before the content is in.
        // lifecycleScope cancels the work when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            contentLoader.loadIfNeeded(db)
            // Background sync on every launch, after the local content load
            syncManager.syncAll()
        }

        val repository = AppRepository(db)

        setContent {
            // Null means follow the system setting. Plain remember does not survive activity
            // recreation, so this goes back to null, while the language and theme are read again
            // from the stores.
            var systemOverride by remember { mutableStateOf<Boolean?>(null) }
            var langCode by remember { mutableStateOf(LanguagePrefs.get()) }
            var selectedTheme by remember { mutableStateOf(PointsManager.getSelectedTheme(applicationContext)) }
            val orcaForcedDark = selectedTheme == "Orca" && PointsManager.isOrcaPurchased(applicationContext)

            // Any language code other than "en" gets ZHStrings.
            val appStrings = if (langCode.code == "en") ENStrings else ZHStrings
            CompositionLocalProvider(LocalAppStrings provides appStrings) {
                // The order sets the priority. For example, with Orca selected and purchased and
                // systemOverride false, the result is still dark.
                val isDark = when {
                    orcaForcedDark   -> true
                    systemOverride == true  -> true
                    systemOverride == false -> false
                    else -> isSystemInDarkTheme()
                }
                NusvTheme(darkTheme = isDark, theme = selectedTheme) {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        NusvNavHost(
                            repository = repository,
                            syncManager = syncManager,
                            onThemeToggle = { dark -> systemOverride = dark },
                            onLangToggle = { lang -> LanguagePrefs.set(lang); langCode = lang },
                            onSelectTheme = { name ->
                                PointsManager.setSelectedTheme(applicationContext, name)
                                selectedTheme = name
                            }
                        )
                    }
                }
            }
        }
    }

    // Each onCreate opens its own database, so a recreated activity closes the one it leaves.
    override fun onDestroy() {
        super.onDestroy()
        // The database is closed after super.onDestroy.
        db.close()
    }
}
