/*
 * Drives the launcher's sign-in, payment, account-link and click-action flows end to end under
 * Robolectric, and checks two payment widgets. Each flow test starts AndroidLauncher against a
 * local GameServerStub through startApp. It then advances the main looper with frames until a
 * condition holds, either on the captured console output or on AuthHost fields. The client's login
 * state is static and outlives each test, so stop must reset it and restore System.out after every
 * test. The link, click-action and widget tests build their own activities and views and start no
 * server.
 */
package com.allabex.oldscape.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allabex.mobilesdk.analytics.MobileAnalyticsService;
import com.allabex.mobilesdk.attribution.MobileAttributionService;
import com.allabex.mobilesdk.auth.MobileAuthService;
import com.allabex.mobilesdk.federatedLogin.FederatedLoginLinkAccountActivity;
import com.allabex.mobilesdk.federatedLogin.FederatedLoginLinkAccountRedirectUriReceiver;
import com.allabex.mobilesdk.federatedLogin.FederatedLoginService;
import com.allabex.mobilesdk.payments.utils.JagexNonPaddedTextView;
import com.allabex.mobilesdk.payments.utils.NonScrollingLayoutManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ClickActionListener;
import unnamed.ClientFlags;
import unnamed.PaymentStatus;
import unnamed.client;

