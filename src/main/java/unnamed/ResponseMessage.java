/*
 * Pairs a response code with its text; both fields are final and set only by the constructor.
 */
package unnamed;

/**
 * The readable text for a sign-in response code, sent to the login state after the response.
 */
public class ResponseMessage {
   public final String text;
   public final int responseCode;

   public ResponseMessage(String text, int responseCode) {
      this.text = text;
      this.responseCode = responseCode;
   }
}
