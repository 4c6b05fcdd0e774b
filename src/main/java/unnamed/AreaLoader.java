/*
 * Reports how much of one archive group is present. bind looks the group up by name and restarts
 * the count. getProgress counts the child files that getFile returns and stores the percentage,
 * and reset unbinds. isLoaded goes through getProgress. Once the stored value reaches 100 it is
 * returned without asking the archive again, until bind or reset sets it back to 0.
 */
package unnamed;

/**
 * Loads an area of the map archive: bind names the area's group, getProgress gives the share of
 * its files at hand (0 to 100), isLoaded is true once all are.
 */
public class AreaLoader {
   Archive archive;
   int group = -1;
   int progress = 0;

   AreaLoader(Archive archive) {
      this.archive = archive;
   }

   void bind(String name, int guard) {
      this.group = this.archive.findGroupId(name, 954256736);
      this.progress = 0;
   }

   int getProgress(int guard) {
      if (this.progress < 100 && this.group >= 0) {
         int[] ids = this.archive.getChildIds(this.group, -991901738);
         int ready = 0;

         for (int index = 0; ids != null && index < ids.length; ++index) {
            if (this.archive.getFile(this.group, ids[index], -1360428567) != null) {
               ++ready;
            }
         }

         // Integer division rounds down, so 2 of 3 files gives 66. With no child ids the result is
         // 0, and isLoaded stays false.
         this.progress = ids == null || ids.length == 0 ? 0 : ready * 100 / ids.length;
      }

      return this.progress;
   }

   boolean isLoaded(byte guard) {
      return this.getProgress(0) == 100;
   }

   void reset(int guard) {
      this.group = -1;
      this.progress = 0;
   }
}
