/*
 * Receives connectivity broadcasts in one of two modes, chosen by the constructor. In mode 0,
 * target holds a MessagingSyncer. registerConnectivityReceiver registers this receiver on the
 * Context read from that syncer's FirebaseMessaging. The first broadcast that finds the device
 * connected passes the syncer to FirebaseMessaging.b with 0L, unregisters and drops the target, so
 * the receiver acts only once. In the other mode, target and context are both ConnectionAction
 * callbacks, and each broadcast invokes target when a suitable network is active and context
 * otherwise. The context field is therefore shared: it holds a Context in mode 0 and a fallback
 * action in mode 1.
 */
package app.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import app.network.ConnectionAction
import com.google.firebase.messaging.FirebaseMessaging

class ConnectivityReceiver : BroadcastReceiver {
    /**
     * The no-argument constructor sets 0 and the two-action constructor sets 1; onReceive treats
     * every value other than 0 as mode 1.
     */
    val mode: Int
    /**
     * Mode 0 needs a MessagingSyncer assigned from outside, because the no-argument constructor
     * leaves this null; in mode 1 it is the action run when a network is available.
     */
    var target: Any? = null
    var context: Any? = null

    constructor() : super() {
        mode = 0
    }

    constructor(target: ConnectionAction, context: ConnectionAction) : super() {
        mode = 1
        this.target = target
        this.context = context
    }

    fun registerConnectivityReceiver() {
        if (Log.isLoggable(TAG, Log.DEBUG) ||
            (Build.VERSION.SDK_INT == 23 &&
                    Log.isLoggable(TAG, Log.DEBUG))
        ) {
            Log.d(TAG, "Connectivity change received registered")
        }
        // When target is null the filter is built but nothing is registered, so target must be set
        // before this call.
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        val syncer = target as MessagingSyncer?
        if (syncer != null) {
            val messaging: FirebaseMessaging = syncer.messaging as FirebaseMessaging
            val appContext: Context = messaging.b
            // The Context is saved here so that onReceive can later unregister from the same
            // Context it registered on.
            context = appContext
            appContext.registerReceiver(this, filter)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (mode) {
            0 -> {
                // A null target means the receiver has already fired or was never given a syncer.
                // A device that is not connected leaves the receiver registered to wait for a
                // later broadcast.
                val syncer = target as MessagingSyncer?
                if (syncer != null && syncer.isDeviceConnected()) {
                    if (Log.isLoggable(TAG, Log.DEBUG) ||
                        (Build.VERSION.SDK_INT == 23 &&
                                Log.isLoggable(TAG, Log.DEBUG))
                    ) {
                        Log.d(TAG, "Connectivity changed. Starting background sync.")
                    }
                    val activeSyncer: MessagingSyncer = target as MessagingSyncer
                    FirebaseMessaging.b(activeSyncer, 0L)
                    val registeredContext: Context? = this.context as Context?
                    if (registeredContext != null) {
                        registeredContext.unregisterReceiver(this)
                    }
                    // With target cleared, any broadcast delivered after this point does nothing.
                    target = null
                }
            }

            else -> {
                val systemService: Any? = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                )
                val connectivityManager: ConnectivityManager = systemService as ConnectivityManager
                // On API 24 and above, the transports of the active network are checked; older
                // releases use NetworkInfo.isConnected instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    val networkCapabilities: NetworkCapabilities? = connectivityManager
                        .getNetworkCapabilities(connectivityManager.activeNetwork)
                    // Null capabilities, meaning no active network, or a network with none of
                    // Wi-Fi, cellular or Ethernet transport, falls through to the fallback action
                    // below.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        ) ||
                                networkCapabilities.hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                ) ||
                                networkCapabilities.hasTransport(
                                    NetworkCapabilities.TRANSPORT_ETHERNET
                                ))
                    ) {
                        (target as ConnectionAction).invoke()
                        return
                    }
                } else {
                    val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        (target as ConnectionAction).invoke()
                        return
                    }
                }
                (this.context as ConnectionAction).invoke()
            }
        }
    }

    companion object {
        private const val TAG: String = "FirebaseMessaging"
    }
}
