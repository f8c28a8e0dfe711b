package com.dalrarel.util

import android.content.Context
import android.content.res.Configuration
import com.dalrarel.preferences.PreferencesProvider
import java.util.Locale

/**
 * Applies the app language chosen in the app ("en" or "es", saved as PreferencesProvider.appLang),
 * whatever the device language is.
 */
object LangUtil {

    /**
     * Sets the saved language on [context]'s resources and returns [context] wrapped with it, for
     * attachBaseContext. Callers that ignore the result still get the updated resources.
     */
    @Suppress("DEPRECATION")
    fun onAttachLang(context: Context): Context {
        val locale = Locale(PreferencesProvider.appLang)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context.createConfigurationContext(config)
    }
}
