package com.elbelio.software.ejb.security.std;

import com.elbelio.software.ejb.client.servicefinder.EJBAppClientServiceFinder;
import com.elbelio.software.ejb.logger.SysMsgLog;
import com.elbelio.software.ejb.security.base.authentication.InvalidPasswordException;
import com.elbelio.software.ejb.security.base.authentication.InvalidUserNameException;
import com.elbelio.software.ejb.security.base.authentication.NotFoundServerException;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Manager;
import com.elbelio.software.ejb.security.csiv2.HiCSIv2Static;
import com.elbelio.software.ejb.server.deployment.EJBAppClientService;
import com.elbelio.software.ejb.server.deployment.SecurityService;
import com.sun.enterprise.security.PrincipalImpl;
import com.sun.enterprise.security.SecurityContext;
import com.sun.enterprise.security.auth.login.PasswordCredential;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Authenticates callers against the SecurityService and keeps the result as a Subject in the
 * current SecurityContext. The Subject holds the principal, one RoleCredential among its public
 * credentials, and optionally a password or certificate credential; every role check below reads
 * only the first RoleCredential it finds.
 */
public class StandardAuthenticator {
	private static final String CLASS_NAME = StandardAuthenticator.class.getSimpleName();
	private static final String NOSECCTX_MSG = "No Security Context exist. ";
	private static final String NOROLECRED_MSG = "No Role Credential exist. ";
	private static final String NOPRINCIPAL_MSG = "No Principal exist. ";
	private static final String NULLARG_MSG = "Argument is null. ";
	
	/**
	 * Read once when the class loads, so changing either property later has no effect.
	 */
	static private final boolean enableLog = System.getProperty("ejbserver.security.std.debug","false").equals("true");
	static private final boolean extendLog = System.getProperty("ejbserver.security.std.extenddebug","false").equals("true");
	private SecurityService securityService = null;
	private static StandardAuthenticator theInstance = null;
	private static final String REALMNAME = "default";

	/**
	 * This method creates a new instance of the StandardAuthenticator class and
	 * associates the new instance with a specified SecurityService
	 * 
	 * @param securityService Security service
	 */
	public StandardAuthenticator(SecurityService securityService) {
		if (enableLog)
			System.out.println("StandardAuthenticator.constructor");
		
		this.securityService = securityService;
	}

	/**
	 * This method is used to return the SecurityService associated with this
	 * StandardAuthenticator.
	 */
	public SecurityService MT_getSecurityService() {
		return securityService;	
	}
	
	/**
	 * This method is used to authenticate a specific userName/password combination 
	 * and to build the Principal associated with the resulting login Subject.
	 * @param userName username
	 * @param password password	 
	 */
	public Principal login(String userName, String password) throws LoginException {
		if (enableLog)
			System.out.println("StandardAuthenticator.login:ENTER");

		// Runs before authenticate, so the assertion is made whether or not the password check
		// below succeeds.
		if (HiCSIv2Static.useBSS)
			HiCSIv2Manager.getInstance().assertIdentity(userName, password);

		try {
			authenticate(userName, password);
			if (enableLog)
				System.out.println("StandardAuthenticator.login:authenticate OK");

			PrincipalImpl principal = new PrincipalImpl(userName);
			// The context is replaced only after authenticate succeeds; on any failure the
			// previous context stays in place. Roles come from a second service call, so a
			// RemoteException there also ends as a LoginException.
			createAndSetSubject(principal, null, new PasswordCredential(userName, password, REALMNAME), 
												securityService.getRolesForUser(userName));
			
			if (enableLog)
				System.out.println("StandardAuthenticator.login:EXIT");
			return principal;

		} catch (InvalidUserNameException e) {
			// LoginException has no constructor taking a cause, so the original exception is
			// attached with initCause.
			LoginException le = new LoginException();
			le.initCause(e);
			throw le;
		}
		catch (InvalidPasswordException e) {
			LoginException le = new LoginException();
			le.initCause(e);
			throw le;
		} catch (RemoteException re) {
			LoginException le = new LoginException();
			le.initCause(re);
			throw le;
		}
	}

