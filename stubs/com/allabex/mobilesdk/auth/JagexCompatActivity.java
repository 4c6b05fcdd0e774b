package com.allabex.mobilesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the vendor SDK's base activity (not rebuilt): it finishes with a response code,
 * and an error carries its code and message back to the caller.
 */
public class JagexCompatActivity extends AppCompatActivity {
  public static final String EXTRA_RESPONSE_CODE = "responseCode";
  public static final String EXTRA_MESSAGE = "message";

  /** Response code 0 is success (RESULT_OK); any other code comes back as cancelled. */
  protected void finish(int responseCode, Intent data) {
    data.putExtra(EXTRA_RESPONSE_CODE, responseCode);
    setResult(responseCode == MobileAuthService.SUCCESS ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    finish();
  }

  protected void finishWithError(int responseCode, String message, Bundle extra) {
    Intent data = new Intent();
    if (extra != null) {
      data.putExtras(extra);
    }
    data.putExtra(EXTRA_MESSAGE, message);
    finish(responseCode, data);
  }
}
