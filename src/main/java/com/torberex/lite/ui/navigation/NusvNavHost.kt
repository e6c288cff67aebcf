package com.torberex.lite.ui.navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torberex.lite.data.SyncManager
import com.torberex.lite.repository.AppRepository
import com.torberex.lite.ui.screens.DiscoverScreen
import com.torberex.lite.ui.screens.SettingsScreen
import com.torberex.lite.ui.screens.ThemeShopScreen
import com.torberex.lite.ui.screens.minigames.FallingBlocksScreen
import com.torberex.lite.ui.screens.minigames.Game2048Screen
import com.torberex.lite.ui.screens.minigames.GomokuScreen
import com.torberex.lite.ui.screens.minigames.MemoryMatchScreen
import com.torberex.lite.ui.screens.minigames.SudokuScreen
import com.torberex.lite.ui.screens.tools.KaomojiScreen
import com.torberex.lite.util.Language
import com.torberex.lite.util.LocalAppStrings

/** The screen of each tool, by its id in the content and the string tables. */
val toolScreens: Map<String, @Composable () -> Unit> = mapOf(
    "2048" to { Game2048Screen() },
    "gomoku" to { GomokuScreen() },
    "memory" to { MemoryMatchScreen() },
    "sudoku" to { SudokuScreen() },
    "tetris" to { FallingBlocksScreen() },
    "kaomoji" to { KaomojiScreen() },
)

@Composable
fun NusvNavHost(
    repository: AppRepository,
    syncManager: SyncManager,
    onThemeToggle: (Boolean?) -> Unit,
    onLangToggle: (Language) -> Unit,
    onSelectTheme: (String) -> Unit,
) {
    val nav = rememberNavController()
    val back: () -> Unit = { nav.popBackStack() }
    NavHost(nav, startDestination = "discover", modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        composable("discover") {
            DiscoverScreen(repository, onOpen = { if (it in toolScreens) nav.navigate(it) }, onSettings = { nav.navigate("settings") })
        }
        composable("settings") {
            BackBar(LocalAppStrings.current.settings, back) {
                SettingsScreen(syncManager, onThemeToggle, onLangToggle, onOpenShop = { nav.navigate("shop") })
            }
        }
        composable("shop") { BackBar(LocalAppStrings.current.themeShop, back) { ThemeShopScreen(onSelectTheme) } }
        toolScreens.forEach { (id, screen) ->
            composable(id) { BackBar(LocalAppStrings.current.toolNames[id] ?: id, back, screen) }
        }
    }
}

/** A title row with a way back to the previous screen, above the screen's content. */
@Composable
private fun BackBar(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("← " + LocalAppStrings.current.btnBack) }
            Text(title, style = MaterialTheme.typography.titleLarge)
        }
        content()
    }
}
