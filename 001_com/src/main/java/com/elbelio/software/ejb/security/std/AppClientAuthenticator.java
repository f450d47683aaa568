/*
 * Authenticates an application client by username and password or by a certificate from the local
 * key store, and records the outcome as the current ClientSecurityContext. In password mode,
 * authenticate(int, CallbackHandler) reads credentials from system properties or the callback
 * handler and passes them to authenticate(String, String). That method builds a Subject, has login
 * compare a hashed password with the SecurityService and attach a RoleCredential, and only then
 * installs the context. getRoles and getPrincipal read back from whichever context is current.
 * createInstance must run before getInstance returns anything but null; the single instance is
 * held in a static field.
 */
package com.elbelio.software.ejb.security.std;

import com.elbelio.software.ejb.client.servicefinder.EJBAppClientServiceFinder;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Manager;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.deployment.EJBAppClientService;
import com.elbelio.software.ejb.server.deployment.SecurityService;
import com.sun.enterprise.security.ClientSecurityContext;
import com.sun.enterprise.security.PrincipalImpl;
import com.sun.enterprise.security.SSLUtils;
import com.sun.enterprise.security.auth.login.PasswordCredential;
import com.sun.enterprise.security.auth.login.X509CertificateCredential;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * AppClientAuthenticator manages authentication functions for app clients.
 */
public class AppClientAuthenticator {
	/**
	 * Read once when the class loads; logging is on only when the property is exactly "true", so
	 * "TRUE" or " true" leave it off.
	 */
	private static final boolean enableLog = (System.getProperty(
			"ejbserver.security.std.debug", "false").equals("true"));

	/**
	 * Login modes for authenticate(int, CallbackHandler); AT_NONE, like any value other than
	 * AT_PASSWORD and AT_CERT, ends in a LoginException there.
	 */
	public static final int AT_NONE = 0;

	public static final int AT_PASSWORD = 1;

	public static final int AT_CERT = 2;

	/**
	 * System property keys read by the password mode; when the name property is set, the callback
	 * handler is not asked at all. Both fields are public and non-final, so other code may point
	 * them at different keys.
	 */
	public static String LOGIN_NAME = "appclient.login.username";
	public static String LOGIN_PASSWORD = "appclient.login.password";

	/**
	 * Loaded on the first certificate login and kept for later ones; a failed load leaves it null,
	 * so the next certificate login tries again.
	 */
	private static KeyStore keyStore = null;

	private static final String CLSNAME = "AppClientAuthenticator";

	/**
	 * Property key checked by createInstance; unset, or "true" after trimming, enables the lookup
	 * of the server's SecurityService.
	 */
	public static final String APPCLT_SIMPLE = "appclient.security.simple.enabled";

	/**
	 * The only instance of AppClientAuthenticator.
	 */
	private static AppClientAuthenticator instance = null;

	/**
	 * The SecurityServer for authentication and authorization.
	 */
	private SecurityService  secService;

	/**
	 * Leaves secService null and does not register as the shared instance, so login on such an
	 * object skips the service password check.
	 */
	public AppClientAuthenticator() {

	}

