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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torberex.lite.ui.theme.DarkAccent
import com.torberex.lite.ui.theme.ThemeAccents
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager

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
