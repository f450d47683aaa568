package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.IcapURLConnection;
import com.prirelia.was.impl.net.protocol.icap.ImplUtils;
import com.prirelia.was.virusscan.VirusScanException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utility class for virus scanning.
 *
 * <p> This utility class has only static methods.
 */
public class Utilities {
    private static final String CLASSNAME = Utilities.class.getName();

    /**
     * Configures specified ICAP URL connection from given information.
     *
     * @param conn target ICAP URL connection to be configured
     * @param timeout communication timeout to set to new connection
     * @param reqHdrs arbitrary headers to set to new connection
     * @throws VirusScanException if there is an error configuring connection
     */
    public static void configureIcapURLConnection(IcapURLConnection conn,
                                                  int timeout,
                                                  Map reqHdrs)
            throws VirusScanException {
        final String METHODNAME = "configureIcapURLConnection";
        Log.entering(CLASSNAME, METHODNAME);

        // Set arbitrary headers
        if (reqHdrs != null) {
            Iterator itr = reqHdrs.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();

                Object k = entry.getKey();
                if (k == null) {
                    Message msg = Message.get("00203");
                    String text = msg.text();
                    Log.MESSAGE.error(msg.id(), text);
                    Log.TRACE.error(msg.id(), text);
                    throw new VirusScanException(text);
                }

                String key = null;
                try {
                    key = (String) k;
                } catch (ClassCastException e) {
                    Message msg = Message.get("00204");
                    String text = msg.text();
                    Log.MESSAGE.error(msg.id(), text);
                    Log.TRACE.error(msg.id(), text);
                    throw new VirusScanException(text, e);
                }

                // A caller-supplied Preview request header is always rejected, so OPTIONS requests
                // never ask for preview.
                if ("preview".equalsIgnoreCase(key)) { // default: no preview
                    Message msg = Message.get("00205");
                    String text = msg.text();
                    Log.MESSAGE.error(msg.id(), text);
                    Log.TRACE.error(msg.id(), text);
                    throw new VirusScanException(text);
                }

                Object v = entry.getValue();
                if (v != null) {
                    List list = null;
                    try {
                        list = (List) v;
                    } catch (ClassCastException e) {
                        Message msg = Message.get("00206");
                        String text = msg.text(key);
                        Log.MESSAGE.error(msg.id(), text);
                        Log.TRACE.error(msg.id(), text);
                        throw new VirusScanException(text, e);
                    }

                    // An empty value list still adds the header, with a null value, just like a
                    // null entry value.
                    if (list.isEmpty()) {
                        conn.addRequestProperty(key, null);
                    } else {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            Object obj = list.get(i);
                            if (obj != null) {
                                String value = null;
                                try {
                                    value = (String) obj; // String-valued property
                                } catch (ClassCastException e) {
                                    Message msg = Message.get("00206");
                                    String text = msg.text(key);
                                    Log.MESSAGE.error(msg.id(), text);
                                    Log.TRACE.error(msg.id(), text);

                                    throw new VirusScanException(text, e);
                                }
                                // "allow" header is specified
                                if ("allow".equalsIgnoreCase(key)) {
                                    // 204 must not be requested in "allow"
                                    StringTokenizer st = new StringTokenizer(value, ",");
                                    while (st.hasMoreElements()) {
                                        String str = (String) st.nextElement();
                                        str = ImplUtils.trim(str);
                                        if ("204".equals(str)) {
                                            Message msg = Message.get("00207");
                                            String text = msg.text();
                                            Log.MESSAGE.error(msg.id(), text);
                                            Log.TRACE.error(msg.id(), text);
                                            throw new VirusScanException(text);

                                        }
                                    }
                                }
                                conn.addRequestProperty(key, value);
                            } else {
                                conn.addRequestProperty(key, null); // header value is null
                            }
                        }
                    }
                } else {
                    conn.addRequestProperty(key, null); // connection header without value
                }
            }
        }

        // Connection timeout
        conn.setConnectTimeout(timeout);

        // Communication timeout
        conn.setReadTimeout(timeout);

        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Guard if object is null or not.
     *
     * @param obj The target of checking.
     * @throws NullPointerException obj is null.
     */
    public static void nullCheck(Object obj) {
        String METHODNAME = "nullCheck";
        Log.entering(CLASSNAME, METHODNAME);
        if (obj == null) {
            throw new NullPointerException();
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Guard if object is null or not.
     * If {@link IllegalArgumentException} is thrown,
     * log is output.
     *
     * @param obj The target of checking (may null).
     * @param name The target's name (not null).
     * @throws IllegalArgumentException obj is null.
     */
    public static void nullCheck(Object obj, String name)
            throws IllegalArgumentException {
        String METHODNAME = "nullCheck";
        Log.entering(CLASSNAME, METHODNAME);
        if (obj == null) {
            Message msg = Message.get("00002");
            String text = msg.text(name);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Checks that the values of an ICAP response header are not null.
     *
     * @param name icap response header name
     * @param values icap response header values
     * @throws VirusScanException values is null
     */
    public static void icapHeaderValueNullCheck(String name, List values) throws VirusScanException {
        String METHODNAME = "icapHeaderValueNullCheck";
        Log.entering(CLASSNAME, METHODNAME);
        if (values == null) {
            Message msg = Message.get("00208");
            String text = msg.text(name);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Checks that a mandatory ICAP header exists.
     *
     * @param obj icap header value
     * @param name icap header name
     * @throws VirusScanException obj is null
     */
    public static void icapHeaderNullCheck(Object obj, String name) throws VirusScanException {
        String METHODNAME = "icapHeaderNullCheck";
        Log.entering(CLASSNAME, METHODNAME);

        if (obj == null) {
            Message msg = Message.get("00209");
            String text = msg.text(name);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Constructor.
     *
     * <p> To prevent instance creation.
     */
    private Utilities() {
        // Do nothing.
    }
}
