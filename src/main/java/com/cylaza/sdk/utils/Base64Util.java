/*
 * Converts between bytes and standard Base64 text using '+', '/' and '=' padding. Decoding uses a
 * 256-entry lookup table built once in the static block. Encoding indexes a 65-character alphabet
 * whose last entry is '='.
 */
package com.cylaza.sdk.utils;

public class Base64Util {
	private static byte[] codes = new byte[256];
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	
	static { for (int i = 0; i < 256; i++) codes[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte) (26 + i - 'a');
		for (int i = '0'; i <= '9'; i++) codes[i] = (byte) (52 + i - '0');
		codes['+'] = 62; codes['/'] = 63; }

	public static byte[] decode(String s) { 
		int rem = s.length();
		for (int i = 0; i < s.length(); i++) 
			if (s.charAt(i) > 255 || codes[s.charAt(i)] < 0 ) 
				--rem;
		// Every 4 valid characters give 3 bytes, a leftover 3 gives 2 bytes, and a leftover 2
		// gives 1 byte, so "TWE=" has rem 3 and size 2.
		int size = (rem / 4) * 3;
		if (rem % 4 == 3) size += 2;
		if (rem % 4 == 2) size += 1;
		byte[] result = new byte[size];
		int accum = 0, bits = 0, index = 0;
		for (int i = 0; i < s.length(); i++) { 
			byte c = s.charAt(i) > 255 ? -1 : codes[s.charAt(i)];
			if (c >= 0) { 
				accum = (accum << 6) | c; bits += 6;
				if (bits >= 8) { 
					bits -= 8; result[index] = (byte) ((accum >> bits) & 0xff); index++; 
				} 
			}
		} 
		if (index != result.length) return new byte[0];
			return result;
	} 
		
	public static String encode(byte[] source) { return encode(source, source.length); }
	public static String encode(byte[] source, int n) { 
		char[] dest = new char[((n + 2) / 3) * 4];
		int i = 0, j = 0; 
		while (i < n) { 
			// lackTwo and lackOne mark a final group of one or two bytes. The missing bytes are
			// read as zero, and their output characters become alphabet[64], which is '='.
			boolean lackTwo = i + 1 >= n, lackOne = i + 2 >= n;  
			int code = ((source[i++] & 0xff) << 8) | (lackTwo ? 0 : (source[i++] & 0xff));
			code = (code << 8) | (lackOne ? 0 : (source[i++] & 0xff));  
			dest[j + 3] = alphabet[lackOne ? 64 : (code & 0x3f)]; code >>= 6;
			dest[j + 2] = alphabet[lackTwo ? 64 : (code & 0x3f)]; code >>= 6;
			dest[j + 1] = alphabet[code & 0x3f]; code >>= 6;
			dest[j + 0] = alphabet[code & 0x3f]; j += 4;
		}
		return new String(dest); 
	} 
}
