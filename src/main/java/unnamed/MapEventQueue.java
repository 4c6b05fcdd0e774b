package unnamed;

import java.util.LinkedList;

/**
 * The events the world map raises (PacketBuffer2: data and event number in hash), queued for the
 * client, which takes them each frame.
 */
public class MapEventQueue {
   static final LinkedList events = new LinkedList();

   static void submit(PacketBuffer2 event, int guard) {
      events.add(event);
   }

   static PacketBuffer2 poll() {
      return (PacketBuffer2)events.poll();
   }
}
