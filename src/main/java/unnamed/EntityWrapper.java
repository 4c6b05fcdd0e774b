/*
 * Keeps one entity's animation, movement, model and status state, with two helpers for timed
 * displays: addEffect records effects in a four-slot ring, and addBar keeps at most one bar of
 * each type in the bars list.
 */
package unnamed;

/**
 * An entity in the client's list (client.entities), as the server's entity updates change it
 * (SessionFactory.decodePlayerUpdates). Multiplied fields keep the multipliers of their readers.
 */
public class EntityWrapper {
   /** Read by PlayerAppearance: how far before the end of the focus buffer it seeks back. */
   static int reserveSlots;

   int animFrame;
   int animStamp;
   /** The running sequence, -1 for none. */
   int sequenceId = -2095043619;
   int seqA;
   int seqB;
   int seqTime;
   int seqState;
   int currentDelay;
   int defaultDelay;
   /** Movement: start and end offsets, start and end times, speed. */
   int moveStartX;
   int moveStartY;
   int moveEndX;
   int moveEndY;
   int moveStartTick;
   int moveEndTick;
   int speed;
   /** The entity's path, newest point first. */
   int[] trailX = new int[10];
   int[] trailY = new int[10];
   boolean clipped;
   int baseX;
   int baseY;
   int orientation;
   /** -1 for none. */
   int modelId = 909383745;
   int animId = 1251980305;
   int startTick;
   int endTick;
   int phase;
   int phaseCounter;
   EntityProfile profile;
   int baseModelId;
   int altModelId;
   int headModelId;
   int legModelId;
   int handModelId;
   int bodyModelId;
   int hairModelId;
   int bootModelId;
   int capeModelId;

   /** The last four effects (type, value, second type and value, tick it ends), oldest replaced. */
   int[] effectTypes = new int[4];
   int[] effectValues = new int[4];
   int[] extraTypes = new int[4];
   int[] extraValues = new int[4];
   int[] effectEnds = new int[4];
   int effectCount;
   /** The bars shown: type, start tick, duration, delay, start value, end value each. */
   java.util.List<int[]> bars = new java.util.ArrayList<int[]>();

   void addEffect(int type, int value, int extraType, int extraValue, int tick, int delay, byte magic) {
      // effectCount only grows, so the modulo cycles through slots 0, 1, 2, 3, 0: the fifth effect
      // (count 4) lands in slot 0 and overwrites the first.
      int slot = this.effectCount++ % this.effectTypes.length;
      this.effectTypes[slot] = type;
      this.effectValues[slot] = value;
      this.extraTypes[slot] = extraType;
      this.extraValues[slot] = extraValue;
      // The end tick is absolute: tick 100 with delay 20 ends at 120.
      this.effectEnds[slot] = tick + delay;
   }

   /** A bar of a type already shown is replaced. */
   void addBar(int type, int tick, int duration, int delay, int start, int end, byte magic) {
      // Removing first keeps one bar per type; the new bar then goes to the end of the list.
      this.removeBars(type, 0);
      this.bars.add(new int[]{type, tick, duration, delay, start, end});
   }

   void removeBars(int type, int magic) {
      // Walking from the end means that removing an entry never shifts an entry that has not been
      // visited yet.
      for (int i = this.bars.size() - 1; i >= 0; --i) {
         if (this.bars.get(i)[0] == type) {
            this.bars.remove(i);
         }
      }
   }
}
