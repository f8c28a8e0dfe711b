/*
 * Position-based taps that photo holders report back to their adapter.
 */
package com.dalrarel.ui.screens.main.photo

interface AdapterCallback {
    fun onClickMore(position: Int)
    fun onClickLike(position: Int)
    fun onClickReport(position: Int)
}
