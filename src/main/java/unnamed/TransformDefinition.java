package unnamed;

/**
 * A figure a look can be transformed into (ClientFlags.lookupTransform), also the model source of
 * kind 2 icons (ClientFlags.getModelLoader). Decoded from ItemLoader.dataSource group
 * ItemLoader.TRANSFORM_GROUP: an opcode stream ending with 0, where 1 is a model count (byte) and
 * ids (two bytes each) and 40 a recolour count (byte) and two-byte pairs. hashValue is the id.
 */
public class TransformDefinition extends LinkedTimer {
   static LinkedEntryCache models = new LinkedEntryCache(50, null);
   public int hashValue;
   int[] modelIds;
   short[] recolorFrom;
   short[] recolorTo;

   void decode(ByteReader buf) {
      while(true) {
         int opcode = buf.readUByte((byte) -61);
         if(opcode == 0) {
            return;
         }

         if(opcode == 1) {
            this.modelIds = new int[buf.readUByte((byte) -61)];
            for(int i = 0; i < this.modelIds.length; ++i) {
               this.modelIds[i] = buf.readUShort(1567677766);
            }
         } else if(opcode == 40) {
            int n = buf.readUByte((byte) -61);
            this.recolorFrom = new short[n];
            this.recolorTo = new short[n];
            for(int i = 0; i < n; ++i) {
               this.recolorFrom[i] = (short)buf.readUShort(1567677766);
               this.recolorTo[i] = (short)buf.readUShort(1567677766);
            }
         }
      }
   }

   /**
    * The merged, recoloured model; null when it has no models or one is missing.
    */
   public Model buildTransformModel(byte check) {
      if(this.modelIds == null) {
         return null;
      }

      Model[] parts = new Model[this.modelIds.length];
      for(int i = 0; i < parts.length; ++i) {
         parts[i] = Model.loadModel(Resources.modelArchive, this.modelIds[i], 0);
         if(parts[i] == null) {
            return null;
         }
      }

      Model model = parts.length == 1 ? parts[0] : new Model(parts, parts.length);
      if(this.recolorFrom != null) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            model.replaceFaceColor(this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      return model;
   }

   public Model loadModel(byte check) {
      return this.buildTransformModel(check);
   }

   /**
    * The lit model, cached by id, with the overrides applied as PlayerAppearance.getModel does.
    */
   public ProjectedModel getTransformModel(ModelOverride override, int overrideArg, ModelOverride secondOverride, int secondArg, int check) {
      ProjectedModel model = (ProjectedModel)models.get((long)this.hashValue);
      if(model == null) {
         Model built = this.buildTransformModel((byte) 12);
         if(built == null) {
            return null;
         }

         model = built.projectModel(64, 850, -30, -50, -30);
         models.insert(model, (long)this.hashValue);
      }

      if(override != null && secondOverride != null) {
         return override.combineWith(model, overrideArg, secondOverride, secondArg, (byte) 1);
      } else if(override != null) {
         return override.applyTo(model, overrideArg, 1562176302);
      } else {
         return secondOverride != null ? secondOverride.applyTo(model, secondArg, 1562176302) : model;
      }
   }
}
