/*
 * Turns a kit's opcode stream into model id lists for each sex, an icon model id with its offsets,
 * and paired colour and texture replacement tables, then builds Models from ModelArchive with
 * those replacements applied. decode fills the fields; isReady tells whether every worn model of a
 * sex is in the archive; buildKitModel and buildIconModel load the models and pass their result
 * through recolor, which applies all colour pairs before all texture pairs.
 */
package unnamed;

/**
 * A worn item that KitTable decodes: its worn models for each sex, the model shown as its
 * icon with that icon's offsets, and the face colours (colorKeys to colorSlots) and textures
 * (textureKeys to textureSlots) it replaces. Data is an opcode stream ending with 0: 1 male and 2
 * female model count (byte) and ids (two bytes each), 3 icon model id (two bytes), 4 icon offsets
 * x and y (signed two bytes each), 40 recolour and 41 retexture count (byte) and two-byte pairs.
 */
public class KitDefinition extends LinkedTimer {
   int[] maleModels;
   int[] femaleModels;
   /**
    * -1 marks that there is no icon model, and it stays -1 when opcode 3 never appears.
    */
   int iconModel = -1;
   /**
    * Stored multiplied; read with -615412295 and 2031756791.
    */
   int offsetX;
   /**
    * Kept multiplied like offsetX, with its own factor from decode.
    */
   int offsetY;
   short[] colorKeys;
   short[] colorSlots;
   short[] textureKeys;
   short[] textureSlots;

   void decode(ByteReader buf) {
      while(true) {
         // An opcode other than the ones handled below reads no further bytes, so the next byte is
         // read as a new opcode.
         int opcode = buf.readUByte((byte) -61);
         if(opcode == 0) {
            return;
         }

         if(opcode == 1 || opcode == 2) {
            // The count is one unsigned byte, so there are at most 255 models; a count of 0 stores
            // an empty array rather than null, so buildKitModel then goes on to build a Model with
            // no parts instead of returning null.
            int[] ids = new int[buf.readUByte((byte) -61)];
            for(int i = 0; i < ids.length; ++i) {
               ids[i] = buf.readUShort(1567677766);
            }

            // A repeated opcode replaces the earlier list.
            if(opcode == 1) {
               this.maleModels = ids;
            } else {
               this.femaleModels = ids;
            }
         } else if(opcode == 3) {
            this.iconModel = buf.readUShort(1567677766);
         } else if(opcode == 4) {
            // Signed reads, so the offsets may be negative before they are multiplied.
            this.offsetX = buf.readShort(2134826078) * -1576507255;
            this.offsetY = buf.readShort(2134826078) * 1192504263;
         } else if(opcode == 40 || opcode == 41) {
            int n = buf.readUByte((byte) -61);
            // keys and slots share one length n, which recolor relies on when it indexes both
            // arrays by the same i.
            short[] keys = new short[n];
            short[] slots = new short[n];
            for(int i = 0; i < n; ++i) {
               // An unsigned two-byte value cast to short keeps its 16 bits, so 40000 is stored as
               // -25536.
               keys[i] = (short)buf.readUShort(1567677766);
               slots[i] = (short)buf.readUShort(1567677766);
            }

            if(opcode == 40) {
               this.colorKeys = keys;
               this.colorSlots = slots;
            } else {
               this.textureKeys = keys;
               this.textureSlots = slots;
            }
         }
      }
   }

   /**
    * True when the model archive holds every worn model for that sex.
    */
   public boolean isReady(boolean female, int check) {
      int[] ids = female ? this.femaleModels : this.maleModels;
      // A sex with no model list counts as ready.
      if(ids != null) {
         for(int i = 0; i < ids.length; ++i) {
            // Stops at the first id whose group is missing.
            if(!ModelArchive.modelArchive.hasGroup(ids[i], -291692411)) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Gives the same answer as isReady.
    */
   public boolean isReadyAlt(boolean female, int check) {
      return this.isReady(female, check);
   }

   /**
    * The worn model for that sex with the recolours and retextures applied; null when none is set.
    */
   public Model buildKitModel(boolean female, int check) {
      int[] ids = female ? this.femaleModels : this.maleModels;
      if(ids == null) {
         return null;
      }

      Model[] models = new Model[ids.length];
      for(int i = 0; i < ids.length; ++i) {
         models[i] = Model.loadModel(ModelArchive.modelArchive, ids[i], 0);
      }

      // A single model is used as loaded; several are merged first, so the replacements act on the
      // merged model.
      return this.recolor(models.length == 1 ? models[0] : new Model(models, models.length));
   }

   public Model buildKitModelAlt(boolean female, int check) {
      return this.buildKitModel(female, check);
   }

   /**
    * The icon model with the recolours applied; null when none is set or the archive lacks it.
    */
   public Model buildIconModel(int amount, int check) {
      if(this.iconModel == -1) {
         return null;
      }

      // recolor passes null through, so an icon model that the archive lacks gives null.
      return this.recolor(Model.loadModel(ModelArchive.modelArchive, this.iconModel, 0));
   }

   Model recolor(Model model) {
      if(model != null && this.colorKeys != null) {
         for(int i = 0; i < this.colorKeys.length; ++i) {
            model.replaceFaceColor(this.colorKeys[i], this.colorSlots[i]);
         }
      }

      if(model != null && this.textureKeys != null) {
         for(int i = 0; i < this.textureKeys.length; ++i) {
            model.replaceFaceTexture(this.textureKeys[i], this.textureSlots[i]);
         }
      }

      return model;
   }
}
