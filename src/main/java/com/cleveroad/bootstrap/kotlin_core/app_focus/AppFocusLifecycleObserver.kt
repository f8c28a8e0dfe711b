package com.cleveroad.bootstrap.kotlin_core.app_focus

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner

/**
 * Helper for getting app in foreground state or in background state.
 */
object AppFocusLifecycleObserver : LifecycleObserver {

    /**
     * Set of [ForegroundObserver] that subscribe for app focus changes
     */
    private var observers: Set<ForegroundObserver> = mutableSetOf()

    /**
     * Starts observe "app in foreground/background" states.
     */
    fun start() {
        // ProcessLifecycleOwner reports ON_START and ON_STOP for the whole process, not for each
        // activity, so observers hear only app-level transitions.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Stops "app in foreground/background" states observation.
     */
    fun stop() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    /**
     * Returns true if app in foreground and false otherwise.
     */
    fun isForeground(): Boolean = ProcessLifecycleOwner.get().lifecycle
            .currentState
            .isAtLeast(Lifecycle.State.STARTED)

    /**
     * Calls when app is started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onResume() {
        notifyChanges()
    }

    /**
     * Calls when app is stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onPause() {
        notifyChanges()
    }

    /**
     * Allows to subscribe agent for app focus events
     * @param observer observer that has to be notified
     */
    fun addObserver(observer: ForegroundObserver) {
        // A new set is assigned instead of being changed in place, so a forEach already running
        // keeps its snapshot. Adding the same observer twice has no effect.
        observers = observers + observer
    }

    /**
     * Allows to unsubscribe agent from app focus events
     * @param observer observer that has to be removed
     */
    fun removeObserver(observer: ForegroundObserver) {
        observers = observers - observer
    }

    /**
     * This reads the lifecycle state instead of the event. The registry updates its state before
     * dispatching, so ON_START reports true and ON_STOP reports false.
     */
    private fun notifyChanges() {
        val isForeground = isForeground()
        observers.forEach { it.onForegroundStateChanged(isForeground) }
    }
}
