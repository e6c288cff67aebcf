package com.torberex.lite.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import com.torberex.lite.BuildConfig
import com.torberex.lite.data.SyncManager
import com.torberex.lite.data.SyncResult
import com.torberex.lite.data.UpdateResult
import com.torberex.lite.ui.components.NusvChip
import com.torberex.lite.ui.theme.DarkAccent
import com.torberex.lite.ui.theme.ThemeAccents
import com.torberex.lite.util.AppStrings
import com.torberex.lite.util.ENStrings
import com.torberex.lite.util.HapticPrefs
import com.torberex.lite.util.Language
import com.torberex.lite.util.LayoutPrefs
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager
import com.torberex.lite.util.SoundPrefs
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(
    syncManager: SyncManager,
    onThemeToggle: (Boolean?) -> Unit,
    onLangToggle: (Language) -> Unit,
    onOpenShop: () -> Unit,
) {
    val s = LocalAppStrings.current
    val scope = rememberCoroutineScope()
    var dark by rememberSaveable { mutableStateOf<Boolean?>(null) }
    var haptics by remember { mutableStateOf(HapticPrefs.enabled) }
    var sound by remember { mutableStateOf(SoundPrefs.enabled) }
    var columns by remember { mutableIntStateOf(LayoutPrefs.get()) }
    var url by remember { mutableStateOf(syncManager.syncUrl) }
    var syncing by remember { mutableStateOf(false) }
    var syncResult by remember { mutableStateOf<SyncResult?>(null) }
    var lastSync by remember { mutableLongStateOf(syncManager.lastSyncTime) }
    var checking by remember { mutableStateOf(false) }
    var update by remember { mutableStateOf<UpdateResult?>(null) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Heading(s.settingsTheme)
        Choices(listOf(s.themeSystem to null, s.themeDark to true, s.themeLight to false), dark) { dark = it; onThemeToggle(it) }
        Heading(s.settingsLanguage)
        Choices(listOf("中文" to Language.ZH, "English" to Language.EN), if (s === ENStrings) Language.EN else Language.ZH, onLangToggle)
        Text(s.languageBetaNote, style = MaterialTheme.typography.bodySmall)
        Toggle(s.settingsHaptic, haptics) { haptics = it; HapticPrefs.enabled = it }
        Toggle(s.settingsSound, sound) { sound = it; SoundPrefs.enabled = it }
        Heading(s.layoutMode)
        Choices(listOf(s.layoutList to 1, s.layoutGrid2 to 2, s.layoutGrid3 to 3), columns) { columns = it; LayoutPrefs.set(it) }

        Heading(s.settingsSync)
        OutlinedTextField(url, { url = it; syncManager.syncUrl = it }, Modifier.fillMaxWidth(), label = { Text(s.syncUrl) }, singleLine = true)
        Button(enabled = !syncing, onClick = {
            syncing = true
            scope.launch {
                syncResult = syncManager.syncAll()
                lastSync = syncManager.lastSyncTime
                syncing = false
            }
        }) { Text(if (syncing) s.syncing else s.syncNow) }
        syncResult?.let {
            Text(when (it) {
                SyncResult.COMPLETE -> s.syncComplete
                SyncResult.ALREADY_LATEST -> s.alreadyLatest
                SyncResult.FAILED -> s.syncFailed
            })
        }
        Text("${s.lastSync}: " + if (lastSync == 0L) s.neverSynced else timeAgo(s, lastSync))

        Heading(s.about)
        Text("${s.version} ${BuildConfig.VERSION_NAME}")
        Button(enabled = !checking, onClick = {
            checking = true
            scope.launch { update = syncManager.checkUpdate(); checking = false }
        }) { Text(if (checking) s.checkingUpdate else s.checkUpdate) }
        when (val u = update) {
            is UpdateResult.Available -> {
                Text(s.updateAvailableFmt.format(u.info.latestVersion))
                if (u.info.changelog.isNotEmpty()) Text(u.info.changelog, style = MaterialTheme.typography.bodySmall)
                val uriHandler = LocalUriHandler.current
                Button(onClick = { uriHandler.openUri(u.info.downloadUrl) }) { Text(s.btnDownload) }
            }
            UpdateResult.UpToDate -> Text(s.updateAlreadyLatestFmt.format(BuildConfig.VERSION_NAME))
            UpdateResult.Failed -> Text(s.updateFailedFmt.format(url))
            null -> {}
        }
        Column(Modifier.fillMaxWidth().clickable(onClick = onOpenShop).padding(vertical = 8.dp)) {
            Text(s.moreThemes + " →", style = MaterialTheme.typography.titleMedium)
            Text(s.themeDesc, style = MaterialTheme.typography.bodySmall)
        }
        Text(s.poweredBy, style = MaterialTheme.typography.bodySmall)
    }
}

