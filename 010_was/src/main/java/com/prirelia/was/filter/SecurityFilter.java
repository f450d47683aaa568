package com.prirelia.was.filter;

import com.prirelia.was.impl.filter.IdGenerator;
import com.prirelia.was.impl.filter.MultipartFormDataRequest;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.filter.viruscheck.VirusCheckComponent;
import com.prirelia.was.impl.filter.viruscheck.VirusCheckHandler;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * This filter executes the security checks—that is, the virus checks—of the
 * form fields uploaded using "multipart/form-data" requests. <br>
 * The filter can be declared by creating an entry in the deployment
 * descriptors. For this filter, the following initialization parameters can
 * be defined. <br>
 * <table border="1" style="border-collapse: collapse;">
 * <tr>
 * <th>Name of initialization parameter</th>
 * <th>Description</th>
 * </tr>
 * <tr>
 * <td>temp-dir</td>
 * <td>(default&nbsp;value:&nbsp;value of the javax.servlet.context.tempdir attribute
 * of the web application)<br/>
 * Temporary directory where a file will be stored when the file is being
 * uploaded. (Valid only in the case there is an attempt to store the
 * uploaded file temporarily in the file system.)</td>
 * </tr>
 * <tr>
 * <td>max-field-size-in-memory</td>
 * <td>Maximum number of bytes per form field that can be stored in memory
 * (specify "-1" to indicate that the size limit is unspecified)</td>
 * </tr>
 * <tr>
 * <td>max-field-size</td>
 * <td>(default&nbsp;value:&nbsp;no&nbsp;limit) <br/>
 * Maximum number of bytes per uploaded form field (specify "-1" to
 * indicate that the size limit is unspecified)</td>
 * </tr>
 * <tr>
 * <td>virus-check-config.web-inf</td>
 * <td>(default&nbsp;value:&nbsp;none) <br/>
 * Settings file for the virus check components used by this component. In
 * this parameter, the path from WEB-INF is specified. For the syntax of the
 * configuration file to be specified,
 * see {@link com.prirelia.was.impl.filter.viruscheck.VirusCheckHandler}.</td>
 * </tr>
 * <tr>
 * <td>virus-check-config.file-system</td>
 * <td>(default&nbsp;value:&nbsp;none) <br/>
 * Configuration file for the virus-check components used by this component.
 * In this parameter, the physical path for the file system is specified.
 * For the syntax of the configuration file to be specified,
 * see {@link com.prirelia.was.impl.filter.viruscheck.VirusCheckHandler}.</td>
 * </tr>
 * </table>
 * 
 * @see com.prirelia.was.impl.filter.viruscheck.VirusCheckHandler
 */
public class SecurityFilter implements Filter {
    private static final String CLASSNAME = SecurityFilter.class.getName();

    private static final String TEMP_DIR = "temp-dir";
    private static final String MAX_MEMORY = "max-field-size-in-memory";
    private static final String MAX_FIELD = "max-field-size";
    private static final String VCC_WI = "virus-check-config.web-inf";
    private static final String VCC_FS = "virus-check-config.file-system";

    /**
     * Every init parameter name must appear in this list; checkUnknownInitParameter rejects any
     * other name, so a new parameter needs an entry here as well as in setupInitParameters.
     */
    private static final List INIT_PARAMS_LIST = Arrays.asList(new String[] {
            TEMP_DIR, MAX_MEMORY, MAX_FIELD, VCC_WI, VCC_FS });
    
    private String _tempDir;
    /**
     * -1 means no limit; it stays -1 when the init parameter is absent and is passed unchanged to
     * each MultipartFormDataRequest.
     */
    private int _maxMemory = -1;
    private int _maxField = -1;
    
    private IdGenerator _idGen;
    
    private List _virusCheckComponents;
    
