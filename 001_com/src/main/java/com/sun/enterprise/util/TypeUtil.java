package com.sun.enterprise.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Conversions between a list of values and its text form.
 */
public final class TypeUtil {

    private TypeUtil() {
    }

    /**
     * Splits the text at any of the delimiter characters; empty parts are dropped and the rest
     * trimmed.
     */
    public static String[] stringToArray(String text, String delimiters) {
        List parts = new ArrayList();
        // Null text gives an empty array.
        if (text != null) {
            // The delimiters are single characters and runs of them count as one, so "a, ,b" with
            // "," gives "a" and "b".
            StringTokenizer tokens = new StringTokenizer(text, delimiters);
            while (tokens.hasMoreTokens()) {
                String part = tokens.nextToken().trim();
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * The values joined with the delimiter between them.
     */
    public static String arrayToString(String[] values, String delimiter) {
        StringBuffer text = new StringBuffer();
        // Null or empty values give the empty string, and a null element is written as "null".
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                text.append(delimiter);
            }
            text.append(values[i]);
        }
        return text.toString();
    }
}
