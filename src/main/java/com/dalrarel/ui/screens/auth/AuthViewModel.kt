/*
 * Keeps the role chosen during sign-in for the auth screens.
 */
package com.dalrarel.ui.screens.auth

import android.app.Application

import com.dalrarel.ui.base.BaseViewModel

class AuthViewModel(application: Application) : BaseViewModel(application) {
    var currentRole: Int? = null
}
