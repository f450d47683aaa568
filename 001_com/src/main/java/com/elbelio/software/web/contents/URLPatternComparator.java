/*
 * Orders URLPattern objects for URLPattern.sort. Exact patterns come before wildcard ones, and
 * exact ones sort alphabetically. Wildcard ones go longest prefix first, then longest suffix
 * first, then alphabetically by prefix plus suffix.
 */
package com.elbelio.software.web.contents;

import java.util.Comparator;

class URLPatternComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Any argument that is not a URLPattern fails here with ClassCastException.
        URLPattern pattern1 = (URLPattern) o1;
        URLPattern pattern2 = (URLPattern) o2;

        String prefix1 = pattern1.getPrefix();
        String prefix2 = pattern2.getPrefix();

        String suffix1 = pattern1.getSuffix();
        String suffix2 = pattern2.getSuffix();

        if (suffix1 != null && suffix2 == null) {
            return 1;
        } else if (suffix1 == null && suffix2 != null) {
            return -1;
        } else if (suffix1 == null && suffix2 == null) {
            return prefix1.compareTo(prefix2);
        } else {
            int prefixLen1 = prefix1.length();
            int prefixLen2 = prefix2.length();

            if (prefixLen1 != prefixLen2) {
                return (prefixLen2 - prefixLen1);
            } else {
                int suffixLen1 = suffix1.length();
                int suffixLen2 = suffix2.length();

                if (suffixLen1 == suffixLen2) {
                    // Equal lengths on both sides fall back to string order of prefix plus suffix,
                    // which returns 0 only for identical patterns.
                    String url1 = prefix1 + suffix1;
                    String url2 = prefix2 + suffix2;
                    return url1.compareTo(url2);
                } else {
                    return (suffixLen2 - suffixLen1);
                }
            }
        }
    }
}
