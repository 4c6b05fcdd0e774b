/*
 * Collects context-menu entries in one shared instance as six-element Object arrays, appended in
 * call order; duplicates are kept.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The context menu: menu collects the entries that the world map adds for the element under
 * the pointer. An entry is {action, label, action code, element id, position id, tile id}.
 */
public class ContextMenu {
   static ContextMenu menu = new ContextMenu();
   ArrayList entries = new ArrayList();

   void addEntry(String action, String label, int code, int id, int posId, int tileId, int guard) {
      this.entries.add(new Object[]{action, label, code, id, posId, tileId});
   }
}
