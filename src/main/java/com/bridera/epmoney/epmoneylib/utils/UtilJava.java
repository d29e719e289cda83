/*
 * One static helper that cuts a marked section out of text.
 */
package com.bridera.epmoney.epmoneylib.utils;

public class UtilJava {

    /**
     * The part of text from the first start marker up to the first end marker after it, start
     * marker included: getSubString("x<a>y</a>END", "END", "<a>") gives "<a>y</a>".
     */
    public static String getSubString(String text, String end, String start) {
        int from = text.indexOf(start);
        // A missing marker gives an index of -1, and substring then throws.
        return text.substring(from, text.indexOf(end, from));
    }
}
