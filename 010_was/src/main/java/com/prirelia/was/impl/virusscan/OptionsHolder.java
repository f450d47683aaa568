package com.prirelia.was.impl.virusscan;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.icap.IcapURLConnection;
import com.prirelia.was.virusscan.VirusScanException;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Wrapper for {@link Options}.
 * Keeps up-to-date OPTIONS response information corresponding to
 * updated OPTIONS response headers.
 * <code>VirusScanners</code> instances hold corresponding
 * {@link OptionsHolder} to maintain their {@link Options}.
 *
 * <p> At creation, this class sends an OPTIONS requests and creates
 * {@link Options} with retrieved OPTIONS response headers.
 * Also, {@link Options#getOptionsTTL()} header value of an OPTIONS
 * response initializes Time-To-Live(TTL) information. If invalid
 * format of Options-TTL header is found, <code>VirusScanException</code>
 * is thrown.
 */
public class OptionsHolder {
    private static final String CLASSNAME = OptionsHolder.class.getName();

    private Options options;
    private VirusScanInfo info; // information of VirusScanners
    /**
     * -70000 is the "never expires" sentinel; update() skips the TTL check only for this exact
     * value.
     */
    private long expires = -70000L; // no TTL
    /**
     * The sentinel keeps the first response from being logged as a definition change.
     */
    private String virusDefInfo = "NOT_INITIALIZED";

    /**
     * Constructs instance, and retrieves OPTIONS response
     * from the ICAP server indicated by specified scan information.
     *
     * @param info information of a VirusScanners instance which is-a
     * ICAP server connection holder, and
     * of VirusScanners.OptionsHolder property
     * @throws NullPointerException if specified scan information is null
     * @throws IOException if I/O error occurs during communication with
     * an ICAP server
     * @throws VirusScanException if invalid format of Options-TTL header is
     * found in an OPTIONS response
     */
    public OptionsHolder(VirusScanInfo info)
            throws IOException, VirusScanException {
        final String METHODNAME = "OptionsHolder";
        Log.entering(CLASSNAME, METHODNAME);

        // null check
        Utilities.nullCheck(info);

        this.info = info;

        // retrieve OPTIONS response and set it to Options instance
        this.doOptions();

        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Returns current <code>Options</code> instance.
     *
     * @return up-to-date <code>Options</code> instance
     */
    public synchronized Options getOptions() {
        final String METHODNAME = "getOptions";
        Log.entering(CLASSNAME, METHODNAME);

        Log.exiting(CLASSNAME, METHODNAME);
        return options;
    }

    /**
     * Sends OPTIONS request if necessary,
     * and returns current <code>Options</code> instance
     * if its ISTag matches the specified one.
     *
     * <p> Compares specified ISTag with {@link Options#getISTag()}.
     * If they don't match, OPTIONS request is sent again and
     * they are compared once more.
     *
     * <p> Checks if Time-To-Live(TTL) value specified by
     * {@link Options#getOptionsTTL()} is expired or not
     * by time which has passed since last OPTIONS request and current time.
     * If expired, OPTIONS request is sent.
     * If {@link Options#getOptionsTTL()} indicates "-1", TTL is ignored.
     *
     * @param isTag ISTag value to be compared, or null
     * @return current <code>Options</code> instance, or
     * <code>null</code> if its ISTag doesn't match the specified one
     * @throws IOException if I/O error occurs during communication with
     * an ICAP server
     * @throws VirusScanException if an OPTIONS response cannot be parsed
     */
    public synchronized Options updateIfModified(String isTag)
            throws IOException, VirusScanException {
        final String METHODNAME = "updateIfModified";
        Log.entering(CLASSNAME, METHODNAME);

        // With an ISTag, refetch on a mismatch, then apply the TTL refresh, then check again,
        // because the refresh can replace options with a different ISTag.
        if (isTag != null) {
            if (checkISTag(isTag)) { // ISTag matches
            } else {
                // retry with a fresh OPTIONS response
                this.doOptions();

                if (checkISTag(isTag)) { // ISTag matches
                } else {
                    Log.exiting(CLASSNAME, METHODNAME);
                    return null; // ISTag doesn't match
                }
            }

            this.update();

            if (checkISTag(isTag)) { // ISTag matches
            } else {
                Log.exiting(CLASSNAME, METHODNAME);
                return null; // ISTag doesn't match
            }
        } else {
            this.update();
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return options;
    }

    /**
     * Sends OPTIONS request and updates corresponding <code>Options</code>
     * instance.
     *
     * @throws IOException if I/O error occurs during communication with
     * an ICAP server
     * @throws VirusScanException if invalid format of Options-TTL header is
     * found in an OPTIONS response
     */
    private void doOptions() throws IOException, VirusScanException {
        final String METHODNAME = "doOptions";
        if (Log.TRACE.isInformationEnabled()) {
            Log.entering(CLASSNAME, METHODNAME, 4L);
        }

        IcapURLConnection conn = null;
        URL url = info.getURL();

        // null check
        Utilities.nullCheck(url);

        try {
            conn = (IcapURLConnection) url.openConnection();
            conn.setRequestMethod("OPTIONS");
            int timeout = info.getTimeout();
            Map optReqHdrs = info.getOptReqHdrs();

            // configure connection (set arbitrary headers, timeout, etc.)
            Utilities.configureIcapURLConnection(conn, timeout, optReqHdrs);

            LogUtil.logBeforeIcapConnection("OPTIONS", url);

            conn.connect(); // OPTIONS
            int code = conn.getResponseCode();
            // Any status but 200, including 204, throws; options and expires keep their earlier
            // values.
            if (code != 200) { // OPTIONS failed
                Message msg = Message.get("00202");
                String[] params =
                    new String[] {Integer.toString(code),
                        conn.getResponseMessage()};

                String text = msg.text(params);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new VirusScanException(text);
            }

            // set retrieved headers to Options object
            Map optResHdrs = conn.getHeaderFields();

            this.options = new Options(optResHdrs);

            // Set TTL value, as msec, one minute earlier than the server's TTL
            if (options.getOptionsTTL() != -1) {
                this.expires = options.getOptionsTTL() * 1000L;
                this.expires = expires - 60000L;
                this.expires = expires + System.currentTimeMillis();
            } else {
                this.expires = -70000L;
            }

            //
            // Check for changes in virus definition file
            //
            String nowVirusDefInfo = options.getVirusDefInfo();
            if (nowVirusDefInfo != null) {
                // check for changes in virus definition file
                if (!"NOT_INITIALIZED".equals(virusDefInfo)) {
                    if (nowVirusDefInfo.equals(virusDefInfo)) {
                        // Virus definition file has not been changed.
                    } else {
                        // Virus definition file has been changed.
                        Message msg = Message.get("00280");
                        String text = msg.text(nowVirusDefInfo);
                        if (Log.MESSAGE.isWarningEnabled()) {
                            Log.MESSAGE.warn(msg.id(), text);
                        }
                        if (Log.TRACE.isWarningEnabled()) {
                            Log.TRACE.warn(msg.id(), text);
                        }
                    }
                }
            } else {
                // no virus definition information in the response
                Message msg = Message.get("00281");
                if (Log.TRACE.isWarningEnabled()) {
                    Log.TRACE.warn(msg.id(), msg.text());
                }
            }
            // update
            virusDefInfo = nowVirusDefInfo;

        } finally {
            // Disconnect runs even when the status check or parsing throws; options then stays as
            // it was.
            if (conn != null) {
                conn.disconnect();

                LogUtil.logAfterIcapConnection("OPTIONS", url);
            }
        }

        if (Log.TRACE.isInformationEnabled()) {
            Log.exiting(CLASSNAME, METHODNAME, 4L);
        }
    }

    /**
     * Compares specified ISTag with the one of current options.
     *
     * @param isTag ISTag header value to compare
     * @return <code>true</code> if specified header value matches
     * current ISTag; <code>false</code> otherwise
     */
    private boolean checkISTag(String isTag) throws VirusScanException {
        final String METHODNAME = "checkISTag";
        Log.entering(CLASSNAME, METHODNAME);

        // Get ISTag of current options
        String preIsTag = options.getISTag();
        // options is never null after the constructor, and ISTag is a mandatory header, so
        // preIsTag is not null.
        boolean result = preIsTag.equals(isTag);

        Log.exiting(CLASSNAME, METHODNAME);
        return result;
    }

    /**
     * Updates current OPTIONS response corresponding to
     * {@link Options} only when it is necessary.
     *
     * @throws IOException if I/O error occurs during communication with
     * an ICAP server
     * @throws VirusScanException if invalid format of Options-TTL header
     * is found in an OPTIONS response
     */
    private void update() throws IOException, VirusScanException {
        // Only fetches again when a TTL is known and the current time is past its reduced expiry.
        if (expires != -70000L) {
            long now = System.currentTimeMillis();

            if (now > expires) { // TTL expired
                this.doOptions(); // try OPTIONS again
            }
        }
    }
}
