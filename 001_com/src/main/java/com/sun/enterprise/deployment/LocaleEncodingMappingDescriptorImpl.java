/*
 * Holds one locale-to-encoding pair of a web application as two settable strings; equality and
 * hashing use only the locale, so a set keeps one mapping per locale.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.web.LocaleEncodingMappingDescriptor;

/**
 * A locale-encoding-mapping of a web application. Two mappings are equal when they are for the
 * same locale.
 */
public class LocaleEncodingMappingDescriptorImpl implements LocaleEncodingMappingDescriptor {

    private String locale;
    private String encoding;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * The encoding takes no part here; a null locale reads as the text "null", so two mappings
     * without a locale are equal.
     */
    public boolean equals(Object other) {
        return other instanceof LocaleEncodingMappingDescriptorImpl
                && String.valueOf(locale).equals(String.valueOf(((LocaleEncodingMappingDescriptorImpl) other).locale));
    }

    public int hashCode() {
        return String.valueOf(locale).hashCode();
    }
}
