package unnamed;

/**
 * Callbacks for element events, and only onElement receives flags.
 */
public interface ElementListener {
   void onElement(Element element, int flags);

   void onElementAdded(Element element);

   void onElementRemoved(Element element);

   void onElementChanged(Element element);
}
