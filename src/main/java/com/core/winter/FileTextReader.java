package com.core.winter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text kept in a zip file's (an APK's) end-of-central-directory comment.
 */
public class FileTextReader {

    /**
     * Returns null when the file cannot be read, is no zip, or has no comment.
     */
    public static String readText(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // The record is 22 bytes plus a comment of at most 65535 bytes, at the end of the file.
            int tail = (int) Math.min(raf.length(), 22 + 0xFFFF);
            byte[] buf = new byte[tail];
            raf.seek(raf.length() - tail);
            raf.readFully(buf);
            for (int i = tail - 22; i >= 0; i--) {
                if (buf[i] == 0x50 && buf[i + 1] == 0x4b && buf[i + 2] == 0x05 && buf[i + 3] == 0x06) {
                    int length = (buf[i + 20] & 0xFF) | (buf[i + 21] & 0xFF) << 8;
                    if (length == 0 || i + 22 + length != tail) {
                        return null;
                    }
                    return new String(buf, i + 22, length, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
