package unnamed;

public class ModelOverride {
   /** Readable text for each response code the sign-in services give. */
   public static String describeResponseCode(int code, byte check) {
      switch(code) {
         case 0:
            return "Signed in.";
         case 1401:
            return "Invalid username or password.";
         case 1402:
            return "Sign-in was cancelled.";
         case 1403:
            return "Your session has ended. Please sign in again.";
         case 1410:
            return "Sign-in could not be completed. Please try again.";
         default:
            return "Unexpected sign-in response (" + code + ").";
      }
   }
}
