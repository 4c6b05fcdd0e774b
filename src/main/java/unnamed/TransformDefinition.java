/*
 * Builds the model of a transform figure and keeps one lit copy per id. buildTransformModel and
 * loadModel both return the inherited buildModel result. getTransformModel projects that result
 * once into the static models cache and then lays up to two overrides over the cached copy on each
 * call.
 */
package unnamed;

/**
 * A figure a look can be transformed into (ClientFlags.lookupTransform), also the model source of
 * kind 2 icons (ClientFlags.getModelLoader). Decoded from LookDataLoader.dataSource group
 * LookDataLoader.TRANSFORM_GROUP in the body-part entry's opcodes (BodyPartDefinition: 2 models, 40 recolours).
 * id is its file id in that group.
 */
public class TransformDefinition extends BodyPartDefinition {
   /**
    * Shared by every instance and keyed by id, so two definitions with the same id share the first
    * one's projected model.
    */
   static LinkedEntryCache models = new LinkedEntryCache(50, null);
   public int id;

   /**
    * The merged, recoloured model; null when it has no models.
    */
   public Model buildTransformModel(byte check) {
      return this.buildModel(check);
   }

   public Model loadModel(byte check) {
      return this.buildTransformModel(check);
   }

   /**
    * The lit model, cached by id, with the overrides applied as PlayerAppearance.getModel does.
    */
   public ProjectedModel getTransformModel(ModelOverride override, int overrideArg, ModelOverride secondOverride, int secondArg, int check) {
      ProjectedModel model = (ProjectedModel)models.get(this.id);
      if(model == null) {
         Model built = this.buildTransformModel((byte) 12);
         if(built == null) {
            // Nothing is cached when there are no models, so every later call tries the build
            // again.
            return null;
         }

         model = built.projectModel(64, 850, -30, -50, -30);
         models.insert(model, this.id);
      }

      // Both overrides are merged in one combineWith pass and a single override goes through
      // applyTo. With neither, the cached instance itself is returned, so every caller gets the
      // same object.
      if(override != null && secondOverride != null) {
         return override.combineWith(model, overrideArg, secondOverride, secondArg, (byte) 1);
      } else if(override != null) {
         return override.applyTo(model, overrideArg, 1562176302);
      } else {
         return secondOverride != null ? secondOverride.applyTo(model, secondArg, 1562176302) : model;
      }
   }
}
