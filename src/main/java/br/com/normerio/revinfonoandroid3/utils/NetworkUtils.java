/*
 * Reports whether the device has a connected active network, using the injected
 * ConnectivityManager.
 */
package br.com.normerio.revinfonoandroid3.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils {

    private final ConnectivityManager _connectivityManager;

    @Inject
    public NetworkUtils(ConnectivityManager connectivityManager) {
        _connectivityManager = connectivityManager;
    }

    public boolean isOnline() {
        // With no default network this is null, which counts as offline; a network that is still
        // connecting also counts as offline.
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
