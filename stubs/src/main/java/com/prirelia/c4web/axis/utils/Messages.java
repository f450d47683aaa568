/*
 * Stand-in for the SOAP engine's message catalog (com.prirelia.c4web.axis.utils.Messages), handed on
 * to Apache Axis 1.4's message bundles: the engine's own messages (resource.properties in
 * com.prirelia.c4web.axis.i18n) come first, then Axis's.
 */
package com.prirelia.c4web.axis.utils;

import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.axis.i18n.MessageBundle;

public class Messages {

    private static final MessageBundle bundle = new MessageBundle(
            "com.prirelia.c4web", "com.prirelia.c4web.axis.i18n", "resource",
            Locale.getDefault(), Messages.class.getClassLoader(),
            org.apache.axis.utils.Messages.getResourceBundle());

    private Messages() {
    }

    /**
     * Returns the message of the key with {0}, {1} ... replaced by the arguments.
     */
    public static String getMessage(String key, String[] args) throws MissingResourceException {
        return bundle.getMessage(key, args);
    }
}
