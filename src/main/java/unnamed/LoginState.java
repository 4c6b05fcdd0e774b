package unnamed;

/**
 * A login waiting to continue; PlayerAppearance.resetSession reads and drops it.
 */
public class LoginState {
   public static Object pendingLogin;
}
