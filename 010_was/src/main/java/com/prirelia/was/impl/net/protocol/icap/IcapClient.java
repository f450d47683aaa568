package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.impl.logging.PRFTrace;
import com.prirelia.was.impl.net.icap.Headers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;

/**
 * This class is ICAP client. It is used from IcapUrlConnection class.
 */
class IcapClient {

    /* constants */

    /** The class name */
    private static final String CLASSNAME = IcapClient.class.getName();


    /* static fields */

    /**
     * Reads a non-negative int system property with the ICAP prefix,
     * falling back to the default value.
     */
    private static int getSystemProperty(String key, int defVal) {
        // Every key is read under the common prefix, so a key of "connectRetryWait" means the
        // property com.prirelia.was.impl.net.icap.connectRetryWait.
        key = "com.prirelia.was.impl.net.icap." + key; // NoI18N
        int value = Integer.getInteger(key, defVal).intValue();
        // Negative values are replaced by the default, which keeps retry counts and waits at zero
        // or above.
        if (value < 0) {
            value = defVal;
        }
        // A message is logged only when the value differs from the default, so that an override
        // shows up in the logs.
        if (value != defVal && Log.TRACE.isInformationEnabled()) {
            Message msgm = Message.get("00424");
            String msg = msgm.text(key, Integer.toString(value));
            Log.MESSAGE.info(msgm.id(), msg);
            Log.TRACE.info(msgm.id(), msg);
        }
        return value;
    }

    /** Retry count when connection failed */
    private static final int connectRetryCount =
        getSystemProperty("connectRetryCount", 0);  // NoI18n

    /** Sleep time of 1 retry when connection failed(msec ) */
    private static final int connectRetryWait =
        getSystemProperty("connectRetryWait", 0);  // NoI18n

    /* constants for member "state" */
    /** Internal state : an error occurred */
    private static final int STATE_ERROR_OCCURRED   = -1;
    /** Internal state : initial state */
    private static final int STATE_INIT             = 0;
    /** Internal state : connected, waiting for a request */
    private static final int STATE_WAIT_REQUEST     = 1;
    /** Internal state : sending preview content*/
    private static final int STATE_SEND_PREVIEW     = 2;
    /** Internal state : sending remaining content */
    private static final int STATE_SEND_CONTENT     = 3;
    /** Internal state : receiving ICAP response headers */
    private static final int STATE_WAIT_RESPONSE    = 4;
    /** Internal state : receiving ICAP response content */
    private static final int STATE_RECEIVE_CONTENT  = 5;
    /** Internal state : request finished */
    private static final int STATE_FIN              = 6;

    /* fields */

    /** Socket connection to the ICAP server */
    private Socket socket;

    /** The output stream connected to the socket */
    private OutputStream rawOutput;

    /** The input stream connected to the socket */
    private InputStream rawInput;

    /**
     * Field to manage the state.  One of the int value beginning with
     * STATE_.
     */
    private int state;

    /** OutputStream used to senfd REQMOD body */
    private BodyOutputStream bodyOutput;

    /** InputStream that received RESPMOD body */
    private BodyInputStream bodyInput;


    /* request setting fields */

    /** Content of the first line of ICAP request (REQMOD, RESPMOD, OPTIONS) */
    private String method;

    /** URL to be used when sending REQMOD or RESPMOD */
    private URL url;

    /** Whether Allow:204 request header is added to REQMOD or RESPMOD */
    private boolean noContentResponseAllowed;

    /**
     * Value of Preview header field.
     * <ul>
     *   <li>0 to n : Send at that much preview part</li>
     *   <li>-1 : Do not use preview</li>
     * </ul>
     */
    private int previewLength;

    /** Request header object. */
    private Headers requestProperties;

    /** Request body object */
    private Encapsulation requestEncapsulation;


    /* response field */

    /** Response code of ICAP response */
    private int responseCode;

    /** Response message of ICAP response */
    private String responseMessage;

    /** Response header object of ICAP response */
    private Headers responseHeaders;

    /** Encapsulation object of ICAP response */
    private Encapsulation responseEncapsulation;


    /* public methods */
    /**
     * Constructor. Initializes all fields.
     */
    public IcapClient()
    {
        init(false);
    }


    /**
     * IcapClient is error state.
     */
    public boolean isErrorOccurred()
    {
        return state == STATE_ERROR_OCCURRED;
    }

    /**
     * IcapClient is in waiting requests state.
     */
    public boolean isWaitingRequest()
    {
        return state == STATE_WAIT_REQUEST;
    }

    /**
     * IcapClient is in sending preview state.
     */
    public boolean isSendingPreview() {
        return state == STATE_SEND_PREVIEW;
    }

    /**
     * IcapClient is in sending state.
     */
    public boolean isSendingContent() {
        return state == STATE_SEND_CONTENT;
    }

    /**
     * IcapClient is in waiting response state.
     */
    public boolean isWaitingResponse() {
        return state == STATE_WAIT_RESPONSE;
    }

    /**
     * IcapClient is in receiving state.
     */
    public boolean isReceivingContent() {
        return state == STATE_RECEIVE_CONTENT;
    }

