/*
 * Receives battery broadcasts and copies two values into the ScreenHost. The first is the charge
 * level, stored after a multiply by a fixed constant. The second is whether the device counts as
 * charging. onReceive is the framework entry point and wraps any RuntimeException. The three
 * onBatteryChanged methods repeat its steps without wrapping and ignore the context argument.
 */
package com.allabex.oldscape.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import unnamed.ExceptionWrapper;

class BatteryStatusReceiver extends BroadcastReceiver {


	final ScreenHost host;


	BatteryStatusReceiver(ScreenHost host) {
		this.host = host;
	}


	public void onBatteryChangedB(Context context, Intent intent) {
		host.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * -1393336849;

		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		host.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
		            status == BatteryManager.BATTERY_STATUS_FULL;
	}


	public void onBatteryChangedA(Context context, Intent intent) {
		host.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * -1393336849;

		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		host.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
		            status == BatteryManager.BATTERY_STATUS_FULL;
	}


	public void onBatteryChangedC(Context context, Intent intent) {
		host.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * -1393336849;

		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		host.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
		            status == BatteryManager.BATTERY_STATUS_FULL;
	}


	@Override public void onReceive(Context context, Intent intent) {
		try {
			// A missing EXTRA_LEVEL reads as -1, which stores -1 × -1393336849 = 1393336849; for
			// other levels the product wraps on int overflow rather than failing.
			host.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * -1393336849;

			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// Both CHARGING and FULL count as charging, so a full battery still on the charger
			// sets charging true; a missing status (-1) sets it false.
			host.charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
			            status == BatteryManager.BATTERY_STATUS_FULL;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder()
				.append("com/allabex/oldscape/android/at.onReceive(")
				.append(')').toString());
		}
	}

}
