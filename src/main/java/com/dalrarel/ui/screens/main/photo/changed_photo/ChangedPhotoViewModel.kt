/*
 * Empty view model; the changed-photo screen keeps no state of its own.
 */
package com.dalrarel.ui.screens.main.photo.changed_photo

import android.app.Application

import com.dalrarel.ui.base.BaseViewModel

class ChangedPhotoViewModel(application: Application) : BaseViewModel(application)
