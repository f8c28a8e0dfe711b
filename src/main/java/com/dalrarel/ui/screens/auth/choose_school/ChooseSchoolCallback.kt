/*
 * Receives the chosen School so the role selection screen can open.
 */
package com.dalrarel.ui.screens.auth.choose_school

import com.dalrarel.models.schools.School

interface ChooseSchoolCallback {
    fun openChooseRoleScreen(school: School)
}
