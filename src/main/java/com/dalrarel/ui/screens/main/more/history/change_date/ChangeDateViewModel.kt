/*
 * View model for ChangeDateFragment that adds nothing to BaseViewModel.
 */
package com.dalrarel.ui.screens.main.more.history.change_date

import android.app.Application

import com.dalrarel.ui.base.BaseViewModel

class ChangeDateViewModel(application: Application) : BaseViewModel(application)