    /**
     * Initializes this filter. Here, detailed settings are made using the
     * initialization parameters specified when this filter is declared.
     * 
     * @param filterConfig
     *            A FilterConfig object containing the filter configuration
     *            information.
     * @throws ServletException
     *             Thrown in the case of some problem with the initialization
     *             arguments specified when this filter is declared, a failure
     *             to read the virus-check configuration file, or some other
     *             reason.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        // The trace calls below pass the literal "init" rather than METHODNAME.
        final String METHODNAME = "init";
        Log.entering(CLASSNAME, "init", 1);
        
        Message msgIn = Message.get("00150");
        Log.MESSAGE.error(msgIn.id(), msgIn.text());
        Log.TRACE.error(msgIn.id(), msgIn.text());
        
        // The two parser exceptions are held and reported after the try so both produce the same
        // "00102" message and a ServletException that carries the original cause.
        ParserConfigurationException pce = null;
        SAXException saxe = null;
        
        try {
            // Unknown parameter names are rejected before any value is parsed, so a misspelled
            // name fails init instead of being silently ignored.
            checkUnknownInitParameter(filterConfig);
            setupInitParameters(filterConfig);
            _idGen = new IdGenerator();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // do not resolve external entities in the configuration file
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();
            setupVirusCheckComponents(filterConfig, parser);
        } catch (ParserConfigurationException ex) {
            pce = ex;
        } catch (SAXException ex) {
            saxe = ex;
        }

        // At most one of pce and saxe can be set, because the first exception leaves the try
        // block.
        Throwable t = (pce != null) ? pce : saxe;
        if (t != null) {
            Message msg = Message.get("00102");
            String detail = t.getMessage();
            // A null exception message is replaced with an empty string so the formatted text
            // never contains "null".
            if (detail == null) {
                detail = "";
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new ServletException(text, t);
        }

        Message msgOut = Message.get("00151");
        Log.MESSAGE.error(msgOut.id(), msgOut.text()); 
        Log.TRACE.error(msgOut.id(), msgOut.text());
        
        Log.exiting(CLASSNAME, "init", 1);
    }

    private void checkUnknownInitParameter(FilterConfig fc)
            throws ServletException {
        final String METHODNAME = "checkUnknownInitParameter";
        Log.entering(CLASSNAME, METHODNAME);

        Enumeration names = fc.getInitParameterNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            if (!INIT_PARAMS_LIST.contains(name)) {
                Message msg = Message.get("00100");
                String text = msg.text(name);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new ServletException(text);
            }
        }
        
        Log.exiting(CLASSNAME, METHODNAME);
    }

    private void setupInitParameters(FilterConfig fc) throws ServletException {
        final String METHODNAME = "setupInitParameters";
        Log.entering(CLASSNAME, METHODNAME);
        
        String value = null;

        value = fc.getInitParameter(TEMP_DIR);
        File dir = null;
        if (value != null) {
            dir = new File(value);
            // An explicit temp-dir has to exist and be a directory at init time, otherwise init
            // fails with message "00101".
            if (!dir.exists() || !dir.isDirectory()) {
                throwInitParameterException(TEMP_DIR, value);
            }
        } else {
            // Without temp-dir the container's javax.servlet.context.tempdir attribute is used;
            // the next line assumes that attribute is present.
            dir = (File) fc.getServletContext()
                .getAttribute("javax.servlet.context.tempdir");
        }
        _tempDir = dir.getAbsolutePath();

        value = fc.getInitParameter(MAX_MEMORY);
        if (value != null) {
            try {
                _maxMemory = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                // An unparsable value is mapped to Integer.MIN_VALUE so that the single range
                // check below rejects both non-numbers and values below -1. For example "abc" and
                // "-5" both fail, while "-1" and "0" are accepted.
                _maxMemory = Integer.MIN_VALUE;
            }
            if (_maxMemory < -1) {
                throwInitParameterException(MAX_MEMORY, value);
            }
        }

        value = fc.getInitParameter(MAX_FIELD);
        if (value != null) {
            try {
                _maxField = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                // Same mapping as for max-field-size-in-memory: anything unparsable becomes
                // MIN_VALUE and fails the range check.
                _maxField = Integer.MIN_VALUE;
            }
            if (_maxField < -1) {
                throwInitParameterException(MAX_FIELD, value);
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
    }

    private void throwInitParameterException(String name, String value)
            throws ServletException {
        Message msg = Message.get("00101");
        String text = msg.text(name, value);
        Log.MESSAGE.error(msg.id(), text);
        Log.TRACE.error(msg.id(), text);
        throw new ServletException(text);
    }

    private void setupVirusCheckComponents(FilterConfig fc, SAXParser parser)
            throws ServletException {
        final String METHODNAME = "setupVirusCheckComponents";
        Log.entering(CLASSNAME, METHODNAME);
        
        final String WEB_INF = "/WEB-INF/";

        ServletContext context = fc.getServletContext();

        String path = null;
        InputStream is = null;
        try {
            // virus-check-config.web-inf takes precedence; when it is set,
            // virus-check-config.file-system is never read.
            if ((path = fc.getInitParameter(VCC_WI)) != null) {
                is = context.getResourceAsStream(WEB_INF + path);
            } else if ((path = fc.getInitParameter(VCC_FS)) != null) {
                is = new FileInputStream(path);
            }
        } catch (FileNotFoundException ex) {
            is = null;
        }

        // path is non-null exactly when one of the two config parameters was given; a null stream
        // then means the file could not be opened.
        if (path != null) {
            if (is == null) {
                Message msg = Message.get("00103");
                String text = msg.text(path);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new ServletException(text);
            }

            VirusCheckHandler handler = new VirusCheckHandler(path);
            IOException ioe = null;
            SAXException saxe = null;
            try {
                Message msg = Message.get("00154");
                String text = msg.text(path);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                parser.parse(is, handler);
                msg = Message.get("00155");
                text = msg.text(path);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
            } catch (IOException ex) {
                ioe = ex;
            } catch (SAXException ex) {
                // A ServletException wrapped by the handler inside a SAXException is rethrown as
                // is, so the handler's own error message reaches the container without being
                // rewrapped.
                Exception cause = ex.getException();
                if (cause != null && cause instanceof ServletException) {
                    throw (ServletException) cause;
                }
                saxe = ex;
            } finally {
                try {
                    // is cannot be null here because the null case already threw above; a close
                    // failure is ignored.
                    is.close();
                } catch (IOException ex) {
                }
            }

            Throwable t = (ioe != null) ? ioe : saxe;
            if (t != null) {
                Message msg = Message.get("00104");
                String detail = t.getMessage();
                if (detail == null) {
                    detail = "";
                }
                String text = msg.text(path, detail);
                Log.MESSAGE.error(msg.id(), text);
                Log.TRACE.error(msg.id(), text);
                throw new ServletException(text, t);
            }
            
            _virusCheckComponents =
                handler.getVirusCheckComponents();
        } else {
            // With no config file the component list is empty, so every request passes to the
            // chain without any virus check.
            _virusCheckComponents = Collections.EMPTY_LIST;
        }
        
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * Runs the configured virus check components on "multipart/form-data"
     * requests passed to this filter, then transfers control to the next
     * filter in the filter chain by using the
     * {@link javax.servlet.FilterChain#doFilter FilterChain.doFilter}. <br>
     * However, if the file upload request has been judged to be problematic by
     * a component, this method does not perform any further processing and does
     * not transfer control to the next filter.
     * 
     * @param request
     *            The ServletRequest sent by the client.
     * @param response
     *            The ServletResponse returned by the servlet.
     * @param chain
     *            The filter chain.
     */
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        final String METHODNAME = "doFilter";
        if (Log.TRACE.isInformationEnabled()) {
            Log.entering(CLASSNAME, METHODNAME, 4);
        }
        