    /**
     * Reset the state of IcapClient object to the same state as
     * immediately after having been connected and before performing
     * the first request.
     *
     * @param connected true if already connected to the ICAP server
     */
    private void init(boolean connected)
    {
        // connected=true keeps the socket and streams for a new request on the same connection.
        // false drops them and returns to STATE_INIT.
        if (connected) {
            /* When reusing connection */
            this.state = STATE_WAIT_REQUEST;
        } else {
            /* When reconnecting */
            this.state = STATE_INIT;
            this.socket = null;
            this.rawOutput = null;
            this.rawInput = null;
        }

        this.bodyOutput = null;
        this.bodyInput  = null;

        this.method = null;
        this.url = null;
        this.noContentResponseAllowed = false;
        // -1 means no preview. setPreviewLength clamps all lower values to -1.
        this.previewLength = -1;
        this.requestProperties = null;
        this.requestEncapsulation = null;

        this.responseCode = -1;
        this.responseMessage = null;
        this.responseHeaders = null;
        this.responseEncapsulation = null;
    }


    /**
     * This method connects the socket to the ICAP server.
     * Retries up to the number given by connectRetryCount.
     * @param host the host name to connect to.
     * @param port the port number to connect to.
     * @param connectTimeout connect timeout time
     * @exception IOException if the connection fails or the request fails.
     */
    public void connect(String host, int port, int connectTimeout)
    throws IOException
    {
        Log.entering(CLASSNAME, "connect"); // NoI18N
        if (socket != null) {
            throw new IllegalStateException("Already connected."); // NoI18N
        }
        try {
            InetAddress addr = InetAddress.getByName(host);
            InetSocketAddress saddr = new InetSocketAddress(addr, port);

            // restcount starts at connectRetryCount and drops by one per failed attempt, so there
            // are connectRetryCount + 1 attempts in all. For example, a count of 2 gives three
            // tries, and the third failure is rethrown.
            for (int restcount = connectRetryCount; ; restcount--) {
                // call connect
                try {
                    if (PRFTrace.isEnabled()) {
                        PRFTrace.entering(
                            (short) -26880,
                            addr.getHostAddress()+":"+port,
                            null, connectTimeout
                        );
                    }
                    // A new Socket is made on every attempt, so a failed connect never reuses a
                    // socket left half-open.
                    this.socket = new Socket();
                    this.socket.connect(saddr, connectTimeout);
                } catch (IOException ex) {
                    // if restcount is zero, exit loop
                    if (restcount == 0) {
                        // The last failure is rethrown from here, and the outer catch then logs
                        // it, clears the socket and moves to STATE_ERROR_OCCURRED.
                        throw ex;
                    }
                    // if restcount isn't zero, log the failure
                    // and wait. Retries are decided
                    // by "connectRetryCount" and "connectRetryWait".
                    Message msgm = Message.get("00414");
                    String msg = ex.getMessage();
                    if (msg == null) {
                        msg = "";
                    }
                    msg = msgm.text(new Object[]{host, Integer.toString(port), msg});
                    Log.MESSAGE.error(msgm.id(), msg);
                    Log.TRACE.error(msgm.id(), msg);
                    if (connectRetryWait > 0) {
                        // wait sec.
                        // Waiting time depends on connectRetryWait
                        try {
                            // The wait happens only when connectRetryWait is above zero. With the
                            // default of 0, retries follow each other with no pause.
                            Thread.sleep(connectRetryWait);
                        } catch (InterruptedException e) {
                            // log and exit
                            Message msgm2 = Message.get("00425");
                            String msg2 = msgm2.text();
                            Log.MESSAGE.error(msgm2.id(), msg2);
                            Log.TRACE.error(msgm2.id(), msg2);
                            // An interrupt during the wait ends all retries. It is reported as
                            // InterruptedIOException, so the outer IOException handler still does
                            // the cleanup.
                            InterruptedIOException iioe = new InterruptedIOException(msg2);
                            iioe.initCause(e);
                            throw iioe;
                        }
                    }
                    // decrement restcount
                    continue;
                }
                // This is reached only after a successful connect. Failures either rethrow or
                // continue.
                break;
            }

            if (Log.TRACE.isInformationEnabled()) {
                Message msgm = Message.get("00418");
                String msg = msgm.text(new Object[]{
                    this.socket.getInetAddress().getHostAddress(),
                    Integer.toString(this.socket.getPort()),
                    Integer.toString(this.socket.getLocalPort())});
                Log.MESSAGE.info(msgm.id(), msg);
                Log.TRACE.info(msgm.id(), msg);
            }

            // The streams are buffered, so request bytes may stay in rawOutput until it is
            // flushed. doRequest flushes for header-only requests, and the body streams flush
            // through the chunked stream.
            this.rawOutput = new BufferedOutputStream(socket.getOutputStream());
            this.rawInput  = new BufferedInputStream(socket.getInputStream());

            // STATE_WAIT_REQUEST is set only after both streams exist, and doRequest requires this
            // state.
            this.state = STATE_WAIT_REQUEST;

        } catch (IOException ex) {
            // Failure cleanup, and reraise exception
            this.socket = null;
            this.state = STATE_ERROR_OCCURRED;
            Message msgm = Message.get("00413");
            String msg = ex.getMessage();
            if (msg == null) {
                msg = "";
            }
            msg = msgm.text(new Object[]{host, Integer.toString(port), msg});
            Log.MESSAGE.error(msgm.id(), msg);
            Log.TRACE.error(msgm.id(), msg);
            throw ex;
        }
        Log.exiting(CLASSNAME, "connect"); // NoI18N
    }

