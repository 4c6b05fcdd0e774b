/*
 * Keeps the latest server response and response message as they arrive; each call replaces the
 * earlier value.
 */
package unnamed;

/**
 * The client's login state (ClientFlags.authListener): it keeps the sign-in service's last
 * response and the readable message that goes with it.
 */
public class LoginState {
   /** A login waiting to continue; PlayerAppearance.resetSession reads and drops it. */
   public static Object pendingLogin;
   public ServerResponse response;
   public ResponseMessage message;

   public void onServerResponse(ServerResponse response, byte check) {
      // check is not read.
      this.response = response;
   }

   public void onResponseMessage(ResponseMessage message, int check) {
      this.message = message;
   }
}
