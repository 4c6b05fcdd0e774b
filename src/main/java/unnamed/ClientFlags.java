package unnamed;

public class ClientFlags {
   /** Takes the sign-in service's answers. */
   public static LoginState authListener = new LoginState();

   static LinkedEntryCache transforms = new LinkedEntryCache(64, null);

   /**
    * Returns transform id, decoded from ItemLoader.dataSource group ItemLoader.TRANSFORM_GROUP; an
    * id the archive lacks gives one with no models.
    */
   public static TransformDefinition lookupTransform(int id, int check) {
      TransformDefinition transform = (TransformDefinition)transforms.get((long)id);
      if(transform == null) {
         transform = new TransformDefinition();
         transform.hashValue = id;
         byte[] data = ItemLoader.dataSource.getFile(ItemLoader.TRANSFORM_GROUP, id, -1916646162);
         if(data != null) {
            transform.decode(new ByteReader(data));
         }

         transforms.insert(transform, (long)id);
      }

      return transform;
   }

   public static TransformDefinition getModelLoader(int id, int check) {
      return lookupTransform(id, check);
   }
}
