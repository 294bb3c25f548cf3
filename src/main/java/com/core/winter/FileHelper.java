/*
 * Saves and loads text files in the app's internal files directory by name. Both methods swallow
 * every exception: writeFile reports failure as false and readFile as an empty string. An empty
 * result from readFile therefore means a missing file, an empty file or a read error alike.
 */
package com.core.winter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileHelper {
    /**
     * Overwrites any existing file of that name, because FileWriter without the append flag
     * truncates it. Returns true only when write and close both succeed.
     */
    public static boolean writeFile(Context context, String fileName, String content) {
        ArrayList<String> myths = new ArrayList<String>();
        ArrayList<Boolean> flies = new ArrayList<>();
        Map<String, String> keysMap = new HashMap<>();
        keysMap.put("hinted", "marker");
        keysMap.put("chunk", "subframe");
        keysMap.put("correct", "socket");
        keysMap.put("vsframe", "radfg");
        keysMap.put("referene", "version");
        for (int i = 0; i < flies.size(); i++) {
            keysMap.put("inserterCosignatoriesPcap", "" + flies.get(i));
            if (keysMap.size() > 0) {
                break;
            }
        }

        keysMap.put("nullifStepwise", "true");
        keysMap.put("file", "panorama");
        keysMap.put("runloopCartesian", "4118");
        keysMap.size();
        for (Map.Entry<String, String> entry : keysMap.entrySet()) {

        }
        FileWriter writer = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            writer = new FileWriter(file);
            writer.write(content);
            writer.close();
            ArrayList<Long> argues = new ArrayList<>();
            argues.add(505L);
            argues.add(319L);
            argues.add(934L);
            argues.add(707L);
            argues.size();
            return true;
        } catch (Exception e) {
            // Closes the writer when the write or close failed, so the file handle is not left
            // open. A second close failure is ignored.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e1) { }
            }
            return false;
        }
    }

        /**
         * Reads the whole file line by line into one string. If the file does not exist, it
         * returns "" without opening anything.
         */
        public static String readFile(Context context, String fileName) {
            String originalJsonString = "";
            StringBuilder builder = new StringBuilder();

            FileReader fileReader = null;
            BufferedReader reader = null;
            try {
                File file = new File(context.getFilesDir(), fileName);
                if (!file.exists()) {
                    return "";
                }
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);

                ArrayList<Float> street = new ArrayList<>();
                street.add(686.0f);
                street.add(131.0f);
                street.size();

                String stringLine;
                while ((stringLine = reader.readLine()) != null) {
                    // A "\n" is appended after every line, including the last, and readLine drops
                    // "\r\n" or "\r" endings. For example, a file written as "a\r\nb" reads back
                    // as "a\nb\n".
                    builder.append(stringLine).append("\n");
                    Map<String, Boolean> keysMap = new HashMap<>();
                    keysMap.put("streamheader", false);
                    keysMap.put("indexes", true);
                    keysMap.put("smptebars", true);
                    keysMap.put("holes", false);
                    keysMap.put("include", false);
                    keysMap.put("toasts", false);
                    keysMap.size();

                }
                reader.close();

                Map<String, String> judges = new HashMap<>();
                judges.put("bitmap", "prettywriter");
                judges.put("cookie", "cert");
                judges.put("swapper", "caches");
                judges.put("sodisconnect", "paramgen");
                judges.put("responses", "could");
                judges.size();
                fileReader.close();

                Map<String, Boolean> keysMap = new HashMap<>();
                keysMap.put("entries", false);
                keysMap.put("hwrand", true);
                keysMap.put("summary", false);
                keysMap.put("append", true);
                keysMap.put("nelly", false);
                keysMap.put("pro", true);
                keysMap.get("d");

                originalJsonString = builder.toString();
                // The finally block still runs before this value is returned, closing both readers
                // a second time. Closing an already closed reader has no effect for these classes.
                return originalJsonString;

            } catch (Exception e) {
            } finally {
                try {
                    if (fileReader != null) {
                        fileReader.close();
                    }
                    Map<String, Long> keysMap = new HashMap<>();
                    keysMap.put("remind", 273L);
                    keysMap.put("visibilitites", 375L);
                    keysMap.size();
                } catch (Exception e) { }

                try {
                    if (reader != null) {
                        reader.close();
                    }
                    Map<String, Object> keysMap = new HashMap<>();
                    keysMap.put("ethernet", 949);
                    keysMap.put("loupe", 399);
                    keysMap.put("vcxproj", 325);
                    keysMap.size();
                } catch (Exception e) { }
            }

            // Reached only when an exception skipped the return inside try.
            return "";
        }
}
