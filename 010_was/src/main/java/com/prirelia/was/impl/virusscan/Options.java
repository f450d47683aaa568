package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.protocol.icap.ImplUtils;
import com.prirelia.was.virusscan.VirusScanException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Simple wrapper for Options response headers.
 *
 * <ul>
 *   <li>During creating instance of {@link Options},
 *   validity of passed-in OPTIONS response headers is checked.</li>
 *   <li>Getter methods simply return corresponding
 *   header information.</li>
 * </ul>
 */
public class Options {
    private static final String CLASSNAME = Options.class.getName();

    /**
     * Kept as passed in, so later changes to the caller's map show through getResponseHeaders.
     */
    private Map optResHdrs; // Options response headers
    private String isTag;
    private boolean supportNoContentResponse;
    /**
     * A parsed Preview header is always 0 or more, so -1 cannot be confused with a real size.
     */
    private int previewSize = -1; // -1 means no preview
    private String virusDefInfo;
    /**
     * OptionsHolder tests for exactly -1 to decide whether the response expires at all.
     */
    private int optionsTTL = -1; // -1 means no OptionsTTL
    /**
     * Stays null when no Methods header is present; the constructor then fails, so a built
     * instance always has a list here.
     */
    private List methods;

    /**
     * Constructs instance with specified headers of an OPTIONS response
     * to an ICAP server.
     *
     * <p> If parsing passed-in OPTIONS response headers fails,
     * {@link VirusScanException} is thrown.
     *
     * @param optResHdrs a list of headers of an OPTIONS response
     * to an ICAP server
     * @throws NullPointerException if given headers are null
     * @throws VirusScanException if given headers cannot be parsed for
     * some reason
     */
    public Options(Map optResHdrs) throws VirusScanException {
        final String METHODNAME = "Options";
        Log.entering(CLASSNAME, METHODNAME);

        // null check
        Utilities.nullCheck(optResHdrs);

        // parse OPTIONS response headers and keep them
        this.parseOptionsResponse(optResHdrs);

        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Returns a map containing header names of an OPTIONS response
     * to an ICAP server and header values associated with those names.
     * Keys are header names, and values are list of string values.
     *
     * @return a map containing header names of an OPTIONS
     * response to an ICAP server and header values associated
     * with those names
     */
    public Map getResponseHeaders() {
        return optResHdrs;
    }

    /**
     * Returns ISTag header value of an OPTIONS response
     * to an ICAP server.
     *
     * @return ISTag header value of an OPTIONS response to an ICAP server
     */
    public String getISTag() {
        return isTag;
    }

    /**
     * Returns whether an ICAP server supports 204(No Content) response
     * for a REQMOD or RESPMOD request or not.
     *
     * <p> Instances of this class check for existence of 204
     * in comma-separated Allow header values,
     * and set its value to <code>true</code> if found.
     *
     * @return <code>true</code> if an ICAP server supports 204(No Content)
     * response; <code>false</code> otherwise
     */
    public boolean isSupportNoContentResponse() {
        return supportNoContentResponse;
    }

    /**
     * Returns preview size of an OPTIONS response.
     *
     * <p> -1 is returned when Preview header is not found.
     * It means that an ICAP server doesn't support Preview.
     *
     * @return preview size of an OPTIONS response
     */
    public int getPreviewSize() {
        return previewSize;
    }

    /**
     * Returns X-Definition-Info header value of an OPTIONS response
     * to an ICAP server.
     *
     * @return X-Definition-Info header value of an OPTIONS response
     * to an ICAP server
     */
    public String getVirusDefInfo() {
        return virusDefInfo;
    }

    /**
     * Returns Options-TTL header value of an OPTIONS response
     * to an ICAP server.
     *
     * <p> -1 is returned when Options-TTL header is not found.
     *
     * @return Options-TTL header value of an OPTIONS response
     * to an ICAP server
     */
    public int getOptionsTTL() {
        return optionsTTL;
    }

    /**
     * Returns whether an ICAP server supports specified method or not.
     *
     * <p> This method assumes that ICAP methods are case insensitive.
     *
     * @param method string to be checked
     * @return <code>true</code> if specified ICAP method is supported;
     * <code>false</code> otherwise
     * @throws NullPointerException if <code>method</code> is null
     */
    public boolean isSupportedMethod(String method) {
        final String METHODNAME = "isSupportedMethod";
        Log.entering(CLASSNAME, METHODNAME);

        // null check
        Utilities.nullCheck(method);

        // Compared ignoring case, so "respmod" matches a server-listed "RESPMOD".
        int size = methods.size();
        boolean support = false;
        for (int i = 0; i < size; i++) {
            String str = (String) methods.get(i);
            if (method.equalsIgnoreCase(str)) {
                support = true;
                break;
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return support;
    }

    /**
     * Parses given OPTIONS response headers.
     * Stores each headers as instance field if valid.
     *
     * @param optResHdrs Options response headers to be parsed
     * @throws VirusScanException if given response headers cannot be parsed
     */
    private void parseOptionsResponse(Map optResHdrs)
            throws VirusScanException {
        final String METHODNAME = "parseOptionsResponse";
        if (Log.TRACE.isInformationEnabled()) {
            Log.entering(CLASSNAME, METHODNAME, 4L);
        }

        // Parse OPTIONS response headers
        this.optResHdrs = optResHdrs;
        // Only the first value of a single-valued header such as Preview, ISTag, X-Definition-Info
        // or Options-TTL is read; an empty value list throws IndexOutOfBoundsException from
        // list.get(0).
        Iterator itr = optResHdrs.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            String key = (String) entry.getKey(); // header name
            List list = (List) entry.getValue(); // list of header values

            // A header present with a null value list fails the whole parse, even if the header is
            // one this class ignores.
            Utilities.icapHeaderValueNullCheck(key, list);

            // Preview
            if ("preview".equalsIgnoreCase(key)) {
                String str = (String) list.get(0);
                str = ImplUtils.trim(str);
                this.parsePreview(str);
                LogUtil.logResHdrInfo("Preview", str);
            }

            // Allow
            else if ("allow".equalsIgnoreCase(key)) {
                this.parseAllow(list);
            }

            //ISTag
            else if ("istag".equalsIgnoreCase(key)) {
                String str = (String) list.get(0);
                this.isTag = ImplUtils.trim(str);
                LogUtil.logResHdrInfo("ISTag", isTag);
            }

            // X-Definition-Info
            else if ("x-definition-info".equalsIgnoreCase(key)) {
                String str = (String) list.get(0);
                this.virusDefInfo = ImplUtils.trim(str);
                LogUtil.logResHdrInfo("X-Definition-Info", virusDefInfo);
            }

            // Options-TTL
            else if ("options-ttl".equalsIgnoreCase(key)) {
                String str = (String) list.get(0);
                str = ImplUtils.trim(str);
                this.parseOptionsTTL(str);
                LogUtil.logResHdrInfo("Options-TTL", str);
            }

            // Methods
            else if ("methods".equalsIgnoreCase(key)) {
                this.parseMethods(list);

                // Runs after parseMethods so each value is logged already split and trimmed; a
                // repeated Methods header replaces the earlier list.
                for (int i = 0; i < methods.size(); i++) {
                    LogUtil.logResHdrInfo("Methods", (String) methods.get(i));
                }
            }
        }

        // Make sure mandatory header exists.
        Utilities.icapHeaderNullCheck(methods, "Methods");
        Utilities.icapHeaderNullCheck(isTag, "isTag");

        if (Log.TRACE.isInformationEnabled()) {
            Log.exiting(CLASSNAME, METHODNAME, 4L);
        }
    }

    /**
     * Accepts 0 and above; "abc", "-1" or a value beyond the int range throws VirusScanException
     * with the same message.
     */
    private void parsePreview(String str) throws VirusScanException {
        final String METHODNAME = "parsePreview";
        Log.entering(CLASSNAME, METHODNAME);

        Message msg = Message.get("00201");
        String[] params = new String[] {"Preview", str};

        try {
            previewSize = Integer.parseInt(str);
            if (previewSize < 0) {
                String text = msg.text(params);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new VirusScanException(text);
            }
        } catch (NumberFormatException e) {
            String text = msg.text(params);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text);
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Sets supportNoContentResponse only on an exact "204" token, so "Allow: trailers, 204" gives
     * true; tokens after the first 204 are neither read nor logged.
     */
    private void parseAllow(List list) {
        final String METHODNAME = "parseAllow";
        Log.entering(CLASSNAME, METHODNAME);

        int size = list.size();
        outer:
        for (int i = 0; i < size; i++) {
            String str = (String) list.get(i);
            // Divide comma-separated list of Allow headers
            StringTokenizer st = new StringTokenizer(str, ",");
            while (st.hasMoreElements()) {
                String value = (String) st.nextElement();
                value = ImplUtils.trim(value);
                LogUtil.logResHdrInfo("Allow", value);

                if ("204".equals(value)) {
                    supportNoContentResponse = true;
                    break outer;
                }
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Value is in seconds; OptionsHolder turns it into an expiry time. Negative or non-numeric
     * input is rejected like Preview.
     */
    private void parseOptionsTTL(String str) throws VirusScanException {
        final String METHODNAME = "parseOptionsTTL";
        Log.entering(CLASSNAME, METHODNAME);

        Message msg = Message.get("00201");
        String[] params = new String[] {"Options-TTL", str};

        try {
            this.optionsTTL = Integer.parseInt(str); // as second unit
            if (optionsTTL < 0) {
                String text = msg.text(params);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new VirusScanException(text);
            }
        } catch (NumberFormatException e) {
            String text = msg.text(params);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new VirusScanException(text);
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }

    private void parseMethods(List list) throws VirusScanException {
        final String METHODNAME = "parseMethods";
        Log.entering(CLASSNAME, METHODNAME);

        // A new list is built on each call, so values from an earlier Methods header are dropped.
        this.methods = new ArrayList(); // to be modifiable

        // Parse Methods header values
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String str = (String) list.get(i); // string with comma
            StringTokenizer st = new StringTokenizer(str, ",");
            while (st.hasMoreElements()) {
                String value = (String) st.nextElement();
                value = ImplUtils.trim(value);

                // check whether value is OPTIONS or not
                if ("options".equalsIgnoreCase(value)) {
                    Message msg = Message.get("00218");
                    String text = msg.text();
                    Log.TRACE.error(msg.id(), text);
                    throw new VirusScanException(text); // fatal error
                }

                methods.add(value);
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }
}
