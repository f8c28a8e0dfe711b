/*
 * Holds the tutorial's current zero-based page index, starting at the first page.
 */
package com.dalrarel.ui.screens.auth.tutorial

import android.app.Application
import com.dalrarel.ui.base.BaseViewModel

class TutorialViewModel(application: Application) : BaseViewModel(application) {

    var page = 0
}
