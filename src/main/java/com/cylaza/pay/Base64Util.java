/*
 * Converts between bytes and standard Base64 text with '=' padding, using a character table to
 * encode and a 256-entry reverse table, filled once in the static block, to decode. Decoding skips
 * every character outside the table, including '=', whitespace and anything above 0xff, and sizes
 * its output from the count of valid characters. The one-argument encode passes the whole array to
 * the two-argument form, which writes four characters for each group of up to three bytes.
 */
package com.cylaza.pay;

public class Base64Util {
	/**
	 * Index 64 is '=', which encode writes in place of a missing byte.
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	private static byte[] codes = new byte[256];

	static {
		// Every entry starts at -1, so decode skips any character not set below, '=' included.
		for (int i = 0; i < 256; i++)
			codes[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++)
			codes[i] = (byte)(i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			codes[i] = (byte)(26 + i - 'a');
		for (int i = '0'; i <= '9'; i++)
			codes[i] = (byte)(52 + i - '0');
		codes['+'] = 62;
		codes['/'] = 63;
	}
	public static byte[] decode(String s) {
		int len = s.length();
		for (int i = 0; i < s.length(); i++)
			if ((s.charAt(i) > 0xff) || (codes[s.charAt(i)] < 0))
				len--;

		// Each 4 valid characters give 3 bytes, and a remainder of 2 or 3 gives 1 or 2 more. For
		// example, 6 valid characters give 6/4*3 = 3 bytes, plus 1, so 4 bytes. A remainder of 1
		// adds nothing, because 6 bits cannot fill a byte.
		int sz = len / 4 * 3;
		switch (len % 4) {
		case 3:
			sz += 2;
			break;
		case 2:
			sz++;
			break;
		}
		byte[] dec = new byte[sz];

		int accum = 0;
		int collected = 0;
		int ndx = 0;

		for (int i = 0; i < s.length(); i++) {
			// A character above 0xff would index past the end of codes, so it is mapped to -1
			// before the lookup.
			byte b = (s.charAt(i) > 0xff) ? -1 : codes[s.charAt(i)];
			if (b >= 0) {
				accum <<= 6;
				collected += 6;
				accum |= b;
				// Each valid character adds 6 bits. Once 8 or more bits are pending, the top 8 are
				// written out. Bits above those are cut off by the & 0xff mask.
				if (collected >= 8) {
					collected -= 8;
					dec[ndx++] = (byte)((accum >> collected) & 0xff);
				}
			}
		}

		if (ndx != dec.length)
			return new byte[0];

		return dec;
	}

	public static String encode(byte[] buf) {
		return encode(buf, buf.length);
	}

	public static String encode(byte[] buf, int size) {
		// (size + 2) / 3 * 4 rounds up to whole 4-character groups, so a size of 4 gives 8
		// characters. The size can be smaller than buf.length, which encodes only a prefix of the
		// array.
		char[] chs = new char[(size + 2) / 3 * 4];
		int cpos = 0;
		int opos = 0;
		while (cpos < size) {
			byte b0 = buf[cpos++];
			byte b1 = 0, b2 = 0;
			boolean f1 = false, f2 = false;
			if (cpos < size) {
				b1 = buf[cpos++];
				f1 = true;
			}
			if (cpos < size) {
				b2 = buf[cpos++];
				f2 = true;
			}
			// Masking with 0xff stops negative bytes from sign-extending, and a missing byte
			// counts as 0.
			int n = (((0xff & b0) << 8) | (0xff & b1)) << 8 | (0xff & b2);
			// Characters are filled from last to first, and each shift drops 6 bits. For example,
			// the single byte 0x4D gives n = 0x4D0000, which encodes as "TQ==".
			chs[opos + 3] = alphabet[(f2) ? (n & 0x3F) : 0x40];
			n >>= 6;
			chs[opos + 2] = alphabet[(f1) ? (n & 0x3F) : 0x40];
			n >>= 6;
			chs[opos + 1] = alphabet[n & 0x3F];
			n >>= 6;
			chs[opos + 0] = alphabet[n & 0x3F];
			opos += 4;
		}
		return new String(chs);
	}

}
