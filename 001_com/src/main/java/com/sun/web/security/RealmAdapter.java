package com.sun.web.security;

import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.WebComponentDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.security.std.StandardAuthenticator;
import com.elbelio.software.ejb.server.web.ContextManager;
import com.sun.enterprise.ComponentInvocation;
import com.sun.enterprise.security.SecurityContext;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Set;

import javax.security.auth.login.LoginException;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;

import org.apache.catalina.realm.RealmBase;

/**
 * Adapter for Realm.
 */
public class RealmAdapter extends RealmBase {

    /**
     * Attribute key under which a SecurityContext is stored; the value is only declared here.
     */
    public static final String SECURITY_CONTEXT = "SecurityContext";

    public static final String BASIC = "BASIC";
    public static final String FORM = "FORM";
    public static final String CERT = "certificate";

    /**
     * Read once at class load from a JVM system property; the property name is used exactly as
     * spelled, so the flag must be set with that spelling.
     */
    private static final boolean debug = Boolean.getBoolean("ejbserver.web.securtiy.RealmAdapter.debug");

    //-------------------------------------------------------------------------
    // Instance Variables
    //-------------------------------------------------------------------------

    private WebBundleDescriptor webDesc = null;


    /**
     * Map<String,String> - Key:Servlet canonicalName, Val:Run-As principal
     * Only when a Servlet which has a <run-as> element depoyed.
     */
    private HashMap<String,String> runAsPrincipals = null;

    //-------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------

    /**
     * Constructs a new RealmAdapter object.
     */
    public RealmAdapter(WebBundleDescriptor webDesc) {
        this.webDesc = webDesc;
        // Filled once here and never changed afterwards; a servlet with no run-as entry has no
        // key, which the run-as methods treat as "do nothing".
        this.runAsPrincipals = new HashMap<String,String>();

        // Keys are canonical names while lookups use ServletConfig.getServletName(); a servlet
        // whose two names differ is never found. Two components with the same canonical name leave
        // only the last principal.
        for (WebComponentDescriptor comp : (Set<WebComponentDescriptor>) webDesc.getWebComponentDescriptorsSet()) {
            RunAsIdentityDescriptor runAs = comp.getRunAsIdentity();
            if (runAs != null) {
                String principal = runAs.getPrincipal();
                String canonicalName = comp.getCanonicalName();
                runAsPrincipals.put(canonicalName, principal);
            }
        }
    }

    //-------------------------------------------------------------------------
    // Accessor Methods
    //-------------------------------------------------------------------------

    public WebBundleDescriptor getWebDescriptor() {
        return this.webDesc;
    }

    //-------------------------------------------------------------------------
    // Realm Methods
    //-------------------------------------------------------------------------

    /**
     * Checks whether the specified principal has a role.
     * The role is mapped through the security role mapping of the context
     * for this web module's context root.
     *
     * @param principal the Principal to check.
     * @param role the role to check.
     * @return true if the role of the Principal and the role defined in the application matches.
     *         false if either element is null, or if no match occurs.
     */
    public boolean hasRole(Principal principal, String role) {
        if ( debug ) {
            log("Checking if principal:" + principal + " has role:" + role);
        }

        // Any null argument denies the role without consulting the mapping.
        if ( principal == null || role == null ) {
            return false;
        }

        // Check the role for the webModule of the root.
        String ctxRoot = webDesc.getContextRoot();
        // Context roots may be stored without a leading slash, but the ContextManager lookup needs
        // the slash form, so "app" becomes "/app".
        if ( !ctxRoot.startsWith("/") )
            ctxRoot = "/" + ctxRoot;

        ContextManager manager = ContextManager.getInstance();
        // The application role name is translated first; an unmapped role yields null and is
        // denied, even if the principal holds a group of the same name.
        String mapped = (String) manager.getSecurityRoleMapping( manager.getContext(ctxRoot) ).get(role);
        StandardAuthenticator authenticator = StandardAuthenticator.getInstance();

        if ( mapped != null && authenticator.hasRole(principal,mapped)) {
            if ( debug ) {
                log("Role match(arg,mapped) : " + role + "," + mapped);
            }
            return true;
        }
        else {
            if ( debug ) {
                log("Role match failed(arg,mapped) : " + role + "," + mapped);
            }
            return false;
        }
    }

    /**
     * A failed anonymous login is dropped silently, so callers cannot tell whether a security
     * context was set.
     */
    public void loginForAnonymous() {
        StandardAuthenticator authenticator = StandardAuthenticator.getInstance();
        try {
            authenticator.loginForAnonymous();
        }
        catch (LoginException lex) {
            // ignore
        }
    }

    /**
     * "Logout" of the current user.
     */
    public void logout() {
        StandardAuthenticator.getInstance().logout();
	}

    //-------------------------------------------------------------------------
    // Authenticatable Methods
    //-------------------------------------------------------------------------

    /**
     * Authenticate the user with a password given as bytes.
     *
     * @param username The username to authenticate
     * @param credentials The authentication credentials
     * @return The authenticated Principal, or null
     */
    public Principal authenticate(String username, byte[] credentials) {
        // Bytes are decoded with the platform default charset, so non-ASCII passwords can differ
        // between JVMs.
        return authenticate( username, new String(credentials) );
    }

    /**
     * Authenticate the user with an unencrypted String password.
	 *
     * @param username The username to authenticate
     * @param credentials The authentication credentials
     * @return The authenticated Principal, or null
     */
    public Principal authenticate(String username, String credentials) {
        try {
            StandardAuthenticator authenticator = StandardAuthenticator.getInstance();
            // Both a null context and a LoginException count as failure; callers only see a null
            // Principal.
            Principal sc = authenticator.login(username,credentials);
            if ( sc == null )
                return null;
            else
                return new WebPrincipal(username,credentials);
        }
        catch (LoginException lex) {
            // hide the excecption
            return null;
        }
    }

