/*
 * Decodes ASCII hex text from a stream into binary values: two hex digits make one byte, high
 * digit first, and numbers and UTF-16LE strings are built from those bytes least significant byte
 * first.
 */
package app.route;

import java.io.IOException;
import java.io.InputStream;

public final class HexReader {
	private final InputStream in;
	
	public HexReader(InputStream in){
		this.in= in;
	}
	
	public final void skip(final int size) throws IOException {
		for (int i = 0; i < size; ++i) {
			readByte();
		}
	}

	public final byte readByte() throws IOException {
		byte highNibble = readHexNibble();
		byte lowNibble = readHexNibble();

		// Example: the digits 3f give 0x30 | 0x0F = 0x3F.
		return (byte) ((highNibble << 4) & 0xF0 | lowNibble);
	}

	public final int readShort() throws IOException {
		byte[] s = new byte[2];

		for (int i = 0; i < s.length; ++i) {
			s[i] = readByte();
		}

		// The first byte is the low byte, so the text 3412 yields 0x1234, and the result stays in
		// 0..65535.
		return ((s[0] & 0xFF) | ((s[1] << 8) & 0x0000FF00));
	}

	public final long readUInt32() throws IOException {
		byte[] s = new byte[4];

		for (int i = 0; i < s.length; ++i) {
			s[i] = readByte();
		}

		// The long cast on the top byte keeps the result in 0..4294967295, so ffffffff gives
		// 4294967295 rather than -1.
		return ((s[0] & 0x000000FF) | ((s[1] << 8) & 0x0000FF00)
				| ((s[2] << 16) & 0x00FF0000) | ((long) (s[3] & 0xFF) << 24));
	}

	public final int readInt32() throws IOException {
		// Values from 2^31 up wrap to negative ints, so ffffffff gives -1.
		return (int) readUInt32();
	}

	private byte readHexNibble() throws IOException {
		int ch = in.read();
		if (ch < 0) {
			throw new IOException("Unexcepted eof");
		}

		if (0x30 <= ch && ch <= 0x39) {
			return (byte) ((ch - 0x30) & 0xF);
		}
		if (0x41 <= ch && ch <= 0x46) {
			return (byte) ((ch - 0x41 + 10) & 0xF);
		}
		if (0x61 <= ch && ch <= 0x66) {
			return (byte) ((ch - 0x61 + 10) & 0xF);
		}

		throw new IOException("Malformed input");
	}

	public final String readString(final int size) throws IOException {

		// The size counts the text plus its two terminator bytes, so 0 yields null and 1 cannot
		// hold a terminator.
		if (size == 0) {
			return null;
		}
		if (size < 2) {
			throw new IOException("Malformed input");
		}

		byte[] text = new byte[size - 2];
		for (int i = 0; i < text.length; ++i) {
			text[i] = readByte();
		}
		// skip the two byte terminator
		readByte();
		readByte();

		return new String(text, "UTF-16LE");

	}
}
