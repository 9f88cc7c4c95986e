/*
 * Display length and password-rule checks for strings.
 */
package com.dorlano.app.utils;

public class StringUtils {

    /**
     * 字符串显示长度：中文等非 ASCII 字符记 2，其余记 1
     */
    public static int getStringlength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // Example: "ab中" counts 1 + 1 + 2 = 4.
            length += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * 密码规则：8-12 位，只含字母和数字，且两者都有
     */
    public static boolean isLetterDigit(String str) {
        // The two lookaheads require a digit and a letter; "abcdefgh" fails for lack of a digit.
        return str != null && str.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,12}$");
    }
}
