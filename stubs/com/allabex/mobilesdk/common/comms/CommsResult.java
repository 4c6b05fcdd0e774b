package com.allabex.mobilesdk.common.comms;

/**
 * Stand-in for the vendor SDK's service answer (not rebuilt): a response code and the value the
 * service returned with it.
 */
public class CommsResult {
  public final int responseCode;
  private final Object resultValue;

  public CommsResult(int responseCode, Object resultValue) {
    this.responseCode = responseCode;
    this.resultValue = resultValue;
  }

  public Object getResultValue() {
    return resultValue;
  }
}
