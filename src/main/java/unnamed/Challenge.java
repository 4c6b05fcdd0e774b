/*
 * Holds one proof-of-work challenge: a seed, a difficulty and a salt, read in that order from a
 * ByteReader. It builds the text string that gets hashed with each candidate nonce.
 */
package unnamed;

public class Challenge {
   final int seed;
    final int difficulty;
    final String salt;

   Challenge(int seed, int difficulty, String salt) {
      this.seed = seed;
      this.difficulty = difficulty;
      this.salt = salt;
   }

   Challenge(ByteReader reader) {
      this(reader.readInt(-111),reader.readInt(-51), reader.readString((byte) 0));
   }

   /**
    * Joins seed and difficulty in lowercase hex with the salt, with no separators. Seed 255,
    * difficulty 16 and salt "x" give "ff10x", and a negative seed such as -1 gives "ffffffff". The
    * three methods below build the same string.
    */
   String key() {

      return Integer.toHexString(this.seed) + Integer.toHexString(this.difficulty) + this.salt;
   }
   String encodedKey() {

      return Integer.toHexString(this.seed) + Integer.toHexString(this.difficulty) + this.salt;
   }
   String encoded() {

      return Integer.toHexString(this.seed) + Integer.toHexString(this.difficulty) + this.salt;
   }
   String hexString() {

      return Integer.toHexString(this.seed) + Integer.toHexString(this.difficulty) + this.salt;
   }
   int difficultyValue() {
            return difficulty;
   }

   int getDifficulty() {
      return difficulty;
   }
   int difficultyCopy() {
      return difficulty;
   }
}
