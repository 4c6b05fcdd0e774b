/*
 * Fills eleven integer fields by looping over the opcodes of one archive file until a zero opcode.
 * Three entry points share the loop. decodeChecked adds a guard test and wraps runtime failures
 * with a tag. decode and decodeAlternate differ only in the extra constant arguments passed to the
 * reader. All three read the same file, so any of them overwrites the fields with the last opcode
 * 2 block found.
 */
package unnamed;

/**
 * Config record read from one archive file as an opcode stream. 0 ends it, 1 skips one value, and
 * 2 carries all eleven fields in fixed order. Other opcodes consume no operands.
 */
public class ConfigRecord {
	// Values are kept multiplied by fixed keys.
	public int sizeX = -1846466081;
	/**
	 * These starting values are the stored forms the record keeps when the data holds no opcode 2
	 * block.
	 */
	public int sizeY = 361674357;
	public int sizeZ = -1830231321;
	public int offsetX = 1714761613;
	public int offsetY = 1601013581;
	public int offsetZ = -2141609931;
	public int colour = 830564673;
	public int texture = -916835477;
	public int animation = 670736525;
	public int ambient = 1978723765;
	public int contrast = -2065524971;

	/**
	 * With guard 0, reaching the end opcode throws IllegalStateException; any other value
	 * returns normally. Runtime failures are wrapped with this method's tag.
	 */
	public void decodeChecked(Archive archive, byte guard) {
		try {
			// The group id is converted back from its stored form with the paired multiplier
			// before the lookup.
			byte[] bytes = archive.getFileData(ConfigConstants.ENTRY.groupId * 1218849415, (byte) -29);
			ByteReader buffer = new ByteReader(bytes);
			while (true) {
				int opcode = buffer.readOpcode((byte) -93);
				if (opcode == 0) {
					// IllegalStateException is a RuntimeException, so it is caught below and
					// leaves the method wrapped with the tag, not raw.
					if(guard == 0) {
						throw new IllegalStateException();
					}
					return;
				}
				if (opcode == 1) {
					buffer.skipValue(44274305);
				} else if (opcode == 2) {
					// The read order must match the field order in the data. Each value is
					// multiplied before storing, as the class comment describes.
					sizeX = buffer.readConfigValue(-1541456301) * 1846466081;
					sizeY = buffer.readConfigValue(-1862127986) * -361674357;
					sizeZ = buffer.readConfigValue(1236390796) * 1830231321;
					offsetX = buffer.readConfigValue(1471870315) * -1714761613;
					offsetY = buffer.readConfigValue(-1528852815) * -1601013581;
					offsetZ = buffer.readConfigValue(1288269475) * 2141609931;
					colour = buffer.readConfigValue(299233603) * -830564673;
					texture = buffer.readConfigValue(1703192105) * 916835477;
					animation = buffer.readConfigValue(-74566573) * -670736525;
					ambient = buffer.readConfigValue(970835460) * -1978723765;
					contrast = buffer.readConfigValue(843386074) * 2065524971;
				}
			}
		} catch (RuntimeException e) {
            // Any runtime failure leaves the method here, the guard throw included; fields
            // assigned before the failure keep their new values.
            throw ExceptionWrapper.wrap(e, "rl.ab(" + ')');
		}
	}

	/**
	 * Same opcode loop as decodeChecked, without the guard check or exception wrapping.
	 */
	public void decode(Archive archive) {
		// Unlike decodeChecked, failures here pass up unwrapped, and a zero opcode always returns.
		byte[] data = archive.getFileData(ConfigConstants.ENTRY.groupId * 1218849415, (byte) -38);
		ByteReader buffer = new ByteReader(data);
		while (true) {
			int opcode = buffer.readOpcode((byte) -123);
			if (opcode == 0)
				return;
			if (opcode == 1) {
				buffer.skipValue(-711054692);
			} else if (opcode == 2) {
				// A second opcode 2 block overwrites all eleven fields, so the last block wins.
				sizeX = buffer.readConfigValue(120240944) * 1846466081;
				sizeY = buffer.readConfigValue(151545093) * -361674357;
				sizeZ = buffer.readConfigValue(377771874) * 1830231321;
				offsetX = buffer.readConfigValue(-307930489) * -1714761613;
				offsetY = buffer.readConfigValue(-145571874) * -1601013581;
				offsetZ = buffer.readConfigValue(-1231695384) * 2141609931;
				colour = buffer.readConfigValue(998242625) * -830564673;
				texture = buffer.readConfigValue(2066869971) * 916835477;
				animation = buffer.readConfigValue(1886740571) * -670736525;
				ambient = buffer.readConfigValue(677298538) * -1978723765;
				contrast = buffer.readConfigValue(730193908) * 2065524971;
			}
		}
	}

	/**
	 * Same loop and field multipliers as decodeChecked, without the check or wrapping.
	 */
	public void decodeAlternate(Archive archive) {
		// Reads the same group as the other two decoders, so calling it after them gives the same
		// fields again.
		byte[] data = archive.getFileData(ConfigConstants.ENTRY.groupId * 1218849415, (byte) -13);
		ByteReader buffer = new ByteReader(data);
		while (true) {
			int opcode = buffer.readOpcode((byte) -2);
			if (opcode == 0)
				return;
			if (opcode == 1) {
				buffer.skipValue(-1411940998);
			} else if (opcode == 2) {
				sizeX = buffer.readConfigValue(741898387) * 1846466081;
				sizeY = buffer.readConfigValue(917746594) * -361674357;
				sizeZ = buffer.readConfigValue(-624203448) * 1830231321;
				offsetX = buffer.readConfigValue(417171354) * -1714761613;
				offsetY = buffer.readConfigValue(970210027) * -1601013581;
				offsetZ = buffer.readConfigValue(122406268) * 2141609931;
				colour = buffer.readConfigValue(-1498117998) * -830564673;
				texture = buffer.readConfigValue(1129569832) * 916835477;
				animation = buffer.readConfigValue(-1924249770) * -670736525;
				ambient = buffer.readConfigValue(1247043719) * -1978723765;
				contrast = buffer.readConfigValue(-1119010394) * 2065524971;
			}
		}
	}


	public static final int MAX_ENTRIES = 50;
}
