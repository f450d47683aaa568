/*
 * Validates one configuration property value through a fluent chain of checks, replacing it with a
 * default when a check fails. setProperty loads the name, raw value and default and clears the
 * fallback flag; each check method then tests the current value and returns this, so calls can be
 * chained. The first failing check swaps in the default and sets isDefault, after which every
 * later check in the chain returns at once without testing. That check usually logs an error
 * through HntrLibLogger with the name, value and default; checkStringLength0 skips the log for an
 * empty value. toString gives the final value.
 */
package com.elbelio.software.was.tracer;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class CheckPropertyParameter {
    private String propertyName = null;
    private String propertyValue = null;
    private String defaultValue = null;
    /**
     * Set once a check has replaced the value with the default; only setProperty clears it, so one
     * instance can be reused for another property.
     */
    private boolean isDefault = false;

    public CheckPropertyParameter() {
        isDefault = false;
    }

    /**
     * Name and default are trimmed, so neither may be null; the value is stored as given, and
     * trimming it is left to checkNull, checkSpace or checkStringLength0.
     */
    public CheckPropertyParameter setProperty(String propertyName, String propertyValue, String defaultValue) {
        this.propertyName = propertyName.trim();
        this.propertyValue = propertyValue;
        this.defaultValue = defaultValue.trim();
        isDefault = false;
        return this;
    }

    /**
     * Returns the value after whatever checks ran; it can be null only if no check has run on a
     * null value.
     */
    public String toString() {
        return this.propertyValue;
    }

    /**
     * Minimal check: a null value falls back to the default, and any other value is kept.
     */
    public CheckPropertyParameter checkNull() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        // Trimming here lets later exact-match checks accept padded input, e.g. " true " then
        // passes checkBoolean and " 5 " passes checkNumericalRange.
        this.propertyValue = this.propertyValue.trim();
        return this;
    }

    /**
     * Like checkNull, but an empty value also falls back to the default with a logged message;
     * otherwise the value is trimmed.
     */
    public CheckPropertyParameter checkSpace() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        if (this.propertyValue.equals("")) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        this.propertyValue = this.propertyValue.trim();
        return this;
    }

    /**
     * Same tests as checkSpace, except an empty value takes the default silently; only the null
     * case is logged.
     */
    public CheckPropertyParameter checkStringLength0() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        if (this.propertyValue.equals("")) {
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        this.propertyValue = this.propertyValue.trim();
        return this;
    }

    public CheckPropertyParameter checkMultiByteCharactor() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        // [ -~] is the printable ASCII range from space to tilde, and with * the empty string
        // matches too. Example: "abc def" passes, while a tab or any non-ASCII character fails the
        // whole-string match and the default is used. The value is not trimmed here.
        Pattern pattern = Pattern.compile("[ -~]*");
        java.util.regex.Matcher m = pattern.matcher(this.propertyValue);
        if (m.matches() == false) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        return this;
    }

    public CheckPropertyParameter checkSpecifiedString() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        // Any non-null value other than the default is rejected and a null one is replaced, so
        // after this check the value always equals the default; the only difference between cases
        // is whether a message is logged.
        if (this.propertyValue.equals(this.defaultValue) == false) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        return this;
    }

    /**
     * Bounds are inclusive. Example with min 1 and max 100: "100" is kept, "0" and "101" fall
     * back, and "1x" or " 5" fail parsing and fall back too, so trim first with checkNull. The
     * value stays a string; the parsed number is used only for the test.
     */
    public CheckPropertyParameter checkNumericalRange(int min, int max) {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        int value = 0;
        try {
            value = Integer.parseInt(this.propertyValue);
        } catch (NumberFormatException e) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        if (value < min || value > max) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        return this;
    }

    /**
     * Exact, case-sensitive match: "true" and "false" are kept, while "TRUE" or "yes" fall back to
     * the default.
     */
    public CheckPropertyParameter checkBoolean() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        } else if (this.propertyValue.equals("true") || this.propertyValue.equals("false")) {
            return this;
        } else {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
    }

    /**
     * A length equal to the limit passes; longer values fall back, and the logged data gains the
     * limit as a fourth entry. Example with length 8: "abcdefgh" is kept, "abcdefghi" is replaced.
     */
    public CheckPropertyParameter checkStringLength(int length) {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        if (this.propertyValue.length() > length) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52912-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue, Integer.toString(length)});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        return this;
    }

    /**
     * Validates a comma-separated list of format names. The checks run in order: a quick substring
     * test, then per-token syntax and duplicates, then exact presence of common and combined, then
     * reserved names, then a 32-character cap per name; the first failure replaces the value with
     * the default.
     */
    public CheckPropertyParameter checkAccessLogFormatList() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        // Cheap pre-check on the raw string, where a substring match is enough to pass;
        // "commonx,combined" gets through here but fails the exact-name test below.
        if (this.propertyValue.indexOf("common") == -1 || this.propertyValue.indexOf("combined") == -1 || this.propertyValue.indexOf(",") == -1) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52914-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        // Each trimmed name may hold only ASCII letters, digits and underscore; a hyphen or an
        // inner space fails.
        Pattern splitee = Pattern.compile("[0-9a-zA-Z_]*");
        java.util.regex.Matcher m = null;
        TreeSet<String> formatPatternList = new TreeSet<String>();
        // StringTokenizer skips empty pieces between adjacent commas, and each token is trimmed
        // before testing, so "common, combined" yields the two names.
        StringTokenizer st = new StringTokenizer(this.propertyValue, ",");
        String pattern = null;
        int retValue = 0;
        while (st.hasMoreTokens()) {
            pattern = st.nextToken();
            if (pattern != null) {
                m = splitee.matcher(pattern.trim());
                if (m.matches() == false) {
                    HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52911-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
                    this.propertyValue = this.defaultValue;
                    isDefault = true;
                    return this;
                }
                // TreeSet.add returns false for a name already seen, so "common,combined,common"
                // is rejected as a duplicate.
                if (formatPatternList.add(pattern.trim()) == false) {
                    HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52913-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
                    this.propertyValue = this.defaultValue;
                    isDefault = true;
                    return this;
                }
            }
        }

        if (formatPatternList.contains("common") == false || formatPatternList.contains("combined") == false) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52914-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        // format_list and mode_list are refused as names even when they are otherwise well formed.
        if (formatPatternList.contains("format_list") || formatPatternList.contains("mode_list")) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52911-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        // Counts down the set size while stepping the iterator, so each distinct name is visited
        // once; a name of 33 or more characters triggers the fallback.
        retValue = formatPatternList.size();
        Iterator<String> it = formatPatternList.iterator();
        while (retValue > 0) {
            if (((String) it.next()).length() > 32) {
                HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52911-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
                this.propertyValue = this.defaultValue;
                isDefault = true;
                return this;
            }
            retValue--;
        }
        return this;
    }

    /**
     * Accepts the value only if it exactly equals one of the comma-separated names in format_list;
     * those names are trimmed but the value is not. Example: the list "common, combined" accepts
     * "combined" but not "Combined" or " combined".
     */
    public CheckPropertyParameter checkAccessLogUsageFormat(String format_list) {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        StringTokenizer st = new StringTokenizer(format_list, ",");
        TreeSet<String> accessLogUsageFormatList = new TreeSet<String>();
        String pattern = null;
        while (st.hasMoreTokens()) {
            pattern = st.nextToken();
            accessLogUsageFormatList.add(pattern.trim());
        }
        if (accessLogUsageFormatList.contains(this.propertyValue) == false) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52917-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        return this;
    }

    /**
     * Checks a single format string: it must be non-null, non-empty, printable ASCII only (the
     * same range as checkMultiByteCharactor), at most 1024 characters, and not one of the reserved
     * names format_list or mode_list. Only the reserved-name failure logs the value alone instead
     * of name, value and default.
     */
    public CheckPropertyParameter checkAccessLogFormatContents() {
        if (isDefault == true) {
            return this;
        }
        if (this.propertyValue == null) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        if (this.propertyValue.equals("")) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        Pattern pattern = Pattern.compile("[ -~]*");
        java.util.regex.Matcher m = pattern.matcher(this.propertyValue);
        if (m.matches() == false) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52909-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }
        if (this.propertyValue.length() > 1024) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52916-W", new String[]{this.propertyName, this.propertyValue, this.defaultValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        if (this.propertyValue.equals("mode_list") || this.propertyValue.equals("format_list")) {
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52918-W", new String[]{this.propertyValue});
            this.propertyValue = this.defaultValue;
            isDefault = true;
            return this;
        }

        return this;
    }
}
