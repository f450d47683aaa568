/*
 * Builds the tag library model for one taglib directive by locating the descriptor and filling the
 * inherited tag, tag-file, function, version and validator fields from it. The constructor handles
 * three sources: a cached, already-read descriptor from the web application's TLD cache (getTLD),
 * a plain .tld resource, or an entry inside a JAR. A plain file or JAR entry is first scanned by
 * PreOpenTldMapper to learn its version and is then parsed by parseTLD. The tree path goes through
 * the TreeNode overloads of createTagInfo, createTagFileInfo, createAttribute, createVariable,
 * createFunctionInfo and createValidator, and the cache path goes through their Vector overloads.
 * Both paths read webAppVersion to switch between 2.4 and 2.3 handling, and both route
 * unrecognised elements to unknownElement, whose flag parseTLD checks at its end. Failures are
 * logged under message ids, stored on the web application context when one is available, and
 * raised as JasperException or through the ErrorDispatcher.
 */
package org.apache.jasper.compiler;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.catalina.startup.AttributeElementInfo;
import com.elbelio.software.web.catalina.startup.FunctionElementInfo;
import com.elbelio.software.web.catalina.startup.TagElementInfo;
import com.elbelio.software.web.catalina.startup.TagFileElementInfo;
import com.elbelio.software.web.catalina.startup.TldInfo;
import com.elbelio.software.web.catalina.startup.ValidatorElementInfo;
import com.elbelio.software.web.catalina.startup.VariableElementInfo;
import com.elbelio.software.web.catalina.xml.PreOpenTldMapper;
import com.elbelio.software.web.jasper.CompilationContext;
import com.elbelio.software.web.jasper.compiler.JasperTagFileInfo;
import com.elbelio.software.web.jasper.servlet.TldFileWrapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.servlet.jsp.tagext.FunctionInfo;
import javax.servlet.jsp.tagext.PageData;
import javax.servlet.jsp.tagext.TagAttributeInfo;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagFileInfo;
import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.TagLibraryInfo;
import javax.servlet.jsp.tagext.TagLibraryValidator;
import javax.servlet.jsp.tagext.TagVariableInfo;
import javax.servlet.jsp.tagext.ValidationMessage;
import javax.servlet.jsp.tagext.VariableInfo;

import org.apache.catalina.Context;
import org.apache.catalina.core.StandardContext;
import org.apache.jasper.Constants;
import org.apache.jasper.EmbededServletOptions;
import org.apache.jasper.JasperException;
import org.apache.jasper.Options;
import org.apache.jasper.parser.ParserUtils;
import org.apache.jasper.parser.TreeNode;
import org.apache.jasper.servlet.JspServlet;
import org.xml.sax.SAXParseException;

/**
 * Tag library info implementation.
 *
 */

public class TagLibraryInfoImpl extends TagLibraryInfo {
    /**
     * Prefixes that normalized locations are compared against. A TLD outside WEB_INF_DIR always
     * draws a warning, and in 2.4 mode so does one under the classes or lib directory. A JAR that
     * supplies tag files must sit directly under WEB_INF_LIB_DIR, with no further slash after the
     * prefix.
     */
    private static final String WEB_INF_DIR = "/WEB-INF/";
    private static final String WEB_INF_CLASSES_DIR = "/WEB-INF/classes/";
    private static final String WEB_INF_LIB_DIR     = "/WEB-INF/lib/";
    /**
     * A tag-file path must begin with one of these two prefixes. A path under JAR_FILE_TAGFILE_DIR
     * also records the JAR's URL in the context's tag-file JAR map, and any other prefix is
     * reported as an illegal path.
     */
    private static final String TAGFILE_DIR = "/WEB-INF/tags";
    private static final String JAR_FILE_TAGFILE_DIR = "/META-INF/tags";
    /**
     * Java type given to every attribute whose rtexprvalue is false, and the default class of a
     * declared scripting variable when none is named.
     */
    private static final String DEFAULT_TYPE = "java.lang.String";    
    /**
     * Paired _11 and _12 constants name the old and new spelling of the same descriptor element,
     * and both parsing loops accept either spelling for the same field.
     */
    private static final String TAG_LIB_VERSION_ELEMENT_11	= "tlibversion";
    private static final String TAG_LIB_VERSION_ELEMENT_12  = "tlib-version";
    private static final String JSP_VERSION_ELEMENT_11  = "jspversion";
    private static final String JSP_VERSION_ELEMENT_12  = "jsp-version";
    private static final String SHORTNAME_ELEMENT_11    = "shortname";
    private static final String SHORTNAME_ELEMENT_12	= "short-name";
    private static final String URI_ELEMENT             = "uri";
    private static final String INFO_ELEMENT            = "info";
    private static final String DESCRIPTION_ELEMENT     = "description";
    private static final String VALIDATOR_ELEMENT       = "validator";
    private static final String TAG_ELEMENT             = "tag";
    private static final String TAG_FILE_ELEMENT        = "tag-file";
    private static final String FUNCTION_ELEMENT        = "function";
    private static final String DISPLAY_NAME_ELEMENT    = "display-name";
    private static final String ICON_ELEMENT            = "icon";
    private static final String SMALL_ICON_ELEMENT      = "small-icon";
    private static final String LARGE_ICON_ELEMENT      = "large-icon";
    private static final String LISTENER_ELEMENT        = "listener";
    /**
     * Extension containers whose extension-element descendants are scanned for
     * mustUnderstand="true". They are accepted only in 2.4 mode, while 2.3 mode logs them as
     * unknown.
     */
    private static final String TAG_EXTENSION_ELEMENT	= "tag-extension";
    private static final String TAGLIB_EXTENSION_ELEMENT= "taglib-extension";
    private static final String EXTENSION_ELEMENT  	= "extension-element";
    private static final String NAME_ELEMENT            = "name";
    private static final String TAGCLASS_ELEMENT_11     = "tagclass";
    private static final String TAG_CLASS_ELEMENT       = "tag-class";
    private static final String TEICLASS_ELEMENT_11     = "teiclass";
    private static final String TEI_CLASS_ELEMENT       = "tei-class";
    private static final String BODYCONTENT_ELEMENT     = "bodycontent";
    private static final String BODY_CONTENT_ELEMENT    = "body-content";
    private static final String VARIABLE_ELEMENT        = "variable";
    private static final String ATTRIBUTE_ELEMENT       = "attribute";
    private static final String DYNAMIC_ATTRIBUTE_ELEMENT = "dynamic-attributes";
    private static final String EXAMPLE_ELEMENT         = "example";
    private static final String PATH_ELEMENT         	= "path";
    private static final String REQUIRED_ELEMENT        = "required";
    private static final String RTEXPRVALUE_ELEMENT     = "rtexprvalue";
    private static final String TYPE_ELEMENT            = "type";
    private static final String FRAGMENT_ELEMENT        = "fragment";
    private static final String NAME_GIVEN_ELEMENT      = "name-given";
    private static final String NAME_FROM_ATTRIBUTE_ELEMENT = "name-from-attribute";
    private static final String VARIABLE_CLASS_ELEMENT  = "variable-class";
    private static final String DECLARE_ELEMENT         = "declare";
    private static final String SCOPE_ELEMENT           = "scope";
    private static final String VALIDATOR_CLASS_ELEMENT = "validator-class";
    private static final String INIT_PARAM_ELEMENT      = "init-param";
    private static final String PARAM_NAME_ELEMENT      = "param-name";
    private static final String PARAM_VALUE_ELEMENT     = "param-value";
    private static final String FUNCTION_CLASS_ELEMENT  = "function-class";
    private static final String FUNCTION_SIGNATURE_ELEMENT = "function-signature";
    private static final String FUNCTION_EXTENSION_ELEMENT = "function-extension";
    /**
     * Compared with equals, so only the exact lowercase value "true" in a mustUnderstand attribute
     * raises the error.
     */
    private static final String MUSTUNDERSTAND_TRUE         = "true";

    /**
     * Page compilation context that supplies options, the class loader, resource lookup and
     * message details to almost every method here. It is set once in the constructor before any
     * other call.
     */
    private CompilationContext ctxt;
    private ErrorDispatcher err;
    private ParserController parserController;

    /**
     * Taken from the options at construction and compared with == against the literal "2.4"
     * throughout, which selects 2.4 mode; any other value gives 2.3 handling.
     */
    private String webAppVersion = null ;
    /**
     * Set from PreOpenTldMapper before parseTLD runs, so parseTLD and createAttribute can test it
     * against "2.0". The cache path in getTLD does not assign this field.
     */
    private String tldVersion = null ;

    /**
     * Index 0 is the resource path of the .tld or JAR, and index 1 is the entry inside a JAR or
     * null for a plain file. makeTldLocationString and the error messages read both slots.
     */
    private String[] location = null;  //0: resourcePath  1: entry
    /**
     * Set by unknownElement whenever an element is logged as unknown. parseTLD checks it once
     * after the whole tree has been walked and logs one summary warning.
     */
    private boolean invalidElement = false ;
    private static Logger hlog = Logger.getLogger("WebJaper");
    private static Logger wlog = Logger.getLogger("WebApplication");

    /**
     * Validator created from the descriptor's validator element. It stays null when there is no
     * such element or when creation failed without escalating to an exception.
     */
    private TagLibraryValidator tagLibraryValidator;

    /**
     * Prefers the real filesystem path so the file is read directly, and falls back to the
     * context's resource stream when there is no real path or the file is missing. May return null
     * when neither source finds the resource, which the callers check.
     */
    private InputStream getResourceAsStream(String uri) {
       try {
            String real = ctxt.getRealPath(uri);

            if (real == null) {
                return ctxt.getResourceAsStream(uri);
            } else {
                return new FileInputStream(real);
            }
        } catch (java.io.FileNotFoundException ex) {
            return ctxt.getResourceAsStream(uri);
        }
    }

