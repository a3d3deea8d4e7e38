package com.sysaren.linkme.immutable.utils;

public class PatternUtil {

    /**
     * Length in display units: a Chinese character counts two, any other character one.
     */
    public static int getStrLength(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            length += value.charAt(i) >= '\u4e00' && value.charAt(i) <= '\u9fa5' ? 2 : 1;
        }
        return length;
    }
}
