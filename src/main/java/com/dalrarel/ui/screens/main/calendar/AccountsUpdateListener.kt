/*
 * Whenever the system reports any account change, resets the stored default account in preferences
 * to an empty string.
 */
package com.dalrarel.ui.screens.main.calendar

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import com.dalrarel.preferences.PreferencesProvider

class AccountsUpdateListener : OnAccountsUpdateListener {

    /**
     * The accounts array is ignored.
     */
    override fun onAccountsUpdated(accounts: Array<out Account>) {
        PreferencesProvider.defaultUsersAccount = ""
    }
}
