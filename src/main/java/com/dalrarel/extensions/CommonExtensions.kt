/*
 * Small stateless Android extension helpers for UI code: reading input and resources through the
 * support-library compat calls, wiring one listener to many views, toggling visibility, converting
 * between flags and nullable Booleans, converting Int lists to and from bytes, checking
 * connectivity, and making part of a text clickable. Each works only on its receiver and
 * arguments, except dimensionPixelSize, which falls back to getDimensionPixelSizeApp, so they can
 * be called in any order.
 */
package com.dalrarel.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.FontRes
import android.support.annotation.IntegerRes
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.dalrarel.getDimensionPixelSizeApp

/* =========================================================================== *
 * ============================= Common Extension Functions ================ *
 * =========================================================================== */
fun EditText.trimText() : String{
    // Strips leading and trailing whitespace; a field holding only blanks gives an empty string.
    return this.text.toString().trim()
}

/**
 * Registers this one listener instance on every view passed; with no views nothing happens.
 */
fun View.OnClickListener.setClickListeners(vararg views: View) = views.forEach {
    it.setOnClickListener(this)
}

// Same JVM signature as the receiver form above, so it needs its own name there.
@JvmName("setClickListenersOf")
fun setClickListeners(listener: View.OnClickListener, vararg views: View) = listener.setClickListeners(*views)

/**
 * Same pattern as setClickListeners: all buttons share one listener, so it must tell them apart by
 * the CompoundButton it receives.
 */
fun CompoundButton.OnCheckedChangeListener.setCheckedChangeListeners(vararg buttonView: CompoundButton) = buttonView.forEach {
    it.setOnCheckedChangeListener(this)
}

fun Context.getInteger(@IntegerRes intRes : Int): Int {
    return resources.getInteger(intRes)
}

fun TextView.setFont(@FontRes fontId: Int){
    typeface = ResourcesCompat.getFont(context, fontId)
}

fun Context.getCompatColor(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

/**
 * Nullable receiver: with no Context, or no resources, the size comes from
 * getDimensionPixelSizeApp instead.
 */
fun Context?.dimensionPixelSize(@DimenRes dimenId: Int): Int {
    return if (this != null) {
        val resources = this.resources
        resources?.getDimensionPixelSize(dimenId) ?: getDimensionPixelSizeApp(dimenId)
    } else {
        getDimensionPixelSizeApp(dimenId)
    }
}

fun Context.getCompatDrawable(@DrawableRes drawableId : Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableId)
}

fun TextView.setTextColorCompat(@ColorRes colorId: Int){
    this.setTextColor(context.getCompatColor(colorId))
}

/**
 * true gives 1, false gives 0, and null stays null.
 */
fun Boolean?.toInt(): Int? {
    return this?.let { if (it) 1 else 0 }
}

/**
 * Only 1 maps to true; 0, 2 or -1 all give false, and null stays null.
 */
fun Int?.toBoolean(): Boolean? {
    return this?.let {  it == 1}
}

/**
 * GONE by default, which also frees the view's layout space; hide(false) uses INVISIBLE, which
 * keeps that space.
 */
fun View.hide(gone: Boolean = true) { this.visibility = if (gone) View.GONE else View.INVISIBLE }

fun View.show() { this.visibility = View.VISIBLE }

/**
 * Each value keeps only its low 8 bits.
 */
fun List<Int>.toByteArray() = this.foldIndexed(ByteArray(this.size)) { i, a, v -> a.apply { set(i, v.toByte()) } }

/**
 * Bytes are sign-extended.
 */
fun ByteArray.toIntList(): List<Int> = this.asList().fold(arrayListOf<Int>()) { a, v -> a.apply { add(v.toInt())} }

fun Context.isNetworkConnected(): Boolean {
    var result = false
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Below Lollipop only the Wi-Fi and mobile networks are checked; from Lollipop on, every
    // network the manager reports is checked.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (wifiInfo?.isConnected == true || mobileInfo?.isConnected == true) {
            result = true
        }
    } else {
         val networks = connectivityManager.allNetworks
                 .asSequence()
                 .map { connectivityManager.getNetworkInfo(it) }
         // result is ORed over all networks, so one connected network makes it true; a null
         // NetworkInfo counts as not connected.
         networks.forEach { result = result or (it?.isConnected == true) }
    }
    return result
}

fun SpannableStringBuilder.setClickableSpan(context: Context,
                                            clickableText: String,
                                            text: String,
                                            @ColorRes clickableColor: Int,
                                            @FontRes fontRes : Int,
                                            @ColorRes clickableBackgroundColor: Int,
                                            onClick: (View) -> Unit ) {

    // indexOf finds only the first match, e.g. "Terms" at index 10 gives a span from 10 to 15; the
    // contains check below keeps a -1 start from reaching setSpan.
    val start = text.indexOf(clickableText)

    if (text.contains(clickableText)) {
        setSpan(object : ClickableSpan(){
            override fun onClick(view: View) {
                onClick(view)
            }

            // Restyles the clickable part each time it is drawn: color, font and background come
            // from the resource ids, and the default underline is turned off.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, clickableColor)
                ds.isUnderlineText = false
                ds.typeface = ResourcesCompat.getFont(context, fontRes)
                ds.bgColor = ContextCompat.getColor(context, clickableBackgroundColor)
            }
        }, start, start + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
