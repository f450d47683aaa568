/*
 * String helpers for the multipart parser. trim strips only space, tab, CR and LF from both ends.
 * parseHeaderValueParameters splits a header value such as a Content-Disposition into its leading
 * token and its name=value parameters, and uses trim on every piece. It returns null instead of
 * throwing on malformed text, so the caller decides how to report it.
 */
package com.prirelia.was.impl.fileupload;

import com.prirelia.was.impl.logging.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class ImplUtils {

    private static final String CLASSNAME = ImplUtils.class.getName();

    private ImplUtils() {
    }

    /**
     * Only these four characters count, so other control or Unicode space characters survive trim.
     */
    static boolean isWhiteSpaceChar(int ch) {
        return ((ch == ' ') || (ch == '\t') || (ch == '\r') || (ch == '\n'));
    }

    static String trim(String s) {
        int start = 0;
        int end = s.length();

        while (start < end) {
            char ch = s.charAt(start);
            if (isWhiteSpaceChar(ch) == false) {
                break;
            }
            start++;
        }

        while (start < end) {
            char ch = s.charAt(end - 1);
            if (isWhiteSpaceChar(ch) == false) {
                break;
            }
            end--;
        }

        // The same instance comes back when nothing was stripped. For example, "  a\t" ends with
        // start 2 and end 3, and gives the substring "a".
        int len = end - start;

        String result;
        if (len == s.length()) {
            result = s;

        } else if (len == 0) {
            result = "";

        } else {
            result = s.substring(start, end);
        }

        return result;
    }

    /** 
     * Parses header value parameter.
     * e.g.) form-data; name="file1"; filename="aaa.gif"
     *       -> Map[null=form-data,name=file1,filename=aaa.gif]
     * 
     * @param headerValue header value
     * 
     * @return unmodifiable map (null is key of the first value),
     *         or null if the header value is malformed.
     */
    static Map<String,String> parseHeaderValueParameters(
            String headerValue) {
        Log.entering(CLASSNAME, "parseHeaderValueParameters");

        Map<String,String> result = new HashMap<String,String>();

        int length = headerValue.length();
        int pos = headerValue.indexOf(';');
        if (pos < 0) {
            pos = length;
        }

        // Text before the first ';' (or the whole value when there is none) is the main token,
        // stored under the null key. With no ';', pos becomes length+1 and the loop is skipped.
        String value = trim(headerValue.substring(0, pos));
        result.put(null, value);
        pos++;

        // Each pass reads one parameter starting at pos. A ';' at the very end leaves an empty
        // name and makes the result null.
        outer:
        while (pos <= length) {
            int end = pos;

            /* Get attribute */
            while (end < length) {
                char ch = headerValue.charAt(end);
                if (ch == '=') {
                    break;

                } else if (ch == ';') {
                    break;
                }
                end++;
            }
            // Names are lowercased so lookups such as "name" match any case. A parameter with no
            // '=' before the next ';' is stored with a null value.
            String name = trim(headerValue.substring(pos, end)).toLowerCase();

            /* Get value */
            value = null;
            if ((end < length) && (headerValue.charAt(end) == '=')) {
                pos = end + 1;
                end = pos;
                // A quoted value may contain ';'. When the trimmed text starts with '"' but does
                // not end with one, the search resumes after that ';'. For name="a;b", the first
                // try sees "a and the second sees "a;b", which yields a;b. A lone quote, or a
                // quote not closed before the end, makes the whole result null.
                while (true) {
                    end = headerValue.indexOf(';', end);
                    if (end < 0) {
                        end = length;
                    }
                    value = trim(headerValue.substring(pos, end));
                    int n = value.length();
                    // Empty or unquoted values are kept as trimmed, with no quote processing.
                    if ((n == 0) || (value.charAt(0) != '"')) {
                        break;
                    }
                    if (n == 1) {
                        result = null;
                        break outer;
                    }
                    if (value.charAt(n-1) == '"') {
                        value = value.substring(1, n-1);
                        break;
                    }
                    if (end == length) {
                        result = null;
                        break outer;
                    }
                    end++;
                }
            }

            if (name.length() == 0) {
                result = null;
                break;
            }

            // A repeated name overwrites the earlier value.
            result.put(name, value);

            pos = end + 1;
        }

        if (result != null) {
            result = Collections.unmodifiableMap(result);
        }

        Log.exiting(CLASSNAME, "parseHeaderValueParameters");
        return result;
    }
}
