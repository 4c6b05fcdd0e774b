package unnamed;

/**
 * Callbacks for element events, and only onElement receives flags.
 */
public interface ElementListener {
   void onElement(InterfaceState element, int flags);

   void onElementAdded(InterfaceState element);

   void onElementRemoved(InterfaceState element);

   void onElementChanged(InterfaceState element);
}