    /**
     * Disconnect the connection and return to the initial state.
     */
    public void disconnect()
    {
        Log.entering(CLASSNAME, "disconnect"); // NoI18N
        // The body streams are destroyed first so that any caller still holding them gets a
        // closed-stream error, not writes or reads on a socket that is gone.
        if (bodyOutput != null) {
            bodyOutput.destroy();
        }
        if (bodyInput != null) {
            bodyInput.destroy();
        }
        if (socket != null) {
            String opt = null;
            if (PRFTrace.isEnabled()) {
                InetAddress addr = socket.getInetAddress();
                int port = socket.getPort();
                opt = addr.getHostAddress() + ":" + port;
            }
            try {
                Object[] msgp = null;
                if (Log.TRACE.isInformationEnabled()) {
                    msgp = new Object[3];
                    msgp[0] = socket.getInetAddress().getHostAddress();
                    msgp[1] = Integer.toString(socket.getPort());
                    msgp[2] = Integer.toString(socket.getLocalPort());
                }
                // The trace parameters are captured before close, because the address and ports
                // are read from the socket.
                socket.close();
                PRFTrace.exiting((short) -26865, opt, null);
                if (msgp != null) {
                    Message msgm = Message.get("00419");
                    String msg = msgm.text(msgp);
                    Log.MESSAGE.info(msgm.id(), msg);
                    Log.TRACE.info(msgm.id(), msg);
                }
            } catch (IOException ex) {
                PRFTrace.thrown((short) -26865, opt, null, ex);
            }
        }
        // init(false) also clears the socket and streams, so connect can be called again
        // afterwards.
        init(false);
        Log.exiting(CLASSNAME, "disconnect"); // NoI18N
    }


    /**
     * Returns target host info object.
     */
    public InetSocketAddress getRemoteSocketAddress()
    {
        InetSocketAddress saddr = null;
        if (this.socket != null) {
            saddr = (InetSocketAddress) this.socket.getRemoteSocketAddress();
        }
        return saddr;
    }

    /**
     * Sets the read timeout.
     *
     * @exception SocketException - if there is an error in the underlying
     *            protocol, such as a TCP error
     */
    public void setReadTimeout(int timeout) throws SocketException
    {
        Log.entering(CLASSNAME, "setReadTimeout"); // NoI18N
        if (this.socket == null) {
            throw new IllegalStateException("Not connected."); // NoI18N
        }
        this.socket.setSoTimeout(timeout);
        Log.exiting(CLASSNAME, "setReadTimeout"); // NoI18N
    }


    /* getter/setter pairs */
    /* State setting */

    /**
     * Set the method name of ICAP connection. Use this for OPTIONS method */
    public void setRequestMethod(String method)
    { this.method = method; }

    /** Get the method name. */
    public String getRequestMethod()
    { return this.method; }

    /* request line */

    /** Set the URL of REQMOD or RESPMOD. */
    public void setRequestURL(URL url)
    { this.url = url; }

    /** Get the URL of REQMOD or RESPMOD. */
    public URL getRequestURL()
    { return this.url; }

    /** Automatically add "Allow: 204" to the header. */
    public void setNoContentResponseAllowed(boolean flag)
    { this.noContentResponseAllowed = flag; }

    /**
     * Check whether "Allow: 204" is automatically added
     * to the header.
     */
    public boolean getNoContentResponseAllowed()
    { return this.noContentResponseAllowed; }


    /* request header */

    /**
     * Set the preview byte size which make Preview header automatically.
     * If you don't want to use preview, set any minus value.
     */
    public void setPreviewLength(int nbytes)
    {
        // Every negative value below -1 becomes -1, so code elsewhere only needs to compare with
        // -1.
        if (nbytes < -1) {
            nbytes = -1;
        }
        this.previewLength = nbytes;
    }

    /** Get the preview byte size (minus value if unnecessary) */
    public int getPreviewLength()
    { return this.previewLength; }

    /**
     * Set the object which axpresses ICAP request headers.
     */
    public void setRequestProperties(Headers header)
    { this.requestProperties = header; }

    /**
     * Get the object which axpresses ICAP request headers.
     */
    public Headers getRequestProperties()
    { return this.requestProperties;}


    /* request body */

    /**
     * Set the encapsulation of the ICAP request body.
     */
    public void setRequestEncapsulation(Encapsulation encap)
    { this.requestEncapsulation = encap; }

    /**
     * Get the encapsulation of the ICAP request body.
     */
    public Encapsulation getRequestEncapsulation()
    { return this.requestEncapsulation; }

    /**
     * Get the output stream of the ICAP request body.
     */
    public OutputStream getOutputStream()
    { return this.bodyOutput; }


    /* request operations */

