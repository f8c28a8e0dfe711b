/*
 * View model for the newsletter detail screen; it adds nothing to BaseViewModel.
 */
package com.dalrarel.ui.screens.main.more.newsletter.newsletter_detail

import android.app.Application

import com.dalrarel.ui.base.BaseViewModel

class NewsletterDetailViewModel(application: Application) : BaseViewModel(application)
