package com.allabex.mobilesdk.federatedLogin;

/**
 * Stand-in for the vendor SDK's federated login service (not rebuilt): the name of the result
 * extra that carries the one-time login token.
 */
public class FederatedLoginService {
  public static final String EXTRA_ONE_TIME_LOGIN_TOKEN = "oneTimeLoginToken";
}
