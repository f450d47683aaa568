/*
 * Holds the string keys and values shared across the web container. These include names and
 * implementation classes for the default, invoker and JSP servlets, and ServletContext and
 * init-parameter attribute names. There are dotted property keys for thread-control and
 * HTTP-session resource watchers, message identifiers and deploy-type values. The watcher and
 * session-limit keys are built at class load from private prefix fragments, so each reads as a
 * path from the runtime descriptor root through a section down to one setting.
 */
package com.elbelio.software.web.container;

/**
 * Declares only static constants, with no methods or instance state.
 */
public class WebContainerConstants {

    // Const for Web Container default native servlet names
    public static final String DEFAULT_SERVLET_NAME =
        "com.elbelio.software.web.servlet-name.default";

    public static final String INVOKER_SERVLET_NAME =
        "com.elbelio.software.web.servlet-name.invoker";

    public static final String JSP_SERVLET_NAME =
        "com.elbelio.software.web.servlet-name.jsp";

    // Const for Web Container default servlet class names
    public static final String DEFAULT_SERVLET_CLASS =
        "org.apache.catalina.servlets.DefaultServlet";

    /**
     * Each *_SERVLET_NAME above has a matching *_SERVLET_CLASS here, giving the implementation
     * class that goes with that name.
     */
    public static final String INVOKER_SERVLET_CLASS =
        "org.apache.catalina.servlets.InvokerServlet";

    public static final String JSP_SERVLET_CLASS =
        "org.apache.jasper.servlet.JspServlet";

    //for ServletContext attributes
    public static final String ATTRIBUTE_TldMap =
        "com.elbelio.software.web.attribute.tld-map";

    //for initParams to recognize the Web Application is the reloaded one
    public static final String ATTRIBUTE_IS_RELOADED =
        "com.elbelio.software.web.attribute.is-reloaded";
        
    /**
     * These three keys use underscores in their last segment, unlike the hyphenated attribute keys
     * above, so code comparing them must use the exact strings.
     */
    public static final String ATTRIBUTE_IMPLICITMAP_JAR =
	  "com.elbelio.software.web.attribute.implicitmap_jar";

    public static final String ATTRIBUTE_IMPLICITMAP_TLD =
      "com.elbelio.software.web.attribute.implicitmap_tld";

    public static final String ATTRIBUTE_IMPLICIT_TLD_LIST =
	  "com.elbelio.software.web.attribute.implicit_tld_list"; 

    /**
     * Each fragment ends with a dot, so plain concatenation yields a dotted path; they exist only
     * to build the public keys below.
     */
    private static final String P_RT_DD_WEB = "hitachi-runtime-dd.hitachi-j2ee-app.web.";
    private static final String P_TCG = "thread-control.";
    private static final String P_SESSION = "http-session.";
    private static final String P_WATCHER = "resource-watcher.";

    /**
     * Concatenation gives the P_RT_DD_WEB prefix followed by
     * "thread-control.resource-watcher.watcher-enabled".
     */
    public static final String TCG_WATCHER_ENABLED
        = P_RT_DD_WEB + P_TCG + P_WATCHER + "watcher-enabled";
    public static final String TCG_WATCHER_INTERVAL
        = P_RT_DD_WEB + P_TCG + P_WATCHER + "watcher-interval";
    public static final String TCG_WATCHER_THRESHOLD
        = P_RT_DD_WEB + P_TCG + P_WATCHER + "watcher-threshold";
    public static final String TCG_WATCHER_WRITEFILE_ENABLED
        = P_RT_DD_WEB + P_TCG + P_WATCHER + "watcher-writefile-enabled";
    /**
     * The four session watcher keys mirror the four thread-control ones, differing only in the
     * "http-session." section fragment.
     */
    public static final String SESSION_WATCHER_ENABLED
        = P_RT_DD_WEB + P_SESSION + P_WATCHER + "watcher-enabled";
    public static final String SESSION_WATCHER_INTERVAL
        = P_RT_DD_WEB + P_SESSION + P_WATCHER + "watcher-interval";
    public static final String SESSION_WATCHER_THRESHOLD
        = P_RT_DD_WEB + P_SESSION + P_WATCHER + "watcher-threshold";
    public static final String SESSION_WATCHER_WRITEFILE_ENABLED
        = P_RT_DD_WEB + P_SESSION + P_WATCHER + "watcher-writefile-enabled";

    /**
     * Skips the watcher fragment, giving the P_RT_DD_WEB prefix followed by
     * "http-session.http-session-max-number".
     */
    public static final String KEY_HTTP_SESSION_MAX = P_RT_DD_WEB + P_SESSION
        + "http-session-max-number";