    /**
     * Send the request headers toward the ICAP server.
     * Use setRequestProperties and setNoContentResponseAllowed to describe
     * ICAP request headers.
     * @exception IOException If an I/O error occurs.
     */
    public void doRequest()
    throws IOException
    {
        Log.entering(CLASSNAME, "doRequest"); // NoI18N
        // Requests are allowed only right after connect or after a successful reset. Any other
        // state throws ProtocolException.
        if (this.state != STATE_WAIT_REQUEST) {
            errorBadState();
        }
        try {
            sendHeaders();

            // requestEncapsulation and requestProperties must be set before this call. sendHeaders
            // reads them without null checks.
            String name = this.requestEncapsulation.getBodySectionName();
            if (this.previewLength != -1) {
                // Preview
                if (name.equals("null-body")) {
                    throw new ProtocolException("Internal error."); // NoI18N
                }
                this.state = STATE_SEND_PREVIEW;
                this.bodyOutput = new BodyOutputStream(this);
            } else if (name.equals("null-body")) {
                // Only header
                this.state = STATE_WAIT_RESPONSE;
                // With no body, no stream will flush later, so the headers are flushed here before
                // the response is awaited.
                this.rawOutput.flush();
            } else {
                this.state = STATE_SEND_CONTENT;
                this.bodyOutput = new BodyOutputStream(this);
            }
        } catch (IOException ex) {
            // Any I/O failure leaves the connection in an unknown position in the protocol. The
            // error state makes reset return false instead of reusing it.
            this.state = STATE_ERROR_OCCURRED;
            throw ex;
        }
        Log.exiting(CLASSNAME, "doRequest"); // NoI18N
    }
    /** Send normal ICAP headers.*/
    private void sendHeaders()
    throws IOException
    {
        Log.entering(CLASSNAME, "sendHeaders"); // NoI18N
        PRFTrace.entering((short) -26878, method, url.getPath());
        Headers hdr = new Headers();
        {
            // Request line
            StringBuffer startbuf = new StringBuffer();
            startbuf.append(this.method);
            startbuf.append(' ');
            startbuf.append(this.url.toExternalForm());
            startbuf.append(' ');
            startbuf.append("ICAP/1.0");
            String startline = startbuf.toString();
            hdr.setHeaderField(null, startline);
        }
        if (this.requestProperties.getHeaderField("Host") == null) {
            StringBuffer hostbuf = new StringBuffer();
            // If host was not assigned in the request properties.
            String host = this.url.getHost();
            hostbuf.append(host);
            int port = this.url.getPort();
            if (port != -1 && port != 1344) {
                hostbuf.append(':').append(port);
            }
            hdr.addHeaderField("Host", hostbuf.toString());
        }
        if (this.requestProperties.getHeaderField("User-Agent") == null) {
            // If User-Agent was not assigned in the request properties.
            hdr.addHeaderField("User-Agent", "PrireliaWAS/7.50");
        }
        // Caller headers are copied in index order until the first null key, after the generated
        // Host and User-Agent.
        for (int i = 0; ; i++) {
            String key = this.requestProperties.getHeaderFieldKey(i);
            if (key == null) {
                break;
            }
            String value = this.requestProperties.getHeaderField(i);
            hdr.addHeaderField(key, value);
        }
        if (this.noContentResponseAllowed) {
            hdr.addHeaderField("Allow", "204");
        }
        if (this.previewLength != -1) {
            // A Preview header already given by the caller takes priority over the generated one.
            if (hdr.getHeaderField("Preview") == null) {
                String pv = Integer.toString(this.previewLength);
                hdr.addHeaderField("Preview", pv);
            }
        }
        {
            String list = this.requestEncapsulation.getEncapsulatedList();
            // setHeaderField is used here, not add, so exactly one Encapsulated value is sent and
            // it matches the encapsulated sections written next.
            hdr.setHeaderField("Encapsulated", list);
        }

        hdr.writeTo(this.rawOutput);
        if (Log.TRACE.isInformationEnabled()) {
            logIcapHeaders(hdr);
        }

        // The encapsulated HTTP header sections must follow the ICAP headers directly, before any
        // chunked body.
        this.requestEncapsulation.writeTo(this.rawOutput);
        Log.exiting(CLASSNAME, "sendHeaders"); // NoI18N
    }

    /**
     * Send the preview part and receive the ICAP response headers.
     * This method should be called only when preview is valid.
     * @param hasMoreBytes If true, there is the unsent part in the next.
     * @exception IOException If an I/O error occurs.
     */
    public void doPreview(boolean hasMoreBytes)
    throws IOException
    {
        Log.entering(CLASSNAME, "doPreview"); // NoI18N
        if (this.state != STATE_SEND_PREVIEW) {
            errorBadState();
        }
        try {
            // The preview terminator is written before reading the response, because the server
            // answers only after the preview ends.
            this.bodyOutput.endPreview(hasMoreBytes);

            this.state = STATE_WAIT_RESPONSE;
            receiveIcapResponseHeaders();
            // 100 Continue asks for the rest of the body. That is a protocol error if the client
            // said no more bytes followed.
            if (this.responseCode == 100) {
                if (! hasMoreBytes) {
                    Message msgm = Message.get("00412");
                    String msg = msgm.text();
                    Log.MESSAGE.error(msgm.id(), msg);
                    Log.TRACE.error(msgm.id(), msg);
                    throw new ProtocolException(msg);
                }
                this.state = STATE_SEND_CONTENT;
            } else {
                // Any final answer to the preview ends the request body, so the body stream is
                // closed and the response body is set up right away.
                bodyOutput.close();
                receiveEncapsulatedMessage();
            }
        } catch (IOException ex) {
            this.state = STATE_ERROR_OCCURRED;
            throw ex;
        }
        Log.exiting(CLASSNAME, "doPreview"); // NoI18N
    }

