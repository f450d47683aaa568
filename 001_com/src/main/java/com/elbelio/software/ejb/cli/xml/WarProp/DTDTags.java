/*
 * Maps deployment-descriptor element names to the Java classes that model them, so a parser can
 * build a typed node for each known tag. The string constants give the tag names, and the tags
 * array pairs only some of them with a node class. The static block copies those pairs into a
 * lookup table when the class is first loaded. get then answers from that table alone, returning
 * null for any name that has no pair, which includes many of the constants declared here.
 */
package com.elbelio.software.ejb.cli.xml.WarProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EjbLocalRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EjbRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.EnvEntry;
import com.elbelio.software.ejb.cli.xml.CommonElements.FilterMapping;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.cli.xml.CommonElements.InitParam;
import com.elbelio.software.ejb.cli.xml.CommonElements.InjectionTarget;
import com.elbelio.software.ejb.cli.xml.CommonElements.LinkedQueue;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceRef;
import com.elbelio.software.ejb.cli.xml.CommonElements.SecurityRole;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.AuthConstraint;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.ContextParam;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.Distributable;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.ErrorPage;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.Filter;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.FormLoginConfig;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HitachiWarProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HttpRequest;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HttpResponse;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.HttpSessionNode;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.Jsp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.JspConfig;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.JspPropertyGroup;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.Listener;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.LocaleEncodingMapping;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.LocaleEncodingMappingList;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.LoginConfig;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.MimeMap;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.ResourceWatcherNode;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.SecurityConstraint;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.SessionConfig;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.StatsMonitor;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.Taglib;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.ThreadGroupProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.UrlGroupThreadMapping;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.UrlGroupThreadProp;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.UserDataConstraint;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.WaitingRequestCount;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.WarRunTime;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.WebResourceCollection;
import com.elbelio.software.ejb.cli.xml.WarProp.elements.WelcomeFileList;

import java.util.Hashtable;

/**
 * Has only static members and no per-instance state; every lookup reads the single table filled by
 * the static initializer.
 */
public class DTDTags {

    // Top of Tree
    public static final String HITACHI_WAR_PROPERTY = "hitachi-war-property";
	
