/*
 * Checks proof-of-work answers by SHA-256 hashing a challenge key followed by a nonce in hex. It
 * then counts how many zero bits lead the digest, stopping at the first byte that has a set bit.
 * One MessageDigest is made at construction and reset before every hash, so calls on one instance
 * share that state and must not run at the same time. The same-bodied variants of each step behave
 * identically.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LeadingZeroHasher implements HashStrategy {
   final MessageDigest digest;
   static final String ALGORITHM = "SHA-256";

   LeadingZeroHasher(Challenge challenge) {
      this.digest = this.createDigest();
   }

   /**
    * Difficulty is a count of leading zero bits, not bytes or hex digits. A difficulty of 0 or
    * less always passes. Since the digest is 256 bits, a difficulty above 256 never does.
    */
   boolean meetsDifficulty(int difficulty, String key, long nonce) {
      return countLeadingZerosBytes(this.hashChallenge(key, nonce)) >= difficulty;
   }

   boolean checkDifficulty(int difficulty, String key, long nonce) {
      return countLeadingZerosBytes(this.hashChallenge(key, nonce)) >= difficulty;
   }

   boolean verify(int difficulty, String key, long nonce) {
      return countLeadingZerosBytes(this.hashChallenge(key, nonce)) >= difficulty;
   }

   static int countLeadingZeros(byte[] bytes) {
      int total = 0;

      for(int i = 0; i < bytes.length; ++i) {
         int zeros = leadingZeros(bytes[i]);
         total += zeros;
         if(zeros != 8) {
            break;
         }
      }

      return total;
   }
   /**
    * Adds up per-byte leading zeros until the first byte that is not all zeros, and that byte's
    * partial count is still included. Bytes 0x00, 0x00, 0x1F give 8 + 8 + 3 = 19. An empty array
    * gives 0. The methods countLeadingZeros and countLeadingZerosAll give the same result.
    */
   static int countLeadingZerosBytes(byte[] bytes) {
      int total = 0;

      for(int i = 0; i < bytes.length; ++i) {
         int zeros = leadingZeros(bytes[i]);
         total += zeros;
         if(zeros != 8) {
            break;
         }
      }

      return total;
   }
   static int countLeadingZerosAll(byte[] bytes) {
      int total = 0;

      for(int i = 0; i < bytes.length; ++i) {
         int zeros = leadingZeros(bytes[i]);
         total += zeros;
         if(zeros != 8) {
            break;
         }
      }

      return total;
   }
   /**
    * Hashes the UTF-8 bytes of the key followed by the nonce in lowercase hex with no padding, so
    * key "ab" with nonce 255 hashes "abff". Resetting first drops any input left in the shared
    * digest. UTF-8 is always supported by Java, so the catch branch does not run in practice.
    */
   byte[] hash(String key, long nonce) {
      StringBuilder builder = new StringBuilder();
      builder.append(key);
      builder.append(Long.toHexString(nonce));
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return this.digest.digest();
   }
   byte[] hashAlt(String key, long nonce) {
      StringBuilder builder = new StringBuilder();
      builder.append(key);
      builder.append(Long.toHexString(nonce));
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return this.digest.digest();
   }
   byte[] hashChallenge(String key, long nonce) {
      StringBuilder builder = new StringBuilder();
      builder.append(key);
      builder.append(Long.toHexString(nonce));
      this.digest.reset();

      try {
         this.digest.update(builder.toString().getBytes("UTF-8"));
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return this.digest.digest();
   }
   /**
    * SHA-256 is required on every Java platform, so the null return is not reached in practice. If
    * it were, the digest field would be null and every later hash call would throw a
    * NullPointerException.
    */
   MessageDigest createDigest() {
      try {
         return MessageDigest.getInstance(ALGORITHM);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }
   MessageDigest newDigest() {
      try {
         return MessageDigest.getInstance(ALGORITHM);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }
   MessageDigest initDigest() {
      try {
         return MessageDigest.getInstance(ALGORITHM);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }
   MessageDigest getDigest() {
      try {
         return MessageDigest.getInstance(ALGORITHM);
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Counts the zero bits above the highest set bit of the byte read as unsigned. Masking with 255
    * drops sign extension, so a negative byte gives 0. For 0x1F the value is shifted three times
    * before bit 7 is set, giving 3. Zero is handled first because shifting it would never set bit
    * 7 and the loop would not end.
    */
   static int leadingZeroBits(byte value) {
      int count;
      if(value == 0) {
         count = 8;
      } else {
         count = 0;
         int bits = value & 255;

         while((bits & 128) == 0) {
            ++count;
            bits <<= 1;
         }
      }

      return count;
   }

   static int countSpecialBits(byte value) {
      int count;
      if(value == 0) {
         count = 8;
      } else {
         count = 0;
         int bits = value & 255;

         while((0x5b7ce32d & bits) == 0) {
            ++count;
            bits <<= 1;
         }
      }

      return count;
   }

   /**
    * Gives the same count as leadingZeroBits; this is the version the counting loops call.
    */
   static int leadingZeros(byte value) {
      int count;
      if(value == 0) {
         count = 8;
      } else {
         count = 0;
         int bits = value & 255;

         while((bits & 128) == 0) {
            ++count;
            bits <<= 1;
         }
      }

      return count;
   }

   static int leadingZeroCount(byte value) {
      int count;
      if(value == 0) {
         count = 8;
      } else {
         count = 0;
         int bits = value & 255;

         while((bits & 128) == 0) {
            ++count;
            bits <<= 1;
         }
      }

      return count;
   }
}