    /**
     * Close the request body and receive the response headers.
     * Perform for all requests including preview that was answerd with 204.
     * @exception IOException If an I/O error occurs.
     */
    public void doResponse()
    throws IOException
    {
        Log.entering(CLASSNAME, "doResponse"); // NoI18N
        // A body that was never closed is closed here, which sends the last chunk and moves the
        // state to STATE_WAIT_RESPONSE before the check below.
        if (this.state == STATE_SEND_CONTENT && bodyOutput != null) {
            // When there is no remaining body
            // close() is not necessarily called.
            bodyOutput.close();
        }
        if (this.state != STATE_WAIT_RESPONSE) {
            errorBadState();
        }
        try {
            receiveIcapResponseHeaders();
            // A 100 response is valid only after a preview, so here it is a protocol error.
            if (this.responseCode == 100) {
                Message msgm = Message.get("00412");
                String msg = msgm.text();
                Log.MESSAGE.error(msgm.id(), msg);
                Log.TRACE.error(msgm.id(), msg);
                throw new ProtocolException(msg);
            } else if (this.responseCode == 204 && ! this.noContentResponseAllowed) {
                Message msgm = Message.get("00426");
                String msg = msgm.text();
                Log.MESSAGE.error(msgm.id(), msg);
                Log.TRACE.error(msgm.id(), msg);
                throw new ProtocolException(msg);
            }
            receiveEncapsulatedMessage();

        } catch (IOException ex) {
            this.state = STATE_ERROR_OCCURRED;
            throw ex;
        }
        Log.exiting(CLASSNAME, "doResponse"); // NoI18N
    }

    /**
     * Receive ICAP response header line and header fields from socket.
     */
    private void receiveIcapResponseHeaders()
    throws IOException
    {
        Log.entering(CLASSNAME, "receiveIcapResponseHeaders"); // NoI18N
        // The previous response values are cleared first, so a parse failure never leaves stale
        // data from an earlier request.
        this.responseCode = -1;
        this.responseMessage = null;
        this.responseHeaders = null;
        this.responseEncapsulation = null;

        this.responseHeaders = new Headers(this.rawInput);
        if (Log.TRACE.isInformationEnabled()) {
            logIcapHeaders(this.responseHeaders);
        }

        // Status-line = ICAP-Version SP Status-Code SP Status-Text CRLF
        String statusLine = this.responseHeaders.getHeaderField(null);
        String[] statusLineAray = ImplUtils.splitStartLine(statusLine);
        // Only "ICAP/1.0" is accepted as the version. The status line splits into version, code
        // and text, for example "ICAP/1.0", "200", "OK".
        if (! "ICAP/1.0".equals(statusLineAray[0])) {
            errorBadIcapResponseStatusLine(statusLine);
        }
        this.responseCode = ImplUtils.parseStatusCode(statusLineAray[1]);
        // parseStatusCode returns -1 for a code that cannot be parsed, and that status line is
        // rejected.
        if (this.responseCode == -1) {
            errorBadIcapResponseStatusLine(statusLine);
        }
        this.responseMessage = statusLineAray[2];
        Log.exiting(CLASSNAME, "receiveIcapResponseHeaders"); // NoI18N
    }

    /**
     * Set up the input stream from the encapsulated list.
     */
    private void receiveEncapsulatedMessage()
    throws IOException
    {
        Log.entering(CLASSNAME, "receiveEncapsulatedMessage"); // NoI18N
        // A response with no Encapsulated header is treated as having no body.
        String name = "null-body"; // Default
        String str = this.responseHeaders.getHeaderField("Encapsulated");
        if (str != null) {
            this.responseEncapsulation =
                new Encapsulation(this.method, str);
            this.responseEncapsulation.load(this.rawInput);
            name = this.responseEncapsulation.getBodySectionName();
        }
        if (name.equals("null-body")) {
            // With no body, the request is finished right away. With a body, STATE_FIN is reached
            // when BodyInputStream hits end of stream.
            this.state = STATE_FIN; // No body part
            PRFTrace.exiting((short) -26868, null, null);
        } else {
            this.state = STATE_RECEIVE_CONTENT;
            this.bodyInput = new BodyInputStream(this);
        }
        Log.exiting(CLASSNAME, "receiveEncapsulatedMessage"); // NoI18N
    }


    /* getter for response */

    /**
     * Get the response code of the ICAP response.
     */
    public int getResponseCode()
    { return this.responseCode; }

    /**
     * Get the response message of the ICAP response.
     */
    public String getResponseMessage()
    { return this.responseMessage; }

    /**
     * Get the object which contains response header fields.
     */
    public Headers getResponseHeaders()
    { return this.responseHeaders; }

    /**
     * Get the encapsulation of the response body.
     */
    public Encapsulation getResponseEncapsulation()
    { return this.responseEncapsulation; }

    /**
     * Get the input stream of the response body.
     */
    public InputStream getInputStream()
    { return this.bodyInput; }


    /* other public methods */

