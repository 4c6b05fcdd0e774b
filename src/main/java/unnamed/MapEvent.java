/*
 * A node that carries an event's data array and an encoded type, with helpers that turn an object
 * into bytes and scale a 7-bit value. Every setter that takes an Object[] replaces data, and every
 * type setter stores the argument times the same constant.
 */
package unnamed;

public class MapEvent extends Node {
   public Object[] data;
   int offset;
   int length;
   Entity owner;
   int position;
   int capacity;
   boolean dirty;
   public Entity parent;
   int count;
   String name;
   int index;
   /**
    * Starts at a preset encoded value, not 0.
    */
   int type = -919850356;
   static EventSettings settings;
   static Entity cache;

   /**
    * Returns null for a null source, the array itself for byte[] unless copy is set, and the
    * ByteSource's own bytes otherwise. Any other type throws IllegalArgumentException. check only
    * decides whether IllegalStateException is thrown.
    */
   public static byte[] toBytes(Object source, boolean copy, int check) {
      try {
         if (source == null) {
            if (check == -1028780863) {
               throw new IllegalStateException();
            }

            return null;
         }

         if (source instanceof byte[]) {
            byte[] bytes = (byte[])source;
            if (copy) {
               if (check == -1028780863) {
                  throw new IllegalStateException();
               }

               // With copy set, the caller gets Zone.copyBytes's result instead of the input
               // array.
               bytes = Zone.copyBytes(bytes, 2460472);
            }

            return bytes;
         } else if (source instanceof ByteSource) {
            if (check == -1028780863) {
               throw new IllegalStateException();
            } else {
               return ((ByteSource)source).toByteArray((byte)-24);
            }
         } else {
            // This exception is caught just below and wrapped like any other runtime failure, as
            // is each IllegalStateException above.
            throw new IllegalArgumentException();
         }
      } catch (RuntimeException e) {
         // Runtime failures are rethrown wrapped with a method tag.
         throw ExceptionWrapper.wrap(e, "jh.aq(" + ')');
      }
   }

   public void setValues(Object[] values, int flag) {
      try {
         // flag is not read, and the array reference is kept as passed.
         this.data = values;

      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "jh.ab(" + ')');
      }
   }
   public void setItems(Object[] values) {
      // Same as setValues, without the exception wrapping.
      this.data = values;
   }

   public void setEntries(Object[] values) {
      this.data = values;
   }

   public void setSlots(Object[] values) {
      this.data = values;
   }
   public void setElements(Object[] values) {
      this.data = values;
   }

   /**
    * The field stores the product, not the argument, and int multiplication wraps on overflow.
    */
   public void setTypeB(int value) {
      this.type = value * 100922161;
   }

   public void setTypeC(int value) {
      // Same as setTypeB.
      this.type = value * 100922161;
   }

   public void setTypeD(int value) {
      this.type = value * 100922161;
   }

   public void setType(int value, byte flag) {
      try {
          this.type = value * 100922161;

      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "jh.at(" + ')');
      }
   }

	/**
	 * value -1 returns 12345678. Otherwise the low 7 bits are scaled by scale/128 and clamped to
	 * 2..126, then the masked bits are added back. For example, low 100 with scale 64 gives 50.
	 */
	static final int scaleValue(int value, int scale, int check) {
		int low = value & 127;
		// high keeps bits 7 to 15 unchanged, and bits 16 and above are dropped from the result.
		int high = value & 0xFF80;

		if (value == -1) {
			return 12345678;
		} else {
		     try {
			// Integer division truncates: low 3 with scale 20 gives 60 / 128 = 0, which is clamped
			// up to 2, and low 100 with scale 300 gives 234, which is clamped down to 126.
			low = low * scale / 128;
			if (low < 2) {
				if (check == 238358921) {
					throw new IllegalStateException();
				}

				low = 2;
			} else if (low > 126) {
				low = 126;
			}
			// For value 0x185 (high 0x180, low 5) with scale 256, low becomes 10 and the result is
			// 0x18A.
			return high + low;
		} catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "jh.ai(" + ')');
      }
	}
}
public static final int VERSION = 1008;
}
