package com.allabex.mobilesdk.federatedLogin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receives the redirect URI from the browser and forwards it to FederatedLoginLinkAccountActivity.
 */
public class FederatedLoginLinkAccountRedirectUriReceiver extends AppCompatActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Finishes immediately so this receiver never stays on the back stack.
    startActivity(FederatedLoginLinkAccountActivity.createResponseHandlingIntent(this, getIntent().getData()));
    finish();
  }
}
