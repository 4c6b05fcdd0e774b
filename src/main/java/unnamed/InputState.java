package unnamed;

/**
 * Loads an area of the map archive: bind names the area's group, getDragMode gives the share of
 * its files at hand (0 to 100), isActive is true once all are.
 */
public class InputState {
   Archive archive;
   int group = -1;
   int progress = 0;

   InputState(Archive archive) {
      this.archive = archive;
   }

   void bind(String name, int guard) {
      this.group = this.archive.findGroupId(name, 954256736);
      this.progress = 0;
   }

   int getDragMode(int guard) {
      if (this.progress < 100 && this.group >= 0) {
         int[] ids = this.archive.getChildIds(this.group, -991901738);
         int ready = 0;

         for (int index = 0; ids != null && index < ids.length; ++index) {
            if (this.archive.getFile(this.group, ids[index], -1360428567) != null) {
               ++ready;
            }
         }

         this.progress = ids == null || ids.length == 0 ? 0 : ready * 100 / ids.length;
      }

      return this.progress;
   }

   boolean isActive(byte guard) {
      return this.getDragMode(0) == 100;
   }

   void reset(int guard) {
      this.group = -1;
      this.progress = 0;
   }
}
