/*
 * Runs the client inside an Android activity. onCreate sends System.out through the console, reads
 * server settings from the launch intent, builds the hosts and the one client.instance that every
 * class here reads, then lays out the game view above a text field and registers the battery,
 * network, inset, focus and system-bar listeners. onStart starts the client and posts frameTask,
 * which runs one frame, redraws the view and posts itself again every 20 ms while the client is
 * running; onStop removes it before stopping the client. Touches and keys go from GameView into
 * client statics, and typed text reaches client.inputText through the field and its watcher.
 */
package com.allabex.oldscape.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import unnamed.ClickActionHandler;
import unnamed.ClickActionListener;
import unnamed.SafeInsets;
import unnamed.client;

/**
 * The app's start: installs the console, creates the hosts, the game view and the text field below it,
 * registers the listeners with the framework, and runs the client's frames while started.
 */
public class AndroidLauncher extends Activity {
	/**
	 * Delay in milliseconds between frames; each frame's own work adds to it, so the real rate
	 * stays below 50 frames a second.
	 */
	static final int FRAME_MILLIS = 20;

	ConsolePrintStream console;
	ScreenHost screenHost;
	AuthHost authHost;
	NetworkMonitor networkMonitor;
	InputFieldWatcher fieldWatcher;
	View gameView;
	InputEditText inputField;
	BatteryStatusReceiver batteryReceiver;
	NetworkStateCallback networkCallback;
	OrientationWatcher orientationWatcher;
	/**
	 * Bound to the main looper, so frames run on the UI thread, the same thread that draws
	 * GameView and delivers its touch events.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The task stops posting itself once client.instance.running is false; after that only onStart
	 * posts it again.
	 */
	final Runnable frameTask = new Runnable() {
		@Override public void run() {
			client.instance.frame();
			gameView.invalidate();
			if (client.instance.running) {
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The console wraps the previous System.out and is installed before anything else prints,
		// so "started" and all later client output pass through it.
		console = new ConsolePrintStream(this, System.out);
		System.setOut(console);
		// Runs before the client is constructed, so the statics already hold the intent's values
		// when it is built.
		readSettings(getIntent());

		screenHost = new ScreenHost(this);
		authHost = new AuthHost(this);
		networkMonitor = new NetworkMonitor();
		// client.instance is static; GameView, frameTask and the listeners all reach the client
		// through it, so it must exist before the view is made (onSizeChanged calls resize on it).
		client.instance = new client(screenHost, networkMonitor, authHost);

		gameView = new GameView(this);
		fieldWatcher = new InputFieldWatcher(gameView);
		inputField = new InputEditText(fieldWatcher, this);
		// The field is created with the watcher, and the watcher's link back to the field is set
		// only afterwards.
		fieldWatcher.field = inputField;
		inputField.addTextChangedListener(fieldWatcher);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 gives the game view all the height that the text field's wrapped
		// height leaves.
		root.addView(gameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(inputField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		batteryReceiver = new BatteryStatusReceiver(screenHost);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		networkCallback = new NetworkStateCallback(networkMonitor);
		((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
			.registerDefaultNetworkCallback(networkCallback);
		// Created here but active only between onResume and onPause.
		orientationWatcher = new OrientationWatcher(screenHost, this, SensorManager.SENSOR_DELAY_NORMAL);
		// The listener writes screenHost.safeInsets, the offset that onDraw draws at and
		// onTouchEvent subtracts.
		ViewCompat.setOnApplyWindowInsetsListener(gameView, new DisplayCutoutInsetsListener(screenHost));
		gameView.setOnFocusChangeListener(new FocusHandler(this));
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		console.printTagged("started");
		// The launch intent can carry a click action too; intents arriving later come through
		// onNewIntent.
		handleClickAction(getIntent());
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleClickAction(intent);
	}

	/** An intent carrying a click action (a notification's) dispatches it through the client. */
	void handleClickAction(Intent intent) {
		if (intent.hasExtra(ClickActionListener.CLICK_ACTION)) {
			new ClickActionHandler().onClick(1666466956);
		}
	}

	/** The settings are the launch intent's extras; see README. */
	void readSettings(Intent intent) {
		// Without a "cacheDir" extra the cache lives in the app's files folder, under "cache".
		client.cacheDir = intent.hasExtra("cacheDir") ? intent.getStringExtra("cacheDir")
			: getFilesDir() + "/cache";
		// A missing extra keeps the client's default; for the ports the current value is passed as
		// getIntExtra's default, so no "serverPort" leaves client.serverPort unchanged.
		client.serverHost = intent.getStringExtra("serverHost") != null ? intent.getStringExtra("serverHost") : client.serverHost;
		client.serverPort = intent.getIntExtra("serverPort", client.serverPort);
		client.worldListHost = intent.getStringExtra("worldListHost") != null ? intent.getStringExtra("worldListHost") : client.worldListHost;
		client.worldListPort = intent.getIntExtra("worldListPort", client.worldListPort);
	}

	@Override protected void onStart() {
		super.onStart();
		client.instance.start();
		handler.postDelayed(frameTask, FRAME_MILLIS);
	}

	@Override protected void onResume() {
		super.onResume();
		orientationWatcher.enable();
		// System-bar flags are set again on every resume; the argument is not used.
		refreshSystemUi(0);
	}

	@Override protected void onPause() {
		orientationWatcher.disable();
		super.onPause();
	}

	@Override protected void onStop() {
		// Removing the pending frame first means no frame runs after the client is stopped; both
		// run on the main thread, so nothing is mid-frame here.
		handler.removeCallbacks(frameTask);
		client.instance.stop();
		super.onStop();
	}

	@Override protected void onDestroy() {
		// Undoes the two registrations made in onCreate, once each.
		unregisterReceiver(batteryReceiver);
		((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
			.unregisterNetworkCallback(networkCallback);
		super.onDestroy();
	}

	/** Only focus gains arrive here (FocusHandler): the game view takes the keys again. */
	void dispatchFocusEvent(int check) {
		client.instance.focusGained();
	}

	/** Hides the system bars again, full screen and immersive. */
	void refreshSystemUi(int check) {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
	}

	/**
	 * Shows the client's graphics, inset by the safe insets, and passes touches on to the client and
	 * typed characters into the text field at its cursor (the field's text is client.inputText).
	 */
	static class GameView extends View {
		/**
		 * Kept between frames and replaced only when the client's size no longer matches it.
		 */
		Bitmap bitmap;
		int[] argb;

		GameView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			client.instance.resize(w, h);
		}

		@Override protected void onDraw(Canvas canvas) {
			client c = client.instance;
			if (c.graphics == null) {
				return;
			}
			if (bitmap == null || bitmap.getWidth() != c.width || bitmap.getHeight() != c.height) {
				bitmap = Bitmap.createBitmap(c.width, c.height, Bitmap.Config.ARGB_8888);
				argb = new int[c.width * c.height];
			}
			int[] pixels = c.graphics.pixels;
			for (int i = 0; i < argb.length; ++i) {
				// Sets the alpha byte to opaque: a client pixel 0x336699 becomes 0xFF336699;
				// without it the ARGB bitmap would be fully transparent.
				argb[i] = 0xff000000 | pixels[i];
			}
			bitmap.setPixels(argb, 0, c.width, 0, 0, c.width, c.height);
			SafeInsets insets = c.screenHost.safeInsets;
			// Drawn at the top-left inset, the same offset onTouchEvent subtracts, so touch
			// coordinates match client pixels.
			canvas.drawBitmap(bitmap, insets.left, insets.top, null);
		}

		@Override public boolean onTouchEvent(MotionEvent event) {
			SafeInsets insets = client.instance.screenHost.safeInsets;
			// A touch at (100, 80) with a left inset of 30 and a top inset of 0 gives touchX 70,
			// touchY 80.
			client.touchX = (int) event.getX() - insets.left;
			client.touchY = (int) event.getY() - insets.top;
			int action = event.getActionMasked();
			// Only down and move count as pressed; up, cancel and all other actions clear
			// touchDown. Returning true keeps the view receiving the rest of each gesture.
			client.touchDown = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
			return true;
		}

		@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
			// getUnicodeChar is 0 for keys without a character, such as arrows; those fall through
			// to the default handling.
			int c = event.getUnicodeChar();
			if (c != 0) {
				EditText field = ((AndroidLauncher) getContext()).inputField;
				// Replacing the selection inserts at the cursor, or overwrites selected text; the
				// text watcher then copies the result to client.inputText.
				field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), String.valueOf((char) c));
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