    /**
     * Constructor.
     *
     * @param ctxt Compilation context
     * @param pc Parse controller
     * @param prefix Prefix given in taglib directive
     * @param uriIn URI given in taglib directive
     * @param tldLocation location of TLD, as specified in web.xml;
     *   that is, relative to the application root or a (sub)directory
     *   of /WEB-INF. May be null, in which case the URI is used
     *   to locate the tag library
     * @param err Error Dispatcher
     */
    public TagLibraryInfoImpl(CompilationContext ctxt,
                              ParserController pc,
                              String prefix,
                              String uriIn,
                              String[] tldLocation,
                              ErrorDispatcher err)
            throws JasperException {
        // Hands prefix and URI to the base class. The inherited uri field read below is the one
        // stored here, and it may later be replaced by its resolved form.
        super(prefix, uriIn);
        this.ctxt = ctxt;
        this.parserController = pc;
        this.err = err;
        InputStream in = null;
        URL url = null;

        // A null location means web.xml gave no mapping, so the location is derived from the
        // directive URI; otherwise the given pair is used and the cache is tried first.
        this.location = tldLocation;

        webAppVersion = ctxt.getOptions().getWebAppVersion();

        if (this.location == null) {
            // An absolute URI cannot be resolved here; a relative URI
            // is resolved against the current page
            int uriType = TldLocationsCache.uriType(uri);
            if (uriType == 0) {
                String msgId = "KDJE39216-E";
                // The application name stays empty and webAppContext stays null unless the options
                // are EmbededServletOptions. In that case the message is only logged and no error
                // info is stored.
                String j2eeApplicationName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {j2eeApplicationName, 
                                      ctxt.getRequest().getContextPath(), 
                                      ctxt.getURIForMessage(), 
                                      uri};
                hlog.message(1L, msgId, msgParams);
                if (webAppContext != null) {
                    webAppContext.setErrorInfo(msgId, msgParams);
                }
                throw new JasperException(
                    Constants.getString("jsp.error.taglibDirective.absUriCannotBeResolved",
                                        new Object[] {uri}));
            } else if (uriType == 2) {
                try {
                    // Replaces the inherited uri, so later messages and the tag-file handling see
                    // the resolved path rather than the relative one from the directive.
                    uri = ctxt.resolveRelativeUri(uri);
                } catch (Throwable ex) {
                    throw new JasperException(
                        "An unexpected exception was caught.", ex);
                }
            } 

            // Example: uri "/WEB-INF/lib/t.jar" gives {"/WEB-INF/lib/t.jar",
            // "META-INF/taglib.tld"}, while "/WEB-INF/x.tld" gives {"/WEB-INF/x.tld", null}. This
            // branch skips the cache lookup and goes straight to the file or JAR reading below.
            location = new String[2];
            location[0] = uri;
            if (uri.endsWith("jar")) {
                location[1] = "META-INF/taglib.tld";
            }
        } else {
            URL jarFileUrl = null;
            // endsWith("jar") has no dot, so any path ending in those three letters is taken as a
            // JAR; makeTldLocationString tests ".jar" instead.
            if( location[0].endsWith( "jar" ) ) {
                try {
                    url = ctxt.getResource( this.location[0] );
                    if( url == null ){
                        String msgId = "KDJE39205-E";
                        String[] msgParams = {this.location[0]};
                        hlog.message(1L, msgId, msgParams);
                        Options options = ctxt.getOptions();
                        if (options instanceof EmbededServletOptions) {
                            Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                            webAppContext.setErrorInfo(msgId, msgParams);
                        } else {
                            hlog.log(1L, "KDJE19235-E",
                                new Exception(options.getClass().getName()));
                        }
                        throw new JasperException(
                            Constants.getString("jsp.error.file.not.found",
                                    new Object[] {this.location[0]}));
                    }
                    // Example: a resource URL file:/app/WEB-INF/lib/t.jar becomes
                    // jar:file:/app/WEB-INF/lib/t.jar!/. getTLD passes this URL on so tag files
                    // inside the JAR can be registered.
                    jarFileUrl = new URL("jar:" + url.toString() + "!/");
                } catch( Exception ex ) {
                    // Also catches the not-found JasperException thrown just above, so that case
                    // too is reported through the dispatcher with both location parts.
                    err.jspError("jsp.error.tld.unable_to_read", this.location[0],
                        this.location[1], ex.toString() ) ;
                }
            }

            // Cache key for getTLD: "path:entry" for a JAR mapping, for example
            // "/WEB-INF/lib/t.jar:META-INF/taglib.tld", or just the path for a plain .tld.
            StringBuffer taglibLoc = new StringBuffer(256);
            if (this.location[1] != null) {
                taglibLoc.append(this.location[0]).append(":").append(this.location[1]);
            } else {
                taglibLoc.append(this.location[0]);
            }

            try {
                // true means every descriptor field was filled from the cache, so the constructor
                // ends here without reading the file.
                if (getTLD(ctxt, this.location[0], jarFileUrl, taglibLoc.toString()) == true) {
                    return;
                }
            } finally {
                // Runs whether or not the cache hit. Only a plain .tld, where no jar URL was
                // built, is registered as a page dependency here; a cache miss for that file
                // registers it once more after parsing below.
                if( jarFileUrl == null ) {
                    addDependant( ctxt, location[0] );
                }
            }
        }

        // Reached after a cache miss or when the location came from the URI. Without the jar
        // suffix, location[0] is read as a .tld resource.
        if( !this.location[0].endsWith( "jar" ) ) {
            // Default case, location[0] being the location of a tld file
            in = getResourceAsStream(this.location[0]);
            if (in == null) {
                String msgId = "KDJE39205-E";
                String[] msgParams = {this.location[0]};
                hlog.message(1L, msgId, msgParams);
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    webAppContext.setErrorInfo(msgId, msgParams);
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                throw new JasperException(
                    Constants.getString("jsp.error.file.not.found",
                            new Object[] {this.location[0]}));
            }
            // Logs location warnings only and never stops loading.
            checkTLDFileLocation(this.location[0]);
            try {
                // checkTld consumes and closes a second stream on the same resource, so tldVersion
                // is known before parseTLD reads the first stream `in`.
                PreOpenTldMapper tldMapper = new PreOpenTldMapper(webAppVersion);
                checkTld( tldMapper, getResourceAsStream(this.location[0]) );
                this.tldVersion = tldMapper.getVersion() ;
                parseTLD(ctxt, this.location[0], in, null);
            } catch (JasperException jspe) {
                // JasperException passes through unchanged. Any other Throwable is logged with
                // both location parts and wrapped, so callers only ever see JasperException.
                throw (jspe);
            } catch (Throwable t) {
                String msgId = "KDJE39208-E";
                hlog.message(1L, msgId);
                hlog.log(1L, "KDJE19227-E",
                    "The error occurred in analyzing tag library descriptor : resourcePath = " + 
                    this.location[0] + ", entry = " + this.location[1] + 
                    ", exception = " + t) ;
                hlog.log(1L, "KDJE19336-E", t);
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    webAppContext.setErrorInfo(msgId, (String[])null, t);
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                throw new JasperException(t);
            } finally {
                // Closes the parse stream even on failure, logging rather than throwing a close
                // error, and registers the file as a dependency in every outcome.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable t) {
                        hlog.log(1L, "KDJE19487-E", t);
                    }
                }
                addDependant(ctxt, this.location[0]);
            }
        }
        else {
            // location[0] is the jar file of the taglib, location[1] the
            // entry of the TLD inside it
            JarFile jarFile = null ;
            ZipEntry jarEntry = null ;
            InputStream stream = null ;
            try {
                String path = this.location[0];
                // The leading slash is dropped only when the context class loader's class is
                // exactly URLClassLoader, not a subclass, before asking for the resource.
                if(ctxt.getClassLoader() != null
                    && URLClassLoader.class.equals(ctxt.getClassLoader().getClass())
                    && path.startsWith("/"))
                {
                    path = path.substring(1, path.length());
                }
                url = ctxt.getResource(path);
                if (url == null) {
                    String msgId = "KDJE39205-E";
                    String[] msgParams = {this.location[0]};
                    hlog.message(1L, msgId, msgParams);
                    Options options = ctxt.getOptions();
                    if (options instanceof EmbededServletOptions) {
                        Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                        webAppContext.setErrorInfo(msgId, msgParams);
                    } else {
                        hlog.log(1L, "KDJE19235-E",
                            new Exception(options.getClass().getName()));
                    }
                    throw new JasperException(
                        Constants.getString("jsp.error.file.not.found",
                                 new Object[] {this.location[0]}));
                }
                // Same jar URL form as above; the TLD entry is then looked up by name in the
                // opened archive.
                url = new URL("jar:" + url.toString() + "!/") ;
                JarURLConnection conn = (JarURLConnection)url.openConnection() ;
                // Turning caches off gives this connection its own JarFile, so closing it in the
                // finally block below does not close a copy other readers share.
                conn.setUseCaches( false );
                jarFile = conn.getJarFile() ;
                // location[1] is an entry name such as "META-INF/taglib.tld"; a missing entry is
                // logged with both location parts and reported as file not found.
                jarEntry = jarFile.getEntry( this.location[1] ) ;
                if( jarEntry == null ) {
                    String msgId = "KDJE39207-E";
                    String[] msgParams = {this.location[0], this.location[1]};
                    hlog.message(1L,
                        msgId, msgParams);
                    Options options = ctxt.getOptions();
                    if (options instanceof EmbededServletOptions) {
                        Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                        webAppContext.setErrorInfo(msgId, msgParams);
                    } else {
                        hlog.log(1L, "KDJE19235-E",
                            new Exception(options.getClass().getName()));
                    }
                    throw new JasperException(
                        Constants.getString("jsp.error.file.not.found",
                            new Object[] { this.location[1] } ) ) ;
                }

                // The entry is opened twice: checkTld consumes and closes the first stream to
                // learn the version, and a fresh stream is then given to parseTLD together with
                // the jar URL.
                PreOpenTldMapper tldMapper = new PreOpenTldMapper(webAppVersion);
                checkTld( tldMapper, jarFile.getInputStream( jarEntry ) );
                this.tldVersion = tldMapper.getVersion() ;
                stream = jarFile.getInputStream( jarEntry ) ;
                parseTLD(ctxt, this.location[0], stream, url );
            } catch( MalformedURLException ex ) {
                String msgId = "KDJE39208-E";
                hlog.message(1L, msgId);
                hlog.log(1L, "KDJE19334-E",
                    "Invalid URL : " + url.toString()) ;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    webAppContext.setErrorInfo(msgId, (String[])null, ex);
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                throw new JasperException(ex) ;
            } catch( IOException ex ) {
                String msgId = "KDJE39206-E";
                String[] msgParams = {this.location[0]};
                hlog.message(1L, msgId, msgParams);
                hlog.log(1L, "KDJE19335-E", ex) ;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    webAppContext.setErrorInfo(msgId, msgParams, ex);
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                throw new JasperException(ex) ;
            } catch (JasperException ex) {
                throw (ex);
            } catch (Throwable ex) {
                String msgId = "KDJE39208-E";
                hlog.message(1L, msgId);
                hlog.log(1L, "KDJE19227-E",
                    "The error occurred in analyzing tag library descriptor : resourcePath = " + 
                    this.location[0] + ", entry = " + this.location[1] + 
                    ", exception = " + ex) ;
                hlog.log(1L, "KDJE19336-E", ex);
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    Context webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    webAppContext.setErrorInfo(msgId, (String[])null, ex);
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                throw new JasperException(ex);
            } finally {
                if( stream != null ) {
                    try {
                        stream.close() ;
                    } catch (Throwable t) {
                        hlog.log(1L, "KDJE19515-E", t);
                    }
                }
                if( jarFile != null ) {
                    try {
                        jarFile.close() ;
                    } catch (Throwable t) {
                        hlog.log(1L, "KDJE19516-E", t);
                    }
                }
            }
        }
    }

    /**
     * private utility method for parsing TLD... does not provide thread
     * safety.
     *
     * @param ctxt JSP Compilation context
     * @param uri the location of the TLD resource.
     * @param in Stream associated with the TLD.
     * @param jarFileUrl non null when the TLD is packaged in a JAR
     *
     * @throws JasperException
     */
    private void parseTLD(CompilationContext ctxt, String uri, InputStream in,
                          URL jarFileUrl)
        throws JasperException {
        // Collectors for this parse: tags and tag files keep descriptor order, while functions are
        // keyed by name so duplicates can be found.
        Vector tagVector = new Vector();
        Vector tagFileVector = new Vector();
        Hashtable functionTable = new Hashtable() ;

        ClassLoader cl = ctxt.getClassLoader();

        // XML validation is switched on per document below; the options' validating flag is passed
        // to the parser factory itself.
        ParserUtils pu=ParserUtils.createParserUtils( cl, ctxt.getOptions().getValidating() );

        // a 2.0 TLD is only allowed in a 2.4 web application
        if( webAppVersion != "2.4" && tldVersion == "2.0" ) {
            String tldInfo = makeTldLocationString(location);
            StringBuffer msgBuffer = new StringBuffer(256);
            msgBuffer.append("The version of the tag library discriptor is ")
            .append(tldVersion)
            .append(" although the version of the web application is ")
            .append(webAppVersion)
            .append(". (TLD = ")
            .append(tldInfo)
            .append(')');
            
            err.jspErrorWithMessage(msgBuffer.toString());
        }

        /*
         * Use validation or not ? it's a simple version check
         */
        boolean blnValidation = ( tldVersion == "2.0" ) ? true : false ;

        TreeNode tld = null;
        try{
            tld = pu.parseXMLDocument(uri, in, blnValidation);
        } catch (JasperException e) {
            Throwable rootCause = e.getRootCause();
            if (rootCause != null && rootCause instanceof SAXParseException) {
                SAXParseException saxParseExcception 
                    = (SAXParseException)rootCause;
                String lineNumber 
                    = String.valueOf(saxParseExcception.getLineNumber());
                String msgId = "KDJE39055-E";
                String[] msgParams = {lineNumber, 
                                      ctxt.getJ2eeAplicationName(), 
                                      ctxt.getContextRootName(), 
                                      JspUtil.getLocationInfo(location)};
                hlog.message(1L, msgId, msgParams);
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    Context webAppContext 
                        = ((EmbededServletOptions)options).getWebAppContext();
                    webAppContext.setErrorInfo(msgId, msgParams, e);
                }
            }
            throw e;
        }

        // Seeds jspversion from the root's version attribute; a jsp-version or jspversion child
        // later in the loop overwrites it.
        jspversion = tld.findAttribute("version");

        // Iterate over the body elements.

        Iterator list = tld.findChildren();
        // 2.4 mode accepts tag-file, function, icon and taglib-extension elements; the 2.3 loop
        // below treats tag-file, function, icon and taglib-extension as unknown.
        if (webAppVersion == "2.4") {
            // version=2.4 mode
            boolean jarCheckflag = false;
            while (list.hasNext()) {
                TreeNode element = (TreeNode) list.next();
                String tname = element.getName();
                if (TAG_LIB_VERSION_ELEMENT_11.equals(tname)
                    || TAG_LIB_VERSION_ELEMENT_12.equals(tname)) {
                    tlibversion = element.getBody();
                } else if (JSP_VERSION_ELEMENT_11.equals(tname)
                           || JSP_VERSION_ELEMENT_12.equals(tname)) {
                    jspversion = element.getBody();
                } else if (SHORTNAME_ELEMENT_11.equals(tname)
                           || SHORTNAME_ELEMENT_12.equals(tname)) {
                    shortname = element.getBody();
                } else if (URI_ELEMENT.equals(tname)) {
                    urn = element.getBody();
                } else if( INFO_ELEMENT.equals( tname ) ||
                    DESCRIPTION_ELEMENT.equals( tname ) ) {
                    info = element.getBody();
                } else if (VALIDATOR_ELEMENT.equals(tname)) {
                    tagLibraryValidator = createValidator(element);
                } else if (TAG_ELEMENT.equals(tname)) {
                    // jspversion is passed as known at this point in the loop, so a version
                    // element after the tag elements does not reach tags parsed earlier.
                    tagVector.addElement(createTagInfo(element, jspversion));
                } else if (TAG_FILE_ELEMENT.equals(tname)) {
                    // The JAR placement warning is logged at most once per descriptor, on the
                    // first tag-file element whose JAR is not directly in /WEB-INF/lib.
                    if (jarFileUrl != null && jarCheckflag == false
                        && checkJARFileLocation(uri) == false) {
                        jarCheckflag = true;
                        hlog.message(1L, "KDJE39287-W",
                            new String[]{ ctxt.getJ2eeAplicationName(), 
                                          ctxt.getContextRootName(), 
                                          uri});
                    }

                    // Tag files from a JAR outside /WEB-INF/lib, or nested below it, are skipped
                    // silently after that warning; plain-file TLDs always pass this test.
                    if( isValidTagFileLocation(uri, jarFileUrl) ){
                        TagFileInfo tagFileInfo = createTagFileInfo(element, uri, jarFileUrl);
                        tagFileVector.addElement(tagFileInfo);
                    }
                } else if (FUNCTION_ELEMENT.equals(tname)){
                    FunctionInfo funcInfo = createFunctionInfo(element);
                    String funcName = funcInfo.getName();
                    // A repeated function name is reported to the dispatcher; should that call
                    // return, the put below replaces the earlier entry.
                    if (functionTable.containsKey(funcName)) {
                        err.jspError("jsp.error.tld.fn.duplicate.name",
                                     funcName, uri);
                    }
                    functionTable.put(funcName, funcInfo);
                } else if (DISPLAY_NAME_ELEMENT.equals(tname) ||
                    ICON_ELEMENT.equals(tname) ||
                    SMALL_ICON_ELEMENT.equals(tname) ||
                    LARGE_ICON_ELEMENT.equals(tname) ||
                    LISTENER_ELEMENT.equals(tname)) {
                } else if (TAGLIB_EXTENSION_ELEMENT.equals(tname)) {
                    // Only the mustUnderstand check runs; nothing from the extension is stored.
                    checkMustUnderStandAttribute(element);
                } else {
                    // unknown element (ignore)
                    unknownElement(tname);
                }
            }
        } else {
            // version=2.3 mode
            while (list.hasNext()) {
                TreeNode element = (TreeNode) list.next();
                String tname = element.getName();
                if (TAG_LIB_VERSION_ELEMENT_11.equals(tname)
                    || TAG_LIB_VERSION_ELEMENT_12.equals(tname)) {
                    tlibversion = element.getBody();
                } else if (JSP_VERSION_ELEMENT_11.equals(tname)
                           || JSP_VERSION_ELEMENT_12.equals(tname)) {
                    jspversion = element.getBody();
                } else if (SHORTNAME_ELEMENT_11.equals(tname)
                           || SHORTNAME_ELEMENT_12.equals(tname)) {
                    shortname = element.getBody();
                } else if (URI_ELEMENT.equals(tname)) {
                    urn = element.getBody();
                } else if( INFO_ELEMENT.equals( tname ) || 
                    DESCRIPTION_ELEMENT.equals( tname ) ) {
                    info = element.getBody();
                } else if (VALIDATOR_ELEMENT.equals(tname)) {
                    tagLibraryValidator = createValidator(element);
                } else if (TAG_ELEMENT.equals(tname)) {
                    tagVector.addElement(createTagInfo(element, jspversion));
                } else if (TAG_FILE_ELEMENT.equals(tname)){
                    unknownElement(tname);
                } else if (FUNCTION_ELEMENT.equals(tname)){
                    unknownElement(tname);
                } else if (DISPLAY_NAME_ELEMENT.equals(tname) ||
                    SMALL_ICON_ELEMENT.equals(tname) ||
                    LARGE_ICON_ELEMENT.equals(tname) ||
                    LISTENER_ELEMENT.equals(tname)) {
                } else if (TAGLIB_EXTENSION_ELEMENT.equals(tname)){
                    unknownElement(tname);
                } else {
                    // unknown element (ignore)
                    unknownElement(tname);
                }
            }
        }

        /*
         * mandatory element version check
         */
        if ( tlibversion == null ) {
            err.jspError("jsp.error.tld.mandatory.element.missing", TAG_LIB_VERSION_ELEMENT_12);
        }

        if ( jspversion == null ) {
            err.jspError("jsp.error.tld.mandatory.element.missing", JSP_VERSION_ELEMENT_12);
        }
        checkElementBody(shortname, SHORTNAME_ELEMENT_12);


        // Publishes the collected tags and tag files into the inherited arrays, in the order the
        // descriptor listed them.
        tags = new TagInfo[tagVector.size()];
        tagVector.copyInto(tags);
        
        this.tagFiles = new TagFileInfo[tagFileVector.size()];
        tagFileVector.copyInto(this.tagFiles);

	    // Function order follows the Hashtable's enumeration, not the order in the descriptor.
	    this.functions = new FunctionInfo[functionTable.size()];
	    int i = 0;
	    Enumeration enumeration = functionTable.elements();
	    while (enumeration.hasMoreElements()){
	        this.functions[i++] = (FunctionInfo) enumeration.nextElement();
	    }
	    
        /*
         * extension element check
         */
        if (invalidElement){
            String tldInfo = makeTldLocationString(this.location);
            hlog.message(1L, "KDJE39286-W",
                new String[]{ctxt.getJ2eeAplicationName(), 
                             ctxt.getContextRootName(), 
                             tldInfo});
        }
   }

    /**
     * Create a TagInfo from the given parsed TLD element.
     */
    private TagInfo createTagInfo(TreeNode elem, String jspVersion)
        throws JasperException {
        String name = null;
        String tagclass = null;
        String teiclass = null;
        // A tag without a body-content element defaults to JSP body content.
        String bodycontent = TagInfo.BODY_CONTENT_JSP;
        String info = null;
        String displayName = null;
        String smallIcon = null;
        String largeIcon = null;
        boolean dynamicAttributes = false;
        Vector attributeVector = new Vector();
        Vector variableVector = new Vector();

        // Process subelements.
        Iterator list = elem.findChildren();
        // 2.4 mode checks tag-class for a non-blank body as soon as it is seen and accepts icon,
        // dynamic-attributes and tag-extension; the 2.3 loop does neither.
        if( webAppVersion == "2.4" ){
            while (list.hasNext()) {
                TreeNode element = (TreeNode) list.next();
                String tname = element.getName();
                if (NAME_ELEMENT.equals(tname)) {
                    name = element.getBody();
                } else if (TAGCLASS_ELEMENT_11.equals(tname)
                           || TAG_CLASS_ELEMENT.equals(tname)) {
                    tagclass = element.getBody();
                    checkElementBody(tagclass, TAG_CLASS_ELEMENT);
                } else if (TEICLASS_ELEMENT_11.equals(tname)
                           || TEI_CLASS_ELEMENT.equals(tname)) {
                    teiclass = element.getBody();
                    // An empty tei-class element becomes "", which getTagInfo treats like no class
                    // at all and so instantiates nothing.
                    if (teiclass == null) {
                        teiclass = "";
                    }
                } else if (BODYCONTENT_ELEMENT.equals(tname)
                           || BODY_CONTENT_ELEMENT.equals(tname)) {
                    bodycontent = element.getBody();
                } else if (DISPLAY_NAME_ELEMENT.equals(tname)) {
                    displayName = element.getBody();
                } else if (SMALL_ICON_ELEMENT.equals(tname)) {
                    smallIcon = element.getBody();
                } else if (LARGE_ICON_ELEMENT.equals(tname)) {
                    largeIcon = element.getBody();
                } else if (ICON_ELEMENT.equals(tname)) {
                    // The icon element holds small-icon and large-icon children; each one present
                    // overrides any value from a top-level small-icon or large-icon.
                    TreeNode icon = element.findChild(SMALL_ICON_ELEMENT);
                    if (icon != null) {
                        smallIcon = icon.getBody();
                    }
                    icon = element.findChild(LARGE_ICON_ELEMENT);
                    if (icon != null) {
                        largeIcon = icon.getBody();
                    }
                } else if( INFO_ELEMENT.equals( tname ) ||
                    DESCRIPTION_ELEMENT.equals( tname ) ) {
                    info = element.getBody();
                } else if (VARIABLE_ELEMENT.equals(tname)) {
                    variableVector.addElement(createVariable(element));
                } else if (ATTRIBUTE_ELEMENT.equals(tname)) {
                    attributeVector.addElement(createAttribute(element, jspVersion));
                } else if (DYNAMIC_ATTRIBUTE_ELEMENT.equals(tname)) {
                    // Any of the descriptor's attribute elements is built with the jspVersion
                    // passed in by the caller.
                    dynamicAttributes = JspUtil.booleanValue(element.getBody());
                } else if (EXAMPLE_ELEMENT.equals(tname)){
                } else if (TAG_EXTENSION_ELEMENT.equals(tname)) {
                    checkMustUnderStandAttribute(element);
                } else {
                    // unknown element (ignore)
                    unknownElement(tname);
                }
            }
        }
        else{
            while (list.hasNext()) {
                TreeNode element = (TreeNode) list.next();
                String tname = element.getName();
                if (NAME_ELEMENT.equals(tname)) {
                    name = element.getBody();
                } else if (TAGCLASS_ELEMENT_11.equals(tname)
                           || TAG_CLASS_ELEMENT.equals(tname)) {
                    tagclass = element.getBody();
                } else if (TEICLASS_ELEMENT_11.equals(tname)
                           || TEI_CLASS_ELEMENT.equals(tname)) {
                    teiclass = element.getBody();
                    if (teiclass == null) {
                        teiclass = "";
                    }
                } else if (BODYCONTENT_ELEMENT.equals(tname)
                           || BODY_CONTENT_ELEMENT.equals(tname)) {
                    bodycontent = element.getBody();
                } else if (DISPLAY_NAME_ELEMENT.equals(tname)) {
                    displayName = element.getBody();
                } else if (SMALL_ICON_ELEMENT.equals(tname)) {
                    smallIcon = element.getBody();
                } else if (LARGE_ICON_ELEMENT.equals(tname)) {
                    largeIcon = element.getBody();
                } else if (ICON_ELEMENT.equals(tname)) {
                   // In 2.3 mode icon, dynamic-attributes and tag-extension are logged as unknown
                   // and their values dropped, so dynamicAttributes stays false.
                   unknownElement(tname);
                } else if (INFO_ELEMENT.equals( tname ) ||
                    DESCRIPTION_ELEMENT.equals( tname ) ) {
                    info = element.getBody();
                } else if (VARIABLE_ELEMENT.equals(tname)) {
                    variableVector.addElement(createVariable(element));
                } else if (ATTRIBUTE_ELEMENT.equals(tname)) {
                    attributeVector.addElement(createAttribute(element, jspVersion));
                } else if (DYNAMIC_ATTRIBUTE_ELEMENT.equals(tname)) {
                    unknownElement(tname);
                } else if (EXAMPLE_ELEMENT.equals(tname)){
                } else if (TAG_EXTENSION_ELEMENT.equals(tname)) {
                    unknownElement(tname);
                } else {
                    // unknown element (ignore)
                    unknownElement(tname);
                }
            }
        }
        
        // The name is checked after the loop so a tag with no name element at all is reported, not
        // just one with a blank name.
        checkElementBody(name, NAME_ELEMENT);

        return getTagInfo( name, tagclass, teiclass, bodycontent, info,
            attributeVector, variableVector, displayName, smallIcon,
            largeIcon, dynamicAttributes);
    }

    /**
     * Create TagInfos from the given cached tag elements.
     */
    private Vector createTagInfo( Vector tagElementInfoVector, String jspVersion )
            throws JasperException {
        Vector tagInfoVector = new Vector();
        Enumeration tagInfoList = null ;

        tagInfoList = tagElementInfoVector.elements() ;
        while( tagInfoList.hasMoreElements() ){
            TagElementInfo tInfo = (TagElementInfo)tagInfoList.nextElement() ;

            String tagName = null;
            String tagClassName = null;
            String teiClassName = null;
            String bodycontent = null;
            String info = null;
            String displayName = null;
            String smallIcon = null;
            String largeIcon = null;
            boolean dynamicAttributes = false;

            Vector attributeVector = null;
            Vector variableVector = null;

            /*
             * Process subelements
             */
            tagName = tInfo.getName() ;
            // Unlike the tree path, name and tag-class are checked for every cached tag whatever
            // the web application version.
            checkElementBody(tagName, NAME_ELEMENT);

            tagClassName = tInfo.getTagClass() ;
            checkElementBody(tagClassName, TAG_CLASS_ELEMENT);

            teiClassName = tInfo.getTeiClass() ;

            bodycontent = tInfo.getBodyContent() ;
            // An empty or missing body-content falls back to JSP, matching the tree path's
            // default.
            if( bodycontent == null || bodycontent.length() == 0 ){
                bodycontent = TagInfo.BODY_CONTENT_JSP ;
            }

            // Where the cache holds several values, the last one wins. Example: display names
            // ["A", "B"] give "B"; an empty vector leaves null.
            Vector displayNameVector = tInfo.getDisplayNames() ;
            if( displayNameVector.size() != 0 )
                displayName = (String)displayNameVector.lastElement() ;

            Vector smallIconVector = tInfo.getSmallIcons() ;
            if( smallIconVector.size() != 0 )
                smallIcon = (String)smallIconVector.lastElement() ;

            Vector largeIconVector = tInfo.getLargeIcons() ;
            if( largeIconVector.size() != 0 )
                largeIcon = (String)largeIconVector.lastElement() ;

            Vector infoVector = tInfo.getInfo() ;
            if( infoVector.size() != 0 )
                info = (String)infoVector.lastElement() ;

            // Variables and attributes go through the Vector overloads, which apply the same
            // defaults and checks as the tree versions.
            variableVector = createVariable( tInfo.getVariables() ) ;

            attributeVector = createAttribute( tInfo.getAttribute(), jspVersion ) ;

            dynamicAttributes = JspUtil.booleanValue( tInfo.getDynamicAttributes() ) ;

            TagInfo taginfo = getTagInfo( tagName, tagClassName, teiClassName,
                bodycontent, info, attributeVector, variableVector, displayName, smallIcon,
                largeIcon, dynamicAttributes);

            tagInfoVector.addElement( taginfo ) ;
        }
        return tagInfoVector;
    }

    /**
     * Builds a TagInfo, instantiating the TagExtraInfo class if one is given.
     */
    private TagInfo getTagInfo(
        String name,
        String tagclass,
        String teiclass,
        String bodycontent,
        String info,
        Vector attrVector,
        Vector varVector,
        String dispName,
        String sIcon,
        String lIcon,
        boolean dynamicAttr
        ) throws JasperException{

        TagExtraInfo tei = null;

        TagAttributeInfo[] tagAttributeInfo = new TagAttributeInfo[attrVector.size()];
        attrVector.copyInto( tagAttributeInfo ) ;

        TagVariableInfo[] tagVariableInfos = new TagVariableInfo[varVector.size()];
        varVector.copyInto( tagVariableInfos ) ;

        // Null or "" skips instantiation, so the TagInfo receives a null TagExtraInfo.
        if (teiclass != null && !teiclass.equals("")) {
            // Instantiate TagExtraInfo
            try {
                // Loaded through the context class loader; newInstance needs an accessible
                // no-argument constructor, which is why access and instantiation failures are
                // caught below.
                Class teiClass =
                    ctxt.getClassLoader().loadClass(teiclass);
                tei = (TagExtraInfo) teiClass.newInstance();
            } catch (ClassNotFoundException cex) {
                String msgId = "KDJE39131-E";
                String j2eeApplicationName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {teiclass, 
                                      j2eeApplicationName, 
                                      ctxt.getRequest().getContextPath(), 
                                      ctxt.getURIForMessage(), 
                                      uri};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39136-E", cex);
                if (webAppContext != null) {
                    webAppContext.setErrorInfo(msgId, msgParams, cex);
                }
                throw new JasperException(
                    Constants.getString("jsp.warning.teiclass.is.null",
                                         new Object[] {teiclass, cex.getMessage()}),
                    cex);
            } catch (ClassCastException cce) {
                String msgId = "KDJE39132-E";
                String j2eeApplicationName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {teiclass, 
                                      j2eeApplicationName, 
                                      ctxt.getRequest().getContextPath(), 
                                      ctxt.getURIForMessage(), 
                                      uri};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39136-E", cce);
                if (webAppContext != null) {
                    webAppContext.setErrorInfo(msgId, msgParams, cce);
                }
                throw new JasperException(
                    Constants.getString("jsp.warning.teiclass.is.null",
                                       new Object[] {teiclass, cce.getMessage()}),
                    cce);
            } catch (IllegalAccessException iae) {
                String msgId = "KDJE39132-E";
                String j2eeApplicationName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {teiclass, 
                                      j2eeApplicationName, 
                                      ctxt.getRequest().getContextPath(), 
                                      ctxt.getURIForMessage(), 
                                      uri};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39136-E", iae);
                if (webAppContext != null) {
                    webAppContext.setErrorInfo(msgId, msgParams, iae);
                }
                throw new JasperException(
                    Constants.getString("jsp.warning.teiclass.is.null",
                                       new Object[] {teiclass, iae.getMessage()}),
                    iae);
            }
              catch (InstantiationException ie) {
                String msgId = "KDJE39132-E";
                String j2eeApplicationName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {teiclass, 
                                      j2eeApplicationName, 
                                      ctxt.getRequest().getContextPath(), 
                                      ctxt.getURIForMessage(), 
                                      uri};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39136-E", ie);
                if (webAppContext != null) {
                    webAppContext.setErrorInfo(msgId, msgParams, ie);
                }
                throw new JasperException(
                    Constants.getString("jsp.warning.teiclass.is.null",
                                       new Object[] {teiclass, ie.getMessage()}),
                    ie);
            }
              catch (Throwable th) {
                String msgId = "KDJE39133-E";
                String j2eeApplicationName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                // For the catch-all case the exception's class name is the first message
                // parameter, ahead of the TagExtraInfo class name.
                String[] msgParams = {th.getClass().getName(), 
                                      teiclass, 
                                      j2eeApplicationName, 
                                      ctxt.getRequest().getContextPath(), 
                                      ctxt.getURIForMessage(), 
                                      uri};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39136-E", th);
                if (webAppContext != null) {
                    webAppContext.setErrorInfo(msgId, msgParams, th);
                }
                throw new JasperException(
                    Constants.getString("jsp.warning.teiclass.is.null",
                                       new Object[] {teiclass, th.getMessage()}),
                    th);
            }
        }

        // Attributes and variables are passed as arrays copied from the vectors, in descriptor
        // order.
        TagInfo taginfo = new TagInfo(
            name,
            tagclass,
            bodycontent,
            info,
            this,
            tei,
            tagAttributeInfo,
            dispName,
            sIcon,
            lIcon,
            tagVariableInfos,
            dynamicAttr);

        return taginfo;
    }

    /**
     * Create a TagFileInfo from the given parsed TLD element.
     */
    private TagFileInfo createTagFileInfo(
        TreeNode elem,
        String uri,
        URL jarFileUrl
    ) throws JasperException {
        
        String name = null;
        String path = null;

        Iterator list = elem.findChildren();
        while (list.hasNext()) {
            TreeNode child = (TreeNode) list.next();
            String tname = child.getName();

            if (NAME_ELEMENT.equals(tname)) {
                name = child.getBody();
                // Name and path are checked only when the element is present; there is no check
                // after the loop as in createTagInfo.
                checkElementBody(name, NAME_ELEMENT);
            } else if (PATH_ELEMENT.equals(tname)) {
                path = child.getBody();
                checkElementBody(path, PATH_ELEMENT);
            } else if(TAG_EXTENSION_ELEMENT.equals(tname)){
                checkMustUnderStandAttribute(child);
            } else if (DISPLAY_NAME_ELEMENT.equals(tname) ||
                DESCRIPTION_ELEMENT.equals(tname) ||
                ICON_ELEMENT.equals(tname) ||
                EXAMPLE_ELEMENT.equals(tname)) {
            } else {
                unknownElement(tname);
            }
        }

        String jarFileName = null ;
        // Example: uri "/WEB-INF/lib/my-tags.jar" gives iSep just past the last '/', so substring
        // yields "my-tags.jar", which makeJavaIdentifier maps to a Java identifier. The map entry
        // lets the tag file be found inside this JAR later.
        if( path.startsWith( JAR_FILE_TAGFILE_DIR ) ) {
            /* include the jar file */
            // the jar file name is not a java identifier so we need to map it to one
            int iSep = uri.lastIndexOf('/') + 1;
            jarFileName = JspUtil.makeJavaIdentifier(uri.substring(iSep));
            ctxt.getTagFileJarUrls().put(
                JspUtil.getTagFilePathIncludeJARName(path, jarFileName ),
                jarFileUrl ) ;
        } else if (!path.startsWith(TAGFILE_DIR)) {
            // path must start with either /META-INF/tags or /WEB-INF/tags
            err.jspError("jsp.error.tagfile.illegalPath", path);
        }
      
        // The TagInfo comes from the tag file's own directives; this library is passed as owner,
        // along with the JAR name for JAR-hosted files.
        TagInfo tagInfo =
            TagFileProcessor.parseTagFileDirectives(parserController, name,
                                                    path, this, jarFileName);

        return new JasperTagFileInfo(name, path, tagInfo, jarFileName);
    }

    /**
     * Create TagFileInfos from the given cached tag-file elements.
     */
    private Vector createTagFileInfo( Vector tagFileElementInfoVector, 
                                              String uri,
                                              URL jarFileUrl
                                            ) throws JasperException {
        
        Vector tagFileInfoVector = new Vector();
        Enumeration tagFileInfoList = null ;

        // The cache path checks placement once for the whole list: a JAR outside /WEB-INF/lib
        // drops every tag file, with no warning as the tree path logs.
        if( isValidTagFileLocation( uri, jarFileUrl) == false  )return tagFileInfoVector;

        tagFileInfoList = tagFileElementInfoVector.elements() ;

        while( tagFileInfoList.hasMoreElements() ){
            String name = null;
            String path = null;

            TagFileElementInfo tagFileElementInfo = (TagFileElementInfo)tagFileInfoList.nextElement() ;

            name = tagFileElementInfo.getName();
            checkElementBody(name, NAME_ELEMENT);

            path = tagFileElementInfo.getPath();
            checkElementBody(path, PATH_ELEMENT);

            String jarFileName = null ;
            if( path.startsWith( JAR_FILE_TAGFILE_DIR ) ) {
                /* include the jar file */
                // the jar file name is not a java identifier so we need to map it to one
                int iSep = uri.lastIndexOf('/') + 1;
                jarFileName = JspUtil.makeJavaIdentifier(uri.substring(iSep));
                ctxt.getTagFileJarUrls().put(
                    JspUtil.getTagFilePathIncludeJARName(path, jarFileName ),
                    jarFileUrl ) ;
            } else if (!path.startsWith(TAGFILE_DIR)) {
                // path must start with either /META-INF/tags or /WEB-INF/tags
                err.jspError("jsp.error.tagfile.illegalPath", path);
            }
          
            TagInfo tagInfo =
                TagFileProcessor.parseTagFileDirectives(parserController, name,
                                                        path, this, jarFileName);
            JasperTagFileInfo tagFileInfo = new JasperTagFileInfo(name, path, tagInfo, jarFileName);
            tagFileInfoVector.addElement(tagFileInfo);
        }

        return tagFileInfoVector;
    }

    /**
     * Builds one attribute description. The final type depends on fragment and rtexprvalue, which
     * are applied after the loop, so element order in the descriptor does not matter.
     */
    private TagAttributeInfo createAttribute(TreeNode elem, String jspVersion)
        throws JasperException {
        String name = null;
        boolean required = false;
        boolean rtexprvalue = false;
        boolean isFragment = false;
        String type = null;

        // Process subelements.
        Iterator list = elem.findChildren();
        while (list.hasNext()) {
            TreeNode element = (TreeNode) list.next();
            String tname = element.getName();
            if (NAME_ELEMENT.equals(tname)) {
                name = element.getBody();
                checkElementBody(name, NAME_ELEMENT);
            } else if (REQUIRED_ELEMENT.equals(tname)) {
                // required, rtexprvalue and fragment keep their false defaults when the element is
                // empty.
                String s = element.getBody();
                if (s != null) {
                    required = JspUtil.booleanValue(s);
                }
            } else if (RTEXPRVALUE_ELEMENT.equals(tname)) {
                String s = element.getBody();
                if (s != null) {
                    rtexprvalue = JspUtil.booleanValue(s);
                }
            } else if (TYPE_ELEMENT.equals(tname)) {
                type = element.getBody();
                // Outside 2.0 descriptors a bare wrapper or core type name is qualified. Example:
                // "Integer" becomes "java.lang.Integer", while "int" or "java.util.Date" stay as
                // written. In a 2.0 descriptor the name is kept verbatim.
                if( tldVersion != "2.0")
                {
                    if( "Boolean".equals(type) || 
                        "Byte".equals(type) || 
                        "Character".equals(type) || 
                        "Double".equals(type) || 
                        "Float".equals(type) || 
                        "Integer".equals(type) || 
                        "Long".equals(type) || 
                        "Object".equals(type) || 
                        "Short".equals(type) || 
                        "String".equals(type) ){ 
                        type="java.lang." + type ; 
                    }
                }
            } else if (FRAGMENT_ELEMENT.equals(tname)) {
                // fragment is honoured only in 2.4 mode; otherwise it is logged as unknown and
                // isFragment stays false.
                if (webAppVersion != "2.4") {
                    unknownElement(tname);
                } else {
                    String s = element.getBody();
                    if (s != null) {
                        isFragment = JspUtil.booleanValue(s);
                    }
                }
            } else if (DESCRIPTION_ELEMENT.equals(tname)) {
            } else {
                // unknown element (ignore)
                unknownElement(tname);
            }
        }

        // Checked after the loop so an attribute with no name element at all is reported too.
        checkElementBody(name, NAME_ELEMENT);
        
        // A fragment attribute always gets the JspFragment type and counts as a runtime
        // expression, overriding any type element.
        if( isFragment ){
            type = "javax.servlet.jsp.tagext.JspFragment" ;
            rtexprvalue = true ;
        }

        // Without runtime expressions the type is forced to java.lang.String. Example: type
        // "Integer" with rtexprvalue absent ends as java.lang.String, not java.lang.Integer.
        if( rtexprvalue == false )type = DEFAULT_TYPE ; 

        return new TagAttributeInfo(
            name,
            required,
            type,
            rtexprvalue,
            isFragment);
    }

    /**
     * Cache-path twin of the tree version with the same defaults and type rules, except that
     * fragment is read whatever the web application version.
     */
    private Vector createAttribute( Vector attrVector, String jspVersion )
        throws JasperException {

        Vector attributeVector = new Vector();
        Enumeration attributeList = null ;

        attributeList = attrVector.elements() ;

        // Process subelements.
        while( attributeList.hasMoreElements() ){
            AttributeElementInfo attrInfo = (AttributeElementInfo)attributeList.nextElement() ;
            String name = null;
            String type = null;
            boolean required = false;
            boolean rtexprvalue = false;
            boolean isFragment = false;
        
            name = attrInfo.getName();
            checkElementBody(name, NAME_ELEMENT);

            String requiredString = attrInfo.getRequired() ;
            if( requiredString != null ){
                required = JspUtil.booleanValue(requiredString);
            }

            String rtexprvalueString = attrInfo.getRtexprvalue() ;
            if( rtexprvalueString != null ) {
                rtexprvalue = JspUtil.booleanValue(rtexprvalueString);
            }

            type = attrInfo.getType() ;
            // Same qualification as the tree path: outside 2.0 descriptors "Long" becomes
            // "java.lang.Long".
            if( tldVersion != "2.0")
            {
                if( "Boolean".equals(type) || 
                    "Byte".equals(type) || 
                    "Character".equals(type) || 
                    "Double".equals(type) || 
                    "Float".equals(type) || 
                    "Integer".equals(type) || 
                    "Long".equals(type) || 
                    "Object".equals(type) || 
                    "Short".equals(type) || 
                    "String".equals(type) ){ 
                    type="java.lang." + type ; 
                }
            }


            String fragmentString = attrInfo.getFragment() ;
            if( fragmentString != null )
                isFragment = JspUtil.booleanValue(fragmentString);
            
            if( isFragment ){
                type = "javax.servlet.jsp.tagext.JspFragment" ;
                rtexprvalue = true ;
            }

            // Applied last, as in the tree path, so a fragment attribute keeps JspFragment because
            // its rtexprvalue was just set to true.
            if( rtexprvalue == false )type = DEFAULT_TYPE ; 

            TagAttributeInfo tagAttrInfo = new TagAttributeInfo(
                name,
                required,
                type,
                rtexprvalue,
                isFragment);

            attributeVector.addElement( tagAttrInfo ) ;
        }
        return attributeVector;
    }

    /*
     * Creates a TagVariableInfo from the given parsed TLD element.
     *
     * @param elem the given parsed TLD element 
     */
    TagVariableInfo createVariable(TreeNode elem) throws JasperException {
        String nameGiven = null;
        String nameFromAttribute = null;
        String className = DEFAULT_TYPE;
        boolean declare = true;
        int scope = VariableInfo.NESTED;

        // Process subelements.
        Iterator list = elem.findChildren();
        while (list.hasNext()) {
            TreeNode element = (TreeNode) list.next();
            String tname = element.getName();
            if (NAME_GIVEN_ELEMENT.equals(tname)) {
                nameGiven = element.getBody();
            } else if (NAME_FROM_ATTRIBUTE_ELEMENT.equals(tname)) {
                nameFromAttribute = element.getBody();
            } else if (VARIABLE_CLASS_ELEMENT.equals(tname)) {
                className = element.getBody();
            } else if (DECLARE_ELEMENT.equals(tname)) {
                String s = element.getBody();
                if (s != null) {
                    // The second argument supplies the default for declare, so an unrecognised
                    // value can fall back to true here.
                    declare = JspUtil.booleanValue(s, true);
                }
            } else if (SCOPE_ELEMENT.equals(tname)) {
                String s = element.getBody();
                if (s != null) {
                    if ("NESTED".equals(s)) {
                        scope = VariableInfo.NESTED;
                    } else if ("AT_BEGIN".equals(s)) {
                        scope = VariableInfo.AT_BEGIN;
                    } else if ("AT_END".equals(s)) {
                        scope = VariableInfo.AT_END;
                    } else {
                        // An unrecognised scope is an error only when the web application is not
                        // older than 2.3; otherwise scope silently stays NESTED.
                        if( !JspUtil.beforeWebAppVersion23(this.webAppVersion) )
                            err.jspError("jsp.error.tld.variable.invalidScope", s);
                    }
                }
            } else if (DESCRIPTION_ELEMENT.equals(tname)) {
            } else {
                // unknown element (ignore)
                unknownElement(tname);
            }
        }

        // Both checks run after the loop, so a variable with neither name, or with both, is
        // reported whatever the element order.
        if (nameGiven == null && nameFromAttribute == null) {
            err.jspError("jsp.error.tld.variable.either.name");
        }
        if (nameGiven != null && nameFromAttribute != null) {
            err.jspError("jsp.error.tld.variable.both.name");
        }

        return new TagVariableInfo(
            nameGiven,
            nameFromAttribute,
            className,
            declare,
            scope);
    }

    /*
     * Creates TagVariableInfos from the given cached variable elements.
     *
     * @param variable the cached variable elements
     */
    private Vector createVariable( Vector variable) throws JasperException {
        Vector variableVector = new Vector();
        Enumeration variableList = null;

        variableList = variable.elements() ;
        while( variableList.hasMoreElements() ){
            // Process subelements.
            String nameGiven = null;
            String nameFromAttribute = null;
            String className = null;
            boolean declare = true;
            int scope = VariableInfo.NESTED;
            VariableElementInfo variableInfo = (VariableElementInfo)variableList.nextElement() ;
            nameGiven = variableInfo.getNameGiven() ;
            if( nameGiven != null && nameGiven.length() == 0 ){
                nameGiven = null ;
            }

            nameFromAttribute = variableInfo.getNameFromAttribute() ;
            if( nameFromAttribute != null && nameFromAttribute.length() == 0 ){
                nameFromAttribute = null ;
            }

            className = variableInfo.getVariableClass() ;
            // A missing variable-class falls back to java.lang.String, as the tree path does
            // through its initial value.
            if( className == null ){
                className = DEFAULT_TYPE ;
            }

            String declareString = variableInfo.getDeclare() ;
            if( declareString != null ){
                // Unlike the tree path, no default is passed here; a present declare value is
                // converted with the one-argument form.
                declare = JspUtil.booleanValue( declareString ) ;
            }

            String scopeString = variableInfo.getScope() ;
            if( scopeString != null ){
                if ("NESTED".equals(scopeString)) 
                    scope = VariableInfo.NESTED;
                else if ("AT_BEGIN".equals(scopeString)) 
                    scope = VariableInfo.AT_BEGIN;
                else if ("AT_END".equals(scopeString))
                    scope = VariableInfo.AT_END;
                else {
                    if( !JspUtil.beforeWebAppVersion23(this.webAppVersion) )
                        err.jspError("jsp.error.tld.variable.invalidScope", scopeString) ;
                }
            }

            if (nameGiven == null && nameFromAttribute == null) {
                err.jspError("jsp.error.tld.variable.either.name");
            }
            if (nameGiven != null && nameFromAttribute != null) {
                err.jspError("jsp.error.tld.variable.both.name");
            }

            TagVariableInfo tagVarInfo = new TagVariableInfo(
                nameGiven,
                nameFromAttribute,
                className,
                declare,
                scope);

            variableVector.addElement( tagVarInfo ) ;
        }
        return variableVector;
    }

    /**
     * Creates an instance of the TagLibraryValidator class specified in
     * the given validator element, using the given page compilation context,
     * and return it.
     */
    private TagLibraryValidator createValidator(TreeNode elem)
            throws JasperException {
        String validatorClass = null;
        Map initParams = new HashMap();

        // Process subelements
        Iterator list = elem.findChildren();
        while (list.hasNext()) {
            TreeNode element = (TreeNode) list.next();
            String tname = element.getName();
            if (VALIDATOR_CLASS_ELEMENT.equals(tname)) {
                validatorClass = element.getBody();
            } else if (INIT_PARAM_ELEMENT.equals(tname)) {
                String[] initParam = createInitParam(element);
                // Params go into a HashMap, so a repeated param-name keeps the last value and a
                // missing param-name is stored under a null key.
                initParams.put(initParam[0], initParam[1]);
            } else if (DESCRIPTION_ELEMENT.equals(tname)) {
            } else {
                // unknown element (ignore)
                unknownElement(tname);
            }
        }
    
        TagLibraryValidator tlv = null;
        tlv = getTagLibraryValidator(validatorClass, initParams);

	return tlv;
    }

    /**
     * Creates an instance of the TagLibraryValidator class specified in
     * the given validator element.
     */
    private TagLibraryValidator createValidator(ValidatorElementInfo validatorInfo)
            throws JasperException {

        // A descriptor without a validator element yields null, leaving the library without
        // validation.
        if (validatorInfo == null) {
            return null;
        }

        String validatorClass = null;
        validatorClass = validatorInfo.getValidatorClass();
    
        Map initParams = validatorInfo.getInitParam();

        TagLibraryValidator tlv = null;

        tlv = getTagLibraryValidator(validatorClass, initParams);

    	return tlv;
    }

    /**
     * Shared by both createValidator overloads. A null or empty class name returns null. Any
     * creation failure is logged and becomes an exception only when a web application context
     * exists and reports isShouldError; otherwise null is returned and loading goes on.
     */
    private TagLibraryValidator getTagLibraryValidator( String validatorClass, 
                                                                Map initParams ) throws JasperException{
        TagLibraryValidator tlv = null;

        if ((validatorClass != null) && !validatorClass.equals("")) {
            //Instantiate TagLibraryValidator class
            try {
                // Loaded through the context class loader and instantiated through its no-argument
                // constructor, then cast to TagLibraryValidator.
                Class tlvClass = ctxt.getClassLoader()
                    .loadClass(validatorClass);
                tlv = (TagLibraryValidator) tlvClass.newInstance();
            } catch (ClassNotFoundException e) {
                String msgId = "KDJE39104-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {validatorClass, 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);

                // Without a web application context nothing is stored and nothing is thrown, so
                // the failure ends as a null validator.
                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, e);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(e) ;
                    }
                }
            } catch (ClassCastException e) {
                String msgId = "KDJE39105-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {validatorClass, 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);

                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, e);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(e) ;
                    }
                }
            } catch (IllegalAccessException e) {
                String msgId = "KDJE39105-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {validatorClass, 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);

                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, e);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(e) ;
                    }
                }
            } catch (InstantiationException e) {
                String msgId = "KDJE39105-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {validatorClass, 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);

                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, e);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(e) ;
                    }
                }
            } catch (Throwable ex) {
                // The catch-all case also emits a warning through Constants.message with the
                // exception message, before the usual logging.
                Constants.message("jsp.warning.tlvclass.is.null",
                                   new Object[] {
                                       validatorClass,
                                       "EXCEPTION: " + ex.getMessage()},
                                   1);
                String msgId = "KDJE39106-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {ex.getClass().getName(), 
                                      validatorClass, 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39115-E", ex);

                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, ex);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(ex) ;
                    }
                }
            }
        }

        // Init params are set only on a created validator; if that throws, the same escalation
        // rule applies and otherwise the validator is dropped to null.
        if (tlv != null) {
            //Load initParam parameters into the TLV
            try {
                tlv.setInitParameters(initParams);
            } catch (Throwable t) {
                String msgId = "KDJE39106-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {t.getClass().getName(), 
                                      validatorClass, 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39115-E", t);

                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, t);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(t) ;
                    }
                }
                tlv = null;
            }
        }

        return tlv;
    }

    /**
     * Creates a two-element String array from the init-param in the given
     * initParam element, and returns that array.
     */
    private String[] createInitParam(TreeNode elem) {
        String[] initParam = new String[2];

        Iterator list = elem.findChildren();
        while (list.hasNext()) {
            TreeNode element = (TreeNode) list.next();
            String tname = element.getName();
            if (PARAM_NAME_ELEMENT.equals(tname)) {
                initParam[0] = element.getBody();
            } else if (PARAM_VALUE_ELEMENT.equals(tname)) {
                initParam[1] = element.getBody();
            } else if (DESCRIPTION_ELEMENT.equals(tname)) {
            } else {
                // unknown element (ignore)
                unknownElement(tname);
            }
        }
        return initParam;
    }

    /**
     * Creates a FunctionInfo from the given parsed function element.
     * @param elem  the function element of the tag library
     * @return  the created FunctionInfo
     */
    private FunctionInfo createFunctionInfo(TreeNode elem)
        throws JasperException {
        String name = null;
        String klass = null;
        String signature = null;

        // Process subelements.
        Iterator list = elem.findChildren();

        while (list.hasNext()) {
            TreeNode element = (TreeNode) list.next();
            String tname = element.getName();
            if (NAME_ELEMENT.equals(tname)) {
                name = element.getBody();
                checkElementBody(name, NAME_ELEMENT);
            } else if (FUNCTION_CLASS_ELEMENT.equals(tname)) {
                klass = element.getBody();
                checkElementBody(klass, FUNCTION_CLASS_ELEMENT);
            } else if (FUNCTION_SIGNATURE_ELEMENT.equals(tname)) {
                signature = element.getBody();
                checkElementBody(signature, FUNCTION_SIGNATURE_ELEMENT);
            } else if (DISPLAY_NAME_ELEMENT.equals(tname) ||
                ICON_ELEMENT.equals(tname) ||
                DESCRIPTION_ELEMENT.equals(tname) ||
                EXAMPLE_ELEMENT.equals(tname)) {
            } else if(FUNCTION_EXTENSION_ELEMENT.equals(tname)){
                // function-extension only gets the mustUnderstand check; its contents are not
                // stored.
                checkMustUnderStandAttribute(element);
            } else {
                // unknown element (ignore)
                unknownElement(tname);
            }
        }

        return new FunctionInfo(name, klass, signature) ;
    }

    /**
     * Creates FunctionInfos from the given cached function elements.
     * @param funcVector  the cached function elements
     * @return  the FunctionInfos keyed by function name
     */
    private Hashtable createFunctionInfo(Vector funcVector) throws JasperException {
        Hashtable functionTable = new Hashtable() ;
        Enumeration functionList = null ;

        functionList = funcVector.elements() ;
        while (functionList.hasMoreElements()) {
            String name = null;
            String klass = null;
            String signature = null;

            FunctionElementInfo func = (FunctionElementInfo) functionList.nextElement() ;
            // Process subelements.
            name = func.getName() ;
            checkElementBody(name, NAME_ELEMENT);

            klass = func.getFunctionClass() ;
            checkElementBody(klass, FUNCTION_CLASS_ELEMENT);

            signature = func.getFunctionSignature() ;
            checkElementBody(signature, FUNCTION_SIGNATURE_ELEMENT);

            FunctionInfo funcInfo = new FunctionInfo(name, klass, signature);

            if (functionTable.containsKey(name)) {
                err.jspError("jsp.error.tld.fn.duplicate.name",
                             name, uri);
            }
            functionTable.put(name, funcInfo);
        }
        return functionTable;
    }

    /**
     * Returns the validator for this taglib.
     * 
     * @return The validator for this taglib, or null if none.
     */
    public TagLibraryValidator getTagLibraryValidator() {
	return tagLibraryValidator;
    }

    /**
     * Validates a given page of a JSP page.
     *
     * This default implementation finds the tag library validator associated
     * with this taglib and calls it. Subclasses may override to provide
     * custom behavior.
     * 
     * @param thePage The fully qualified class name of a JSP page
     *
     * @return Validation messages or null if there are no validation messages
     */
    public ValidationMessage[] validate(PageData thePage)
        throws JasperException {

	// A library without a validator returns null, meaning no messages.
	TagLibraryValidator tlv = getTagLibraryValidator();
	if (tlv == null) {
	    return null;
	}

	ValidationMessage[] results = null;

        try{
            // Passes the prefix and URI from the taglib directive with the page data, and returns
            // the validator's messages as they are.
            results = tlv.validate(getPrefixString(), getURI(), thePage);
        } catch (RuntimeException e) {
            String msgId = "KDJE39107-E";
            String j2eeApplicationName = "";
            String contextName = "";
            Context webAppContext = null;
            Options options = ctxt.getOptions();
            if (options instanceof EmbededServletOptions) {
                webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                contextName = webAppContext.getName();
            } else {
                hlog.log(1L, "KDJE19235-E",
                    new Exception(options.getClass().getName()));
            }
            String[] msgParams = {e.getClass().getName(), 
                                  tlv.getClass().getName(), 
                                  j2eeApplicationName, 
                                  contextName};
            hlog.message(1L, msgId, msgParams);
            wlog.log(1L, "KDJE39116-E", e);
            if (webAppContext != null) {
                webAppContext.setErrorInfo(msgId, msgParams, e);
            }
            throw e ;
        } catch (Error e) {
            String msgId = "KDJE39107-E";
            String j2eeApplicationName = "";
            String contextName = "";
            Context webAppContext = null;
            Options options = ctxt.getOptions();
            if (options instanceof EmbededServletOptions) {
                webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                contextName = webAppContext.getName();
            } else {
                hlog.log(1L, "KDJE19235-E",
                    new Exception(options.getClass().getName()));
            }
            String[] msgParams = {e.getClass().getName(), 
                                  tlv.getClass().getName(), 
                                  j2eeApplicationName, 
                                  contextName};
            hlog.message(1L, msgId, msgParams);
            wlog.log(1L, "KDJE39116-E", e);
            if (webAppContext != null) {
                webAppContext.setErrorInfo(msgId, msgParams, e);
            }
            throw e ;
        } finally {
            // release runs after every validate call, whether it succeeds or fails. A failing
            // release is logged and becomes an exception only when the context reports
            // isShouldError.
            try{
                tlv.release();
            } catch (Throwable t) {
                String msgId = "KDJE39108-E";
                String j2eeApplicationName = "";
                String contextName = "";
                Context webAppContext = null;
                Options options = ctxt.getOptions();
                if (options instanceof EmbededServletOptions) {
                    webAppContext = ((EmbededServletOptions)options).getWebAppContext();
                    j2eeApplicationName = webAppContext.getJ2eeApplicationName();
                    contextName = webAppContext.getName();
                } else {
                    hlog.log(1L, "KDJE19235-E",
                        new Exception(options.getClass().getName()));
                }
                String[] msgParams = {t.getClass().getName(), 
                                      tlv.getClass().getName(), 
                                      j2eeApplicationName, 
                                      contextName};
                hlog.message(1L, msgId, msgParams);
                wlog.log(1L, "KDJE39117-E", t);

                if (webAppContext == null) {
                    ;
                } else {
                    webAppContext.setErrorInfo(msgId, msgParams, t);
                    if( webAppContext.isShouldError() ){
                        throw new JasperException(t) ;
                    }
                }
            }
        }

        return results;
    }


    /**
     * Fills every descriptor field from the web application's TLD cache, keyed by taglibLocation
     * and uri. Returns false without changing fields when the context is not a StandardContext or
     * the cache has no entry; the constructor then reads the file itself.
     */
    private boolean getTLD(
        CompilationContext ctxt,
        String uri,
        URL jarFileUrl,
        String taglibLocation
    ) throws JasperException {
        
        Vector tagVector = null;
        Vector tagFileVector = null;
        Hashtable functionTable = null;
        
        Options op = ctxt.getOptions();
        Context webAppContext = null;
        if( op instanceof EmbededServletOptions ){
            webAppContext = ((EmbededServletOptions)op).getWebAppContext() ;
        }

        TldInfo tldCache = null;
        try {
            if (!(webAppContext instanceof StandardContext)) {
                return false;
            } else {
                tldCache = ((StandardContext)webAppContext).getTldFileCashe(taglibLocation, uri) ;
            }
        } catch (JasperException e) {
            // As in parseTLD, a SAX error from building the cache entry is logged with its line
            // number before being rethrown. webAppContext cannot be null here because the
            // instanceof check passed.
            Throwable rootCause = e.getRootCause();
            if (rootCause != null && rootCause instanceof SAXParseException) {
                SAXParseException saxParseExcception 
                    = (SAXParseException)rootCause;
                String lineNumber 
                    = String.valueOf(saxParseExcception.getLineNumber());
                String msgId = "KDJE39055-E";
                String[] msgParams = {lineNumber, 
                                      ctxt.getJ2eeAplicationName(), 
                                      ctxt.getContextRootName(), 
                                      JspUtil.getLocationInfo(this.location)};
                hlog.message(1L, msgId, msgParams);
                webAppContext.setErrorInfo(msgId, msgParams, e);
            }
            throw e;
        }

        if (tldCache == null) {
            return false;
        }

        // tld validate check
        if (tldCache.isValid() == false) {
            int errCode = tldCache.getInvalidCode() ;
            StringBuffer msg = new StringBuffer(256) ;
            switch( errCode ) {  
                case 1 :
                {
                    String elementName = tldCache.getInvalidElement() ;
                    msg.append( "The tag library descriptor is invalid. The mustUnderstand attribute is specified in ").
                        append( elementName ).
                        append( " element. " );   
                    err.jspErrorWithMessage( msg.toString() ) ;
                    break ;
                }
                case 2 :
                {
                    // This local holds the cached descriptor's version for the message only; the
                    // tldVersion field is not assigned on this path.
                    String tldVersion = tldCache.getTldVersion() ;                    
                    msg.append( "The version of the tag library discriptor is " ).
                        append( tldVersion ).
                        append( " although the version of the web application is " ).
                        append( webAppVersion ).
                        append( ". The tag library discriptor is invalid." ) ;
                    err.jspErrorWithMessage( msg.toString() ) ;
                    break ;
                }
            }
	    }

        // set values
        this.tlibversion = tldCache.getTlibVersion();
        checkElementBody(this.tlibversion, TAG_LIB_VERSION_ELEMENT_12);

        this.jspversion = tldCache.getJspVersion();
        checkElementBody(this.jspversion, JSP_VERSION_ELEMENT_12);
        
        this.shortname = tldCache.getShortName(); 
        checkElementBody(this.shortname, SHORTNAME_ELEMENT_12);

        this.urn = tldCache.getUri();

        // As in parseTLD only the last info or description is kept; an empty vector leaves info
        // unchanged.
        Vector vInfo = tldCache.getInfo() ;
        if( vInfo.size() != 0 ) {
            info = (String)vInfo.lastElement();
        }

        // The validator is created before the tags, so a fatal validator failure stops loading
        // before any tag or tag file is built.
        this.tagLibraryValidator = createValidator(tldCache.getValidator());
        tagVector = createTagInfo(tldCache.getTags(), jspversion);
        tagFileVector =
            createTagFileInfo(tldCache.getTagFiles(), uri,
                                         jarFileUrl);
        functionTable = createFunctionInfo(tldCache.getFunctions());

        tags = new TagInfo[tagVector.size()];
        tagVector.copyInto(tags);

        this.tagFiles = new TagFileInfo[tagFileVector.size()];
        tagFileVector.copyInto(this.tagFiles);

        // As in parseTLD, the function array follows the Hashtable's enumeration order.
        functions = new FunctionInfo[functionTable.size()];
        int i = 0;
        Enumeration enumeration = functionTable.elements();
        while (enumeration.hasMoreElements()) {
            functions[i++] = (FunctionInfo) enumeration.nextElement();
        }

        return true;
    }

    /**
     * Reads the whole stream into the mapper so the caller can ask it for the descriptor version.
     * A null stream leaves the mapper untouched, and the stream is closed afterwards even when
     * reading throws.
     */
    private void checkTld( PreOpenTldMapper mapper, InputStream stream ){
        if( stream == null )
            return ;

        try{
            mapper.readXml( stream ) ;
        } finally {
            try{
                if( stream != null )
                    stream.close() ;
            } catch( java.io.IOException e ) {
                hlog.log(1L, "KDJE19515-E", e);
            }
        }
    }

    /**
     * Warns only and never rejects. Example: "/tlds/a.tld" draws a warning in any mode;
     * "/WEB-INF/lib/a.tld" draws one only in 2.4 mode; "/WEB-INF/tld/a.tld" draws none.
     */
    private void checkTLDFileLocation( String tldLocation )  {
        String checkFile = JspServlet.normalize( tldLocation );
        if (!checkFile.startsWith(WEB_INF_DIR)) {
            // a place besides /WEB-INF/**/*.tld
            hlog.message(1L, "KDJE39289-W", 
                new String[]{ ctxt.getJ2eeAplicationName(), 
                              ctxt.getContextRootName(), tldLocation});
            return;
        }

        // version=2.4 mode
        if( webAppVersion != "2.4"  )return ;

        if (checkFile.startsWith(WEB_INF_CLASSES_DIR) ||
                checkFile.startsWith(WEB_INF_LIB_DIR)) {
            // /WEB-INF/classes and /WEB-INF/lib are not valid TLD places
            hlog.message(1L, "KDJE39289-W", 
                new String[]{ ctxt.getJ2eeAplicationName(), 
                              ctxt.getContextRootName(), tldLocation});
        }
        return ;
    }

    /**
     * Outside 2.4 mode any JAR location passes. In 2.4 mode, "/WEB-INF/lib/a.jar" passes, while
     * "/WEB-INF/lib/x/a.jar" fails because a '/' appears after the prefix, and "/lib/a.jar" fails.
     */
    private boolean checkJARFileLocation( String jarLocation )  {
        String checkFile = JspServlet.normalize( jarLocation );

        if( webAppVersion != "2.4"  )return true;

        // version=2.4 mode
        if ( checkFile.startsWith(WEB_INF_LIB_DIR) ){
            if( checkFile.indexOf("/", WEB_INF_LIB_DIR.length()) != -1 )return false ;
            return true ;
        } else {
            return false ;
        }
    }

    /**
     * A plain-file TLD, with a null jarFileUrl, always passes. A JAR passes only when its
     * normalized path is directly under /WEB-INF/lib, whatever the web application version.
     */
    private boolean isValidTagFileLocation( String tldLocation, URL jarFileUrl ) {
        String checkFile = JspServlet.normalize( tldLocation );
        // a JAR must lie directly in /WEB-INF/lib
        if( jarFileUrl != null ) {
            if( checkFile.startsWith(WEB_INF_LIB_DIR) ){
                if( checkFile.indexOf("/", WEB_INF_LIB_DIR.length()) != -1 )return false ;
            } else {
                return false ;
            }
        }
        return true ;
    }

    /**
     * Logs each unknown element with its name and the TLD location, and sets the flag that makes
     * parseTLD log its summary warning.
     */
    private void unknownElement( String element ){
        String tldInfo = makeTldLocationString(this.location);
        wlog.message( 1L, "KDJE39284-W", 
            new String[]{ ctxt.getJ2eeAplicationName(), 
                          ctxt.getContextRootName(), element, tldInfo
                        });
        invalidElement = true ;
    }

    /**
     * Only the extension-element child is inspected; other children of the extension container are
     * ignored. An extension without one passes.
     */
    private void checkMustUnderStandAttribute( TreeNode element ) throws JasperException {
        TreeNode extensionElement = element.findChild(EXTENSION_ELEMENT);
        if (extensionElement == null) {
            return;
        }
        // check every descendant of the extension element
        Iterator childrenIterator = extensionElement.findChildren();
        while (childrenIterator.hasNext()) {   // a child present
            TreeNode child = (TreeNode) childrenIterator.next();
            checkAttributeChildren( child );
        }
    }

    /**
     * Walks the subtree depth first, raising an error for every node whose mustUnderstand
     * attribute equals "true"; the check applies to the node itself before its children.
     */
    private void checkAttributeChildren( TreeNode element ) throws JasperException {
        String value = element.findAttribute( "mustUnderstand" ) ;
        if( value != null && MUSTUNDERSTAND_TRUE.equals( value ) ){
            String tldInfo = makeTldLocationString(this.location);
            StringBuffer msg = new StringBuffer(256) ;
            msg.append( "The specified tag library descriptor file is invalid. " ).
                     append( "The mustUnderstand attribute is specified in " ).
                     append(element.getName()).
                     append(" tag. (TLD = ").
                     append(tldInfo).
                     append(')');
            err.jspErrorWithMessage( msg.toString() ) ;
        }

        Iterator childrenIterator = element.findChildren();
        while (childrenIterator.hasNext()) {   // a child present
            TreeNode child = (TreeNode) childrenIterator.next();
            checkAttributeChildren( child );
        }
    }

    /**
     * Example: {"/WEB-INF/lib/t.jar", "META-INF/taglib.tld"} gives "/WEB-INF/lib/t.jar(entry =
     * /META-INF/taglib.tld)", adding the slash when the entry lacks one; a non-JAR path is
     * returned alone.
     */
    private String makeTldLocationString( String[] location ){
        StringBuffer locationBuffer = new StringBuffer(256);
        locationBuffer.append(location[0]) ;
        if( location[0].endsWith(".jar")){
            locationBuffer.append( "(entry = " );
            if( location[1].startsWith("/")== false )
                locationBuffer.append("/");
            locationBuffer.append(location[1]).append(")");
        }
        return locationBuffer.toString();
    }

    /*
     * Adds an entry for a TLD to mapName - jsps Hashtable
     */
    private void addDependant(CompilationContext ctxt, String location) throws JasperException {
        // Registers the TLD as a dependency of the page being compiled under the key 't' plus the
        // location. Example: "/WEB-INF/x.tld" gives "t/WEB-INF/x.tld", since a char plus a String
        // concatenates.
        PageInfo pageInfo = ctxt.getCompiler().getPageInfo();
        String mapName = 't' + location;
        pageInfo.addDependant(mapName);

        JspServlet jspServlet = ctxt.getJspServlet();
        // A wrapper is kept only in the servlet container mode flagged by JspServlet.j2ee, with
        // reloading on and precompilation off.
        if (jspServlet != null && JspServlet.j2ee
                && jspServlet.getOptions().getReloadable()
                && !jspServlet.isPreCompileEnabled()) {
            Hashtable jsps = jspServlet.getJspServletWrappers();
            // Locks the shared wrapper table so concurrent compilations create at most one
            // TldFileWrapper per key; an existing wrapper is reused and only its last-modified
            // time refreshed.
            synchronized(jsps) {
                TldFileWrapper wrapper = (TldFileWrapper)jsps.get(mapName);
                if (wrapper == null) {
                    wrapper = new TldFileWrapper(jspServlet, location);
                    jsps.put(mapName, wrapper);
                }
                wrapper.updateLastModified();
            }
        }
    }

    private void checkElementBody( String value, String elementName ) throws JasperException {
        // Treats whitespace-only bodies as missing. Example: "  " trims to length 0 and is
        // reported with the element name given.
        if( value == null || value.trim().length() == 0 ){
            err.jspError("jsp.error.tld.mandatory.element.missing", elementName);
        }
    }
}
