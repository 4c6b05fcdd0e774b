package com.allabex.mobilesdk.attribution;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's attribution service (not rebuilt): it keeps the events it is sent, in
 * order, instead of uploading them.
 */
public class MobileAttributionService {
  public static final List<String> sentEvents = new ArrayList<>();

  public static void sendEvent(Context context, String event, Bundle params) {
    sentEvents.add(event);
  }
}
