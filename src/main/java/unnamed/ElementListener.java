/*
 * Receives notice of map elements being reported, added, removed or changed; onElement also passes
 * flags.
 */
package unnamed;

public interface ElementListener {
   void onElement(MapElement element, int flags);

   void onElementAdded(MapElement element);

   void onElementRemoved(MapElement element);

   void onElementChanged(MapElement element);
}
