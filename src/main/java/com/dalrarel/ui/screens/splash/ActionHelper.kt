/*
 * Carries the splash decision: target screen and optional push event fields.
 */
package com.dalrarel.ui.screens.splash

class ActionHelper(val screenType: ScreenType, val eventName: String?=null, val eventDeletedId:String? = null)
