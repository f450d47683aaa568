package com.prirelia.was.impl.net.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.net.protocol.icap.ImplUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP/ICAP header fields.
 * This class keeps list of names and values of header fields
 * specified by HTTP/1.1 header field syntax (RFC2616 Section 4.2).
 * The list can have duplicated names of header fields.
 * <p>
 * The element of the list must be kept in order. The addHeaderField,
 * setHeaderField, and load method must keep the order that fields were
 * delivered. The writeTo method must write out the fields in the list
 * in order.
 * <p>
 * The header field names and values are stored as String.
 * String must be used with ISO-8859-1 character encoding.
 * This class assumes the Strings stored in the list are in ISO-8859-1.
 */
public class Headers {
    private static final String CLASSNAME 
        = Headers.class.getName();

    /**
     * The list of names of header fields.
     */
    private List fieldNames = new ArrayList();

    /**
     * The list of values of header fields.
     */
    private List fieldValues = new ArrayList();

    /**
     * Create a new instance of this object. 
     * The content is empty, i.e. no header field.
     */
    public Headers() {
        super();
    }

    /**
     * Create an instance and load HTTP headers from the stream.
     * The argument must not be null.
     *
     * @param is an InputStream where headers are stored
     * @exception NullPointerException if is is null
     * @exception IOException if an I/O error occurs
     */
    public Headers(InputStream is) throws IOException {
        super();
        load(is);
    }
    
    /**
     * Compare s1 and s2 ignoring the case.
     * Either or both of s1 and s2 can be null.
     */
    private static boolean equalsIgnoreCase(String s1, String s2) {
        // Two null names count as equal, so lookups by a null key find the nameless lines that
        // load keeps for input without ':'.
        return (s1 != null) ? s1.equalsIgnoreCase(s2) : s2 == null;
    }

    /**
     * Search fieldNames from end side for field name key. 
     * fieldName may be null. 
     * This method does not care the case of the characters of key.
     * 
     * @returns index of field name or -1 if not found
     */
    private int lastIndexOf(String key) {
        int n;
        // Scanning from the end makes the most recent duplicate win, and the loop leaves n at -1
        // when nothing matches.
        for (n = fieldNames.size() - 1; n >= 0; n--) {
            String name = (String) fieldNames.get(n);
            if (equalsIgnoreCase(key, name)) {
                break;
            }
        }
        return n;
    }

    /**
     * Add a header field with the specified field name and value.
     * @param name - the name of the header field.
     * @param value - the value of the header field.
     */
    public void addHeaderField(String name, String value) {
        Log.entering(CLASSNAME, "addHeaderField");
        // A null value is stored as "" so writeTo and getHeaderFields never meet a null value.
        if (value == null) {
            value = "";
        }
        // Names and values go into two parallel lists; every change must touch both at the same
        // index or the pairs drift apart.
        fieldNames.add(name);
        fieldValues.add(value);
        Log.exiting(CLASSNAME, "addHeaderField");
    }

    /**
     * Set the value of the last field whose name matches,
     * or add a new field if no name matches.
     */
    public void setHeaderField(String name, String value) {
        Log.entering(CLASSNAME, "setHeaderField");
        if (value == null) {
            value = "";
        }
        // Only the last match is replaced; earlier fields with the same name keep their values and
        // their order.
        int n = lastIndexOf(name);
        if (n < 0) {
            fieldNames.add(name);
            fieldValues.add(value);
        }
        else {
            fieldValues.set(n, value);
        }
        Log.exiting(CLASSNAME, "setHeaderField");
    }

    /**
     * Get header field value.
     * 
     * @returns the header field represented by the specified name
     */
    public String getHeaderField(String key) {
        // With duplicated names this returns the last value, the same one setHeaderField would
        // replace.
        int n = lastIndexOf(key);
        String result;
        if (n < 0) {
            result = null;
        }
        else {
            result = (String) fieldValues.get(n);
        }
        return result;
    }

    /**
     * Get the field name at the index. 
     * The index must not be negative.
     * If the index is out of range, just return null.
     * 
     * @returns the name of a header field
     * @exception IllegalArgumentException if n < 0
     */
    public String getHeaderFieldKey(int n) {
        String result;
        // A negative index is a caller error, while an index past the end is a normal way to find
        // the end of the list.
        if (n < 0) {
            Message msg = Message.get("00003");
            String text = msg.text("n");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        else if (n < fieldNames.size()) {
            result = (String) fieldNames.get(n);
        }
        else {
            result = null;
        }
        return result;
    }     

    /**
     * Get the value at the index.
     * The index must not be negative.
     * If the index is out of range, just return null.
     * 
     * @returns the value of a header field
     * @exception IllegalArgumentException if n < 0
     */
    public String getHeaderField(int n) {
        String result;
        if (n < 0) {
            Message msg = Message.get("00003");
            String text = msg.text("n");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new IllegalArgumentException(text);
        }
        else if (n < fieldValues.size()) {
            result = (String) fieldValues.get(n);
        }
        else {
            result = null;
        }
        return result;
    }     

    /**
     * Get Map of header fields.
     * The keys of the returned Map are the field names (null for lines
     * without a name), and its values are Lists of String.
     *
     * @returns an unmodifiable Map of pair of header field and header value
     * @see URLConnection#getHeaderFields()
     */
    public Map getHeaderFields() {
        Log.entering(CLASSNAME, "getHeaderFields");
        Map result = new HashMap();
        int n = fieldNames.size();
        for (int i = 0; i < n; i++) {
            String name = (String) fieldNames.get(i);
            String value = (String) fieldValues.get(i);
            // The HashMap keeps one list per exact name, so names differing only in case get
            // separate entries, unlike getHeaderField.
            List list = (List) result.get(name);
            if (list == null) {
                list = new ArrayList();
                result.put(name, list);
            }
            list.add(value);
        }
        // Each list is wrapped before the map, so callers can change neither the map nor any of
        // its lists.
        Iterator itr = result.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            List list = (List) entry.getValue();
            list = Collections.unmodifiableList(list);
            entry.setValue(list);
        }
        result = Collections.unmodifiableMap(result);

        Log.exiting(CLASSNAME, "getHeaderFields");
        return result;
    }

