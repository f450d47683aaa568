/*
 * Parses a URL pattern into a prefix and an optional suffix around at most one '*', then tests
 * URLs against it. A pattern without '*' matches only the identical URL. With '*', a URL must
 * start with the prefix, and the rest of it must end with the suffix. The static sort orders a
 * list through URLPatternComparator, putting exact patterns first and then wildcard ones with the
 * longest prefix first.
 */
package com.elbelio.software.web.contents;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class URLPattern {

    private static final String INVALID_URL_PATTERN =
        "invalid url pattern";
    /**
     * Shared by all sorts; URLPatternComparator keeps no fields.
     */
    private static Comparator comparator = new URLPatternComparator();
    private String urlPattern = null;
    private String prefix = null;
    private String suffix = null;
    private boolean allURL = false;

    public URLPattern(String urlPattern) {
        // Requiring a leading '/' guarantees that any '*' sits at index 1 or later, so
        // charAt(wildcard - 1) below never reads index -1.
        if (urlPattern == null
            || urlPattern.length() == 0
            || urlPattern.charAt(0) != '/') {

            throw new IllegalArgumentException(INVALID_URL_PATTERN);

        } else {
            int wildcard = urlPattern.indexOf('*');
            // With no '*', the whole pattern becomes the prefix and suffix stays null, which match
            // treats as an exact comparison.
            if (wildcard == -1) {
                this.prefix = urlPattern;
            } else if (urlPattern.indexOf('*', wildcard + 1) != -1
                || urlPattern.charAt(wildcard - 1) != '/') {

                throw new IllegalArgumentException(INVALID_URL_PATTERN);

            } else {
                this.prefix = urlPattern.substring(0, wildcard);
                this.suffix = urlPattern.substring(wildcard + 1);
            }
            if ("/".equals(this.prefix) && "".equals(this.suffix)) {
                this.allURL = true;
            }
        }
        this.urlPattern = urlPattern;
    }

    public String getPattern() {
        return this.urlPattern;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public boolean match(String url) {
        if (this.allURL) {
            return true;
        }

        boolean ret = false;
        // Exact pattern: equals returns false for a null url rather than throwing.
        if (this.suffix == null) {
            ret = this.prefix.equals(url);
        } else {
            if (url != null
                && url.startsWith(this.prefix)) {

                if (this.suffix.length() == 0) {
                    ret = true;
                } else {
                    String tmp = url.substring(this.prefix.length());
                    ret = tmp.endsWith(this.suffix);
                }
            }
        }
        return ret;
    }

    /**
     * Sorts the caller's list in place; every element must be a URLPattern, because the comparator
     * casts each one.
     */
    public static void sort(List urlPatterns) {
        Collections.sort(urlPatterns, comparator);
    }
}
