/*
 * Forwards ConnectivityManager network callbacks to a NetworkMonitor. Capability changes go to
 * handleCapabilities and lost networks go to handleNetworkLost, each with a fixed byte argument.
 * The two framework overrides wrap any RuntimeException through ExceptionWrapper with a label
 * naming the callback. The extra public methods pass the same network and capabilities with
 * different byte values and no wrapping.
 */
package com.allabex.oldscape.android;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import unnamed.ExceptionWrapper;

class NetworkStateCallback extends ConnectivityManager.NetworkCallback {


	final NetworkMonitor monitor;


	NetworkStateCallback(NetworkMonitor monitor) {
		this.monitor = monitor;
	}


	@Override public void onCapabilitiesChanged(Network network,
		NetworkCapabilities capabilities) {
		try {
			// The cast (byte) 219 wraps to -37, since a byte holds -128 to 127; the (byte) 92 in
			// onLost stays 92.
			monitor.handleCapabilities(network, capabilities, (byte) 219);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/as.onCapabilitiesChanged(")
				.append(')').toString());
		}
	}


	public void onCapabilitiesChangedA(Network network,
		NetworkCapabilities capabilities) {
		// Same forward as onCapabilitiesChanged with another fixed byte; a thrown exception
		// reaches the caller unwrapped.
		monitor.handleCapabilities(network, capabilities, (byte) 17);
	}


	public void onCapabilitiesChangedB(Network network,
		NetworkCapabilities capabilities) {
		monitor.handleCapabilities(network, capabilities, (byte) 65);
	}


	public void onCapabilitiesChangedC(Network network,
		NetworkCapabilities capabilities) {
		monitor.handleCapabilities(network, capabilities, (byte) 13);
	}


	public void onCapabilitiesChangedD(Network network,
		NetworkCapabilities capabilities) {
		monitor.handleCapabilities(network, capabilities, (byte) 30);
	}


	public void onCapabilitiesChangedE(Network network,
		NetworkCapabilities capabilities) {
		monitor.handleCapabilities(network, capabilities, (byte) 31);
	}


	@Override public void onLost(Network network) {
		try {
			monitor.handleNetworkLost(network, (byte) 92);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/as.onLost(")
				.append(')').toString());
		}
	}


	public void onNetworkLost(Network network) {
		monitor.handleNetworkLost(network, (byte) 125);
	}

}