    /**
     * Load HTTP headers from the stream.
     * Elements of the list is added in order.
     *
     * @param is  InputStream where headers are stored
     * @exception NullPointerException if is is null
     * @exception IOException if an I/O error occurs
     */
    public void load(InputStream is) throws IOException {
        Log.entering(CLASSNAME, "load");
        if (is == null) {
            Message msg = Message.get("00002");
            String text = msg.text("is");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }

        List lines = new ArrayList();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        while (true) {
            // Each pass reads one line; the buffer is cleared so bytes from the previous line are
            // not carried over.
            buf.reset();
            A:
            while (true) {
                int b = is.read();
                // A bare LF also ends a line, and end of stream ends the current line with no
                // error.
                if (b < 0 || b == '\n') {
                    break A;
                }
                else if (b == '\r') {
                    // A CR must be followed directly by LF; anything else is treated as a broken
                    // stream.
                    b = is.read();
                    if (b != '\n') {
                        Message msg = Message.get("00022");
                        String text = msg.text();
                        Log.MESSAGE.error(msg.id(), text);
                        Log.TRACE.error(msg.id(), text);
                        throw new IOException(text);
                    }
                    break A;
                }
                buf.write(b);
            }

            // Each byte maps to one char under ISO-8859-1, so the bytes can be written back
            // unchanged.
            String line = buf.toString("iso-8859-1");
            // An empty line ends the headers; reaching end of stream with an empty buffer ends
            // them the same way.
            if (line.length() == 0) {
                break;
            }

            /*
             * The header lines may be folded into more than one lines,
             * each continuation line started by SP or HT. So all lines are
             * collected first, then the folded lines are concatenated
             * and split into name and value.
             * If the line does not contain ':', retain the line as the value.
             */

            lines.add(line);
        }
        int i = 0;
        int n = lines.size();
        while (i < n) {
            String line = (String) lines.get(i);
            int pos = line.indexOf(':');
            StringBuffer buf1 = new StringBuffer();
            String name;
            if (pos < 0) {
                // Implies header value is malformed.
                name = null; // no name
                buf1.append(line); // retain the line
            }
            else {
                // Only the first ':' splits the line, so a value may itself contain ':'; for
                // example "Host: a:80" gives name "Host" and value "a:80".
                name = ImplUtils.trim(line.substring(0, pos));
                buf1.append(line.substring(pos + 1));
            }
            i++;

            // lines holds no empty strings, so charAt(0) cannot fail here.
            A:
            while (i < n) {
                line = (String) lines.get(i);
                char c = line.charAt(0);
                if (c == ' ' || c == '\t') {
                    // Continuation lines are joined with CRLF and keep their leading SP or HT, so
                    // writeTo emits the same folding again.
                    buf1.append("\r\n");
                    buf1.append(line);
                    i++;
                }
                else {
                    break A;
                }
            }

            // buf1 contains the folded lines.

            // If field name exists, trim the value.
            // Then store pair of name and value.
            String value = buf1.toString();
            // A nameless line is stored as it stands so writeTo prints it back unchanged.
            if (name != null) {
                value = ImplUtils.trim(value);
            }
            addHeaderField(name, value);
        }
        Log.exiting(CLASSNAME, "load");
    }

    /**
     * Write headers to OutputStream.
     * The characters used for output is ISO-8859-1.
     * The terminator for each line is CR and LF.
     * 
     * @param os an OutputStream where headers are written to
     * @exception java.io.IOException if an I/O error occurs
     * @exception NullPointerException if os is null
     */
    public void writeTo(OutputStream os) throws IOException {
        Log.entering(CLASSNAME, "writeTo");
        if (os == null) {
            Message msg = Message.get("00002");
            String text = msg.text("os");
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new NullPointerException(text);
        }

        int n = fieldNames.size();
        for (int i = 0; i < n; i++) {
            String name = (String) fieldNames.get(i);
            String value = (String) fieldValues.get(i);
            String line;
            // A null name means the line had no ':', so only the value is written.
            if (name != null) {
                line = name + ": " + value;
            }
            else {
                line = value;
            }
            os.write(line.getBytes("iso-8859-1"));
            os.write('\r');
            os.write('\n');
        }
        // The extra CRLF is the empty line that ends the header block, and it is written even when
        // there are no fields.
        os.write('\r');
        os.write('\n');
        Log.exiting(CLASSNAME, "writeTo");
    }
    
}
