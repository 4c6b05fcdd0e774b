package com.allabex.mobilesdk.auth;

/**
 * Stand-in for the vendor SDK's sign-in messages (not rebuilt): the texts its activities finish
 * with.
 */
public enum AuthMessage {
  GENERIC_ACTIVITY_CANCELLED("The sign-in was cancelled."),
  GENERIC_ERROR("The sign-in could not be completed.");

  private final String message;

  AuthMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
