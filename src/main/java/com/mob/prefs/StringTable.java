/*
 * Builds a fixed list of strings once, in the static initializer, by mapping rows of indexes into
 * a character alphabet. getEntry returns one string by its position.
 */
package com.mob.prefs;

import java.util.ArrayList;

public class StringTable {
    /**
     * Filled in row order, so entry n comes from row n of the table. The 18 rows give valid
     * indexes 0 to 17.
     */
    private static final ArrayList<String> entries = new ArrayList<String>();

    static {
        int[][] indexTable = {
                new int[]{0, 1, 2, 0},
                new int[]{3, 4, 5, 6, 7, 8, 5, 9, 3, 10, 10, 9, 11, 12, 0, 8, 13, 8, 0, 14, 15, 16, 6, 1, 3, 5},
                new int[]{12, 17, 6, 6, 1, 4, 0, 11, 12, 0, 8, 13, 8, 0, 14, 15, 16, 6, 1, 3, 5},
                new int[]{18, 1, 0, 11, 10, 10, 19, 8, 12, 3, 0, 8, 7, 4},
                new int[]{18, 1, 0, 20, 1, 13, 8, 12, 1, 21, 5},
                new int[]{18, 1, 0, 22, 8, 23, 24, 10, 1, 6, 3, 0, 7, 6},
                new int[]{11, 25, 22, 26, 25, 27, 28, 26, 29, 30, 27, 22, 31, 29, 3, 5, 5, 8, 4, 18},
                new int[]{11, 25, 22, 26, 25, 27, 28, 26, 32, 7, 29, 3, 5, 5, 8, 4, 18},
                new int[]{33, 7, 34},
                new int[]{23, 9, 5, 3, 0, 3, 9, 23, 7, 34, 9, 12, 7, 23, 26, 13, 35, 26, 18, 12, 36},
                new int[]{37, 3, 13, 3, 9, 19, 3, 4, 18, 9, 27, 19, 3, 2, 2, 38, 7, 3, 5, 1, 6},
                new int[]{2, 12, 12},
                new int[]{12, 7, 4, 36, 9, 2, 12, 12},
                new int[]{18, 1, 0, 27, 19, 3, 2, 2, 38, 7, 3, 5, 1, 6},
                new int[]{5, 3, 19, 13, 8, 39, 9, 2, 14, 2, 0, 1, 23, 9, 20, 1, 40, 27, 19, 3, 2, 2, 38, 7, 3, 5, 1, 6},
                new int[]{19, 7, 3, 5, 27, 19, 3, 2, 2},
                new int[]{3, 4, 5, 6, 7, 8, 5, 9, 7, 2, 9, 22, 14, 2, 0, 1, 23, 29, 6, 7, 10, 1, 6, 0, 8, 1, 2},
                new int[]{18, 1, 0}
        };
        String alphabet = "uftboespj/qBdwzUivhmEJTnPF0DCQL8ONc6gkMly";
        // The highest index used in any row is 40, the last position of the 41-character alphabet,
        // so every lookup stays in range.
        for (int n = 0, len = indexTable.length; n < len; n++) {
            int[] table = indexTable[n];
            StringBuilder sb = new StringBuilder();
            for (int i = 0, ilen = table.length; i < ilen; i++) {
                // Each value is a position in alphabet, and the character one code unit below the
                // character found there is appended.
                sb.append((char) (alphabet.charAt(table[i]) - 1));
            }
            entries.add(sb.toString());
        }
    }

    /**
     * Indexes outside 0 to 17 give null instead of throwing. Results are trimmed, so surrounding
     * whitespace is never returned.
     */
    public static String getEntry(int index) {
        if (index < 0 || index >= entries.size()) {
            return null;
        }
        return entries.get(index).trim();
    }
}
