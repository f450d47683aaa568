/*
 * Checks resource-watcher setting values and falls back to a default when one is rejected, logging
 * a warning through the shared static logger. In one family of verify overloads, the caller passes
 * the value along with application, resource, type and name strings, which are used only in the
 * log message. There a null value returns the default without logging, while an empty or invalid
 * value is logged. The other family reads a JVM system property by name. When the property is
 * missing, empty or invalid, it writes the default back with System.setProperty before logging, so
 * later reads see the stored default.
 */
package com.elbelio.software.web.resource.watcher.util;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.resource.watcher.ResourceWatcherProperties;

public class ResourceWatcherValueVerifier {

    private static Logger logger = Logger.getLogger("WebContainer");
    public static final String TYPE_REQUEST_QUEUE = "request queue";
    public static final String TYPE_SESSION = "session";
    public static final String TAG_ENABLED = "watcher-enabled";
    public static final String TAG_INTERVAL = "watcher-interval";
    public static final String TAG_THRESHOLD = "watcher-threshold";
    public static final String TAG_W_ENABLED = "watcher-writefile-enabled";
    
    /**
     * Message IDs passed to logger.message: MID_INVALID_VALUE for a rejected value that has a
     * default, MID_NO_DEFAULT for one without, MID_INVALID_PROP_VALUE for a rejected system
     * property.
     */
    private static String MID_INVALID_VALUE = "KDJE34626-W";
    private static String MID_NO_DEFAULT = "KDJE34627-W";
    private static String MID_INVALID_PROP_VALUE = "KDJE34630-W";
    
    
    /**
     * Accepts only a value equal to ResourceWatcherProperties.TRUE or FALSE and converts it with
     * Boolean.valueOf. A null value returns def without logging; an empty value or any other text
     * is logged together with def, and def is returned.
     */
    public static boolean verify(String appName, 
                               String j2eeResource, 
                               String type, 
                               String name, 
                               String value, 
                               boolean def){
        if(value == null){
            return def;
        }
        if(value.length() == 0){
            log(appName, j2eeResource, type, name, value, String.valueOf(def));
            return def;
        }
        // The comparison uses equals, so surrounding spaces or different letter case fall back to
        // def.
        if(!value.equals(ResourceWatcherProperties.TRUE) && 
           !value.equals(ResourceWatcherProperties.FALSE)){
            log(appName, j2eeResource, type, name, value, String.valueOf(def));
            return def;
        }
        return Boolean.valueOf(value).booleanValue();
    }
    /**
     * Same rule as above, applied to a system property; a missing property is logged with an empty
     * string as its value.
     */
    public static boolean verify(String name, boolean def) {
        String value = System.getProperty(name);
        if (value == null || value.length() == 0) {
            System.setProperty(name, String.valueOf(def));
            log(name, "", String.valueOf(def));
            return def;
        }
        if(!value.equals(ResourceWatcherProperties.TRUE) && 
           !value.equals(ResourceWatcherProperties.FALSE)){
            System.setProperty(name, String.valueOf(def));
            log(name, value, String.valueOf(def));
            return def;
        }
        return Boolean.valueOf(value).booleanValue();
    }
    /**
     * Parameter order is max before min here, unlike the system-property overload below. Both
     * bounds are inclusive, and null returns def without logging.
     */
    public static int verify(String appName, 
                             String j2eeResource, 
                             String type, 
                             String name, 
                             String value, 
                             int max, 
                             int min,
                             int def)
    {
        if(value == null){
            return def;
        }
        if(value.length() == 0){
            log(appName, j2eeResource, type, name, value, String.valueOf(def));
            return def;
        }
        try{
            int intValue = Integer.parseInt(value);
            if(intValue < min || intValue > max){
                // Throwing NumberFormatException sends an out-of-range number into the same catch
                // as unparsable text, so both are logged and return def. Example: "0" with min 1,
                // max 10, def 5 parses to 0, fails 0 < 1, and returns 5.
                throw new NumberFormatException();
            }
            return intValue;
        } catch (NumberFormatException e) {
            log(appName, j2eeResource, type, name, value, String.valueOf(def));
            return def;
        }
    }
    /**
     * Takes min before max. Leading or trailing spaces make Integer.parseInt fail, so such a
     * property is replaced by def.
     */
    public static int verify(String name, int min, int max, int def) {
        String value = System.getProperty(name);
        if (value == null || value.length() == 0) {
            System.setProperty(name, String.valueOf(def));
            log(name, "", String.valueOf(def));
            return def;
        }
        try{
            int intValue = Integer.parseInt(value);
            if(intValue < min || intValue > max){
                throw new NumberFormatException();
            }
            return intValue;
        } catch (NumberFormatException e) {
            System.setProperty(name, String.valueOf(def));
            log(name, value, String.valueOf(def));
            return def;
        }
    }
    
    /**
     * Has no default. It returns the original string when that string parses into the inclusive
     * range [min, max], otherwise "". Only a rejected non-empty value is logged, with def passed
     * as null so the no-default message is chosen.
     */
    public static String verify(String appName, 
                                String j2eeResource, 
                                String type, 
                                String name, 
                                String value, 
                                int max, 
                                int min){
        if(value == null || value.length() == 0) {
            return "";
        }
        try{
            int intValue = Integer.parseInt(value);
            if(intValue < min || intValue > max){
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException e) {
            log(appName, j2eeResource, type, name, value, null);
            return "";
        }
    }
    
    /**
     * A null def selects MID_NO_DEFAULT with five arguments; any other def selects
     * MID_INVALID_VALUE with def added as a sixth.
     */
    private static void log(String appName, 
                            String j2eeResource, 
                            String type, 
                            String name, 
                            String value, 
                            String def){
        
        if(def == null){
            logger.message(1L, MID_NO_DEFAULT,
                           new String[]{appName, 
                                        j2eeResource, 
                                        type, 
                                        name, 
                                        value});
        } else {
            logger.message(1L, MID_INVALID_VALUE,
                           new String[]{appName, 
                                        j2eeResource, 
                                        type, 
                                        name, 
                                        value,
                                        def});
        }
    }
    /**
     * Reports a rejected system property as its name, the offending value and the default that was
     * written back.
     */
    private static void log(String name, 
                            String value, 
                            String def){
        logger.message(1L, MID_INVALID_PROP_VALUE,
                       new String[]{name, 
                                    value,
                                    def});
    }
}
