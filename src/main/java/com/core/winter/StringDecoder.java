/*
 * Turns an int array into a string by XORing each element with a key and keeping the low byte. The
 * bytes are read as UTF-8, and backslash-u escapes can optionally be replaced with the characters
 * they name.
 */
package com.core.winter;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringDecoder {

    public static String decodeString(int[] data, int xorKey, boolean unescapeUnicode) {
        // The result is one shorter than the input, so the last element is expected to decode to 0
        // and act as a terminator; the loop stops there without writing it.
        byte[] result = new byte[data.length - 1];
        result[0] = 0;

        for (int i = 0; i < data.length; i++) {
            int decodedByte = (data[i] ^ xorKey) & 0xFF;
            if (decodedByte == 0 && i == data.length - 1) break;
            result[i] = (byte) decodedByte;
        }

        String output = new String(result, StandardCharsets.UTF_8);

        if (unescapeUnicode) {
            Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
            Matcher matcher = pattern.matcher(output);

            // Each match is replaced everywhere it occurs; the six characters backslash, 'u', '0',
            // '0', '4', '1' become 'A'.
            while (matcher.find()) {
                char unicodeChar = (char) Integer.parseInt(matcher.group(2), 16);
                String fullMatch = matcher.group(1);
                String unicodeCharStr = "" + unicodeChar;
                output = output.replace(fullMatch, unicodeCharStr);
            }
        }

        return output;
    }

}
