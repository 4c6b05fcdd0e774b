package unnamed;

public class ClientFlags {
   /** Takes the sign-in service's answers. */
   public static LoginState authListener = new LoginState();

   /** The entity profiles known by id (see lookup). */
   static final java.util.Map<Integer, EntityProfile> profiles = new java.util.HashMap<Integer, EntityProfile>();

   /** The profile with this id; an id not known yet gets one without models. */
   static EntityProfile lookup(int id, int magic) {
      EntityProfile profile = profiles.get(id);
      if (profile == null) {
         profile = new EntityProfile(new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1});
         profiles.put(id, profile);
      }
      return profile;
   }
}