import server.GameServerStub;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AuthFlowsTest {

	/**
	 * Set only by startApp; stays null in tests that never call it, which tells stop to skip the
	 * login reset and server close.
	 */
	GameServerStub server;
	/**
	 * Kept so stop can put the real System.out back after startApp redirects it.
	 */
	final PrintStream console = System.out;
	/**
	 * Collects everything the app prints after startApp; frames polls it and shows its contents
	 * when a wait times out.
	 */
	final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** The app as a user starts it, its game server setting on the stand-in: the launcher's own AuthHost. */
	private AuthHost startApp() throws Exception {
		// Redirected before the launcher starts so its first messages are captured too.
		System.setOut(new PrintStream(printed, true));
		// The server must be listening before the intent carries its port, because setup() runs
		// the launcher's lifecycle immediately.
		server = GameServerStub.start(8);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
			.putExtra("serverHost", "127.0.0.1").putExtra("serverPort", server.port());
		// setup() runs create, start and resume, so authHost is already populated when it is
		// returned.
		return Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get().authHost;
	}

	/** Runs the app's frames (20 ms each) until the condition holds. */
	private void frames(BooleanSupplier until) throws InterruptedException {
		// At most 500 iterations of 20 ms, about 10 seconds of looper time; the short real sleep
		// gives work running off the main looper real time to progress.
		for (int i = 0; i < 500 && !until.getAsBoolean(); ++i) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
		// Checks once more after the loop; on a timeout the failure message is the whole captured
		// console output.
		assertTrue(printed.toString(), until.getAsBoolean());
	}

	/**
	 * Runs client.login() and forces loginState to LOGIN_IDLE before closing the server, so the
	 * next test starts idle; System.out is restored even when no server was started.
	 */
	@After public void stop() throws Exception {
		if (server != null) {
			client.login();
			client.loginState = client.LOGIN_IDLE;
			server.close();
		}
		System.setOut(console);
	}

	/**
	 * Wrong then right password each print a sign-in line; later results are read from
	 * ClientFlags.authListener, which holds the latest response and message.
	 */
	@Test public void signInResultsReachTheLoginState() throws Exception {
		AuthHost host = startApp();
		MobileAuthService.addAccount("alice", "secret");
		host.signIn("alice", "wrong");
		frames(() -> printed.toString().contains("sign-in: Invalid username or password."));
		host.signIn("alice", "secret");
		frames(() -> printed.toString().contains("sign-in: Signed in."));
		// A successful sign-in carries response code 0 and a non-null value.
		assertEquals(0, ClientFlags.authListener.response.responseCode);
		assertNotNull(ClientFlags.authListener.response.value);
		// A resumed session that the service does not know: the response arrives, no new message.
		host.resumeSession("unknown");
		assertEquals(MobileAuthService.NO_SESSION, ClientFlags.authListener.response.responseCode);
		assertEquals("Signed in.", ClientFlags.authListener.message.text);
		// No result at all: reported as a sign-in that could not be completed (1410).
		new AuthResultHandler(host).onResult(null);
		assertEquals(1410, ClientFlags.authListener.response.responseCode);
		assertNull(ClientFlags.authListener.response.value);
		// AuthResultListener takes the same null result and reports it as a printed sign-in
		// message, not only through the response fields.
		new AuthResultListener(host).onResult(null);
		frames(() -> printed.toString().contains("sign-in: Sign-in could not be completed. Please try again."));
	}

	/**
	 * The game login and the shop-data request it triggers both finish during frames; waiting for
	 * shopDataStatus to be set covers that whole chain.
	 */
	@Test public void gameLoginRequestsShopDataThenPurchaseFailsUnpaidAndSucceedsPaid() throws Exception {
		AuthHost host = startApp();
		host.paymentService.shopItems.add("membership");
		frames(() -> host.shopDataStatus != null);
		assertEquals(client.LOGGED_IN, client.loginState);
		assertEquals(PaymentStatus.succeeded, host.shopDataStatus);
		// Purchase completes within the call, so the status is checked right away: it fails while
		// the service is unpaid and succeeds once setPaid(true) is called.
		host.purchase("membership");
		assertEquals(PaymentStatus.failed, host.purchaseStatus);
		host.paymentService.setPaid(true);
		host.purchase("membership");
		assertEquals(PaymentStatus.succeeded, host.purchaseStatus);
	}

	/**
	 * A pending transaction added before login is applied by the login flow; afterwards both busy
	 * flags are cleared and the item is in the service history.
	 */
	@Test public void gameLoginAppliesPendingTransactionsThenHistory() throws Exception {
		AuthHost host = startApp();
		host.paymentService.addPendingTransaction("membership");
		frames(() -> host.pendingTransactions != null);
		assertFalse(host.pendingCheckBusy);
		assertTrue(host.pendingTransactions.applied);
		assertFalse(host.pendingTransactionsBusy);
		assertEquals(Arrays.asList("membership"), host.paymentService.history);
		// History is requested synchronously, so its status is read directly.
		host.requestPurchaseHistory();
		assertEquals(PaymentStatus.succeeded, host.historyStatus);
	}

	@Test public void failedConnectionEndsEachFlowFailed() throws Exception {
		AuthHost host = startApp();
		// The network is removed right after startup, before the login-triggered payment requests
		// run.
		shadowOf((ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE))
			.setActiveNetworkInfo(null);
		host.paymentService.shopItems.add("membership");
		host.paymentService.setPaid(true);
		host.paymentService.addPendingTransaction("membership");
		// Both the shop-data and pending-check flows must finish before asserting;
		// pendingTransactions stays null because nothing was reported pending to apply.
		frames(() -> host.shopDataStatus != null && host.pendingCheck != null);
		assertEquals(PaymentStatus.failed, host.shopDataStatus);
		assertFalse(host.pendingCheck.pending);
		assertFalse(host.pendingCheckBusy);
		assertNull(host.pendingTransactions);
		host.purchase("membership");
		host.requestPurchaseHistory();
		// Calling applyPendingTransactions directly sets pendingTransactions even offline, with
		// applied false and the busy flag cleared.
		host.applyPendingTransactions();
		assertEquals(PaymentStatus.failed, host.purchaseStatus);
		assertEquals(PaymentStatus.failed, host.historyStatus);
		assertFalse(host.pendingTransactions.applied);
		assertFalse(host.pendingTransactionsBusy);
	}

	/**
	 * Two paths through FederatedLoginLinkAccountActivity: a browser redirect carrying otlToken
	 * ends it with RESULT_OK and the token, and resuming without a redirect ends it with
	 * RESULT_CANCELED.
	 */
	@Test public void accountLinkFinishesWithTheTokenOrCancelled() {
		Context context = RuntimeEnvironment.getApplication();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sign-in.invalid/link"));
		ActivityController<FederatedLoginLinkAccountActivity> linking = Robolectric.buildActivity(
			FederatedLoginLinkAccountActivity.class, FederatedLoginLinkAccountActivity.createStartIntent(context, link)).setup();
		ShadowActivity linkShadow = shadowOf(linking.get());
		// The activity launches the wrapped link intent itself during setup.
		assertEquals(link, linkShadow.getNextStartedActivity());

		// The browser's redirect goes to the receiver the manifest names for the redirect URI.
		Intent redirect = new Intent(Intent.ACTION_VIEW,
			Uri.parse(ShopDataCallback.redirectUri + "?otlToken=t0k3n"));
		// Resolving through the package manager checks the manifest's intent filter for the
		// redirect URI, not only the receiver's code.
		ComponentName receiver = redirect.resolveActivity(context.getPackageManager());
		assertEquals(FederatedLoginLinkAccountRedirectUriReceiver.class.getName(), receiver.getClassName());
		FederatedLoginLinkAccountRedirectUriReceiver received = Robolectric.buildActivity(
			FederatedLoginLinkAccountRedirectUriReceiver.class, redirect.setComponent(receiver)).create().get();
		// The receiver finishes right after create and passes the redirect on as its next started
		// activity.
		assertTrue(received.isFinishing());
		// Pause, deliver the forwarded intent, then resume, as when returning from the browser;
		// the result is checked only after resume.
		linking.pause().newIntent(shadowOf(received).getNextStartedActivity()).resume();
		assertTrue(linking.get().isFinishing());
		assertEquals(Activity.RESULT_OK, linkShadow.getResultCode());
		assertEquals("t0k3n", linkShadow.getResultIntent().getStringExtra(FederatedLoginService.EXTRA_ONE_TIME_LOGIN_TOKEN));
		// Completion is recorded in both the analytics and the attribution event lists.
		assertTrue(MobileAnalyticsService.sentEvents.contains(FederatedLoginLinkAccountActivity.EVENT_GOOGLE_LOGIN_LINK_COMPLETED));
		assertTrue(MobileAttributionService.sentEvents.contains(FederatedLoginLinkAccountActivity.EVENT_GOOGLE_LOGIN_LINK_COMPLETED));

		// Back from the browser without a redirect: cancelled, without the token.
		ActivityController<FederatedLoginLinkAccountActivity> back = Robolectric.buildActivity(
			FederatedLoginLinkAccountActivity.class, FederatedLoginLinkAccountActivity.createStartIntent(context, link)).setup();
		// Pause and resume with no new intent counts as the user returning without a redirect.
		back.pause().resume();
		assertTrue(back.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back.get()).getResultCode());
		// The result intent still exists on cancel, but it carries no token.
		assertNull(shadowOf(back.get()).getResultIntent().getStringExtra(FederatedLoginService.EXTRA_ONE_TIME_LOGIN_TOKEN));
	}

	/**
	 * The CLICK_ACTION extra is dispatched once to action target 0 of context 0, counted under the
	 * key npR101.
	 */
	@Test public void intentWithClickActionDispatchesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
			.putExtra(ClickActionListener.CLICK_ACTION, "open_shop");
		Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
		assertEquals(Integer.valueOf(1), client.instance.getContext(0).getActionTarget(0).dispatched.get("npR101"));
	}

	/**
	 * Measured width must equal the glyph-bounds width plus one pixel and the height must equal
	 * the glyph-bounds height; a Paint at the same 40 px size supplies the expected bounds.
	 */
	@Test public void paymentTextViewMeasuresToItsGlyphBounds() {
		JagexNonPaddedTextView view = new JagexNonPaddedTextView(RuntimeEnvironment.getApplication(), null);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
		view.setText("Buy");
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Paint paint = new Paint();
		paint.setTextSize(40);
		Rect glyphs = new Rect();
		paint.getTextBounds("Buy", 0, 3, glyphs);
		assertEquals(glyphs.width() + 1, view.getMeasuredWidth());
		assertEquals(glyphs.height(), view.getMeasuredHeight());
	}

	/**
	 * Two columns of 40 cells at 100x50 make 20 rows, 1000 px of content in a 200 px high grid,
	 * yet the grid must neither scroll nor report that it can.
	 */
	@Test public void shopGridRefusesVerticalScrolling() {
		Context context = RuntimeEnvironment.getApplication();
		RecyclerView grid = new RecyclerView(context);
		grid.setLayoutManager(new NonScrollingLayoutManager(context, 2));
		grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
				View cell = new View(parent.getContext());
				cell.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
				return new RecyclerView.ViewHolder(cell) { };
			}
			@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
			@Override public int getItemCount() { return 40; }
		});
		grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 200, 200);
		// An ordinary grid would move its first row up by 300 px here.
		grid.scrollBy(0, 300);
		assertEquals(0, grid.getChildAt(0).getTop());
		assertFalse(grid.canScrollVertically(1));
	}
}
