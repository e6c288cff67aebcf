package com.torberex.lite.ui.screens.minigames

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torberex.lite.util.LocalAppStrings
import com.torberex.lite.util.PointsManager
import kotlinx.coroutines.delay

private val SYMBOLS = listOf("🍎", "🍌", "🍇", "🍒", "🍋", "🍉", "🥝", "🍑")

private fun newDeck() = (SYMBOLS + SYMBOLS).shuffled().mapIndexed { i, symbol -> Card(i, symbol, false, false) }

/** A card: its symbol when face up or matched, a plain back otherwise. */
@Composable
fun CardItem(card: Card, onClick: () -> Unit) {
    val faceUp = card.isFlipped || card.isMatched
    val colors = MaterialTheme.colorScheme
    Box(
        Modifier.padding(4.dp).aspectRatio(1f)
            .background(if (card.isMatched) colors.secondaryContainer else if (faceUp) colors.surfaceVariant else colors.primary, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).testTag("card"),
        contentAlignment = Alignment.Center,
    ) {
        Text(if (faceUp) card.symbol else "?", fontSize = 24.sp, color = if (faceUp) colors.onSurface else colors.onPrimary)
    }
}

@Composable
fun MemoryMatchScreen() {
    val s = LocalAppStrings.current
    val ctx = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val cards = remember { mutableStateOf(newDeck()) }
    val flipped = remember { mutableStateListOf<Int>() }
    val isProcessing = remember { mutableStateOf(false) }
    val timerStarted = remember { mutableStateOf(false) }
    val moves = remember { mutableIntStateOf(0) }
    val processTrigger = remember { mutableIntStateOf(0) }
    val matches = remember { mutableIntStateOf(0) }
    val seconds = remember { mutableIntStateOf(0) }
    val rewardMsg = remember { mutableStateOf("") }
    val won = matches.intValue == SYMBOLS.size

    // After two cards are turned: a short pause, then the pair stays matched or both turn back.
    LaunchedEffect(processTrigger.intValue) {
        if (flipped.size < 2) return@LaunchedEffect
        delay(800)
        val (a, b) = flipped.toList()
        val match = cards.value[a].symbol == cards.value[b].symbol
        cards.value = cards.value.mapIndexed { i, c ->
            if (i == a || i == b) c.copy(isFlipped = false, isMatched = match) else c
        }
        if (match && ++matches.intValue == SYMBOLS.size) PointsManager.rewardGame(ctx, 5, s, rewardMsg)
        flipped.clear()
        isProcessing.value = false
    }
    LaunchedEffect(timerStarted.value, won) {
        while (timerStarted.value && !won) {
            delay(1000)
            seconds.intValue++
        }
    }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(s.gameMovesFmt.format(moves.intValue))
            Text(s.gameMatchesFmt.format(matches.intValue))
            Text(s.gameSecondsFmt.format(seconds.intValue))
            Button(onClick = {
                cards.value = newDeck(); flipped.clear(); isProcessing.value = false; timerStarted.value = false
                moves.intValue = 0; matches.intValue = 0; seconds.intValue = 0; rewardMsg.value = ""
            }) { Text(s.gameNewGame) }
        }
        if (won) Text(s.gameYouWin, style = MaterialTheme.typography.titleLarge)
        if (rewardMsg.value.isNotEmpty()) Text(rewardMsg.value)
        val deck = cards.value
        val content = MemoryMatchItemContent(deck, haptic, flipped, cards, isProcessing, timerStarted, moves, processTrigger)
        LazyVerticalGrid(GridCells.Fixed(4)) {
            items(
                deck.size,
                key = MemoryMatchItemsKey({ it.id }, deck),
                span = MemoryMatchItemsSpan({ GridItemSpan(1) }, deck),
                contentType = MemoryMatchItemsContentType(MemoryMatchItemsDefaultKey, deck),
            ) { content(this, it) }
        }
    }
}
