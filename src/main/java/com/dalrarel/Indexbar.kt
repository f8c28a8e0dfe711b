package com.dalrarel

/**
 * Drawing values for an index bar section: shadow radius and offsets, an alpha and a stroke width.
 */
object Indexbar {
    internal const val INDEX_BAR_SECTION_SHADOW_RADIUS = 3
    internal const val INDEX_BAR_SECTION_SHADOW_X = 0
    internal const val INDEX_BAR_SECTION_SHADOW_Y = 0
    internal const val INDEX_BAR_SECTION_ALPHA = 96
    internal const val INDEX_BAR_STROKE = 1
}
