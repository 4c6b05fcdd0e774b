/*
 * Counts dispatches for each registered click action name in one public map, so the map serves
 * both as the registry and as the tally.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Click actions by name: a name is registered once, and each dispatch of a registered name is
 * counted and written to the console. An unregistered name is not dispatched.
 */
public class ActionTarget {
   public final Map<String, Integer> dispatched = new HashMap<>();

   public void register(String name, int check) {
      // putIfAbsent keeps an existing count: registering "open" again after three dispatches
      // leaves it at 3.
      this.dispatched.putIfAbsent(name, 0);
   }

   public void dispatch(String name, byte check) {
      Integer count = this.dispatched.get(name);
      // A null count means the name was never registered, so nothing is counted or printed.
      if(count != null) {
         this.dispatched.put(name, count + 1);
         System.out.println("Click action " + name);
      }
   }
}
