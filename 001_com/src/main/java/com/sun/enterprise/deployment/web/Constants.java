/*
 * Collects, as string constants, the XML element names that web.xml and tag library descriptor
 * code reads and writes, grouped by the part of the descriptor they belong to. As interface fields
 * they are compile-time constants copied into every class that uses them, so a changed value takes
 * effect only where the users are recompiled.
 */
package com.sun.enterprise.deployment.web;

/**
 * The element names of the web application deployment descriptor (web.xml) and of the tag
 * library descriptor (TLD 1.2) that the readers and writers of web descriptors use.
 */
public interface Constants {

    // general
    public static final String DESCRIPTION = "description";
    /**
     * display-name, the icon pair and description also appear, under the same strings, in the TLD
     * and tag groups below.
     */
    public static final String DISPLAY_NAME = "display-name";
    public static final String ICON = "icon";
    public static final String SMALL_ICON = "small-icon";
    public static final String LARGE_ICON = "large-icon";
    public static final String DISTRIBUTABLE = "distributable";

    // context-param, listener, error-page
    public static final String CONTEXT_PARAMETER = "context-param";
    public static final String LISTENER = "listener";
    public static final String LISTENER_CLASS = "listener-class";
    /**
     * In web.xml an error-page holds either an error-code or an exception-type, together with a
     * location.
     */
    public static final String ERROR_PAGE = "error-page";
    public static final String ERROR_CODE = "error-code";
    public static final String EXCEPTION_TYPE = "exception-type";
    public static final String LOCATION = "location";

    // servlet
    public static final String JSP_FILENAME = "jsp-file";
    public static final String LOAD_ON_START_UP = "load-on-startup";
    public static final String RUN_AS = "run-as";
    /**
     * Role names a servlet uses in its code are mapped by role-link to a role declared with
     * SECURITY_ROLE.
     */
    public static final String SECURITY_ROLE_REFERENCE = "security-role-ref";
    public static final String ROLE_NAME = "role-name";
    public static final String ROLE_LINK = "role-link";

    // security
    public static final String SECURITY_CONSTRAINT = "security-constraint";
    public static final String WEB_RESOURCE_COLLECTION = "web-resource-collection";
    public static final String WEB_RESOURCE_NAME = "web-resource-name";
    public static final String URL_PATTERN = "url-pattern";
    public static final String HTTP_METHOD = "http-method";
    /**
     * These nest inside a security-constraint: one or more web-resource-collections, then an
     * optional auth-constraint and user-data-constraint.
     */
    public static final String AUTH_CONSTRAINT = "auth-constraint";
    public static final String USERDATA_CONSTRAINT = "user-data-constraint";
    public static final String TRANSPORT_GUARANTEE = "transport-guarantee";
    public static final String SECURITY_ROLE = "security-role";
    public static final String LOGIN_CONFIG = "login-config";
    public static final String AUTH_METHOD = "auth-method";
    public static final String REALM_NAME = "realm-name";
    /**
     * form-login-page and form-error-page apply only inside form-login-config, which is used with
     * the FORM auth-method.
     */
    public static final String FORM_LOGIN_CONFIG = "form-login-config";
    public static final String FORM_LOGIN_PAGE = "form-login-page";
    public static final String FORM_ERROR_PAGE = "form-error-page";

    // environment
    public static final String ENVIRONMENT_ENTRY = "env-entry";
    public static final String ENVIRONMENT_NAME = "env-entry-name";
    public static final String ENVIRONMENT_VALUE = "env-entry-value";
    public static final String ENVIRONMENT_TYPE = "env-entry-type";

    // ejb-ref, ejb-local-ref
    public static final String EJB_REFERENCE = "ejb-ref";
    public static final String EJB_LOCAL_REFERENCE = "ejb-local-ref";
    /**
     * The element is ejb-ref-name, not ejb-name. home and remote serve ejb-ref, while local-home
     * and local serve ejb-local-ref.
     */
    public static final String EJB_NAME = "ejb-ref-name";
    public static final String EJB_TYPE = "ejb-ref-type";
    public static final String EJB_HOME = "home";
    public static final String EJB_REMOTE = "remote";
    public static final String EJB_LOCAL_HOME = "local-home";
    public static final String EJB_LOCAL = "local";
    public static final String EJB_LINK = "ejb-link";

    // resource-ref, resource-env-ref
    public static final String RESOURCE_REFERENCE = "resource-ref";
    public static final String RESOURCE_REFERENCE_NAME = "res-ref-name";
    public static final String RESOURCE_TYPE = "res-type";
    public static final String RESOURCE_AUTHORIZATION = "res-auth";
    public static final String RESOURCE_SHARING_SCOPE = "res-sharing-scope";
    /**
     * Resource environment references use their own name and type elements rather than
     * res-ref-name and res-type.
     */
    public static final String RESOURCE_ENV_REFERENCE = "resource-env-ref";
    public static final String RESOURCE_ENV_REFERENCE_NAME = "resource-env-ref-name";
    public static final String RESOURCE_ENV_REFERENCE_TYPE = "resource-env-ref-type";

    // tag library descriptor 1.2: the taglib and its tags
    public static final String TagLib12_DISPLAYNAME = "display-name";
    public static final String TagLib12_SMALLICON = "small-icon";
    public static final String TagLib12_LARGEICON = "large-icon";
    public static final String TagLib12_DESCRIPTION = "description";
    public static final String TagLib12_LISTENER = "listener";
    /**
     * TagList12_CLASS holds listener-class, the same string as LISTENER_CLASS.
     */
    public static final String TagList12_CLASS = "listener-class";
    public static final String Tag12_DISPLAYNAME = "display-name";
    public static final String Tag12_SMALLICON = "small-icon";
    public static final String Tag12_LARGEICON = "large-icon";
    public static final String Tag12_DESCRIPTION = "description";
}
