/*
 * Wraps a java.util.ResourceBundle so lookups hand back a message string instead of throwing.
 * Instances come from getBundle, which goes through JmsResourceBundleManager's static map, so each
 * bundle name is loaded only once.
 */
package com.sun.jms.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JmsResourceBundle {
    private static JmsResourceBundleManager bundleManager =
            JmsResourceBundleManager.getInstance();
    private String resourceName = null;
    private ResourceBundle resource = null;

    /**
     * If the bundle cannot be found, resource stays null, and every getString call then reports
     * the missing bundle name instead of failing.
     */
    JmsResourceBundle(String name) {
        try {
            resourceName = name;
            resource = ResourceBundle.getBundle(name);
        } catch (MissingResourceException e) {
        }
    }

    public static JmsResourceBundle getBundle(String name) {
        return bundleManager.getBundle(name);
    }

    public String getString(String key, String defaultValue) {
        String msg = null;
        if (resource == null) {
            msg = new String("unable to locate resource bundle: " + resourceName);
        } else {
            try {
                msg = resource.getString(key);
            } catch (MissingResourceException e) {
                msg = defaultValue;
            }
        }
        return msg;
    }

    /**
     * A missing key yields a message naming it; for example, key "x" gives "unable to find
     * localized string for key: x".
     */
    public String getString(String key) {
        return getString(key, "unable to find localized string for key: " + key);
    }
}
