/*
 * A static FIFO of map events: submit appends at the tail, and poll takes from the head and gives
 * null when the queue is empty.
 */
package unnamed;

import java.util.LinkedList;

/**
 * The events the world map raises (MapEvent: data and event number in type), queued for the
 * client, which takes them each frame.
 */
public class MapEventQueue {
   static final LinkedList events = new LinkedList();

   static void submit(MapEvent event, int guard) {
      events.add(event);
   }

   static MapEvent poll() {
      return (MapEvent)events.poll();
   }
}
