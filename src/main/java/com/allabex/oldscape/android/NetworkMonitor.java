/*
 * Holds the connection state that the network callback writes and the client reads:
 * handleCapabilities records the network, whether it offers internet and its first matching
 * transport, and handleNetworkLost clears everything, but only for the network being tracked.
 */
package com.allabex.oldscape.android;

import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Keeps whether a network is connected, and over which transport, for the client.
 */
public class NetworkMonitor {
	public static final int TRANSPORT_NONE = -1;

	public boolean connected;
	/** One of NetworkCapabilities.TRANSPORT_*, or TRANSPORT_NONE. */
	public int transport = TRANSPORT_NONE;
	Network network;

	void handleCapabilities(Network network, NetworkCapabilities capabilities, byte check) {
		this.network = network;
		this.connected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		// Reset first, so a network with none of the listed transports ends as TRANSPORT_NONE.
		this.transport = TRANSPORT_NONE;
		// The order sets priority: a Wi-Fi network that also reports a VPN transport is recorded
		// as Wi-Fi.
		int[] transports = {NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR,
			NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_VPN,
			NetworkCapabilities.TRANSPORT_BLUETOOTH};
		for (int t : transports) {
			if (capabilities.hasTransport(t)) {
				this.transport = t;
				break;
			}
		}
	}

	void handleNetworkLost(Network network, byte check) {
		// Loss of any other network, such as the previous default after a switch, leaves the state
		// untouched.
		if (this.network == null || this.network.equals(network)) {
			this.network = null;
			this.connected = false;
			this.transport = TRANSPORT_NONE;
		}
	}
}
