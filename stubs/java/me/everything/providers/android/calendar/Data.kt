// Part of the me.everything "providers" stand-in (not served): the rows one query returned.
package me.everything.providers.android.calendar

class Data<T>(val list: MutableList<T>)
