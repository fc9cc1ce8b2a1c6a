/*
 * Turns Android network callbacks into a cold Flow of ConnectivityObserver.Status values. Each
 * collection of observeConnection registers a callback for Wi-Fi networks with internet capability
 * and emits a first status taken from isNetworkAvailable. After that, each callback event is sent
 * on the flow's channel. Closing the flow unregisters the callback. The mCurStatus field is set by
 * the callbacks and shared by every collector, while distinctUntilChanged drops repeated equal
 * statuses for each collector.
 */
package com.norvalio.siosdmserver.observeconnectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import timber.log.Timber

class NetworkConnectivityObserver (context: Context) :
    ConnectivityObserver {

    companion object {
        internal val TAG = NetworkConnectivityObserver::class.java.simpleName

    }
    /**
     * Holds a Status ordinal, not a Status. It starts at Unavailable, and only onLost reads it.
     */
    internal var mCurStatus = ConnectivityObserver.Status.Unavailable.ordinal
    internal val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The builder starts with Wi-Fi transport only. observeConnection adds the internet capability
     * when it builds the request.
     */
    private val networkRequestBuilder: NetworkRequest.Builder
    init {


        Timber.tag(TAG).i("ConnectivityObserver.init")
        networkRequestBuilder =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    }
    override fun observeConnection():Flow<ConnectivityObserver.Status> {
        return callbackFlow {
            val networkCallBack = object : ConnectivityManager.NetworkCallback() {

                // Available is sent only when the system still returns capabilities for this
                // network. A null result sends nothing.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)

                    Timber.tag(TAG).i("onAvailable: $network")
                    // Checks the network passed in rather than the active default network, which
                    // may not yet be this Wi-Fi network when the callback fires.
                    if(connectivityManager.getNetworkCapabilities(network) != null){
                        mCurStatus = ConnectivityObserver.Status.Available.ordinal
                    // send suspends, so it runs in a coroutine of the flow's producer scope
                    // instead of directly in the non-suspending callback.
                    launch {
                        send(ConnectivityObserver.Status.Available)
                        }
                    }
                }

                // Losing is sent every time, with no check against mCurStatus.
                override fun onLosing(network: Network, maxMsToLive: Int) {
                    super.onLosing(network, maxMsToLive)
                    Timber.tag(TAG).i("onLosing: $network , maxMsToLive:$maxMsToLive")
                    mCurStatus = ConnectivityObserver.Status.Losing.ordinal
                    launch {
                        send(ConnectivityObserver.Status.Losing)
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    Timber.tag(TAG).i("onLost")

                    // Lost is sent only if the active default network also lacks Wi-Fi and
                    // cellular transport. For example, losing Wi-Fi while cellular stays the
                    // default sends nothing. The mCurStatus check stops a second Lost when several
                    // networks drop in turn.
                    if (!isNetworkAvailable()) {
                        if (mCurStatus != ConnectivityObserver.Status.Lost.ordinal) {

                            mCurStatus = ConnectivityObserver.Status.Lost.ordinal

                            launch {
                                send(ConnectivityObserver.Status.Lost)
                            }

                        }
                    }
                }
                override fun onUnavailable() {
                    super.onUnavailable()
                    Timber.tag(TAG).i("onLost")
                    // Unlike onLost, this sets and sends Unavailable without checking mCurStatus.
                    mCurStatus = ConnectivityObserver.Status.Unavailable.ordinal
                    launch {
                        send(ConnectivityObserver.Status.Unavailable)
                    }
                }
            }

            connectivityManager.registerNetworkCallback(
                networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(),
                networkCallBack
            )

            // The first status comes from the default network, which may be cellular. So a
            // cellular-only device gets Available first, even though no Wi-Fi network has been
            // reported.
            val currentConnection = isNetworkAvailable()

            launch {
                if (currentConnection) {
                    send(ConnectivityObserver.Status.Available)
                } else {
                    send(ConnectivityObserver.Status.Unavailable)
                }
            }
            // If the flow is cancelled or the SendChannel is closed cancel the networkCallback. Lambda will be called when the flow is stopped
            awaitClose {
                try {
                    // If unregistering throws, the exception is logged and swallowed, so closing
                    // the flow does not fail.
                    connectivityManager.unregisterNetworkCallback(networkCallBack)
                } catch (e: Exception) {
                    Timber.tag(TAG).i("NetworkCallback for Wi-fi was not registered or already unregistered")
                }
            }
        }.distinctUntilChanged()
    }
    /**
     * Returns true only when there is an active network, its capabilities are non-null, and it has
     * Wi-Fi or cellular transport. An Ethernet-only default network returns false.
     */
    internal fun isNetworkAvailable(): Boolean {
        val nw = connectivityManager.activeNetwork ?:return false
        val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
        Timber.tag(TAG).i("isNetworkAvailable.Network: "+connectivityManager.activeNetwork+" ")
        Timber.tag(TAG).i("isNetworkAvailable.NetworkCapabilities:"+connectivityManager.getNetworkCapabilities(nw).toString()+"")

        val result = when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
        Timber.tag(TAG).i("isNetworkAvailable: $result ")
        return result
    }
}