    /**
     * Reset the IcapClient object to the same state as immediately after
     * having been connected and before performing the first request.
     * The socket is not disconnected.
     */
    public boolean reset()
    {
        Log.entering(CLASSNAME, "reset"); // NoI18N
        // An errored client is left as it is and reports false. The caller must disconnect and
        // then connect again.
        if (this.state != STATE_ERROR_OCCURRED) {
            if (this.state == STATE_INIT) {
                // Calling reset before connect is a usage error, not an I/O failure.
                throw new IllegalStateException();
            }
            if (this.state != STATE_WAIT_REQUEST) {
                // The steps below run in protocol order, and each can advance the state into the
                // next check. For example, a preview finished with no more bytes can go straight
                // to STATE_RECEIVE_CONTENT, which then gets discarded.
                try {
                    if (this.state == STATE_SEND_PREVIEW) {
                        doPreview(false);
                    }
                    if (this.state == STATE_SEND_CONTENT) {
                        bodyOutput.close();
                    }
                    if (this.state == STATE_WAIT_RESPONSE) {
                        doResponse();
                    }
                    if (this.state == STATE_RECEIVE_CONTENT) {
                        bodyInput.discardResponse();
                    }
                    if (bodyOutput != null) {
                        bodyOutput.destroy();
                    }
                    if (bodyInput != null) {
                        bodyInput.destroy();
                    }

                    // The connection is reused only after the whole request and response have been
                    // read or skipped, so the next request starts on a clean stream.
                    init(true);
                } catch (IOException ex) {
                    this.state = STATE_ERROR_OCCURRED;
                }
            }
        }
        Log.exiting(CLASSNAME, "reset"); // NoI18N
        return this.state != STATE_ERROR_OCCURRED;
    }



    /* header logging */

    /**
     * Writes the ICAP headers to the trace log.
     * The start line, Preview, Allow and Encapsulated are always written;
     * other header fields only when debug tracing is enabled.
     */
    private static void logIcapHeaders(Headers icaphdr)
    {
        final Message msgm = Message.get("00420");
        // One header field is written per iteration.
        int hindex = 0;
        while (true) {
            String name = icaphdr.getHeaderFieldKey(hindex);
            String value = icaphdr.getHeaderField(hindex);
            // Enumeration ends when both the key and the value are null. Index 0 has a null key
            // but a value, which is the start line.
            if (name == null && value == null) {
                break;
            }
            String msg = null;
            if (hindex == 0) {
                // If the first line is an ICAP request, it is the method and URL.
                // If it is an ICAP response status line, it contains protocol version code.
                msg = msgm.text(value);
            } else if ("Preview".equalsIgnoreCase(name)) {
                msg = msgm.text(name + ": " + value);
            } else if ("Allow".equalsIgnoreCase(name)) {
                msg = msgm.text(name + ": " + value);
            } else if ("Encapsulated".equalsIgnoreCase(name)) {
                msg = msgm.text(name + ": " + value);
            } else if (Log.TRACE.isDebugEnabled()) {
                if (name != null) {
                    msg = msgm.text(name + ": " + value);
                } else {
                    msg = msgm.text(value);
                }
            }
            if (msg != null) {
                // Multi-line text is written as separate trace lines.
                int start;
                int end;
                int length = msg.length();
                // end+2 skips the CRLF. For "a\r\nb" this logs "a" and then "b".
                for (start=0; start < length; start=end+2) {
                    end = msg.indexOf("\r\n", start);
                    if (end < 0) {
                        end = length;
                    }
                    String str = msg.substring(start, end);
                    Log.TRACE.info(msgm.id(), str);
                }
            }
            hindex++;
        }
    }// end of method logIcapHeaders






    /* class BodyOutputStream */


