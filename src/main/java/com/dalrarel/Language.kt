package com.dalrarel

/**
 * Two-letter language codes for English and Spanish, in ISO 639-1 form.
 */
object Language {
    internal const val ENGLISH = "en"
    internal const val SPANISH = "es"
}