	/**
	 * AppClient's authentication method.
	 * 
	 * @param authType
	 *            one of AppClientAuthentication login mode.
	 * @param handler
	 *            the CallbackHandler used to gather authentication information.
	 * @exception LoginException on failed authentication.
	 */
	public void authenticate(int authType, CallbackHandler handler)
			throws LoginException {

		if (enableLog)
			SysMsgLog.println(CLSNAME + ".authenticate:ENTER");

		CallbackHandler myHandler = handler;

		// Create empty Subject. Subject will be populated if authentication
		// succeeds.
		Subject subject = new Subject();

		// A null handler is rejected for every mode, including the password mode when both
		// credentials come from system properties.
		if (myHandler == null) {
			if (enableLog)
				SysMsgLog.println(CLSNAME + ".authenticate:ERROR:handler is null.");

			throw new LoginException(
					"Error: CallbackHandler not available to garner authentication information from the user");
		}

		if (authType == AT_PASSWORD) {
			if (enableLog)
				SysMsgLog.println(CLSNAME + ".authenticate:AT_PASSWORD");
			// A username property takes precedence over prompting; with a name but no password
			// property, the password used is empty.
			String username = System.getProperty(LOGIN_NAME);
			String passwordText = null;
			if (username != null) {
				if (enableLog) {
					SysMsgLog.println(CLSNAME + ".authenticate:username given in system property");
				}
				String password = System.getProperty(LOGIN_PASSWORD);
				char[] password_buffer;
				if (password == null) {
					if (enableLog)
						SysMsgLog.println(CLSNAME + ".authenticate:password not given in system property");
					password_buffer = new char[0];
				} else {
					if (enableLog)
						SysMsgLog.println(CLSNAME + ".authenticate:password given in system property");
					// Copies the property's characters, so passwordText ends up equal to the
					// property value.
					int length = password.length();
					password_buffer = new char[length];
					password.getChars(0, length, password_buffer, 0);
				}
				passwordText = new String(password_buffer);
			} else {
				// prompt for a username and password
				if (enableLog)
					SysMsgLog.println(CLSNAME + ".authenticate:get username/password from handler.");
				// Fixed order: index 0 is the name and index 1 the password, which the casts after
				// handle rely on.
				Callback[] callbacks = new Callback[2];
				callbacks[0] = new NameCallback("Enter username: ");
				callbacks[1] = new PasswordCallback("Enter password: ", false);
				try {
					if (enableLog)
						SysMsgLog.println(CLSNAME + ".authenticate:CALL handler.");
					myHandler.handle(callbacks);
					if (enableLog)
						SysMsgLog.println(CLSNAME + ".authenticate:RETURN from handler.");
					username = ((NameCallback) callbacks[0]).getName();
					// A missing name aborts the login, but a null password is turned into an empty
					// one, so the service check still runs.
					if (username == null) {
						throw new LoginException("No user specified");
					}
					char[] password = ((PasswordCallback) callbacks[1])
							.getPassword();
					if (password == null) {
						password = new char[0];
					}
					passwordText = new String(password);
				} catch (java.io.IOException ioe) {
					// I/O and unsupported-callback failures both become LoginException, so callers
					// handle one exception type.
					throw new LoginException(ioe.toString());
				} catch (UnsupportedCallbackException uce) {
					throw new LoginException(
							"Error: Callback not available to garner authentication information from user(CallbackName):"
									+ uce.getCallback().toString());
				}
			}

			// The Subject made above is not passed on; authenticate(String, String) builds its own
			// and sets the context only if login succeeds.
			authenticate(username, passwordText);

			if (enableLog)
				SysMsgLog.println(CLSNAME + ".authenticate:EXIT");
			return;

		} else if (authType == AT_CERT) {
			if (enableLog)
				SysMsgLog.println(CLSNAME + ".authenticate:AT_CERT");
			try {
				if (keyStore == null)
					keyStore = SSLUtils.initKeyStore();

			} catch (Exception e) {
				throw new LoginException("Error: KeyStore not available");
			}

			try {
				// The two arrays are parallel: the label at index i describes the alias at index
				// i, so the index the user picks maps straight back to an alias. With three
				// entries, for example, the loop fills slots 0 to 2, one alias each.
				String certStringArray[] = new String[keyStore.size()];
				String certAliasArray[] = new String[keyStore.size()];
				String subjectDN = null;
				String issuerDN = null;
				Enumeration aliases = keyStore.aliases();
				int i = 0;
				while (i < keyStore.size()) {
					certAliasArray[i] = (String) aliases.nextElement();
					X509Certificate x509Cert = (X509Certificate) keyStore
							.getCertificate(certAliasArray[i]);
					subjectDN = x509Cert.getSubjectDN().getName();
					issuerDN = x509Cert.getIssuerDN().getName();
					certStringArray[i] = subjectDN + ", issued by " + issuerDN;
					i++;
				}
				int choiceArray[];
				// Default choice is index 0 and only a single selection is allowed, so only
				// choiceArray[0] is used below.
				Callback[] callbacks = new Callback[1];
				// prompt for a certificate name
				callbacks[0] = new ChoiceCallback(
						"Choose from list of certificates: ", certStringArray,
						0, false);

				if (enableLog)
					SysMsgLog.println(CLSNAME + ".authenticate:CALL handler.");
				myHandler.handle(callbacks);
				if (enableLog)
					SysMsgLog.println(CLSNAME + ".authenticate:RETURN from handler.");
				choiceArray = ((ChoiceCallback) callbacks[0])
						.getSelectedIndexes();
				// A null selection aborts; a first index of -1 is reported as a wrong keystore
				// password.
				if (choiceArray == null) {
					throw new LoginException("No certificate selected!");
				}
				if (choiceArray[0] == -1) {
					throw new LoginException("Incorrect keystore password");
				}

				if (enableLog) {
					SysMsgLog.println("\t\t[" + CLSNAME
							+ "] user entered certificate: ");
					for (i = 0; i < choiceArray.length; i++) {
						SysMsgLog.print(certAliasArray[choiceArray[i]]);
					}
					SysMsgLog.println();
				}
				String certAlias = certAliasArray[choiceArray[0]];
				X509Certificate cert = (X509Certificate) keyStore
						.getCertificate(certAlias);

				if (enableLog)
					SysMsgLog.println("\t\t[" + CLSNAME
							+ "] authentication succeeded");

				// set the username
				Principal userPrincipal = cert.getSubjectDN();

				// The user principal is the certificate's subject DN; it is added only if the
				// Subject does not already hold it.
				final Subject localSubject = subject;
				final Principal fPrincipal = userPrincipal;
				AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						if (!localSubject.getPrincipals()
								.contains(fPrincipal))
							localSubject.getPrincipals().add(fPrincipal);
						return localSubject;
					}
				});

