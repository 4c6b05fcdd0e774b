/*
 * Answers a proof-of-work challenge by reading the seed, difficulty and salt from the incoming
 * buffer. It counts nonces up from zero until the hashed key has enough leading zero bits. It then
 * writes the winning nonce as a long into a fresh response buffer. process and transform are
 * interchangeable entry points, and the five search methods share one body.
 */
package unnamed;

public class Solver implements Transformer{
   Solver() {
   }

   @Override
   public ByteReader process(ByteReader challengeData) {
      ByteReader response = new ByteReader(100);
      findNonce(challengeData, response);
      return response;
   }
   @Override
   public ByteReader transform(ByteReader challengeData) {
      ByteReader response = new ByteReader(100);
      findNonce(challengeData, response);
      return response;
   }

   void computeNonce(ByteReader challengeData, ByteReader responseBuffer) {
      Challenge challenge = new Challenge(challengeData);
      LeadingZeroHasher hasher = new LeadingZeroHasher(challenge);
      long nonce = 0L;
      while (!hasher.meetsDifficulty(challenge.getDifficulty(), challenge.key(), nonce)) {
         nonce++;
      }
      responseBuffer.writeLong(nonce);
   }

   void computeNonceLong(ByteReader challengeData, ByteReader responseBuffer) {
      Challenge challenge = new Challenge(challengeData);
      LeadingZeroHasher hasher = new LeadingZeroHasher(challenge);
      long nonce = 0L;
      while (!hasher.meetsDifficulty(challenge.getDifficulty(), challenge.key(), nonce)) {
         nonce++;
      }
      responseBuffer.writeLong(nonce);
   }

   /**
    * The smallest nonce that passes wins, so the same challenge always yields the same answer.
    * Each extra difficulty bit roughly doubles the expected tries, to about 65536 hashes for
    * difficulty 16. There is no cap on tries, so the call returns only once a passing nonce is
    * found.
    */
   void findNonce(ByteReader challengeData, ByteReader responseBuffer) {
      Challenge challenge = new Challenge(challengeData);
      LeadingZeroHasher hasher = new LeadingZeroHasher(challenge);
      long nonce = 0L;
      // Tries nonces in order until the hash has enough leading zero bits
      while (!hasher.meetsDifficulty(challenge.getDifficulty(), challenge.key(), nonce)) {
         nonce++;
      }
      responseBuffer.writeLong(nonce);
   }

   void searchNonce(ByteReader challengeData, ByteReader responseBuffer) {
      Challenge challenge = new Challenge(challengeData);
      LeadingZeroHasher hasher = new LeadingZeroHasher(challenge);
      long nonce = 0L;
      while (!hasher.meetsDifficulty(challenge.getDifficulty(), challenge.key(), nonce)) {
         nonce++;
      }
      responseBuffer.writeLong(nonce);
   }

   void solveNonce(ByteReader challengeData, ByteReader responseBuffer) {
      Challenge challenge = new Challenge(challengeData);
      LeadingZeroHasher hasher = new LeadingZeroHasher(challenge);
      long nonce = 0L;
      while (!hasher.meetsDifficulty(challenge.getDifficulty(), challenge.key(), nonce)) {
         nonce++;
      }
      responseBuffer.writeLong(nonce);
   }
}
