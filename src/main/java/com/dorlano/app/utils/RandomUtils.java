/*
 * Picks distinct random integers from a closed range.
 */
package com.dorlano.app.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomUtils {

    /**
     * [min, max] 中 n 个互不相同的随机整数
     */
    public static int[] randomArray(int min, int max, int n) {
        int len = max - min + 1;
        // Example: randomArray(1, 5, 6) has only 5 values and throws; n 0 gives an empty array.
        if (max < min || n > len) {
            throw new IllegalArgumentException("cannot pick " + n + " distinct values in [" + min + "," + max + "]");
        }
        List<Integer> source = new ArrayList<>(len);
        for (int i = min; i <= max; i++) {
            source.add(i);
        }
        // Shuffling and then taking the first n guarantees the values are distinct.
        Collections.shuffle(source);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = source.get(i);
        }
        return result;
    }
}
