/*
 * Decodes one body-part entry, then checks and builds its model. decode fills slot, modelIds and
 * the recolour pairs from the opcode stream. isReady asks the model archive whether every model id
 * is present. buildModel loads the models, merges them when there are several and applies the
 * recolours. Checking isReady first lets a caller wait instead of getting null from buildModel
 * while models are still missing.
 */
package unnamed;

/**
 * A body-part entry that LookDataLoader decodes: the slot it fits (0 to 6 male, 7 to 13 female), the
 * models it is made of and the face colours it replaces. Data is an opcode stream ending with 0:
 * 1 slot (byte), 2 model count (byte) and ids (two bytes each), 3 disabled, 40 recolour count
 * (byte) and pairs of two-byte colours, from then to.
 */
public class BodyPartDefinition extends LinkedTimer {
   /**
    * Number of entries in the part group, stored multiplied (read with 1004120425).
    */
   public static int count;
   public boolean disabled = false;
   /**
    * Stored multiplied; read with 2001741997.
    */
   public int slot = -372996901;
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
            // Opcode 1 stores the byte times 372996901, so the default of -372996901 is exactly
            // what storing -1 would give. An entry without opcode 1 keeps that value.
            this.slot = buf.readUByte((byte) -61) * 372996901;
         } else if(opcode == 2) {
            // The count is one byte, so an entry holds at most 255 models. Each id is an unsigned
            // two-byte value, 0 to 65535, so two ids take five bytes including the count.
            this.modelIds = new int[buf.readUByte((byte) -61)];
            for(int i = 0; i < this.modelIds.length; ++i) {
               this.modelIds[i] = buf.readUShort(1567677766);
            }
         } else if(opcode == 3) {
            this.disabled = true;
         } else if(opcode == 40) {
            // Both arrays get length n, and the pairs arrive interleaved, from then to for each
            // index, at four bytes a pair.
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
    * True when the model archive holds every model of this entry.
    */
   public boolean isReady(int check) {
      // An entry without opcode 2 has no models and counts as ready, although buildModel returns
      // null for it.
      if(this.modelIds != null) {
         for(int i = 0; i < this.modelIds.length; ++i) {
            if(!ModelArchive.modelArchive.hasGroup(this.modelIds[i], -291692411)) {
               return false;
            }
         }
      }

      return true;
   }

   public boolean isLoaded(int check) {
      return this.isReady(check);
   }

   /**
    * Merges this entry's models and applies its recolours; null when it has no models or one is missing.
    */
   public Model buildModel(byte check) {
      if(this.modelIds == null) {
         return null;
      }

      Model[] models = new Model[this.modelIds.length];
      for(int i = 0; i < models.length; ++i) {
         models[i] = Model.loadModel(ModelArchive.modelArchive, this.modelIds[i], 0);
         if(models[i] == null) {
            return null;
         }
      }

      Model model = models.length == 1 ? models[0] : new Model(models, models.length);
      if(this.recolorFrom != null) {
         for(int i = 0; i < this.recolorFrom.length; ++i) {
            model.replaceFaceColor(this.recolorFrom[i], this.recolorTo[i]);
         }
      }

      return model;
   }

   public Model buildModelAlt(byte check) {
      return this.buildModel(check);
   }
}