    /**
     * Not built from the private prefixes: this key starts at the application descriptor rather
     * than the runtime one.
     */
    public static final String KEY_J2EE_APPLICATION_NAME =
    "application-dd.application.display-name";

    /**
     * The CONTEXT_KEY_ values are full literal names, distinct from the dotted descriptor keys
     * above, even where a last segment such as http-session-max-number matches.
     */
    public static final String CONTEXT_KEY_HTTP_SESSION_MAX
        = "com.elbelio.software.web.hitachi-runtime-dd.http-session-max-number";

    public static final String CONTEXT_KEY_J2EE_APPLICATION_NAME =
        "com.elbelio.software.web.application-dd.J2eeApplicationName";

    public static final String CONTEXT_KEY_CONTEXT_ROOT =
        "com.elbelio.software.web.application-dd.contextRoot";
    public static final String CONTEXT_KEY_FIRST_MAPPED_FILTER_CLASS =
        "com.elbelio.software.web.dd.filter-class";
    public static final String CONTEXT_KEY_FIRST_MAPPED_FILTER_URL =
        "com.elbelio.software.web.dd.url-pattern";
    public static final String CONTEXT_KEY_SESSION_MAX_INACTIVE_INTERVVAL =
        "com.elbelio.software.web.dd.session-max-inactive-interval";
    public static final String CONTEXT_KEY_SERVER_ID_COOKIE_NAME =
        "com.elbelio.software.web.server-id-cookie-name";

    /**
     * Both SFO constants hold the same string but are separate literals, so changing one leaves
     * the other as it is.
     */
    public static final String SFO_FILTER_NAME =
        "com.elbelio.software.was.sfo.web.SFOFilter";
    public static final String SFO_FILTER_CLASS_NAME =
        "com.elbelio.software.was.sfo.web.SFOFilter";
    /**
     * A marker rather than a pattern; URLPattern's constructor would reject it because it does not
     * start with '/'.
     */
    public static final String SFO_FILTER_MULTI_MAPPED = "<multi mapped>";

    //Message ID
    public static final String MSG_ID_UNEXPECTED_THROWABLE = "KDJE39229-E";
    /**
     * Only MSG_ID_UNEXPECTED_THROWABLE has fixed text here; the other message IDs carry none.
     */
    public static final String MSG_UNEXPECTED_THROWABLE =
        "An unexpected exception was caught.";
    public static final String MSG_ID_NORMAL_EXCEPTION = "KDJE39230-I";

    /**
     * The MNT_ IDs form a separate series beside the MSG_ IDs, with the same pair of suffix
     * letters.
     */
    public static final String MNT_ID_UNEXPECTED_THROWABLE = "KDJE19378-E";
    public static final String MNT_ID_NORMAL_EXCEPTION = "KDJE19379-I";

    public static final String KEY_STATIC_CONTENT_CACHE_ENABLED = 
        "com.elbelio.software.web.static_content.cache.enabled";
    public static final String KEY_STATIC_CONTENT_CACHE_SIZE = 
        "com.elbelio.software.web.static_content.cache.size";
    public static final String KEY_STATIC_CONTENT_CACHE_FILESIZE_THRESHOLD = 
        "com.elbelio.software.web.static_content.cache.filesize.threshold";
    /**
     * Unlike the namespaced keys around it, this is a bare name with no package-style prefix.
     */
    public static final String CONTEXT_KEY_JSP_PRECOMPILE_OPTION_ENABLED =
        "jsp_precompile_enabled";


    // for deploy type
    public static final String KEY_DEPLOY_TYPE =
        "app-properties.work.deployType";
    /**
     * The two values expected under KEY_DEPLOY_TYPE; both are lower-case plain words, and matching
     * them is case-sensitive if done with equals.
     */
    public static final String VALUE_DEPLOY_TYPE_ARCHIVE =
        "archive";
    public static final String VALUE_DEPLOY_TYPE_EXTRACT =
        "extract";

    /**
     * Indicates that string including request URL and query string
     * contained in the HTTP Request header of the Request that has
     * been forwarded or included.
     *
     * @see javax.servlet.RequestDispatcher#forward(ServletRequest, ServletResponse)
     * @see javax.servlet.RequestDispatcher#include(ServletRequest, ServletResponse)
     */
    public static final String REQUEST_COMPARISON_URL =
        "com.elbelio.software.web.request.comparison_url";

    /**
     * Puts the comparison URL key and two further request attribute names into one array, so the
     * whole set can be handled in a single loop.
     */
    public static final String[] containerAttributeNames = {
        REQUEST_COMPARISON_URL,
        "com.elbelio.software.web.sfo.gsession_control",
        "com.elbelio.software.web.sfo.gsession_id"
    };

}
