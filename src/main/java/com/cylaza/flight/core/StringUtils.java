/*
 * Static helpers that turn JSON arrays and delimited text into string arrays; null input gives
 * null back.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.utils.Array;

public class StringUtils {
    public static String[] toStringArray(com.badlogic.gdx.utils.JsonValue array) {
        if (array == null) return null;
        String[] result = new String[array.size];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    // Splits on the delimiter, strips a trailing '\r' and skips blank items
    public static String[] split(String value, String delimiter) {
        if (value == null) return null;
        Array<String> list = new Array<>();
        boolean stop = false;
        int nextStart = 0;
        while (!stop) {
            int delimiterIndex = value.indexOf(delimiter, nextStart);
            if (delimiterIndex == -1) {
                stop = true;
                delimiterIndex = value.length();
            }
            // A '\r' just before the delimiter is left out. With delimiter "\n", the text
            // "a\r\nb\r\n" yields "a" and "b", and the empty piece after the last delimiter is
            // skipped.
            int end = delimiterIndex > 0 ? (value.charAt(delimiterIndex - 1) == '\r' ? delimiterIndex - 1 : delimiterIndex) : delimiterIndex;
            String item = value.substring(nextStart, end).trim();
            if (!item.equals("")) {
                list.add(item);
            }
            nextStart = delimiterIndex + delimiter.length();
        }
        return list.toArray(String.class);
    }

}
