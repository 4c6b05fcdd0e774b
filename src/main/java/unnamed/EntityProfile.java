/*
 * Takes nine model ids in a fixed order and stores each in its own field, multiplied as its
 * readers expect.
 */
package unnamed;

/**
 * The model ids an entity takes on (ClientFlags.lookupProfile), stored with the readers' multipliers;
 * -1 is no model.
 */
public class EntityProfile {
   int baseModel;
   int altModel;
   int headModel;
   int legModel;
   int handModel;
   int bodyModel;
   int hairModel;
   int bootModel;
   int capeModel;

   /** models: base, alt, head, leg, hand, body, hair, boot, cape. */
   EntityProfile(int[] models) {
      // models must hold at least nine values; a shorter array throws
      // ArrayIndexOutOfBoundsException.
      this.baseModel = models[0] * 56414281;
      this.altModel = models[1] * 70301603;
      this.headModel = models[2] * 1753276233;
      this.legModel = models[3] * 2092804549;
      this.handModel = models[4] * -904719955;
      this.bodyModel = models[5] * -571920521;
      this.hairModel = models[6] * -1789473789;
      this.bootModel = models[7] * -1852666867;
      this.capeModel = models[8] * -906251123;
   }
}
