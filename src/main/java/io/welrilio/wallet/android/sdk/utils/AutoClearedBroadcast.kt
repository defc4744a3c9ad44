/*
 * Registers one broadcast receiver on an activity for the given actions and, once this object
 * observes the lifecycle, unregisters it and removes itself when ON_DESTROY arrives.
 */
package io.welrilio.wallet.android.sdk.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.appcompat.app.AppCompatActivity

class AutoClearedBroadcast(private val lifecycle: Lifecycle,
                           val activity: AppCompatActivity,
                           private val receiver: BroadcastReceiver) : LifecycleObserver {

    /**
     * Each call registers the same receiver again with a fresh filter that matches only this one
     * action.
     */
    fun add(action:String) {
        val filter = IntentFilter(action).apply {
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY 
        }
        // From API 33 the receiver is registered as exported, so broadcasts from other apps can
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
    }
    
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun detachSelf() {
        // Unregistering a receiver that was never registered throws; the empty catch swallows
        // that, and removeObserver is then skipped.
        try {
            activity.unregisterReceiver(receiver)
            lifecycle.removeObserver(this)
        }catch (e:Exception){}
    }
}
