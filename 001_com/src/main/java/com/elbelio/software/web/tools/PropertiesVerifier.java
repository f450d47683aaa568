package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;

import java.util.Properties;

/**
 * Checks the webserver.* properties that the standalone web container reads when it starts
 * or stops. A property that is missing, or whose value is not valid, is replaced in the given
 * properties by its default value, with warning KDJE39009-W or KDJE39008-W.
 */
public class PropertiesVerifier {

    /**
     * Each row is key, minimum, maximum and default, and is parsed with Integer.parseInt on every
     * check. 2147483647 is Integer.MAX_VALUE, so those keys only need a positive int. Only the
     * receive timeout accepts 0.
     */
    private static final String[][] START_INT_PROPERTIES = {
        // key, minimum, maximum, default
        { "webserver.shutdown.port",                  "1", "65535",      "8005" },
        { "webserver.connector.http.port",            "1", "65535",      "8080" },
        { "webserver.connector.http.backlog",         "1", "2147483647", "100" },
        { "webserver.connector.ajp13.port",           "1", "65535",      "8009" },
        { "webserver.connector.ajp13.max_connectors", "1", "2147483647", "10" },
        { "webserver.connector.ajp13.init_threads",   "1", "2147483647", "10" },
        { "webserver.connector.ajp13.max_threads",    "1", "2147483647", "10" },
        { "webserver.connector.ajp13.backlog",        "1", "2147483647", "100" },
        { "webserver.connector.ajp13.receive_timeout","0", "2147483647", "3000" },
    };

    /**
     * The second entry is both the default and the first allowed spelling. Any further entries are
     * the other accepted values.
     */
    private static final String[][] START_CHOICE_PROPERTIES = {
        // key, default, other allowed values
        { "webserver.connector.http.enabled", "false", "true" },
        { "webserver.war.extract",            "auto",  "manual" },
    };

    private final Properties properties;

    private final Logger logger;

    /**
     * @param properties the properties to check and complete (the system properties)
     * @param logger logger that receives the warnings
     */
    public PropertiesVerifier(Properties properties, Logger logger) {
        this.properties = properties;
        this.logger = logger;
    }

    /**
     * Checks the properties read when the container starts.
     */
    public void verifyStartingServerConfiguration() {
        for (int i = 0; i < START_INT_PROPERTIES.length; i++) {
            String[] p = START_INT_PROPERTIES[i];
            verifyInt(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]);
        }
        for (int i = 0; i < START_CHOICE_PROPERTIES.length; i++) {
            String[] p = START_CHOICE_PROPERTIES[i];
            // allowed gets every entry after the key, so the default is allowed[0].
            String[] allowed = new String[p.length - 1];
            System.arraycopy(p, 1, allowed, 0, allowed.length);
            verifyChoice(p[0], allowed, p[1]);
        }
    }

    /**
     * Checks the properties read when the container is told to stop.
     */
    public void verifyStoppingServerConfiguration() {
        // Only the shutdown port is checked on stop. This relies on it staying the first row of
        // START_INT_PROPERTIES.
        String[] p = START_INT_PROPERTIES[0];
        verifyInt(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]);
    }

    private void verifyInt(String key, int min, int max, String def) {
        String value = properties.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            useDefault(key, null, def);
            return;
        }
        try {
            // A number outside the int range also throws NumberFormatException, so it falls back
            // to the default.
            int v = Integer.parseInt(value.trim());
            if (v < min || v > max) {
                useDefault(key, value, def);
            } else {
                // A valid value is written back in canonical form, e.g. " 08080 " becomes "8080".
                properties.setProperty(key, String.valueOf(v));
            }
        } catch (NumberFormatException e) {
            useDefault(key, value, def);
        }
    }

    private void verifyChoice(String key, String[] allowed, String def) {
        String value = properties.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            useDefault(key, null, def);
            return;
        }
        for (int i = 0; i < allowed.length; i++) {
            if (allowed[i].equalsIgnoreCase(value.trim())) {
                // Matching ignores case and surrounding blanks, but the stored value is the
                // table's spelling, e.g. " TRUE" becomes "true".
                properties.setProperty(key, allowed[i]);
                return;
            }
        }
        useDefault(key, value, def);
    }

    private void useDefault(String key, String value, String def) {
        // Without a logger the default is still applied, with no message. A blank value is
        // reported as missing (KDJE39009-W), and its text is not shown.
        if (logger != null) {
            if (value == null) {
                logger.message(Logger.WARNING, "KDJE39009-W", new String[] { key, def });
            } else {
                logger.message(Logger.WARNING, "KDJE39008-W", new String[] { key, value, def });
            }
        }
        properties.setProperty(key, def);
    }
}
