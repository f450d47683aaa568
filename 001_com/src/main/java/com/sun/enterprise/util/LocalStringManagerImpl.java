package com.sun.enterprise.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of one class's messages: looked up by key in the LocalStrings bundle of the class's
 * package, in the default locale, falling back to the text the caller gives.
 */
public class LocalStringManagerImpl {

    private static final String BUNDLE = "LocalStrings";

    private final Class callerClass;

    public LocalStringManagerImpl(Class callerClass) {
        this.callerClass = callerClass;
    }

    public String getLocalString(String key, String defaultFormat) {
        String pkg = callerClass.getName();
        int dot = pkg.lastIndexOf('.');
        // The bundle lives in the caller's package: class a.b.C gives "a.b.LocalStrings", and a
        // class in the default package gives "LocalStrings".
        String name = (dot < 0) ? BUNDLE : pkg.substring(0, dot + 1) + BUNDLE;
        try {
            // The caller's own loader is used, so classes of a deployed application find bundles
            // packed with them.
            ResourceBundle bundle = ResourceBundle.getBundle(name, java.util.Locale.getDefault(),
                                                             callerClass.getClassLoader());
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return defaultFormat;
        }
    }

    /**
     * The text with its {n} places filled from the arguments.
     */
    public String getLocalString(String key, String defaultFormat, Object[] arguments) {
        // The default text is formatted as well, so its quotes and braces follow MessageFormat
        // rules.
        return MessageFormat.format(getLocalString(key, defaultFormat), arguments);
    }
}
