/*
 * Listens for window insets and, when they include a display cutout, copies the cutout's four
 * safe-inset distances into the host's safeInsets field, then notifies the shared client instance.
 * The field is always assigned before the notification is sent. The insets are then returned
 * unchanged. Only onApplyWindowInsets is the listener callback. The four applyCutoutInsets methods
 * repeat the same steps without exception wrapping, and differ only in the integer passed to
 * onSafeInsetsChanged.
 */
package com.allabex.oldscape.android;

import android.view.View;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import unnamed.ExceptionWrapper;
import unnamed.SafeInsets;
import unnamed.client;

class DisplayCutoutInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Holder whose safeInsets field every method here overwrites; it is final, so all calls write
     * to the same host.
     */
    final ScreenHost host;

    DisplayCutoutInsetsListener(ScreenHost host) {
        this.host = host;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Get safeinsets for the window
        try {
            DisplayCutoutCompat cutout = insets.getDisplayCutout();
            // A null cutout leaves the earlier safeInsets value in place and sends no
            // notification.
            if (cutout != null) {
                // Arguments run top, right, bottom, left, and each call builds a new SafeInsets
                // rather than changing the old one.
                this.host.safeInsets = new SafeInsets(
                        cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(),
                        cutout.getSafeInsetBottom(),
                        cutout.getSafeInsetLeft());
                client.instance.onSafeInsetsChanged(-853606277);
            }
            // The same insets object is returned, so this listener does not consume or alter the
            // insets.
            return insets;
        } catch (RuntimeException e) {
            // A runtime failure is passed to ExceptionWrapper.wrap with a label string, and
            // whatever wrap returns is thrown.
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/bw.onApplyWindowInsets(" + ')');
        }
    }

    /**
     * Same steps as the callback, but any RuntimeException propagates unwrapped to the caller.
     */
    public WindowInsetsCompat applyCutoutInsetsA(View view, WindowInsetsCompat insets) {
        // Get safeinsets for the window
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            this.host.safeInsets = new SafeInsets(
                    cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom(),
                    cutout.getSafeInsetLeft());
            client.instance.onSafeInsetsChanged(-1237901135);
        }
        return insets;
    }

    public WindowInsetsCompat applyCutoutInsetsB(View view, WindowInsetsCompat insets) {
        // Get safeinsets for the window
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            this.host.safeInsets = new SafeInsets(
                    cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom(),
                    cutout.getSafeInsetLeft());
            client.instance.onSafeInsetsChanged(-936536654);
        }
        return insets;
    }

    public WindowInsetsCompat applyCutoutInsetsC(View view, WindowInsetsCompat insets) {
        // Get safeinsets for the window
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            this.host.safeInsets = new SafeInsets(
                    cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom(),
                    cutout.getSafeInsetLeft());
            client.instance.onSafeInsetsChanged(-1460761453);
        }
        return insets;
    }

    public WindowInsetsCompat applyCutoutInsetsD(View view, WindowInsetsCompat insets) {
        // Get safeinsets for the window
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            this.host.safeInsets = new SafeInsets(
                    cutout.getSafeInsetTop(),
                    cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom(),
                    cutout.getSafeInsetLeft());
            client.instance.onSafeInsetsChanged(-688034942);
        }
        return insets;
    }
}
