package com.elbelio.software.ejb.ext.ejb.verifier.util;

import com.elbelio.software.ejb.server.MessageLogger;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Verifier class for managing error messages.
 *
 */
public final class VerifyMessage {

    /**
     * バンドルファイル名
     */
    private static final String MESSAGE_CATALOG_NAME = "com.elbelio.software."
            + "ejb.ext.ejb.verifier.util.bundle.Message";

    /**
     * バンドルリソースのインスタンス構築
     */
    private static final ResourceBundle CATALOG = ResourceBundle.getBundle(
            MESSAGE_CATALOG_NAME);

    /**
     * Constructor.
     */
    private VerifyMessage() {
        // nothing
    }

    /**
     * Get message character string from key.
     *
     * @param key Key that s used when get a resource from resource bundle.
     * @param objs Operand for displaying a message <br />or argument for
     *                  exception
     * @return message character string, or the exception text if the
     *         message could not be formatted.
     */
    public static String format(String key, Object... objs) {

        String message = null;
        try {
            // The key must exist in the bundle, and objs fills placeholders such as {0}.
            message = MessageFormat.format(CATALOG.getString(key), objs);
        } catch (Exception e) {
            // A missing key or a bad pattern produces the exception text instead of throwing, so
            // reporting never breaks a verification run.
            message = e.toString();
        }

        return message;
    }

    /**
     * Message output method.
     * @param key Key that is used when get a resource from resource bundle.
     * @param objs Operand for displaying a message <br />or argument for
     *                  exception
     */
    public static void message(String key, Object... objs) {
        // Unlike format, a missing key here throws MissingResourceException.
        MessageLogger.log(1L,
                          key,
                          CATALOG.getString(key),
                          objs);
    }
}
