/*
 * A singleton that spells a string in pinyin one char at a time with pinyin4j. It uses lower case,
 * no tones, and "v" for ü. When pinyin4j has no reading for a char it returns null, and that char
 * is copied unchanged, so Latin letters, digits and spaces pass through. Nothing is put between
 * syllables.
 */
package com.ixvevio.other.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin (lower case, no tones); every other character is kept as it is.
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as "v", so 女 gives "nv" rather than a letter with an umlaut.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * "张三" gives "zhangsan" and "Li 4" stays "Li 4". A character with several readings takes the
     * first.
     */
    public String getSpelling(String text) {
        // A null text throws NullPointerException, and an empty one gives "".
        StringBuilder spelling = new StringBuilder();
        // Works on UTF-16 units, so a character outside the Basic Multilingual Plane arrives as
        // two surrogates, each copied unchanged.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            spelling.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return spelling.toString();
    }
}
