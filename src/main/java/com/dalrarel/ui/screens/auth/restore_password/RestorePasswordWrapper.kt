/*
 * Carries the current and new password into RestorePasswordViewModel.restore.
 */
package com.dalrarel.ui.screens.auth.restore_password

class RestorePasswordWrapper(val password: String, val newPassword: String)