        // The casts assume HTTP requests and responses; any other kind fails here with
        // ClassCastException.
        HttpServletRequest hreq = (HttpServletRequest) request;
        HttpServletResponse hres = (HttpServletResponse) response;
        ServletRequest currentRequest = hreq;
        MultipartFormDataRequest mreq = null;
        try {
            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00162");
                String text = msg.text(hreq.getMethod(), hreq.getContentType());
                Log.TRACE.info(msg.id(), text);
            }

            boolean block = false;
            if (MultipartFormDataRequest.isSupported(hreq)) {
                mreq = new MultipartFormDataRequest(hreq);

                mreq.setTempDir(_tempDir);
                mreq.setMaxFieldSizeInMemory(_maxMemory);
                mreq.setMaxFieldSize(_maxField);
                
                // From here on the wrapped request is the one passed down the chain, so later
                // filters and servlets see the parsed multipart data.
                currentRequest = mreq;
                
                SecurityCheckContext context = new SecurityCheckContext();
                context.setRequest(mreq);
                context.setResponse(hres);
                context.setIdGenerator(_idGen);

                int size = _virusCheckComponents.size();
                // Components run in configuration order and the loop stops at the first one that
                // returns true; later components are skipped and the chain is not called.
                for (int i = 0; !block && i < size; ++i) {
                    VirusCheckComponent vcc =
                        (VirusCheckComponent) _virusCheckComponents.get(i);
                    block = vcc.virusCheck(context);
                }
            }

            // When a component blocks, the response is whatever that component wrote; this filter
            // writes nothing itself.
            if (!block) {
                chain.doFilter(currentRequest, hres);
            }
        } finally {
            // release runs even if a component or a later filter throws, so the request is
            // released on every path.
            if (mreq != null) {
                mreq.release();
            }
        }
        
        if (Log.TRACE.isInformationEnabled()) {
            Log.exiting(CLASSNAME, METHODNAME, 4);
        }
    }

    public void destroy() {
        final String METHODNAME = "destroy";
        Log.entering(CLASSNAME, METHODNAME, 1);
        
        Message msgIn = Message.get("00152");
        Log.MESSAGE.error(msgIn.id(), msgIn.text());
        Log.TRACE.error(msgIn.id(), msgIn.text());
        
        // Clearing these fields means doFilter would fail with a NullPointerException if it were
        // called after destroy.
        _idGen = null;
        _virusCheckComponents = null;

        Message msgOut = Message.get("00153");
        Log.MESSAGE.error(msgOut.id(), msgOut.text());
        Log.TRACE.error(msgOut.id(), msgOut.text());
        
        Log.exiting(CLASSNAME, METHODNAME, 1);
    }
}
