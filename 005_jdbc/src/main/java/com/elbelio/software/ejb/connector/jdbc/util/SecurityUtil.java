package com.elbelio.software.ejb.connector.jdbc.util;

import com.elbelio.software.ejb.connector.jdbc.ConnectionRequestInfoImpl;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;

/**
 * SecurityUtil class provides security-related utility methods.
 */
public class SecurityUtil {

	/**
	 * A convenience method for obtaining a password credential from a subject
	 * or a connection request information. If a non-null subject is passed in,
	 * a password credential is obtained from the subject, else, a password
	 * credential is obtained from the connection request information.
	 * 
	 * @param subject Subject.
	 * @param connectionRequestInfo Connection Request Information.
	 * @param managedConnectionFactory Managed Connection Factory. 
	 * @param logger Parameter for accessing the <code>Logger</code> instance.
	 * @return PasswordCredential Password Credential.
	 */
	public static PasswordCredential getPasswordCredential(
			final Subject subject,
			ConnectionRequestInfo connectionRequestInfo,
			final ManagedConnectionFactory managedConnectionFactory,
			final Logger logger)
			throws javax.resource.spi.SecurityException {

		if(logger.DEBUG_ENABLED) {
			logger.trace(
					25,
					SecurityUtil.class,
					"getPasswordCredential",
					logger.DEBUG,
					logger.METHOD_ENTRY,
					new Object[]{"subject=", subject,
								", connectionRequestInfo=", connectionRequestInfo,
								", managedConnectionFactory=", managedConnectionFactory,
								", logger=", logger});
														
		}

		PasswordCredential passwordCredential = null;

		// A subject wins over the request info even when both are given, and then its credential
		// must match the factory or an exception follows.
		if (subject != null) {
			passwordCredential = getPasswordCredentialFromSubject(subject, managedConnectionFactory, logger);
		} else if (connectionRequestInfo != null) {
			// Request info of any other type gives no credential, and null is returned without
			// error.
			if (connectionRequestInfo instanceof ConnectionRequestInfoImpl) {
				passwordCredential = ((ConnectionRequestInfoImpl)connectionRequestInfo).getPasswordCredential();
			}
		}

		if(logger.DEBUG_ENABLED) {	
			logger.trace(42,
						SecurityUtil.class,
						"getPasswordCredential",
						logger.DEBUG, 
						logger.METHOD_RETURN,
						passwordCredential);			
		}

		return passwordCredential;

	}

	/**
	 * This method finds the password credential of a subject that belongs
	 * to the given managed connection factory.
	 * 
	 * @param subject Subject.
	 * @param managedConnectionFactory <code>ManagedConnectionFactory</code> Object.
	 * @param logger Parameter for accessing the <code>Logger</code> instance.
	 * @return PasswordCredential Password Credential.
	 */
	private static PasswordCredential getPasswordCredentialFromSubject(
			final Subject subject,
			final ManagedConnectionFactory managedConnectionFactory,
			final Logger logger) throws javax.resource.spi.SecurityException {

		if(logger.DEBUG_ENABLED) {
			logger.trace(
					50,
					SecurityUtil.class,
					"getPasswordCredentialFromSubject",
					logger.DEBUG,
					logger.METHOD_ENTRY,
					new Object[]{"subject=", subject,
								", managedConnectionFactory=", managedConnectionFactory,
								", logger=", logger});
		}

		// Reading private credentials needs a permission, so it runs under this class's
		// privileges, not the caller's.
		PasswordCredential passwordCredential = 
			(PasswordCredential)AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
					Set privateCreds = subject.getPrivateCredentials(PasswordCredential.class);
					for (Iterator i = privateCreds.iterator(); i.hasNext(); ) {
						PasswordCredential pc = (PasswordCredential)i.next();
						// Only a credential bound to this very factory counts, compared by equals;
						// the first match is used.
						if (managedConnectionFactory.equals(pc.getManagedConnectionFactory())) {
							return pc;
						}
					}
					return null;
				}
			}
		);

		// Unlike the request info path, a subject without a matching credential fails.
		if(passwordCredential == null) {
			javax.resource.spi.SecurityException e = 
				new javax.resource.spi.SecurityException(
				MessageUtil.getMsg(
					MessageUtil.KDJE50000E,
					new Object[]{" Cannot find a proper password credential."}));
			// Logged before throwing, so the failure is recorded even if the caller swallows the
			// exception.
			if(logger.ERROR_ENABLED) {
				logger.log(
						77,
						SecurityUtil.class,
						"getPasswordCredentialFromSubject",
						logger.ERROR,
						MessageUtil.KDJE50002E,
 					e);
			}

			throw e;
		}

		if(logger.DEBUG_ENABLED) {	
			logger.trace(
					81, 
					SecurityUtil.class, 
					"getPasswordCredentialFromSubject",
					logger.DEBUG,
					logger.METHOD_RETURN,
					passwordCredential);
		}

		return passwordCredential;

	}

}
