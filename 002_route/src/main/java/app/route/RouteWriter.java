package app.route;

import com.nokia.maps.common.GeoCoordinate;

/**
 * Serialize data into hexadecimal based coding.
 */
public final class RouteWriter {
	private final StringBuffer out;

	public RouteWriter(final StringBuffer out) {
		this.out = out;
	}

	/**
	 * Serializes a boolean value as a hexadecimal based field.
	 * 
	 * @param code The code attached to the field.
	 * @param value The value to serialize.
	 */
	public final void writeBooleanField(final byte code, final boolean value) {
		writeByte(code);
		writeShort((short) 1);
		// Size 1; true is written as 0xff and false as 0.
		writeHexByte(value ? 0xff : 0);
	}

	/**
	 * Serializes an int value as a hexadecimal based field.
	 * 
	 * @param code The code attached to the field.
	 * @param value The value to serialize.
	 */
	public final void writeIntField(final byte code, final int value) {
		writeByte(code);
		writeShort((short) 4);
		writeInt(value);
	}

	/**
	 * Serializes a String. Note that Strings are stored using hexadecimal
	 * encoded UTF-16LE.
	 * 
	 * @param s The string to serialize.
	 */

	public final void writeString(final String s) {

		try {
			final byte[] utf16Text = s.getBytes("UTF-16LE");
			writeByte((byte) 120);
			final int fieldLength = utf16Text.length;
			// The size includes the two terminator bytes, which matches readString's size − 2.
			writeShort((short) (fieldLength + 2));
			for (int i = 0; i < fieldLength; ++i) {
				writeHexByte(utf16Text[i] & 0xFF);
			}
			// Terminate the string (2 nullbytes as it is UTF-16LE)
			writeHexByte(0);
			writeHexByte(0);

		} catch (final Exception e) {
			throw new RuntimeException("Could not convert to UTF-16LE"
					+ e.getMessage());
		}

	}

	/**
	 * Serializes a short.
	 * 
	 * @param v the value that is serialized.
	 */
	public final void writeShort(final short v) {
		// Little-endian, the order readShort expects.
		writeHexByte( v        & 0xFF);
		writeHexByte((v >>> 8) & 0xFF);
	}

	/**
	 * Serializes an int.
	 * 
	 * @param v the value that is serialized.
	 */
	private void writeInt(final int v) {
		writeHexByte(   v         & 0xFF);
		writeHexByte((  v >>>  8) & 0xFF);
		writeHexByte((  v >>> 16) & 0xFF);
		// Masking before the unsigned shift keeps only the top byte.
		writeHexByte(((v & ~0x00ffffff) >>> 24));
	}

	/**
	 * Scales 360 degrees onto 2^32. Results above 2^31 are wrapped by subtracting 2^32 so the int
	 * cast keeps the bit pattern: 270 gives 3221225472, which is stored as -1073741824
	 * (0xC0000000).
	 */
	static private int degreesToFixed(float deg) {
		final float val = deg * 4294967296.0f / 360.0f;
		return (int) (val - (val > 2147483648.0f ? 4294967296L : 0));
	}

	/**
	 * Serialize a geocoordinate as an hexadecimal based field.
	 * 
	 * @param code the code attached to the field.
	 * @param value The geocoordinate that is serialized.
	 */
	public final void writeCoordinate(final byte code,
			final GeoCoordinate value) {
		writeByte(code);
		writeShort((short) 8);
		// The offsets bring latitude into 0..180 and longitude into 0..360 before scaling. The
		// size 8 covers the two 4-byte ints.
		writeInt(degreesToFixed((float) value.getLatitude() + 90.0f));
		writeInt(degreesToFixed((float) value.getLongitude() + 180.0f));
	}

	/**
	 * v must be 0..255. Values below 0x10 get a leading zero so every byte is two lowercase
	 * characters, which HexReader accepts.
	 */
	private void writeHexByte(final int v) {
		if (v < 0x10) {
			out.append('0');
		}
		out.append(Integer.toHexString(v));
	}

	/**
	 * Serialize a byte.
	 * 
	 * @param v the value that is serialized.
	 */
	public final void writeByte(final byte v) {
		writeHexByte(v & 0xFF);
	}
}