	/**
	 * Names from here to welcome-file-list follow the standard web application descriptor; those
	 * that are absent from the tags array, such as auth-method, param-name or url-pattern, have no
	 * class of their own, so get returns null for them.
	 */
	public static final String AUTH_CONSTRAINT = "auth-constraint";
	public static final String AUTH_METHOD = "auth-method";
	public static final String CONTEXT_PARAM = "context-param";
	public static final String CONTEXT_ROOT = "context-root";
	public static final String DESCRIPTION = "description";
	public static final String DISPLAY_NAME = "display-name";
	public static final String DISTRIBUTABLE = "distributable";
	/**
	 * Both ejb-ref and ejb-local-ref are paired with classes from the shared common-elements
	 * package rather than the WAR-specific elements package.
	 */
	public static final String EJB_REF = "ejb-ref";
	public static final String EJB_LOCAL_REF = "ejb-local-ref";
	public static final String EJB_REF_NAME = "ejb-ref-name";
	public static final String ENV_ENTRY = "env-entry";
	public static final String ENV_ENTRY_NAME = "env-entry-name";
	public static final String ERROR_CODE = "error-code";
	public static final String ERROR_PAGE = "error-page";
	public static final String EXCEPTION_TYPE = "exception-type";
	public static final String EXTENSION = "extension";
	/**
	 * filter and filter-mapping are paired with Filter and the shared FilterMapping, while
	 * filter-class and filter-name are not paired.
	 */
	public static final String FILTER = "filter";
	public static final String FILTER_CLASS = "filter-class";
	public static final String FILTER_NAME = "filter-name";
	public static final String FILTER_MAPPING = "filter-mapping";
	public static final String FORM_ERROR_PAGE = "form-error-page";
	public static final String FORM_LOGIN_CONFIG = "form-login-config";
	public static final String FORM_LOGIN_PAGE = "form-login-page";
	public static final String HTTP_METHOD = "http-method";
	/**
	 * init-param is paired with the shared InitParam class, so the same node type is used wherever
	 * an init-param tag appears.
	 */
	public static final String INIT_PARAM = "init-param";
	public static final String LARGE_ICON = "large-icon";
	public static final String LINKED_TO = "linked-to";
	public static final String LISTENER = "listener";
	public static final String LISTENER_CLASS = "listener-class";
	public static final String LOCATION = "location";
	public static final String LOGIN_CONFIG = "login-config";
	public static final String MIME_MAPPING = "mime-mapping";
	public static final String MIME_TYPE = "mime-type";
	public static final String PARAM_NAME = "param-name";
	public static final String PARAM_VALUE = "param-value";
	public static final String REALM_NAME = "realm-name";
	public static final String RESOURCE_REF = "resource-ref";
	public static final String RES_REF_NAME = "res-ref-name";
    public static final String RESOURCE_ENV_REF = "resource-env-ref";
    public static final String RESOURCE_ENV_REF_NAME = "resource-env-ref-name";
	public static final String ROLE_NAME = "role-name";
	/**
	 * runtime and war-runtime are both paired with WarRunTime, so either tag name yields the same
	 * node type.
	 */
	public static final String RUNTIME = "runtime";
	public static final String SECURITY_CONSTRAINT = "security-constraint";
	public static final String SECURITY_ROLE = "security-role";
	public static final String SESSION_CONFIG = "session-config";	
	public static final String SESSION_TIMEOUT = "session-timeout";
	public static final String SERVLET_NAME = "servlet-name";	
	public static final String SMALL_ICON = "small-icon";	
	public static final String TAGLIB = "taglib";
	public static final String TAGLIB_LOCATION = "taglib-location";
	public static final String TAGLIB_URI = "taglib-uri";
	public static final String TRANSPORT_GUARANTEE = "transport-guarantee";
	/**
	 * url-pattern is not paired, so get returns null for it, although it appears inside several
	 * paired elements.
	 */
	public static final String URL_PATTERN = "url-pattern";
	public static final String USER_DATA_CONSTRAINT = "user-data-constraint";	
	public static final String WEB_RESOURCE_COLLECTION = "web-resource-collection";
	public static final String WEB_RESOURCE_NAME = "web-resource-name";
	public static final String WELCOME_FILE = "welcome-file";
	public static final String WELCOME_FILE_LIST = "welcome-file-list";

    // Hitachi enhanced
	public static final String ORIGINAL_NAME = "original-name";
	/**
	 * The constant names and tag text differ: THREAD_GROUP_CONFIG is the tag thread-control,
	 * paired with ThreadGroupProp, while its max-threads, exclusive-threads and queue-size tags
	 * below are not paired.
	 */
	public static final String THREAD_GROUP_CONFIG  = "thread-control";
	public static final String THREAD_GROUP_MAXTHREADS = "thread-control-max-threads";
	public static final String THREAD_GROUP_EXCLUSIVE = "thread-control-exclusive-threads";
	public static final String THREAD_GROUP_QUEUE = "thread-control-queue-size";
	public static final String START_NOTIFY_ERROR = "start-notify-error";
	public static final String START_ORDER = "start-order";	
	public static final String WAR_RUNTIME = "war-runtime";
	public static final String METHOD_OBSERVATION_TIMEOUT = "method-observation-timeout";

	// Watcher
	public static final String RESOURCE_WATCHER = "resource-watcher";
	/**
	 * resource-watcher is paired with ResourceWatcherNode; none of the watcher-* tags that follow
	 * are paired.
	 */
	public static final String WATCHER_THRESHOLD = "watcher-threshold";
	public static final String WATCHER_INTERVAL = "watcher-interval";
	public static final String WATCHER_ENABLED = "watcher-enabled";
	public static final String WATCHER_WRITEFILE_ENABLED = "watcher-writefile-enabled";
	
