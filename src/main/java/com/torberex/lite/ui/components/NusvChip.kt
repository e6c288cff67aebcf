package com.torberex.lite.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.torberex.lite.util.performIfEnabled

/**
 * Pill-shaped toggle chip.
 *
 * ```
 * padding: 8.dp vertical / 16.dp horizontal
 * shape:   RoundedCornerShape(100.dp)
 * text:    labelLarge
 *
 * selected (accent):   background = accent, color = white,          border = none
 * selected (orca):     background = white,  color = black,          border = 1.dp / white
 * unselected:          background = transparent,
 *                      color = onSurfaceVariant,
 *                      border = 1.dp / outline
 * ```
 *
 * The "orca" look applies when the color scheme has a black background and
 * white onBackground.
 *
 * @param text         Label.
 * @param selected     When true fills with accent (or white in orca).
 * @param onClick      Click callback; passing null disables the chip from
 *                     triggering anything (still visually rendered).
 */
@Composable
fun NusvChip(
    text: String,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val haptic = LocalHapticFeedback.current
    val accent = MaterialTheme.colorScheme.primary
    val onBg = MaterialTheme.colorScheme.onBackground
    // Exact color match only, so a near-black background or off-white onBackground keeps the
    // accent look.
    val isOrca = MaterialTheme.colorScheme.background == Color.Black && onBg == Color.White

    // Corner radius is clamped to half the chip height, so 100.dp always gives fully round ends.
    val pillShape = RoundedCornerShape(100.dp)
    val bg = when {
        selected && isOrca -> Color.White
        selected -> accent
        else -> Color.Transparent
    }
    val fg = when {
        selected && isOrca -> Color.Black
        selected -> Color.White
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    // A selected accent chip draws no border; the fill alone marks it.
    val borderModifier = if (selected) {
        if (isOrca) Modifier.border(1.dp, Color.White, pillShape) else Modifier
    } else {
        Modifier.border(1.dp, MaterialTheme.colorScheme.outline, pillShape)
    }

    // Order matters: clip comes before clickable so the ripple stays inside the pill, and padding
    // comes after it so the padded area is also the touch target.
    Box(
        modifier = modifier
            .clip(pillShape)
            .background(bg, pillShape)
            .then(borderModifier)
            .clickable(enabled = onClick != null) {
                // Runs only when onClick is non-null, because clickable is disabled otherwise; the
                // haptic fires before the callback.
                haptic.performIfEnabled()
                onClick?.invoke()
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = fg,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
