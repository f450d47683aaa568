/*
 * Builds and recognises JNDI names that join parts with "__" and end them with a kind suffix such
 * as "__cf", "__adm" or "__que".
 */
package com.elbelio.software.ejb.jndi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JndiUtil {

    private static final String JNDI_SEPARATOR = "__";
    private static final String CF_SUFFIX = JNDI_SEPARATOR + "cf";
    private static final String ADM_SUFFIX = JNDI_SEPARATOR + "adm";
    private static final String QUE_SUFFIX = JNDI_SEPARATOR + "que";
    private static final String CODE_UTF8 = "UTF-8";


    /**
     * For base "jms" and location "loc" the result is "jms__loc__cf"; a null location gives
     * "jms__cf".
     */
    public static String getCFJndiName(String pJndiNameBase, String pLocation) {

        if (pLocation != null) {
            return pJndiNameBase + JNDI_SEPARATOR + pLocation + CF_SUFFIX;
        } else {
            return pJndiNameBase + CF_SUFFIX;
        }

    }

 
    /**
     * Replaces the first '!' with "__", URL-encodes the result as UTF-8, then appends the suffix
     * when it is not null; "a.jar!B" with suffix "__x" gives "a.jar__B__x". Null or empty input
     * gives "".
     */
    public static String createJndiNameFromLink(
        String value, String suffix) {
        String name = "";
        if (value != null && !value.equals("")) {
            try {
                value = value.replaceFirst("!", JNDI_SEPARATOR);
                name = URLEncoder.encode(value, CODE_UTF8);
                if (suffix != null)
                    name += suffix;
            } catch (java.io.UnsupportedEncodingException uee) {

            }
        }
        return name;

    }

    /**
     * For base "jms" and module "m" the result is "jms__m__adm", which isAdminObjectJndiName
     * recognises.
     */
    public static String getADMJndiName(String jndiNameBase, String moduleName) {
        return jndiNameBase + JNDI_SEPARATOR + moduleName + ADM_SUFFIX;
    }
    
    public static boolean isAdminObjectJndiName(String jndiName){
    	return jndiName.endsWith(ADM_SUFFIX);
    }
    
    public static boolean isQueueJndiName(String jndiName){
    	return jndiName.endsWith(QUE_SUFFIX);
    }
    

}
