package unnamed;

public class ClientFlags {
   /** Takes the sign-in service's answers. */
   public static LoginState authListener = new LoginState();
}
