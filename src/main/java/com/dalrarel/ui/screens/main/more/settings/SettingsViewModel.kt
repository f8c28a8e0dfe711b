package com.dalrarel.ui.screens.main.more.settings

import android.app.Application
import com.dalrarel.ui.base.BaseViewModel

/**
 * View model for settings screen
 */
class SettingsViewModel(application: Application) : BaseViewModel(application) {
}
