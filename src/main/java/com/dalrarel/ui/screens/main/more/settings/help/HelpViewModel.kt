/*
 * Empty view model for the help screen, adding nothing to BaseViewModel.
 */
package com.dalrarel.ui.screens.main.more.settings.help

import android.app.Application
import com.dalrarel.ui.base.BaseViewModel

class HelpViewModel(application: Application) : BaseViewModel(application)
