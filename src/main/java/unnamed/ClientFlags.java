/*
 * Static lookups keyed by id. lookupProfile keeps every EntityProfile it creates in a HashMap that
 * nothing empties. lookupTransform keeps TransformDefinitions in a 64-entry LinkedEntryCache and
 * decodes them from LookDataLoader's archive on a miss. getModelLoader is another name for
 * lookupTransform.
 */
package unnamed;

public class ClientFlags {
   /** Takes the sign-in service's answers. */
   public static LoginState authListener = new LoginState();

   /** The entity profiles known by id (see lookupProfile). */
   static final java.util.Map<Integer, EntityProfile> profiles = new java.util.HashMap<Integer, EntityProfile>();

   /** The profile with this id; an id not known yet gets one without models. */
   static EntityProfile lookupProfile(int id, int check) {
      EntityProfile profile = profiles.get(id);
      if (profile == null) {
         // Nine -1 model slots. The placeholder is stored, so later calls with this id get the
         // same object.
         profile = new EntityProfile(new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1});
         profiles.put(id, profile);
      }
      return profile;
   }

   static LinkedEntryCache transforms = new LinkedEntryCache(64, null);

   /**
    * Returns transform id, decoded from LookDataLoader.dataSource group LookDataLoader.TRANSFORM_GROUP; an
    * id the archive lacks gives one with no models.
    */
   public static TransformDefinition lookupTransform(int id, int check) {
      TransformDefinition transform = (TransformDefinition)transforms.get(id);
      if(transform == null) {
         transform = new TransformDefinition();
         transform.id = id;
         byte[] data = LookDataLoader.dataSource.getFile(LookDataLoader.TRANSFORM_GROUP, id, -1916646162);
         if(data != null) {
            transform.decode(new ByteReader(data));
         }

         // Inserted even when the archive had no data, so a missing id is not asked for again
         // while its entry stays cached.
         transforms.insert(transform, id);
      }

      return transform;
   }

   public static TransformDefinition getModelLoader(int id, int check) {
      return lookupTransform(id, check);
   }
}