/** "just now", or minutes / hours / days since the given time. */
internal fun timeAgo(s: AppStrings, then: Long, now: Long = System.currentTimeMillis()): String {
    val minutes = (now - then) / 60_000
    return when {
        minutes < 1 -> s.justNow
        minutes < 60 -> s.minutesAgoFmt.format(minutes)
        minutes < 24 * 60 -> s.hoursAgoFmt.format(minutes / 60)
        else -> s.daysAgoFmt.format(minutes / (24 * 60))
    }
}

@Composable
private fun Heading(text: String) = Text(text, style = MaterialTheme.typography.titleMedium)

@Composable
private fun Toggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked, onChange)
    }
}

/** A row of chips of which one is selected. */
@Composable
fun <T> Choices(options: List<Pair<String, T>>, selected: T, onSelect: (T) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (label, value) -> NusvChip(label, value == selected, { onSelect(value) }) }
    }
}

/** Points, the daily check-in, the colour themes and the Orca theme. */
@Composable
fun ThemeShopScreen(onSelectTheme: (String) -> Unit) {
    val s = LocalAppStrings.current
    val ctx = LocalContext.current
    // Raised after every change, so the values read from PointsManager below are read again.
    var changes by remember { mutableIntStateOf(0) }
    var selected by remember { mutableStateOf(PointsManager.getSelectedTheme(ctx)) }
    var checkInMsg by remember { mutableStateOf("") }
    val select = { name: String -> selected = name; onSelectTheme(name) }
    val points = changes.let { PointsManager.getPoints(ctx) }
    val orcaOwned = changes.let { PointsManager.isOrcaPurchased(ctx) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(s.checkinTitle.format(points), style = MaterialTheme.typography.headlineMedium)
        Text(s.streakDaysFmt.format(PointsManager.getStreak(ctx)))
        Text(s.streakBonus, style = MaterialTheme.typography.bodySmall)
        Button(onClick = {
            val gained = PointsManager.checkIn(ctx)
            checkInMsg = if (gained > 0) s.checkedIn.format(gained) else s.alreadyCheckedIn
            changes++
        }) { Text(s.checkinButton) }
        if (checkInMsg.isNotEmpty()) Text(checkInMsg)

        Text(s.themeAvailable, style = MaterialTheme.typography.titleMedium)
        PointsManager.themePrices.forEach { (name, price) ->
            val owned = changes.let { PointsManager.isOwned(ctx, name) }
            Row(
                Modifier.fillMaxWidth().clickable(enabled = owned) { select(name) }.padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(24.dp).background(ThemeAccents[name] ?: DarkAccent, CircleShape))
                Column(Modifier.weight(1f).padding(start = 12.dp)) {
                    Text(name)
                    Text(
                        when {
                            selected == name -> s.themeActive
                            owned -> s.themeTap
                            else -> s.insufficientPoints.format(price)
                        },
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (!owned) {
                    Button(enabled = points >= price, onClick = { if (PointsManager.buyTheme(ctx, name)) changes++ }) { Text(s.themeBuy) }
                }
            }
        }

        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(s.orcaTitle, style = MaterialTheme.typography.titleLarge)
                Text(s.orcaDesc)
                listOf(s.orcaPower1, s.orcaPower2, s.orcaPower3, s.orcaPower4).forEach { Text("• $it") }
                when {
                    !orcaOwned -> {
                        Text(s.orcaPurchaseCondition, style = MaterialTheme.typography.bodySmall)
                        Text(s.orcaUnitCost, style = MaterialTheme.typography.bodySmall)
                        Button(enabled = changes.let { PointsManager.canBuyOrca(ctx) }, onClick = {
                            if (PointsManager.buyOrca(ctx)) changes++
                        }) { Text(s.orcaPurchase) }
                    }
                    selected == PointsManager.ORCA -> Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(s.orcaActive)
                        TextButton(onClick = { select(PointsManager.DEFAULT_THEME) }) { Text(s.orcaDeactivate) }
                    }
                    else -> Button(onClick = { select(PointsManager.ORCA) }) { Text(s.themeTap) }
                }
            }
        }
    }
}