	// HttpSession
	public static final String HTTP_SESSION = "http-session";
	/**
	 * http-session is paired with HttpSessionNode, but http-session-max-number is not paired.
	 */
	public static final String HTTP_SESSION_MAX_NUMBER = "http-session-max-number";
	
	// queue
	public static final String LINKED_QUEUE = "linked-queue";
	/**
	 * Only linked-queue is paired (with the shared LinkedQueue); resource-adapter and queue are
	 * not.
	 */
	public static final String RESOURCE_ADAPTER = "resource-adapter";
	public static final String QUEUE = "queue";	
	
    // urlgroup thread
    public static final String URLGROUP_THREAD_CONFIG = "urlgroup-thread-control";
    /**
     * Of the urlgroup-thread-control tags, only the group itself and its mapping are paired, with
     * UrlGroupThreadProp and UrlGroupThreadMapping; name, max-threads, exclusive-threads and
     * queue-size are not.
     */
    public static final String URLGROUP_THREAD_NAME = "urlgroup-thread-control-name";
    public static final String URLGROUP_THREAD_MAXTHREAD = "urlgroup-thread-control-max-threads";
    public static final String URLGROUP_THREAD_EXCLUSIVE = "urlgroup-thread-control-exclusive-threads";
    public static final String URLGROUP_THREAD_QUEUE = "urlgroup-thread-control-queue-size";
    public static final String URLGROUP_THREAD_MAPPING_CONFIG = "urlgroup-thread-control-mapping";
    
    // stats monitor
    public static final String STATS_MONITOR = "stats-monitor";
    /**
     * stats-monitor and waiting-request-count are paired; enabled, high-threshold and
     * low-threshold are not. Because lookup is by name alone, a tag gets the same result whichever
     * parent it sits under.
     */
    public static final String WAITING_REQUEST_COUNT = "waiting-request-count";
    public static final String ENABLED = "enabled";
    public static final String HIGH_THRESHOLD = "high-threshold";
    public static final String LOW_THRESHOLD = "low-threshold";
    /**
     * Although it sits with the stats-monitor names, icon is paired with the shared Icon class,
     * and since lookup ignores context, every icon element gets that class.
     */
    public static final String ICON = "icon";

    // jsp
    public static final String JSP_CONFIG = "jsp-config";
    /**
     * jsp-config and jsp-property-group are paired; el-ignored, page-encoding, scripting-invalid,
     * is-xml, include-prelude and include-coda are not.
     */
    public static final String JSP_PROPERTY_GROUP = "jsp-property-group";
    public static final String EL_IGNORED = "el-ignored";
    public static final String PAGE_ENCODING = "page-encoding";
    public static final String SCRIPTING_INVALID = "scripting-invalid";
    public static final String IS_XML = "is-xml";
    public static final String INCLUDE_PRELUDE = "include-prelude";
    public static final String INCLUDE_CODA = "include-coda";
    
    // locale encoding mapping list
    public static final String LOCALE_ENCODING_MAPPING_LIST = "locale-encoding-mapping-list";
    /**
     * The list and mapping tags are paired; locale and encoding are not.
     */
    public static final String LOCALE_ENCODING_MAPPING = "locale-encoding-mapping";
    public static final String LOCALE = "locale";
    public static final String ENCODING = "encoding";
    
    // Common element
    public static final String INJECTION_TARGET = "injection-target";
    
    /**
     * These three are paired with HttpRequest, HttpResponse and Jsp; the tag jsp is distinct from
     * jsp-config and maps to a different class.
     */
    public static final String HTTP_REQUEST = "http-request";
    public static final String HTTP_RESPONSE = "http-response";
    public static final String JSP = "jsp";
	
