/*
 * Checks how AndroidLauncher connects to the static client: the start message, the frame loop,
 * battery, network, rotation, cutout insets, focus, system bars, alert dialogs and text input.
 * Each test builds the launcher with start, which keeps the controller so the test can drive later
 * lifecycle steps such as pause, stop and destroy. Time advances only when a test idles the main
 * looper, so frame counts follow directly from the idle duration. Results are read back from
 * client.instance, client statics and launcher fields rather than from drawn pixels.
 */
package com.allabex.oldscape.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.allabex.oldscape.osrenderer.RenderUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.client;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Set by start and kept so tests can continue the activity lifecycle.
     */
    ActivityController<AndroidLauncher> controller;

    AndroidLauncher start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        return controller.get();
    }

    @Test
    public void startInstallsConsoleAndRunsFramesWhileStarted() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Captured before start so the launcher's startup line lands in out; restored in finally
        // even when an assertion fails.
        System.setOut(new PrintStream(out, true));
        try {
            AndroidLauncher launcher = start();
            assertTrue(out.toString().contains("com.allabex.oldscape: started"));
            int before = client.instance.frameCount;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // 200 ms of idle time gives exactly 10 frames, one per 20 ms.
            assertEquals(before + 10, client.instance.frameCount);
            assertTrue(client.instance.graphics.pixels.length > 0);
            // The screen is kept on while frames run, and the flag is cleared again once the
            // activity is paused and stopped.
            assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            controller.pause().stop();
            int stopped = client.instance.frameCount;
            // No frames run while the activity is stopped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(stopped, client.instance.frameCount);
            assertEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } finally {
            System.setOut(old);
        }
    }

    @Test
    public void batteryBroadcastReachesScreenHost() {
        AndroidLauncher launcher = start();
        // A FULL battery status must count as charging.
        launcher.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        // The broadcast is delivered only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored field times this constant must give back the broadcast level of 42.
        assertEquals(42, launcher.screenHost.batteryLevel * -97947377);
        assertTrue(launcher.screenHost.charging);
    }

    @Test
    public void networkChangesReachNetworkMonitor() {
        AndroidLauncher launcher = start();
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Startup registers exactly one callback, and destroy must unregister it.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Capabilities with Wi-Fi transport and internet mark the monitor connected with
            // TRANSPORT_WIFI.
            callback.onCapabilitiesChanged(network, caps);
        }
        assertTrue(client.instance.networkMonitor.connected);
        assertEquals(NetworkCapabilities.TRANSPORT_WIFI, client.instance.networkMonitor.transport);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        assertFalse(client.instance.networkMonitor.connected);
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
    }

    @Test
    public void rotationRequestsRelayoutOnlyWhenItChanges() {
        AndroidLauncher launcher = start();
        int requests = RenderUtils.relayoutRequests;
        // Angle 0 while the display still has its default rotation is no change, so no relayout is
        // requested.
        launcher.orientationWatcher.onOrientationChanged(0);
        assertEquals(requests, RenderUtils.relayoutRequests);
        ShadowDisplay.getDefaultDisplay();
        // With the display at ROTATION_90, the two callbacks at 90 and 91 degrees produce one
        // request, because the rotation changes only once.
        shadowOf(launcher.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        launcher.orientationWatcher.onOrientationChanged(90);
        launcher.orientationWatcher.onOrientationChanged(91);
        assertEquals(requests + 1, RenderUtils.relayoutRequests);
    }

    @Test
    public void cutoutInsetsRelayoutTheClient() {
        AndroidLauncher launcher = start();
        int width = client.instance.width;
        int height = client.instance.height;
        // Cutout insets are left 5, top 20, right 0, bottom 10, so the client must shrink by 5 in
        // width (left plus right) and by 30 in height (top plus bottom).
        DisplayCutout cutout = new DisplayCutout(Insets.of(5, 20, 0, 10), null, null, null, null);
        launcher.gameView.dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertEquals(20, launcher.screenHost.safeInsets.top);
        assertEquals(5, launcher.screenHost.safeInsets.left);
        assertEquals(width - 5, client.instance.width);
        assertEquals(height - 30, client.instance.height);
    }

    @Test
    public void focusGainReachesTheClient() {
        AndroidLauncher launcher = start();
        // Focus moves to the input field first so that the game view's requestFocus is a real
        // gain; focused is cleared so only that gain can set it again.
        launcher.inputField.requestFocus();
        client.instance.focused = false;
        launcher.gameView.requestFocus();
        assertTrue(client.instance.focused);
    }

    @Test
    public void systemUiChangeHidesTheBarsAgain() {
        AndroidLauncher launcher = start();
        View decor = launcher.getWindow().getDecorView();
        // Clearing all visibility flags stands for the system showing the bars; the change
        // listener must set HIDE_NAVIGATION again.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void dialogRequestShowsAlert() {
        start();
        // An alert requested through the client's screenHost appears as an AlertDialog whose
        // positive button reads OK.
        client.instance.screenHost.showAlert("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", ((TextView) dialog.getButton(AlertDialog.BUTTON_POSITIVE)).getText().toString());
    }

    @Test
    public void keysOnTheGameViewAndTypedTextEndInOneString() {
        AndroidLauncher launcher = start();
        // Keys on the game view and text committed through the input field's connection append to
        // the same client.inputText: 7, x, then b give 7xb.
        launcher.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        launcher.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        InputConnection connection = launcher.inputField.onCreateInputConnection(new EditorInfo());
        connection.commitText("b", 1);
        assertEquals("7xb", client.inputText);
        // With the field set to abc and the caret at its end, a D key sent through the connection
        // must be consumed and give abcd in the client.
        launcher.inputField.setText("abc");
        launcher.inputField.setSelection(3);
        assertTrue(connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D)));
        assertEquals("abcd", client.inputText);
        // A DEL key-up sent through the connection leaves abc in both the field and
        // client.inputText.
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("abc", launcher.inputField.getText().toString());
        assertEquals("abc", client.inputText);
    }
}
