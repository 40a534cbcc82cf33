/*
 * Remaps Android key codes through one shared table that is filled from a text file. loadKeyMap
 * clears and refills the table, and mapKeyCode translates each event's code through it. Both lock
 * the same SparseIntArray, so a lookup never sees a half-loaded table.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import app.files.FileUtils;

public class KeyMapping {
    public static final SparseIntArray keyCodeMap = new SparseIntArray();

    public static int mapKeyCode(KeyEvent keyEvent) {
        SparseIntArray sparseIntArray = keyCodeMap;
        synchronized (sparseIntArray) {
            int keyCode = sparseIntArray.get(keyEvent.getKeyCode());
            // SparseIntArray.get yields 0 for a missing key, so an unmapped code passes through
            // unchanged.
            if (keyCode == 0) {
                return keyEvent.getKeyCode();
            }
            return keyCode;
        }
    }

    // Each line has the form KEYCODE_NAME=rawCode; the raw code is mapped to the named key code.
    public static void loadKeyMap(File file) {
        // A missing or empty file leaves the current table as it is rather than clearing it.
        if (file.exists() && file.length() > 0) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                SparseIntArray sparseIntArray = keyCodeMap;
                synchronized (sparseIntArray) {
                    sparseIntArray.clear();
                    while ((line = br.readLine()) != null) {
                        // Semicolons are stripped anywhere in the line before it is split on '='.
                        // For example, KEYCODE_ENTER=300; gives [KEYCODE_ENTER, 300], so raw code
                        // 300 maps to Enter's key code.
                        String[] strArr = line.replace(";", "").trim().split("=");
                        if (strArr.length == 2) {
                            int keyCodeFromString = KeyEvent.keyCodeFromString(strArr[0].trim());
                            // keyCodeFromString returns 0 for an unknown name, so such lines are
                            // skipped. A non-numeric raw code throws out of the loop, and only the
                            // lines read before it stay in the table.
                            if (keyCodeFromString != 0) {
                                keyCodeMap.put(Integer.parseInt(strArr[1].trim()), keyCodeFromString);
                            }
                        }
                    }
                }
                FileUtils.closeQuietly(br);
            } catch (Throwable th) {
                try {
                    th.printStackTrace();
                } catch (Throwable th2) {
                    FileUtils.closeQuietly(br);
                    throw th2;
                }
                FileUtils.closeQuietly(br);
            }
        }
    }
}
