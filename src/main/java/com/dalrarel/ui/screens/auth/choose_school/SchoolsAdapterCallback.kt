/*
 * Receives the school a user tapped in the school list.
 */
package com.dalrarel.ui.screens.auth.choose_school

import com.dalrarel.models.schools.School

interface SchoolsAdapterCallback {
    fun onClickItem(school: School)
}
