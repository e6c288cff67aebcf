/*
 * Names the three view modes as a plain enum with no data of its own.
 */
package com.torberex.lite.ui.screens.tools

enum class ViewMode { Edit, Preview, Split }
