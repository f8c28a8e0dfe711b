package com.dalrarel

import android.support.annotation.DimenRes
import android.support.annotation.StringRes

/**
 * Both helpers require that SApp.onCreate has already run.
 */
internal fun getStringApp(@StringRes stringId: Int, vararg formatArgs: Any): String = SApp.instance.getString(stringId, *formatArgs)

internal fun getDimensionPixelSizeApp(@DimenRes dimenRes: Int) = SApp.instance.resources.getDimensionPixelSize(dimenRes)