				if (enableLog)
					SysMsgLog.println("\t\t[" + CLSNAME
							+ "] added PrincipalImpl to " + "Subject");

				// check for system property for selectable certificates
				System.getProperty("com.sun.enterprise.selectCert", "true");
				System.getProperty("com.sun.enterprise.certAlias", certAlias);

				// The credential wraps a one-element chain holding just the chosen certificate,
				// tagged with its alias and the type "certificate".
				String authType_ = "certificate";
				X509Certificate certArray[] = new X509Certificate[1];
				certArray[0] = cert;
				final X509CertificateCredential fx509Cred = new X509CertificateCredential(
						certArray, certAlias, authType_);

				// Add X509CertificateCredential's public credential to subject
				AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						if (!localSubject.getPublicCredentials().contains(
								fx509Cred))
							localSubject.getPublicCredentials().add(fx509Cred);
						return localSubject;
					}
				});

				// No password or service check happens on this path; the context is set once the
				// DN and credential are in the Subject, with the DN string as the user name.
				setClientSecurityContext(userPrincipal.getName(), subject);

			} catch (java.io.IOException ioe) {
				throw new LoginException(ioe.toString());
			} catch (java.security.KeyStoreException kse) {
				throw new LoginException(kse.toString());
			} catch (UnsupportedCallbackException uce) {
				throw new LoginException(
						"Error: "
								+ uce.getCallback().toString()
								+ " not available to garner authentication information from user");
			}
			if (enableLog)
				SysMsgLog.println(CLSNAME + ".authenticate:EXIT");
			return;
		} else {
			// Reached for AT_NONE and any unknown mode.
			throw new LoginException(
					"Error: authentication type is not available");
		}
	}

	/**
	 * logout the existing ClientSecurityContext.
	 */
	public void logout() {
		// The BSS-side logout runs first, then the current context is cleared; afterwards getRoles
		// and getPrincipal return null.
		if (HiCSIv2Static.useBSS) {
			HiCSIv2Manager.getInstance().logout();
		}

		ClientSecurityContext.setCurrent(null);
	}

	/**
	 * Instantiates a new client security context with the given subject and sets
	 * it.
	 * 
	 * @param subject
	 *            the subject to use to create the context
	 */
	private void setClientSecurityContext(String userName, Subject subject) {
		// Replaces whatever context was current before.
		ClientSecurityContext.setCurrent(new ClientSecurityContext(userName,
				subject));
	}

	/**
	 * Adds a password credential to the current subject
	 * 
	 * @param username
	 *            the username to use
	 * @param password
	 *            the password to use
	 * @param subject
	 *            the subject to add the password credential to
	 */
	private void setPasswordCredential(String username, char[] password,
			Subject subject) {
		final Subject localSubject = subject;
		// Uses the realm "default" and goes into the private credentials; the add runs inside
		// doPrivileged, so the Subject's permission check is made with this class's own
		// privileges.
		final PasswordCredential cred = new PasswordCredential(username,
				new String(password), "default");
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				localSubject.getPrivateCredentials().add(cred);
				return localSubject;
			}
		});
	}

	/**
	 * Used only by createInstance; secService may be null when the lookup failed or was disabled.
	 */
	private AppClientAuthenticator(SecurityService secService) {
		if (enableLog) SysMsgLog.println(CLSNAME+".ctor(SecurityService): "+this);
		this.secService = secService;
	}

	/**
	 * Create the AppClientAuthenticator.
	 * This is a static method. 
	 * This method should be invoked only once.
	 */
	public static synchronized AppClientAuthenticator createInstance(){
		// Synchronized together with getInstance, so concurrent callers never build two instances
		// or see one half-made.
		if (enableLog) SysMsgLog.println(CLSNAME+".createInstance:ENTER");

		// Later calls return the first instance even if the server-name or simple-security
		// properties have since changed.
		if (null != instance) {
			if (enableLog) { 
				SysMsgLog.println(CLSNAME+".createInstance: instance already created");
				SysMsgLog.println(CLSNAME+".createInstance:EXIT");
			}
			return instance;
		}
		
		// Get SecurityService of the target server
		SecurityService service = null;	
		EJBAppClientService clientService = null;
		// The server name stays null when ejbserver.serverName is unset and is passed to the
		// finder as is.
		String serverName = null;

		// read the server name to connect
		serverName = System.getProperty("ejbserver.serverName");

		// get the Application Client Service named as serverName
		if (System.getProperty(APPCLT_SIMPLE,"true").trim().equals("true")) {
			// Any Throwable from the lookup is swallowed, and a null client service also leaves
			// service null; the instance is still created below, and login then skips the password
			// comparison.
			try {
				clientService = EJBAppClientServiceFinder.findAppClientService(serverName);
				// get the Security Service from the corresponding client service
				if (null != clientService) service = clientService.getSecurityService();
			}catch( Throwable t) {
			}
			if (null != service) {
			} else {
				// This message prints whether or not debug logging is enabled.
				SysMsgLog.println(CLSNAME+".createInstance: Security Server was not found.");
			}
		} else {
			if (enableLog) SysMsgLog.println(CLSNAME+".createInstance: Simple Security is disabled.");
		}

		instance = new AppClientAuthenticator(service);

		if (enableLog) SysMsgLog.println(CLSNAME+".createInstance:EXIT");
		return instance;
	}

	/**
	 * Get a single AppClientAuthenticator of this VM
	 * @return AppClientAuthenticator
	 */
	public static synchronized AppClientAuthenticator getInstance(){
		// Returns null until createInstance has run once.
		if (enableLog) SysMsgLog.println(CLSNAME+".getInstance: returns"+instance);
		return instance;
	}

	/**
	 * Returns a list of roles for the user currently logged in to the
	 * ClientSecurityContext.
	 * 
	 * @return A list of Java Strings representing the roles.
	 */
	public Collection getRoles() {
		if (enableLog) SysMsgLog.println(CLSNAME+".getRoles:ENTER");
		// A cleared or never-set context yields null rather than an exception.
		ClientSecurityContext secCtx = ClientSecurityContext.getCurrent();
		if (null == secCtx) {
			if (enableLog) SysMsgLog.println(CLSNAME+".getRoles:EXIT with null");
			return null;
		}

		Subject s = secCtx.getSubject();
		if (enableLog && s != null) SysMsgLog.println(CLSNAME+".getRoles:Subject exists");
		// Only RoleCredential entries, which login adds, are considered. With none, next() throws
		// NoSuchElementException, which is caught and printed; obj stays null and an
		// IllegalStateException follows. With several, only the first the iterator yields is used.
		Set creds = s.getPublicCredentials(RoleCredential.class);
		if (enableLog && creds != null) SysMsgLog.println(CLSNAME+".getRoles:RoleCredential exists");
		final Iterator i = creds.iterator();
		Object obj = null;
		try {
			// next() runs inside doPrivileged, so any permission check made by the Subject's set
			// uses this class's own privileges.
			obj = (Object) AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return i.next();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		Object obj2 = null;

		if (obj instanceof RoleCredential) {
			RoleCredential r = (RoleCredential) obj;
			if (enableLog) SysMsgLog.println(CLSNAME+".getRoles:EXIT");
			return r.getRoles();
		} else {
			throw new IllegalStateException("No Role Credential exist.");
		}
	}

	/**
	 * Returns the Principal currently logged in to the ClientSecurityContext.
	 * 
	 * @return The Principal representing the user logged in to the
	 *         ClientSecurityContext.
	 */
	public Principal getPrincipal() {
		if (enableLog) SysMsgLog.println(CLSNAME+".getPrincipal:ENTER");
		ClientSecurityContext secCtx = ClientSecurityContext.getCurrent();
		if (null == secCtx) {
			if (enableLog) SysMsgLog.println(CLSNAME+".getPrincipal:EXIT with null");
			return null;
		}
		Subject s = secCtx.getSubject();
		// Holds the PrincipalImpl after a password login, or the certificate's DN after a
		// certificate login.
		Set principalSet = s.getPrincipals();

		// Only the first element the iterator yields is returned; an empty set ends in
		// IllegalStateException, the same way getRoles does.
		final Iterator i = principalSet.iterator();
		Object obj = null;
		try {
			obj = (Object) AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return i.next();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
		Object obj2 = null;

		if (obj instanceof Principal) {
			Principal p = (Principal) obj;
			if (enableLog) SysMsgLog.println(CLSNAME+".getPrincipal:EXIT");
			return p;
		} else {
			throw new IllegalStateException("No Principal exist.");
		}
	}

	/**
	 * hash password, used for comparing passwords
	 */
	private String hashPassword(String password) {
		String hashedPwd = "";
		try {
			// getBytes uses the platform default charset, so the same password can hash
			// differently under different defaults.
			byte[] pwd = password.getBytes();
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(pwd);

			byte[] byteDigest = md.digest();
			ByteArrayOutputStream barray = new ByteArrayOutputStream();
			PrintWriter out = new PrintWriter(new OutputStreamWriter(barray));
			// Each of the 20 SHA-1 digest bytes is printed as a signed decimal with no separator;
			// a digest starting 0x0A, 0xFF gives "10-1…". The value returned by getPasswordForUser
			// must use this same form for login to match.
			for (int i = 0; i < byteDigest.length; i++) {
				out.print(byteDigest[i]);
			}
			out.flush();
			hashedPwd = barray.toString();
			out.close();
			barray.close();
		} catch (NoSuchAlgorithmException nsae) {
			// On failure the stack trace is printed and the initial value is returned.
			nsae.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return hashedPwd;
	}

	/**
	 * Adds a principal to the current subject
	 * @param principal the principal to add to the subject
	 * @param subject the subject to add th principal to
	 */
	private void setPrincipal(Principal principal, Subject subject) {
		final Subject localSubject = subject;
		final Principal localPrincipal = principal;
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				// Unlike the certificate path there is no contains check, but Set.add already
				// ignores a duplicate.
				localSubject.getPrincipals().add(localPrincipal);
				return localSubject;
			}
		});
	}

	/**
	 * Authenticate the Client
	 * Subject to pass to the appserverClient
	 */
	public void authenticate(String userName, String password)
	throws LoginException {
		if (enableLog) SysMsgLog.println(CLSNAME+".authenticate(username, password): ENTER");
		// A fresh Subject each call, so nothing from an earlier login carries over.
		Subject s = new Subject();
		setPrincipal(new PrincipalImpl(userName), s);
		setPasswordCredential(userName, password.toCharArray(), s);

		try {
			// A LoginException is rethrown unchanged, after an optional stack trace, and the
			// previous context stays current.
			login(userName, password, s);
		} catch (LoginException ex) {
			if (enableLog) ex.printStackTrace();
			throw ex;
		}
		// setting client security context
		setClientSecurityContext(userName, s);
		if (enableLog) SysMsgLog.println(CLSNAME+".authenticate(username, password): EXIT");
	}

	/**
	 * Check password matching and return RoleCredential, using the SecuirtyService.
	 * 
	 * @param userName user's name now log in.
	 * @param password password of the user name.
	 * @param subject the Subject to which the role credential is added.
	 * @throws LoginException Authentication failure.
	 */
	public void login(String userName, String password, Subject subject)
	throws LoginException {
		if (enableLog)  {
			SysMsgLog.println(CLSNAME+".login(username, password, subject): ENTER");
			SysMsgLog.println("user: "+userName+", subject: "+subject);
		}
		// Use CORBA security ===========================================
		if (HiCSIv2Static.useBSS) {
			// In BSS mode, the HiCSIv2Manager login runs first, and the SecurityService check
			// below still follows when a service exists.
			if (enableLog) SysMsgLog.println(CLSNAME+".login(username, password, subject): use BSS mode");

			// do local authentication
			HiCSIv2Manager.getInstance().login(userName, password);
		} 
		// ==============================================================

		// Check the authentication. 
		if (null == secService) {
			// With no service, login returns without comparing the password or adding roles, so a
			// later getRoles finds no RoleCredential and throws.
			if (enableLog) SysMsgLog.println(CLSNAME+".login(username, password, subject): Security Service is not available");
		} else {
			try {
				// Retrieve the Password and check it.
				String pt = secService.getPasswordForUser(userName);
				// A null stored password means the user is unknown.
				if (null == pt) throw new FailedLoginException("Invalid username");

				if (hashPassword(password).equals(pt))  {
					// Correct password, set up the role credential.
					if (enableLog) SysMsgLog.println(CLSNAME+".login: Authentication OK");
				} else {
					if (enableLog) SysMsgLog.println(CLSNAME+".login: Invalid password");
					throw new FailedLoginException("Invalid password");
				}

				// Retrieve and add the Role Credential.
				final Subject localSubject = subject;
				// A null roles vector still yields a RoleCredential, just one with no roles added,
				// so getRoles finds it.
				final RoleCredential roleCred = new RoleCredential();

				// Add each role to the role credential
				Vector roles = secService.getRolesForUser(userName);
				if (null != roles) roleCred.addRoles(roles);

				// Public credentials are where getRoles looks for it.
				AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
						localSubject.getPublicCredentials().add(roleCred);
						return localSubject;
					}
				});
			} catch (RemoteException rex) {
				// A remote failure becomes a FailedLoginException, with the RemoteException kept
				// as its cause.
				FailedLoginException fle = new FailedLoginException();
				fle.initCause(rex);
				throw fle;
			}
		}
		if (enableLog) SysMsgLog.println(CLSNAME+".login(username, password, subject): EXIT");

	}
}