	/**
	 * Builds a fresh Subject and installs it as the current SecurityContext, replacing whatever
	 * was there. Each Subject set change runs in doPrivileged because, under a security manager,
	 * Subject checks the caller's permission to modify those sets.
	 */
	private void createAndSetSubject(final Principal principal, Object publicCredential, Object finalPrivateCredential, Collection roleList) {
		final Subject subject = new Subject();
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				subject.getPrincipals().add(principal);
				return subject;
			}
		});

		final Object pc = publicCredential;
		if (publicCredential != null) {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					subject.getPublicCredentials().add(pc);
					return subject;
				}
			});
		}

		// Always attached, even with a null role list, so later lookups find an empty
		// RoleCredential instead of throwing.
		RoleCredential rolecred = new RoleCredential();
		if (roleList != null) {
			rolecred.addRoles(roleList);
		}
		final RoleCredential finalRoleCred = rolecred;
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				subject.getPublicCredentials().add(finalRoleCred);
				return subject;
			}
		});

		final Object pcl = finalPrivateCredential;
		if (finalPrivateCredential != null) {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					subject.getPrivateCredentials().add(pcl);
					return subject;
				}
			});
		}
		
		// The context name is the principal's name, so for certificate logins it is the subject
		// DN.
		setSecurityContext(principal.getName(), subject);		
	}
	
	/**
	 * This method is used to create a principal from a single client X.509 certificate
	 * and to build the Principal associated with the resulting login Subject.
	 * @param cert X.509 certificate.
	 */
	public Principal login(X509Certificate[] cert) throws LoginException {
		
		if (HiCSIv2Static.useBSS)
			HiCSIv2Manager.getInstance().assertIdentity(cert);

		try {
			final Subject subject = new Subject();
			// Only the first certificate of the chain is used; its subject DN is both the
			// principal and the user name for the role lookup. An empty array throws
			// ArrayIndexOutOfBoundsException. No private credential is stored.
			final Principal principal = cert[0].getSubjectDN();
			String username = principal.getName();

			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					subject.getPrincipals().add(principal);
					return subject;
				}
			});

			
			Vector roleList = securityService.getRolesForUser(username);	
			RoleCredential rolecred = new RoleCredential();
			if (roleList != null) {
				rolecred.addRoles(roleList);
			}
			final RoleCredential finalRoleCred = rolecred;
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					subject.getPublicCredentials().add(finalRoleCred);
					return subject;
				}
			});

			setSecurityContext(username, subject);
			return principal;
		} catch (RemoteException e) {
			LoginException le = new LoginException();
			le.initCause(e);
			throw le;
		}
	}

	/**
	 * Anonymous login for no authentication required. 
	 */
	public void loginForAnonymous() throws LoginException {
		if (enableLog)
			SysMsgLog.println(CLASS_NAME + ".loginForAnonymous:ENTER");

		if (HiCSIv2Static.useBSS)
			HiCSIv2Manager.getInstance().assertIdentity();

		if (enableLog)
			SysMsgLog.println(CLASS_NAME + ".loginForAnonymous:EXIT");
	}
	
	/**
	 * Sets the SecurityContext to the run-as identity and returns the previous SecurityContext. 
	 */
	public SecurityContext loginForRunAs(String runasPrinciple) throws LoginException {
		// Captured before the new context is installed so that logoutForRunAs can put it back; it
		// may be null.
		SecurityContext currentSC = SecurityContext.getCurrent();
		try {
			createAndSetSubject(new PrincipalImpl(runasPrinciple), null, null,
					securityService.getRolesForUser(runasPrinciple));

			// Asserted after the context is set, so a RemoteException from the role lookup leaves
			// both the context and the assertion unchanged.
			if (HiCSIv2Static.useBSS)
				HiCSIv2Manager.getInstance().assertIdentity(runasPrinciple, runasPrinciple);

			return currentSC;
		} catch (RemoteException e) {
			LoginException le = new LoginException();
			le.initCause(e);
			throw le;
		}
	}

	/**
	 * Restore the SecurityContext.
	 */
	public void logoutForRunAs(SecurityContext sc) {
		if (HiCSIv2Static.useBSS)
			HiCSIv2Manager.getInstance().clearAssertion();

		// Passing null restores the state with no current caller.
		SecurityContext.setCurrent(sc);
	}

	/**
	 * This method is used to test whether the Subject associated with the current
	 * security context has been assigned the specified role.
	 * @param role role name
	*/
	public boolean hasRole(String role) {

		SecurityContext sc = SecurityContext.getCurrent();
		if (sc != null) {
			// If the Subject has no RoleCredential, next() throws; the exception is printed, o
			// stays null, and the result is IllegalStateException rather than false.
			final Iterator _iter = sc.getSubject().getPublicCredentials(RoleCredential.class).iterator();
			Object o = null;
			try {
			 	o = AccessController.doPrivileged(new PrivilegedAction() {
				// doPrivileged block
				public Object run() {
					return _iter.next();
				}
			 	});	
			} catch (Exception e) {
				e.printStackTrace();
			}	

			Iterator iter = null;
			if (o instanceof RoleCredential) {
				final RoleCredential credential = (RoleCredential)o;
				return credential.hasRole(role);				
			} else {
				throw new IllegalStateException(NOROLECRED_MSG);
			}
		} else {
			// With no current context this throws instead of returning false.
			throw new IllegalStateException(NOSECCTX_MSG);
		}
	}

	/**
	 * This method is used to test whether it has been assigned the specified role.
	 * @param principal Principal
	 * @param role role name	 	 
	*/
	public boolean hasRole(Principal principal, String role) {
		
		// Asks the SecurityService directly and ignores the current context; a remote failure
		// counts as not having the role.
		try {
			String username = principal.getName();
			Vector roleList = securityService.getRolesForUser(username);
			
			return (roleList==null) ? false : roleList.contains(role);
			
		} catch (RemoteException e) {
			return false;
		}
	}

	/**
	 * This method is used to test whether the Subject stored in the SecurityContext
	 * has been assigned the specified role.
	 * @param role role name
	 * @param sc SecurityContext	 
	*/	
	public boolean hasRoleBySecurityContext(String role, SecurityContext sc) {

		// Same lookup as hasRole(String), but against the given context; a null context throws
		// IllegalStateException.
		if (sc != null) {
			final Iterator _iter = sc.getSubject().getPublicCredentials(RoleCredential.class).iterator();
			Object o = null;
			try {
			 	o = AccessController.doPrivileged(new PrivilegedAction() {
				// doPrivileged block
				public Object run() {
					return _iter.next();
				}
			 	});	
			} catch (Exception e) {
				e.printStackTrace();
			}	

			Iterator iter = null;
			if (o instanceof RoleCredential) {
				final RoleCredential credential = (RoleCredential)o;
				return credential.hasRole(role);				
			} else {
				throw new IllegalStateException(NOROLECRED_MSG);
			}
		} else {
			throw new IllegalStateException(NOSECCTX_MSG);
		}
	}

	/**
	 * This method is used to test whether the Subject associated with the current
	 * security context has been assigned one of the specified roles.
	 * @param roles role names
	 */
	public boolean hasOneOfRoles(String [] roles) {
		SecurityContext sc = SecurityContext.getCurrent();
		if (sc != null) {
			final Iterator _iter = sc.getSubject().getPublicCredentials(RoleCredential.class).iterator();
			Object o = null;
			try {
			 	o = AccessController.doPrivileged(new PrivilegedAction() {
				// doPrivileged block
				public Object run() {
					return _iter.next();
				}
			 	});	
			} catch (Exception e) {
				e.printStackTrace();
			}	

			Iterator iter = null;
			if (o instanceof RoleCredential) {
				final RoleCredential credential = (RoleCredential)o;
				return credential.hasOneOfRoles(roles);
			} else {
				throw new IllegalStateException(NOROLECRED_MSG);
			}
		} else {
			throw new IllegalStateException(NOSECCTX_MSG);
		}		
	}

	/**
	 * This method is used to clear the previous login information.
	 */
	public void logout() {
		if (HiCSIv2Static.useBSS)
			HiCSIv2Manager.getInstance().clearAssertion();

		clearSecurityContext();
	}

	/**
	 * This method is used to set the StandardAuthenticator singleton instance.
	 * @param instance StandardAuthenticator
	 */
	public static void setInstance(StandardAuthenticator instance) {
		if (enableLog)
			System.out.println("StandardAuthenticator.setInstance");
		
		theInstance = instance;
	}

	/**
	 * This method is used to get the StandardAuthenticator singleton instance. 
	 * If the instance is unavailable, a server lookup based on the 
	 * ejbserver.serverName property is performed.
	 * @return StandardAuthenticator
	 */
	public synchronized static StandardAuthenticator getFindInstance() throws NotFoundServerException {
		
		if (enableLog)
			System.out.println("StandardAuthenticator.getFindInstance:ENTER");
		
		// If instance is not set
		if (theInstance == null) {
			
			if (enableLog)
				System.out.println("StandardAuthenticator.getFindInstance:instance is null, looking up SimpleSecurityServer");
			
			String serverName = System.getProperty("ejbserver.serverName");
			String securityServerUrl = System.getProperty("ejbserver.security.service.url");

			try {
			
				EJBAppClientService appClientService = EJBAppClientServiceFinder.findAppClientService(serverName, securityServerUrl);
				if (appClientService == null)
				{
					System.out.println("can't find server");
					throw new NotFoundServerException(serverName, 0);
				}
				
				SecurityService ssService = appClientService.getSecurityService();
				setInstance(new StandardAuthenticator(ssService));
				
			} catch (Throwable t) {
				System.out.println("can't find server");
				throw new NotFoundServerException(serverName, 0);	
			}
		} else { // Instance is set
			if (enableLog)
				System.out.println("StandardAuthenticator.getFindInstance:instance found");			
		}
		
		if (enableLog)
			System.out.println("StandardAuthenticator.getFindInstance:EXIT");
		
		return theInstance;
	}

	/**
	 * Returns the StandardAuthenticator singleton instance, which may be null.
	 */
	public synchronized static StandardAuthenticator getInstance() {
		if (extendLog) {
			System.out.println("StandardAuthenticator.getInstance");

			if (theInstance == null)
				System.out.println("StandardAuthenticator.getInstance:StandardAuthenticator singleton is null");
		}
		
		return theInstance;
	}

	/**
	 * Null or empty user names and passwords are rejected before any remote call. An unknown user,
	 * signalled by a null stored password, is reported as an invalid user name.
	 */
	private void authenticate(String username, String password)
			throws InvalidPasswordException, InvalidUserNameException, RemoteException {

		// Validate arguments
		if (null == username || 0 == username.length())
			throw new InvalidUserNameException(username, 0);

		if (null == password || 0 == password.length())
			throw new InvalidPasswordException(username, 0);

		String passwordForUser = securityService.getPasswordForUser(username);
		if (null == passwordForUser) {
			throw new InvalidUserNameException(username, 0);
		}

		// The stored password must be in exactly the form hashPassword produces.
		if (false == hashPassword(password).equals(passwordForUser)) {
			throw new InvalidPasswordException(username, 0);
		}
	}

	/**
	 * Hash the password using SHA-1.
	 * 
	 * @param password
	 *            the cleartext password
	 * @return the hashed result
	 */
	private String hashPassword(String password) {
		// Each digest byte is printed as a signed decimal with no separator; for example bytes
		// 0x0A, 0xFF, 0x00 give "10-10". The bytes hashed come from the platform default charset,
		// so non-ASCII passwords hash differently under different encodings.
		String hashedpassword = "";
		try {
			// Convert string to bytes
			byte[] bytes = password.getBytes();

			// Use the digest interface
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(bytes);
			byte[] digest = sha.digest();

			// Get the hash value
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(baos));
			for (int i = 0; i < digest.length; i++) {
				pw.print(digest[i]);
			}
			pw.flush();
			hashedpassword = baos.toString();
			pw.close();
			baos.close();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hashedpassword;
	}
	
	/**
	 * This method returns the Principal associated with the Subject in the
	 * current security context. 
	 * @return Principal.
	 */
	public Principal getPrincipal() {
		if (extendLog)
			System.out.println("StandardAuthenticator.getPrincipal:ENTER");
		
		// Returns null when no context is set, but throws IllegalStateException when the Subject
		// has no principal. Only the first principal is returned.
		SecurityContext sc = SecurityContext.getCurrent();
		if (sc == null){
			if (extendLog)
				System.out.println("StandardAuthenticator.getPrincipal:EXIT with null");
			return null;
		}
		
		Subject subj = sc.getSubject();
		final Iterator _iter = subj.getPrincipals().iterator();
		Object o = null;
		try {
		 	o = AccessController.doPrivileged(new PrivilegedAction() {
			// doPrivileged block
			public Object run() {
				return _iter.next();
			}
		 	});
		} catch (Exception e) {
				e.printStackTrace();
		}
		Iterator iter = null;

		if (o instanceof Principal) {
			Principal principal = (Principal) o;
			
			if (extendLog)
				System.out.println("StandardAuthenticator.getPrincipal:EXIT");
			return principal;
		} else {
			throw new IllegalStateException(NOPRINCIPAL_MSG);
		}
	}
	
	/**
	 * This method returns the Principal associated with the Subject in the
	 * specified security context object. 
	 * @param sc SecurityContext 
	 * @return Principal.
	 */	
	public Principal getPrincipalBySecurityContext(SecurityContext sc) {
		if (enableLog)
			SysMsgLog.println(CLASS_NAME + ".getPrincipalBySecurityContext:ENTER sc=" + sc);
		// Unlike getPrincipal, a null context here is treated as a caller error.
		if (sc == null){
			throw new IllegalArgumentException(NULLARG_MSG + 
					" class=" + CLASS_NAME +
					" method=getPrincipalBySecurityContext" +
					" arg=sc");
		}
		
		Subject sbj = sc.getSubject();
		final Iterator _iter = sbj.getPrincipals().iterator();
		Object o = null;
		try {   
		 	o = AccessController.doPrivileged(new PrivilegedAction() {
			// doPrivileged block
			public Object run() {
				return _iter.next();
			}
		 	});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Iterator iter = null;

		if (o instanceof Principal) {
			Principal principal = (Principal) o;
			if (enableLog)
				SysMsgLog.println(CLASS_NAME + ".getPrincipalBySecurityContext:EXIT principal=" + principal);
			return principal;
		} else {
			throw new IllegalStateException(NOPRINCIPAL_MSG);
		}
	}
	
	/**
	 * This method creates a Principal for the specified user name.
	 * @param name user name
	 * @return Principal.
	 */
	public Principal createPrincipal(String name) {
		if (enableLog)
			SysMsgLog.println(CLASS_NAME + ".createPrincipal:ENTER name=" + name);
		PrincipalImpl principal = new PrincipalImpl(name);
		if (enableLog)
			SysMsgLog.println(CLASS_NAME + ".createPrincipal:EXIT principal=" + principal);
		return	principal;
	}
	
	/**
	 * This method returns the roles associated with the Subject in the
	 * current security context. 
	 * @return roles.
	 */
	public Collection getRoles() {
		if (enableLog)
			System.out.println("StandardAuthenticator.getRoles:ENTER");

		// Returns null with no context. Otherwise it returns the RoleCredential's live set, so
		// changes made by callers alter the current roles.
		SecurityContext sc = SecurityContext.getCurrent();
		if (sc == null){
			if (enableLog)
				System.out.println("StandardAuthenticator.getRoles:EXIT with null");
			return null;
		}

		Subject sbj = sc.getSubject();
		if (enableLog && sbj != null)
			System.out.println("StandardAuthenticator.getRoles:Subject exists");
		
		Set set = sbj.getPublicCredentials(RoleCredential.class); 
		if (enableLog && set != null)
			System.out.println("StandardAuthenticator.getRoles:RoleCredential exists");
		
		
		final Iterator _iter = set.iterator();
		Object o = null;
		try {
		 	o = AccessController.doPrivileged(new PrivilegedAction() {
			// doPrivileged block
			public Object run() {
				return _iter.next();
			}
		 	});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Iterator iter = null;

		if (o instanceof RoleCredential) {
			final RoleCredential credential = (RoleCredential)o;
			if (enableLog)
				System.out.println("StandardAuthenticator.getRoles:EXIT");
			return credential.getRoles();
		} else {
			throw new IllegalStateException(NOROLECRED_MSG);
		}
	}
	
	/**
	 * This method sets the roles for the specified Principal.
	 * @param principal Principal 
	 * @param roleList role names
	 */
	public void setSecurityContextByUserNameAndRoles(Principal principal,Collection roleList) {
		if (enableLog)
			SysMsgLog.println("StandardAuthenticator.setSecurityContextByUserNameAndRoles");
		// Only the name is kept, rewrapped as PrincipalImpl. No password check or service lookup
		// is made; the given roles are trusted as passed.
		createAndSetSubject(new PrincipalImpl(principal.getName()), null, null, roleList);
	}
	
	/**
	 * This method sets the roles for the specified user.
	 * @param username user name
	 * @param password password
	 */
	public void setSecurityContextByUsername(String username, String password) {
		if (enableLog)
			SysMsgLog.println("StandardAuthenticator.setSecurityContextByUsername");
		
		try {
			
			// Without a SecurityService nothing is set and the previous context stays in place.
			if (securityService != null) {
				if (enableLog)
					SysMsgLog.println("StandardAuthenticator.setSecurityContextByUsername:SecurityService exists");
				
				createAndSetSubject(new PrincipalImpl(username), null, null, securityService.getRolesForUser(username));
			} else {
				if (enableLog)
					SysMsgLog.println("StandardAuthenticator.setSecurityContextByUsername:SecurityService is null");
			}
		} catch (RemoteException re) {
			// A failed role lookup clears the context instead of leaving an earlier caller's
			// identity in place.
			clearSecurityContext();
			throw new SecurityException("Role lookup failed for user", re);
		}
	}
	
	/**
	 * This method sets the roles for the specified cert.
	 * @param certs certs
	 */
	public void setSecurityContextByCertificate(X509Certificate[] certs) {
		
		try {
			if (securityService != null) {
				// Only certs[0] is used; it also becomes the Subject's public credential.
				Principal pal = certs[0].getSubjectDN();
					
				String username = pal.getName();
				Vector roleList = securityService.getRolesForUser(username);	
				
				createAndSetSubject(pal, certs[0], null, roleList);
			}
		} catch (RemoteException re) {
			clearSecurityContext();
			throw new SecurityException("Role lookup failed for certificate", re);
		}
	}

	/**
	 * This method sets the roles for the specified dn.
	 * @param dn distinguished name
	 */	
	public void setSecurityContextByDistinguishedName(String dn) {
		try {
			if (securityService != null) {
				createAndSetSubject(new PrincipalImpl(dn), null, null, securityService.getRolesForUser(dn));
			}
		} catch (RemoteException re) {
			clearSecurityContext();
			throw new SecurityException("Role lookup failed for distinguished name", re);
		}
	}
	
	/**
	 * This method clears the SecurityContext for an anonymous caller.
	 */
	public void setSecurityContextByAnonymous() {
		clearSecurityContext();
	}
	
	/**
	 * This method clears the SecurityContext for an absent caller.
	 */	
	public void setSecurityContextByAbsent() {
		clearSecurityContext();
	}
	
	/**
	 * This method clears the SecurityContext.
	 */	
	public void clearSecurityContext() {
		if (enableLog)
			System.out.println("StandardAuthenticator.clearSecurityContext");
		
		// Afterwards getPrincipal and getRoles return null, and the role checks throw
		// IllegalStateException.
		SecurityContext.setCurrent(null);
	}
	
	private void setSecurityContext(String username, Subject subject) {
		final SecurityContext finalSC = new SecurityContext(username, subject);
		SecurityContext.setCurrent(finalSC);

		if (enableLog)
			System.out.println("StandardAuthenticator.setSecurityContext:set to thread local.");
	}
}
