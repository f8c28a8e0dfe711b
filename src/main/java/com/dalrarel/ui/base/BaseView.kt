/*
 * Marks a host that shows progress, adding nothing to ProgressView.
 */
package com.dalrarel.ui.base

interface BaseView : ProgressView {

}
