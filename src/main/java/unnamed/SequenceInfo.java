/*
 * Works as a registry: lookup returns the shared SequenceInfo for an id, creating and storing a
 * zeroed one on the first request. Later callers therefore get the same object, with any fields
 * set on it since.
 */
package unnamed;

/**
 * A sequence's settings as the entity updates test them: kind (1 restarts a repeated sequence, 2
 * only resets its state) and priority (a running sequence of higher priority is kept).
 */
public class SequenceInfo {
   /** The sequences known by id (see lookup). */
   static final java.util.Map<Integer, SequenceInfo> sequences = new java.util.HashMap<Integer, SequenceInfo>();

   int kind;
   int priority;

   SequenceInfo(int kind, int priority) {
      this.kind = kind * -1920820273;
      this.priority = priority * -1487269433;
   }

   /** The sequence with this id; an id not known yet gets kind 0 and priority 0. */
   static SequenceInfo lookup(int id, int magic) {
      SequenceInfo info = sequences.get(id);
      if (info == null) {
         info = new SequenceInfo(0, 0);
         sequences.put(id, info);
      }
      return info;
   }
}
