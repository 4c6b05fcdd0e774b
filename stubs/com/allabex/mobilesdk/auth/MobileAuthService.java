package com.allabex.mobilesdk.auth;

import android.content.Context;

import com.allabex.mobilesdk.common.comms.CommsResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the vendor SDK's sign-in service (not rebuilt; there is no server). It answers
 * from what it is given: the accounts a caller adds with addAccount and the sessions it opened.
 * Success (code 0) carries the session token as the result value.
 */
public class MobileAuthService {
  public static final int SUCCESS = 0;
  public static final int INVALID_CREDENTIALS = 1401;
  public static final int NO_SESSION = 1403;

  private static final Map<String, String> accounts = new HashMap<>();
  private static final Set<String> sessions = new HashSet<>();

  public static void addAccount(String name, String password) {
    accounts.put(name, password);
  }

  public static void login(Context context, String name, String password, MobileAuthServiceListener listener) {
    if (password == null || !password.equals(accounts.get(name))) {
      listener.onResult(new CommsResult(INVALID_CREDENTIALS, null));
      return;
    }
    String token = UUID.randomUUID().toString();
    sessions.add(token);
    listener.onResult(new CommsResult(SUCCESS, token));
  }

  public static void validateSession(Context context, String token, MobileAuthServiceListener listener) {
    listener.onResult(sessions.contains(token) ? new CommsResult(SUCCESS, token) : new CommsResult(NO_SESSION, null));
  }

  public static void refreshSession(Context context, String token, MobileAuthServiceListener listener) {
    validateSession(context, token, listener);
  }

  public static void logout(Context context, String token, MobileAuthServiceListener listener) {
    listener.onResult(new CommsResult(sessions.remove(token) ? SUCCESS : NO_SESSION, null));
  }
}
