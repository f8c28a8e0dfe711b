// Stand-in for Anko's TextView colour properties in org.jetbrains.anko (Anko is not served).
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.widget.TextView

/**
 * The text colour as a colour value.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/**
 * Sets the text colour from a colour resource. Write-only: the resource cannot be read back.
 */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource can only be set")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
