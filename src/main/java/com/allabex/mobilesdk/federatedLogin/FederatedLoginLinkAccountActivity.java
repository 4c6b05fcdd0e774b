/*
 * Runs an account-link flow in two phases across resumes. The first resume launches the link
 * intent passed in the start extras and sets a started flag. A later resume decides the outcome
 * from the current intent's data URI. FederatedLoginLinkAccountRedirectUriReceiver brings this
 * activity back with that URI through createResponseHandlingIntent, and onNewIntent makes the URI
 * visible to onResume. The flag and the link intent are saved in the instance state, so a
 * recreated activity resumes in the correct phase.
 */
package com.allabex.mobilesdk.federatedLogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allabex.mobilesdk.analytics.MobileAnalyticsService;
import com.allabex.mobilesdk.attribution.MobileAttributionService;
import com.allabex.mobilesdk.auth.AuthMessage;
import com.allabex.mobilesdk.auth.JagexCompatActivity;
import com.allabex.mobilesdk.auth.MobileAuthService;

/**
 * Activity that kicks off federated login linking, which requires user interaction.
 */
public class FederatedLoginLinkAccountActivity extends JagexCompatActivity {

  public static final String EVENT_GOOGLE_LOGIN_LINK_COMPLETED = "slgsI3";
  private static final String EVENT_GOOGLE_LOGIN_LINK_CANCELLED = "slgP4S";
  static final String KEY_FEDERATED_LOGIN_ACCOUNT_LINK_STARTED = "federatedLoginAccountLinkStarted";
  static final String KEY_FEDERATED_LOGIN_ACCOUNT_LINK_INTENT = "federatedLoginAccountLinkIntent";
  private static final String OTL_TOKEN_IDENTIFIER = "otlToken";

  private Intent mFederatedLoginAccountLinkIntent;
  private boolean mFederatedLoginAccountLinkStarted = false;

  public static Intent createStartIntent(Context context, Intent federatedLoginAccountLinkIntent) {
    Intent baseIntent = createBaseIntent(context);
    baseIntent.putExtra(KEY_FEDERATED_LOGIN_ACCOUNT_LINK_INTENT, federatedLoginAccountLinkIntent);
    return baseIntent;
  }

  public static Intent createResponseHandlingIntent(Context context, Uri responseUri) {
    Intent baseIntent = createBaseIntent(context);
    baseIntent.setData(responseUri);
    // These flags reuse the running instance through onNewIntent. A fresh instance would get an
    // intent with no extras and fail in extractState.
    baseIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return baseIntent;
  }

  private static Intent createBaseIntent(Context context) {
    return new Intent(context, FederatedLoginLinkAccountActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A null bundle means this is a first creation, so state comes from the start extras;
    // otherwise it comes from what onSaveInstanceState stored.
    if (savedInstanceState == null) {
      extractState(getIntent().getExtras());
    } else {
      extractState(savedInstanceState);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (!mFederatedLoginAccountLinkStarted) {
      startActivity(mFederatedLoginAccountLinkIntent);
      // Setting the flag after launching makes the next resume, from the redirect or a plain
      // return, take the result branch.
      mFederatedLoginAccountLinkStarted = true;
    } else {
      if (getIntent().getData() != null) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(FederatedLoginService.EXTRA_ONE_TIME_LOGIN_TOKEN,
            getIntent().getData().getQueryParameter(OTL_TOKEN_IDENTIFIER));
        MobileAttributionService.sendEvent(this, EVENT_GOOGLE_LOGIN_LINK_COMPLETED, null);
        MobileAnalyticsService.sendEvent(this, EVENT_GOOGLE_LOGIN_LINK_COMPLETED, null);
        finish(MobileAuthService.SUCCESS, resultIntent);
      } else {
        // Returning with no redirect URI, such as the user navigating back, counts as a
        // cancellation.
        MobileAttributionService.sendEvent(this, EVENT_GOOGLE_LOGIN_LINK_CANCELLED, null);
        MobileAnalyticsService.sendEvent(this, EVENT_GOOGLE_LOGIN_LINK_CANCELLED, null);
        finishWithError(1402, AuthMessage.GENERIC_ACTIVITY_CANCELLED.getMessage(), null);
      }
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Without this, onResume would still see the original start intent, which has no data URI, and
    // would report a cancellation.
    setIntent(intent);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(KEY_FEDERATED_LOGIN_ACCOUNT_LINK_STARTED, mFederatedLoginAccountLinkStarted);
    outState.putParcelable(KEY_FEDERATED_LOGIN_ACCOUNT_LINK_INTENT, mFederatedLoginAccountLinkIntent);
  }

  private void extractState(Bundle bundle) {
    if (bundle == null) {
      finishWithError(1410, AuthMessage.GENERIC_ERROR.getMessage(), null);
    } else {
      mFederatedLoginAccountLinkIntent = bundle.getParcelable(KEY_FEDERATED_LOGIN_ACCOUNT_LINK_INTENT);
      mFederatedLoginAccountLinkStarted = bundle.getBoolean(KEY_FEDERATED_LOGIN_ACCOUNT_LINK_STARTED, false);
    }
  }

}
