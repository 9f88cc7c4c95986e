/*
 * Maps every non-ASCII char of a string to a lower-case initial. A short list of level-2
 * characters is looked up first; any other char is encoded in GB2312, and its two bytes are turned
 * into an area-position number that is located among the bounds in SEC_POS_VALUES. The shared
 * instance holds no mutable state.
 */
package com.dorlano.app.utils;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排序，由区位码所在区间得出首字母；
 * 二级汉字按部首排序，国家名中用到的几个单独列出。
 */
public class CharacterParser {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /** 一级汉字各首字母的起始区位码，最后一个为一级汉字结束后的位置 */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * 23 letters for the 24 bounds, with no i, u or v, so bound i starts letter i.
     */
    private static final String FIRST_LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final String LEVEL2_CHARS = "斐梵汶瑙";
    private static final String LEVEL2_LETTERS = "ffwn";

    private static final CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 每个汉字换成其拼音首字母（小写），其它字符原样保留
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            sb.append(c < 0x80 ? c : firstLetter(c));
        }
        return sb.toString();
    }

    private char firstLetter(char c) {
        int level2 = LEVEL2_CHARS.indexOf(c);
        if (level2 >= 0) {
            return LEVEL2_LETTERS.charAt(level2);
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // A char that GB2312 cannot encode as two bytes is kept as it is.
        if (bytes.length != 2) {
            return c;
        }
        // Each byte minus 160 gives area and position. Example: bytes 0xB0 0xA1 give (176-160)*100
        // + (161-160) = 1601, the first bound, so 'a'.
        int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // Numbers below the first bound, or at or after the last one, keep the char.
        if (secPos < SEC_POS_VALUES[0] || secPos >= SEC_POS_VALUES[SEC_POS_VALUES.length - 1]) {
            return c;
        }
        // Scanning down finds the highest bound not above secPos; for example 1700 lies between
        // 1637 and 1833, which gives 'b'.
        for (int i = FIRST_LETTERS.length() - 1; i >= 0; i--) {
            if (secPos >= SEC_POS_VALUES[i]) {
                return FIRST_LETTERS.charAt(i);
            }
        }
        return c;
    }
}
