/*
 * Converts between printable ASCII and full-width characters by shifting each code by a fixed
 * 65248, and maps the space separately because it does not follow that offset. All other
 * characters pass through unchanged, and null is returned as null.
 */
package com.dorlano.app.utils;

public class BCConvert {

    final static char SBC_SPACE = 12288; // 全角空格 12288
    final static char DBC_SPACE = ' '; // 半角空格 32
    final static char DBC_CHAR_START = 33; // 半角!
    final static char DBC_CHAR_END = 126; // 半角~
    final static char SBC_CHAR_START = 65281; // 全角！
    final static char SBC_CHAR_END = 65374; // 全角～
    /**
     * Example: '!' is 33, and 33 + 65248 = 65281, the full-width exclamation mark; the range
     * 33..126 maps exactly onto 65281..65374.
     */
    final static int CONVERT_STEP = 65248; // 全角半角转换间隔

    /**
     * 所有半角转换为全角
     *
     * @param input
     *            输入字符串 String
     * @return 全角字符串 String
     */
    public static String half2full(String input) {
        if (input == null) return input;
        final StringBuilder result = new StringBuilder(input.length());
        final char[] charArray = input.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The space is tested first because 32 lies just outside 33..126, and its full-width
            // form, 12288, is not 32 + 65248.
            if (charArray[i] == DBC_SPACE) {
                result.append(SBC_SPACE);
            } else if ((charArray[i] >= DBC_CHAR_START) && (charArray[i] <= DBC_CHAR_END)) {
                result.append((char) (charArray[i] + CONVERT_STEP));
            } else {
                result.append(charArray[i]);
            }
        }
        return result.toString();
    }

    /**
     * 全角转化为半角
     *
     * @param input
     *            String
     * @return String
     */
    public static String full2half(String input) {
        if (input == null) return input;
        final StringBuilder result = new StringBuilder(input.length());
        final char[] charArray = input.toCharArray();
        for (int i = 0; i < input.length(); i++) {
            if (charArray[i] >= SBC_CHAR_START && charArray[i] <= SBC_CHAR_END) {
                result.append((char) (charArray[i] - CONVERT_STEP));
            } else if (charArray[i] == SBC_SPACE) {
                result.append(DBC_SPACE);
            } else {
                result.append(charArray[i]);
            }
        }
        return result.toString();
    }
}