    public Principal authenticate(X509Certificate[] certs) {
        try {
            StandardAuthenticator authenticator = StandardAuthenticator.getInstance();
            Principal sc = authenticator.login(certs);
            if ( sc == null )
                return null;
            else
                return new WebPrincipal(certs);
        }
        catch (LoginException lex) {
            // hide the execption
            return null;
        }
    }

    /**
     * Authenticate the user using WebPrincipal.
     *
     * @param principal The WebPrincipal instance to authenticate
     * @return True if authenticated
     */
    public boolean authenticate(WebPrincipal principal) {
        // Re-runs the login from the data stored in the principal, by certificate or by password,
        // never both.
        if ( principal.isUsingCertificate() ) {
            return authenticate(null,null,principal.getCertificates());
        }
        else {
            return authenticate(principal.getName(),principal.getPassword(),null);
        }
    }

    protected boolean authenticate(String username, String credentials, X509Certificate[] certs) {
        // Reset the security context, otherwise the previous state will remain.

        SecurityContext.setCurrent(null);

        try {
            StandardAuthenticator authenticator = StandardAuthenticator.getInstance();

            Principal sc = null;

            // A username takes priority over certificates; with neither, authentication fails
            // without calling the authenticator.
            if ( username != null ) {
                sc = authenticator.login(username,credentials);
            }
            else if ( certs != null ) {
                sc = authenticator.login(certs);
            }
            else {
                return false;
            }

            return ( sc != null );
        }
        catch (LoginException lex) {
            // hide the exception
            return false;
        }
    }

    //-------------------------------------------------------------------------
    // RunAs support
    //-------------------------------------------------------------------------


    /**
     * Set the runAs login information to the current thread.
     *
     * This only has an effect when a <run-as> is defined for this Servlet
     * in the deployment descriptor.
     */
    public final void preSetRunAsIdentity(ComponentInvocation inv, String servletName) {
        SecurityContext oldSecContext = null;
        Object loginSubject = null;

        // A null servletName means the name is taken from the invocation instead; if no servlet
        // can be found there, nothing happens.
        if ( servletName == null ) {
            // Try to obtain Servlet name via the ComponentInvocation.
            // It may return null if it's not valid ComponentInvocation.
            servletName = getServletName(inv);
            if ( servletName == null ) {
                return;
            }
        }

        String principalName = (String)this.runAsPrincipals.get(servletName);

        // Only servlets that declare run-as switch identity, so the invocation's old context stays
        // untouched for all others.
        if ( principalName != null ) {

            // Look at Servlet's run-as setting and log in as that principal.

            StandardAuthenticator authenticator = StandardAuthenticator.getInstance();

            try {
                // On LoginException the current context is stored, so the matching post call
                // restores the caller's context.
                oldSecContext = authenticator.loginForRunAs(principalName);
            }
            catch (LoginException lex) {
                lex.printStackTrace();
                oldSecContext = SecurityContext.getCurrent();
            }

            // The prior context is kept on the invocation for postSetRunAsIdentity; both calls
            // must resolve the same servlet name so that this save and the restore pair up.
            inv.setOldSecurityContext(oldSecContext);
        }
    }

    public final void preSetRunAsIdentity(ComponentInvocation inv) {
        preSetRunAsIdentity(inv, null);
    }

    /**
     * Restore the security context which was stored before by preSetRunAsIdentity().
     */
    public final void postSetRunAsIdentity(ComponentInvocation inv, String servletName) {
        Object loginSubject = null;

        if ( servletName == null ) {
            servletName = getServletName(inv);
            if ( servletName == null )
                return;
        }

        String principalName = (String)runAsPrincipals.get(servletName);


        // The same run-as lookup as in the pre call decides whether anything was saved and must
        // now be restored.
        if ( principalName != null ) {
            // restore the old security context saved in the invocation.
            StandardAuthenticator authenticator = StandardAuthenticator.getInstance();
            authenticator.logoutForRunAs( inv.getOldSecurityContext() );
        }
    }

    public final void postSetRunAsIdentity(ComponentInvocation inv) {
        postSetRunAsIdentity(inv, null);
    }



    /**
     * Returns null when the instance is not a Servlet or its config cannot be read. Errors from
     * getServletConfig are logged, not thrown.
     */
    private final String getServletName(ComponentInvocation inv) {
        Object instance = inv.getInstance();

        if (instance instanceof javax.servlet.Servlet) {
            javax.servlet.Servlet s = (javax.servlet.Servlet)instance;
            ServletConfig sc = null;
            try {
                sc = s.getServletConfig();
            } catch (Throwable t) {
                ExceptionLog.putStackTraceLog(t);
            }
            if ( sc != null ) {
                return sc.getServletName();
            }
        }

        return null; // not a Servlet
    }

    //-------------------------------------------------------------------------
    // RealmBase Implementation
    //-------------------------------------------------------------------------

    /**
     * Return the password associated with the given principal's user name. This method will not be called.
     */
    protected String getPassword(String username) {
        // Authentication goes through StandardAuthenticator in the overridden authenticate
        // methods, so RealmBase's password lookup is never used.
        throw new IllegalStateException("Should not reach here");
    }

    /**
     * Return the Principal associated with the given user name. This method will not be called.
     */
    protected Principal getPrincipal(String username) {
        throw new IllegalStateException("Should not reach here");
    }

    protected static final String name = "J2EE-RI-RealmAdapter";

    /**
     * Return the name of this Realm.
     */
    protected String getName() {
        return name;
    }

}