	/**
	 * Raw Hashtable from tag name to Class. Hashtable rejects null keys and values, so every row
	 * of tags needs both cells non-null, and get(null) throws NullPointerException rather than
	 * returning null.
	 */
	private static Hashtable tagsTable = new Hashtable();
	
	/**
	 * Each row is a tag name followed by its node class; the first cell becomes the key and the
	 * second the value. Rows are not checked, so a row with fewer than two cells throws during
	 * class initialization, which surfaces as ExceptionInInitializerError.
	 */
	private static Object [][] tags = {
        {HITACHI_WAR_PROPERTY, HitachiWarProp.class},
	    {DISTRIBUTABLE, Distributable.class},
	    {AUTH_CONSTRAINT, AuthConstraint.class},
	    {CONTEXT_PARAM, ContextParam.class},
	    {EJB_REF, EjbRef.class},
	    {ENV_ENTRY, EnvEntry.class},
	    {ERROR_PAGE, ErrorPage.class},
	    {FORM_LOGIN_CONFIG, FormLoginConfig.class},
	    {LOGIN_CONFIG, LoginConfig.class},
	    {MIME_MAPPING, MimeMap.class},
	    {RESOURCE_REF, ResourceRef.class},
	    {RUNTIME, WarRunTime.class},
	    {WAR_RUNTIME, WarRunTime.class},
	    {SECURITY_CONSTRAINT, SecurityConstraint.class},
	    {SECURITY_ROLE, SecurityRole.class},
	    {SESSION_CONFIG, SessionConfig.class},
	    {TAGLIB, Taglib.class},
	    {USER_DATA_CONSTRAINT, UserDataConstraint.class},
	    {WEB_RESOURCE_COLLECTION, WebResourceCollection.class},
	    {WELCOME_FILE_LIST, WelcomeFileList.class},
	    {LISTENER, Listener.class},
	    {FILTER, Filter.class},
	    {INIT_PARAM, InitParam.class},
	    {FILTER_MAPPING, FilterMapping.class},
		{RESOURCE_ENV_REF, ResourceEnvRef.class},
		{LINKED_QUEUE, LinkedQueue.class},
		{EJB_LOCAL_REF, EjbLocalRef.class},
		{THREAD_GROUP_CONFIG, ThreadGroupProp.class},
		{RESOURCE_WATCHER, ResourceWatcherNode.class},
		{URLGROUP_THREAD_CONFIG, UrlGroupThreadProp.class},
		{URLGROUP_THREAD_MAPPING_CONFIG, UrlGroupThreadMapping.class},
		{STATS_MONITOR, StatsMonitor.class},
		{WAITING_REQUEST_COUNT, WaitingRequestCount.class},
		{HTTP_REQUEST, HttpRequest.class},
		{HTTP_RESPONSE, HttpResponse.class},
		{JSP, Jsp.class},
		{HTTP_SESSION, HttpSessionNode.class},
		{ICON, Icon.class},
        {JSP_CONFIG, JspConfig.class},
        {JSP_PROPERTY_GROUP, JspPropertyGroup.class},
        {LOCALE_ENCODING_MAPPING_LIST, LocaleEncodingMappingList.class},
        {LOCALE_ENCODING_MAPPING, LocaleEncodingMapping.class},
        {INJECTION_TARGET, InjectionTarget.class},
    };

	static {
		// Must stay after the tags declaration, because static initializers run in textual order
		// and the array has to be built before it is read here.
		for (int i = 0; i < tags.length; i++) {
			// Hashtable.put replaces any earlier value for the same key, so if a tag name were
			// repeated, the class from its last row would win.
			tagsTable.put(tags[i][0], tags[i][1]);
		}
	}

	/**
	 * Matches exact, case-sensitive names: get("filter") gives Filter.class, while
	 * get("filter-name") and get("Filter") both give null. Callers must handle null for any tag
	 * missing from tags, and must not pass null.
	 */
	public static Class get (String tagName) {
		return (Class)tagsTable.get(tagName);
	}

}