    /**
     * Output stream for the ICAP request body. The data is written
     * in the chunked transfer coding format, first as preview
     * (when enabled) and then as the remaining content.
     */
    static class BodyOutputStream
    extends OutputStream {

        /*
         * class constants
         */
        /** The class name */
        private static final String CLASSNAME = BodyOutputStream.class.getName();


        /**
         * Reference to the associated IcapClient object.
         * Sets to null when this stream is destroyed.
         */
        private IcapClient owner;

        /** ChunkedOutputStream for writing in chunked transfer coding format */
        private ChunkedOutputStream chunked;

        /** Length of preview(0 to n) or no preview (-1) */
        private int previewLength;

        /** Rest byte number that should be sent in preview state */
        private int previewRest;

        /** True when this stream is closed */
        private boolean closed;


        /**
         * Constructer.
         * Obtains the reference to the raw output stream from the specified
         * IcapClient object.
         * @param owner the associated IcapClient object
         */
        public BodyOutputStream(IcapClient owner)
        {
            Log.entering(CLASSNAME, "BodyOutputStream"); // NoI18N
            this.owner = owner;
            this.chunked = new ChunkedOutputStream(owner.rawOutput);
            this.previewLength = owner.previewLength;
            // previewRest is set only when a preview is used. Otherwise it stays 0 and is never
            // read in STATE_SEND_PREVIEW.
            if (this.previewLength != -1) {
                this.previewRest = this.previewLength;
            }
            Log.exiting(CLASSNAME, "BodyOutputStream"); // NoI18N
        }

        /**
         * Ends sending preview content.
         * Writes the trailing chunk(the length 0 chunk) or
         * writes the final chunk data.
         */
        synchronized void endPreview(boolean hasMoreBytes)
        throws IOException
        {
            Log.entering(CLASSNAME, "endPreview"); // NoI18N
            if (hasMoreBytes) {
                // Continuing after the preview requires the full preview length to have been
                // written. A shorter preview may only end with ieof.
                if (this.previewRest > 0) {
                    Message msgm = Message.get("00458");
                    String msg = msgm.text();
                    Log.TRACE.error(msgm.id(), msg);
                    throw new ProtocolException(msg);
                }
                // intermit ends the preview chunks and leaves the chunked stream open for the rest
                // of the body after 100 Continue.
                this.chunked.intermit();
            } else {
                this.chunked.finishWithIEOF();
                // After ieof no more body may be sent, so the chunked stream is dropped.
                this.chunked = null;
            }

            if (Log.TRACE.isInformationEnabled()) {
                Message msgm = Message.get("00421");
                // This gives the bytes actually sent, for example a length of 10 with 4 left means
                // 6.
                int previewSize = this.previewLength - this.previewRest;
                boolean ieof = ! hasMoreBytes;
                String msg = msgm.text(Integer.toString(previewSize), Boolean.toString(ieof));
                Log.TRACE.info(msgm.id(), msg);
            }
            Log.exiting(CLASSNAME, "endPreview"); // NoI18N
        }

        /**
         * Writes one byte.
         * Internally ChunkedOutputStream.write(int) is called.
         *
         * @exception IOException If an I/O error occurs.
         */
        @Override
        public synchronized void write(int b)
        throws IOException
        {
            if (this.closed) {
                errorStreamClosed();
            }
            try {
                switch (this.owner.state) {
                case STATE_SEND_PREVIEW:
                    // Each preview byte takes from previewRest. Writing past it throws, and the
                    // owner moves to the error state.
                    if (this.previewRest < 1) {
                        errorTooManyPreviewBytes();
                    }
                    this.chunked.write(b);
                    this.previewRest--;
                    break;
                case STATE_SEND_CONTENT:
                    this.chunked.write(b);
                    break;
                default:
                    owner.errorBadState();
                    break;
                }
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
        }

        /**
         * Writes byte array.
         * Internally ChunkedOutputStream.write(byte[], int, int) is called.
         *
         * @exception IOException If an I/O error occurs.
         */
        @Override
        public synchronized void write(byte b[], int off, int len)
        throws IOException
        {
            ImplUtils.checkNullAndRange(b, off, len);
            if (this.closed) {
                errorStreamClosed();
            }
            try {
                switch (this.owner.state) {
                case STATE_SEND_PREVIEW:
                    // The whole array write is refused if it goes past the preview. Nothing is
                    // written partly.
                    if (this.previewRest < len) {
                        errorTooManyPreviewBytes();
                    }
                    this.chunked.write(b, off, len);
                    this.previewRest -= len;
                    break;
                case STATE_SEND_CONTENT:
                    this.chunked.write(b, off, len);
                    break;
                default:
                    owner.errorBadState();
                    break;
                }
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
        }

        /**
         * Flushes the buffered data data to the destination.
         */
        @Override
        public synchronized void flush()
        throws IOException
        {
            Log.entering(CLASSNAME, "flush"); // NoI18N
            if (this.closed) {
                errorStreamClosed();
            }
            try {
                switch (this.owner.state) {
                case STATE_SEND_PREVIEW:
                case STATE_SEND_CONTENT:
                    this.chunked.flush();
                    break;
                default:
                    owner.errorBadState();
                    break;
                }
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
            Log.exiting(CLASSNAME, "flush"); // NoI18N
        }

        /**
         * Writes the end of chunking and start the receiving state.
         * @exception IOException If an I/O error occurs.
         */
        @Override
        public void close()
        throws IOException
        {
            Log.entering(CLASSNAME, "close"); // NoI18N
            try {
                if (! this.closed) {
                    switch (this.owner.state) {
                    case STATE_SEND_PREVIEW:
                        // Closing during a preview is an error. doPreview must end the preview
                        // first.
                        errorPreviewNotPerformed();
                        break;
                    case STATE_SEND_CONTENT:
                        // finish writes the last chunk. After this the response can be awaited.
                        this.chunked.finish();
                        owner.state = STATE_WAIT_RESPONSE;
                        break;
                    default:
                        break;
                    }
                    // closed is set even when the state was not a sending state, so a second close
                    // does nothing.
                    this.closed = true;
                }
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
            Log.exiting(CLASSNAME, "close"); // NoI18N
        }

        /**
         * Clears the reference to the associated IcapClient object.
         * This method is called after the body is received.
         */
        void destroy()
        {
            this.closed = true;
            this.owner = null;
            this.chunked = null;
        }
    }



    /* class BodyInputStream */

    /**
     * Input stream for the ICAP response body, read from the
     * chunked transfer coding format.
     */
    static class BodyInputStream
    extends InputStream {

        /*
         * class constants
         */
        /** The class name */
        private static final String CLASSNAME = BodyInputStream.class.getName();


        /**
         * Reference to the associated IcapClient object.
         * Sets to null when this stream is destroyed.
         */
        private IcapClient owner;

        /** ChunkedInputStream for reading in chunked transfer coding format */
        private ChunkedInputStream chunked;

        /** True when this stream is closed */
        private boolean closed;


        /**
         * Constructer.
         * Obtains the reference to the raw input stream from the specified
         * IcapClient object.
         * @param owner the associated IcapClient object
         */
        public BodyInputStream(IcapClient owner)
        {
            Log.entering(CLASSNAME, "BodyInputStream"); // NoI18N
            this.owner = owner;
            this.chunked = new ChunkedInputStream(owner.rawInput);
            Log.exiting(CLASSNAME, "BodyInputStream"); // NoI18N
        }

        /**
         * Reads one byte.
         *
         * @return the byte read, or -1 at the end of the body
         * @exception IOException If an I/O error occurs.
         */
        public synchronized int read()
        throws IOException
        {
            if (this.closed) {
                errorStreamClosed();
            }
            try {
                int result = -1;
                switch (this.owner.state) {
                case STATE_RECEIVE_CONTENT:
                    result = this.chunked.read();
                    // End of the chunked body finishes the request and sets STATE_FIN, after which
                    // reads return -1.
                    if (result < 0) {
                        owner.state = STATE_FIN;
                        PRFTrace.exiting((short) -26867, null, null);
                    }
                    break;
                case STATE_FIN:
                    break;
                default:
                    owner.errorBadState();
                    break;
                }
                return result;
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
        }

        /**
         * Reads byte array.
         * Internally ChunkedInputStream.read(byte[], int, int) is called.
         *
         * @exception IOException If an I/O error occurs.
         */
        public synchronized int read(byte b[], int off, int len)
        throws IOException
        {
            ImplUtils.checkNullAndRange(b, off, len);
            if (this.closed) {
                errorStreamClosed();
            }
            try {
                int result = -1;
                switch (this.owner.state) {
                case STATE_RECEIVE_CONTENT:
                    result = this.chunked.read(b, off, len);
                    if (result < 0) {
                        owner.state = STATE_FIN;
                        PRFTrace.exiting((short) -26867, null, null);
                    }
                    break;
                case STATE_FIN:
                    result = -1;
                    break;
                default:
                    owner.errorBadState();
                    break;
                }
                return result;
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
        }

        @Override
        public synchronized int available()
        throws IOException
        {
            if (this.closed) {
                errorStreamClosed();
            }
            try {
                int result = this.chunked.available();
                return result;
            } catch (IOException ex) {
                owner.state = STATE_ERROR_OCCURRED;
                throw ex;
            }
        }

        /**
         * No clean-up processing because the stream is maintained.
         * @exception IOException If an I/O error occurs.
         */
        public void close()
        throws IOException
        {
            Log.entering(CLASSNAME, "close"); // NoI18N
            // Only this stream is marked closed. The socket stays open for later requests.
            this.closed = true;
            Log.exiting(CLASSNAME, "close"); // NoI18N
        }

        /**
         * discard all remaining chunk from rawInput and clears the buffer.
         *
         * @exception IOException If an I/O error occurs.
         */
        void discardResponse()
        throws IOException
        {
            Log.entering(CLASSNAME, "discardResponse"); // NoI18N
            if (this.owner.state != STATE_RECEIVE_CONTENT) {
                owner.errorBadState();
            }
            // The body is skipped 1 MiB at a time until a skip returns less, which marks the end
            // of the chunked body.
            long skipLength = 1048576L;    // 1024 * 1024 bytes per skip
            while (skipLength == this.chunked.skip(skipLength));

            PRFTrace.exiting((short) -26867, null, null);
            owner.state = STATE_FIN;
            Log.exiting(CLASSNAME, "discardResponse"); // NoI18N
        }

        /**
         * Clears the reference to the associated IcapClient object.
         */
        void destroy()
        {
            this.closed = true;
            this.owner = null;
            this.chunked = null;
        }
    }





    /*
     * error call methods
     */
    // Too many bytes written during preview
    private static void errorTooManyPreviewBytes()
    throws ProtocolException
    {
        Message msgm = Message.get("00457");
        String msg = msgm.text();
        Log.TRACE.error(msgm.id(), msg);
        throw new ProtocolException(msg);
    }

    // Body closed before the preview was performed
    private static void errorPreviewNotPerformed()
    throws ProtocolException
    {
        Message msgm = Message.get("00460");
        String msg = msgm.text();
        Log.TRACE.error(msgm.id(), msg);
        throw new ProtocolException(msg);
    }

    // Stream already closed
    private static void errorStreamClosed()
    throws IOException
    {
        Message msgm = Message.get("00020");
        String msg = msgm.text();
        Log.MESSAGE.error(msgm.id(), msg);
        Log.TRACE.error(msgm.id(), msg);
        throw new IOException(msg);
    }

    // Internal error: operation not allowed in the current state
    private void errorBadState()
    throws ProtocolException
    {
        // This is not localized because it signals misuse of the client's state machine, not a
        // server fault.
        throw new ProtocolException("Internal error. Bad state. state=" + this.state); // NoI18N
    }

    // Malformed ICAP response status line
    private static void errorBadIcapResponseStatusLine(String responseLine)
    throws ProtocolException
    {
        Message msgm = Message.get("00411");
        String msg = msgm.text(responseLine);
        Log.MESSAGE.error(msgm.id(), msg);
        Log.TRACE.error(msgm.id(), msg);
        throw new ProtocolException(msg);
    }


}//EOC
