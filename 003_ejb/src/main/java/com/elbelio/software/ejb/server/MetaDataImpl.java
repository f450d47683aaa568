/*
 * Serializable EJBMetaData for one bean home. The constructor stores the home reference and the
 * bean-kind flags, and wraps the home, remote and optional primary-key classes in
 * MarshalledObject; the getters unwrap them on demand. Each getter logs an information message on
 * entry and another before returning, or an error on failure, through LogUtils. Each message is
 * built only after its level flag is checked. Every logging block catches Throwable and reports it
 * with logLoggingError, so a logging failure never changes what the getter returns or throws. All
 * message IDs here carry numbers from 23250 to 23301, which LogUtils passes only while
 * ejbserver.container.bam.logEnabled is unset or "true".
 */
package com.elbelio.software.ejb.server;

import java.io.IOException;
import java.io.Serializable;
import java.rmi.MarshalledObject;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public final class MetaDataImpl implements EJBMetaData, Serializable {

	/**
	 * シリアライザブルIDの宣言
	 */
	private static final long serialVersionUID = 1L;
	private static final String SESSPK_EX_MSG = "Session beans do not support primary keys";
	/**
	 * Kept as a live reference rather than marshalled, and returned as-is by getEJBHome.
	 */
	private EJBHome ejbHome = null;
	/**
	 * The classes are stored in marshalled form, and each getter deserializes its class with
	 * get(). If get() fails, the getter logs the error, prints the stack trace and returns null.
	 */
	private MarshalledObject homeMO = null;
	private MarshalledObject remoteMO = null;
	/**
	 * Set only for entity beans with a non-null key class. Otherwise it stays null, which
	 * getPrimaryKeyClass reports with a warning and a null result.
	 */
	private MarshalledObject primaryKeyMO = null;
	private boolean session = false;
	private boolean statelessSession = false;

	/**
	 * If creating a MarshalledObject throws IOException, a line goes to System.out and the fields
	 * not yet assigned stay null. For example, a failure on the remote class leaves remoteMO and
	 * primaryKeyMO null. getRemoteInterfaceClass then returns null through its exception path, and
	 * getPrimaryKeyClass takes its no-key path.
	 */
	public MetaDataImpl(EJBHome ejbHome, Class homeClass, Class remoteClass, Class primaryKeyClass, boolean session, boolean statelessSession) {
		this.ejbHome = ejbHome;
		this.session = session;
		this.statelessSession = statelessSession;
		try {
			homeMO = new MarshalledObject(homeClass);
			remoteMO = new MarshalledObject(remoteClass);
			if (session == false && primaryKeyClass != null)
				primaryKeyMO = new MarshalledObject(primaryKeyClass);
		} catch (IOException e) {
			System.out.println("IOException in MetaDataImpl");
		}
	}

	public EJBHome getEJBHome() {
		if (LogUtils.logInformationEnabled()) {
			// Declared outside the try so the catch can report whichever of the two messages was
			// being written when the Throwable occurred.
			String id = null;
			try {
				{ // start
					id = "KDJE23250-I";

					String message = "Client call EJBMetaData.getEJBHome().";
					// The bean type and this object's toString() are appended only at debug level,
					// which keeps information-level lines short.
					if (LogUtils.logDebugEnabled()) {
						message += ":EnterpriseBeanType=" + LogUtils.getEnterpriseBeanType(statelessSession,session)
								 + "," + "EJBMetaData=" + this.toString();
					} // if
					LogUtils.logInformation(this, id, message);
				} // start

				{ // end
					id = "KDJE23251-I";

					String message = "Container return EJBHome.";
					if (LogUtils.logDebugEnabled()) {
						message += ":EJBHome=" + (null == ejbHome ? "null" : ejbHome.toString());
					} // if
					LogUtils.logInformation(this, id, message);
				} // end
			} catch (Throwable th) {
				LogUtils.logLoggingError(this, id, th);
			} // try-catch
		} // if
		return ejbHome;
	}

	public Class getHomeInterfaceClass() {
		if (LogUtils.logInformationEnabled()) {
			try {
				{ // start
					final String id = "KDJE23260-I";

					String message = "Client call EJBMetaData.getHomeInterfaceClass().";
					if (LogUtils.logDebugEnabled()) {
						message += ":EnterpriseBeanType=" + LogUtils.getEnterpriseBeanType(statelessSession,session)
								 + "," + "EJBMetaData=" + this.toString();
					} // if
					LogUtils.logInformation(this, id, message);
				} // start
			} catch (Throwable th) {
				LogUtils.logLoggingError(this, "KDJE23260-I", th);
			} // try-catch
		} // if

		try {
			// MarshalledObject.get() deserializes the stored class and can throw IOException or
			// ClassNotFoundException; both land in the catch below.
			final Class homeInterfaceClass = (Class)homeMO.get();

			if (LogUtils.logInformationEnabled()) {
				try {
					{ // end
						final String id = "KDJE23261-I";

						String message = "Container return Home Interface Class.";
						if (LogUtils.logDebugEnabled()) {
							message += ":HomeInterfaceClass=" + (null == homeInterfaceClass ? "null" : homeInterfaceClass.toString());
						} // if
						LogUtils.logInformation(this, id, message);
					} // end
				} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23261-I", th);
				} // try-catch
			} // if

			return homeInterfaceClass;

		} catch (Exception e) {
			if (LogUtils.logErrorEnabled()) {
				try {
					{ // error
						final String id = "KDJE23262-E";

						final String message = "Container caught Exception in EJBMetaData.getHomeInterfaceClass()."
								+ "Container could not get Home Interface Class from Marshalled Class."
								+ ":Exception=" + e.toString();
						LogUtils.logError(this, id, message);
					} // error
				} catch (Throwable th) {
					LogUtils.logLoggingError(this,"KDJE23262-E", th);
				} // try-catch
			} // if
			System.out.println("Exception in MetaDataImpl.getHomeInterfaceClass");
			e.printStackTrace();
		} // try-catch
		// Reached only after the exception path, which has already logged the error and printed
		// the stack trace.
		return null; // ここに来るのは異常
	}

	public Class getRemoteInterfaceClass() {
		if (LogUtils.logInformationEnabled()) {
			try {
				{ // start
					final String id = "KDJE23280-I";

					String message = "Client call EJBMetaData.getRemoteInterfaceClass().";
					if (LogUtils.logDebugEnabled()) {
						message += ":EnterpriseBeanType=" + LogUtils.getEnterpriseBeanType(statelessSession,session)
								 + "," + "EJBMetaData=" + this.toString();
					} // if
					LogUtils.logInformation(this, id, message);
				} // start

			} catch (Throwable th) {
				LogUtils.logLoggingError(this,"KDJE23280-I", th);
			} // try-catch
		} // if

		try {
			final Class remoteInterfaceClass = (Class)remoteMO.get();

			if (LogUtils.logInformationEnabled()) {
				try {
					{ // end
						final String id = "KDJE23281-I";

						String message = "Container return Remote Interface Class.";
						if (LogUtils.logDebugEnabled()) {
							message += ":RemoteInterfaceClass=" + (null == remoteInterfaceClass ? "null" : remoteInterfaceClass.toString());
						} // if
						LogUtils.logInformation(this, id, message);
					} // end
				} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23281-I", th);
				} // try-catch
			} // if

			return remoteInterfaceClass;

		} catch (Exception e) {
			if (LogUtils.logErrorEnabled()) {
				try {
					{ // error
						final String id = "KDJE23282-E";

						final String message = "Container caught Exception in EJBMetaData.getRemoteInterfaceClass()."
								+ "Container could not get Remote Interface Class from Marshalled Class."
								+ ":Exception=" + e.toString();
						LogUtils.logError(this, id, message);
					} // error
				} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23282-E", th);
				} // try-catch
			} // if
			System.out.println("Exception in MetaDataImpl.getRemoteInterfaceClass");
			e.printStackTrace();
		} // try-catch
		return null; // ここに来るのは異常
	}

	public Class getPrimaryKeyClass() {
		if (LogUtils.logInformationEnabled()) {
			try {
				{ // start
					final String id = "KDJE23270-I";

					String message = "Client call EJBMetaData.getPrimaryKeyClass().";
					if (LogUtils.logDebugEnabled()) {
						message += ":EnterpriseBeanType=" + LogUtils.getEnterpriseBeanType(statelessSession,session)
								 + "," + "EJBMetaData=" + this.toString();
					} // if
					LogUtils.logInformation(this, id, message);
				} // start
			} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23270-I", th);
			} // try-catch
		} // if

		// Session beans are rejected before the key is checked, so a session bean throws even
		// though primaryKeyMO is always null for it.
		if (session) {
			if (LogUtils.logErrorEnabled()) {
				try {
					{ // error
						final String id = "KDJE23273-E";

						final String message = "Container throw IllegalStateException in EJBMetaData.getPrimaryKeyClass()."
								+ "Enterprise Bean Type is " + LogUtils.getEnterpriseBeanType(statelessSession,session) + ".";
						LogUtils.logError(this, id, message );
					} // error
				} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23273-E", th);
				} // try-catch
			} // if
			throw new IllegalStateException("Session beans do not support primary keys");
		} else if (primaryKeyMO == null) {
			if (LogUtils.logWarningEnabled()) {
				try {
					{ // warning
						final String id = "KDJE23272-W";

						final String message = "Container return null." + "There is no Primary Key Class.";
						LogUtils.logWarning(this, id, message );
					} // warning
				} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23272-W", th);
				} // try-catch
			} // if
			return null;
		} // if-else-if

		try {
			// Reached only for entity beans whose key class was marshalled successfully, so
			// primaryKeyMO is non-null here.
			final Class primaryKeyClass = (Class)primaryKeyMO.get();

			if (LogUtils.logInformationEnabled()) {
				try {
					{ // end
						final String id = "KDJE23271-I";

						String message = "Container return Primary Key Class.";
						if (LogUtils.logDebugEnabled()) {
							message += ":PrimaryKeyClass=" + (null == primaryKeyClass ? "null" : primaryKeyClass.toString());
						} // if
						LogUtils.logInformation(this, id, message);
					} // end
				} catch (Throwable th) {
					LogUtils.logLoggingError(this, "KDJE23271-I", th);
				} // try-catch
			} // if

			return primaryKeyClass;

		} catch (Exception e) {
			if (LogUtils.logErrorEnabled()) {
				try {
					{ // error
						final String id = "KDJE23274-E";

						final String message = "Container caught Exception in EJBMetaData.getPrimaryKeyClass()."
								+ "Container could not get Primary Key Class from Marshalled Class."
								+ ":Exception=" + e.toString();
						LogUtils.logError(this, id, message);
					} // error
				} catch (Throwable th) {
					LogUtils.logLoggingError(this,"KDJE23274-E", th);
				} // try-catch
			} // if
			System.out.println("Exception in MetaDataImpl.getPrimaryKeyClass");
			e.printStackTrace();
		} // try-catch
		return null; // ここに来るのは異常
	}

	public boolean isSession() {
		if (LogUtils.logInformationEnabled()) {
			// As in getEJBHome, id lives outside the try so the catch names the message that was
			// in progress.
			String id = null;
			try {
				{ // start
					id = "KDJE23290-I";

					String message = "Client call EJBMetaData.isSession().";
					if (LogUtils.logDebugEnabled()) {
						message += ":EnterpriseBeanType=" + LogUtils.getEnterpriseBeanType(statelessSession,session)
								 + "," + "EJBMetaData=" + this.toString();
					} // if
					LogUtils.logInformation(this, id, message);
				} // start

				{ // end
					id = "KDJE23291-I";

					String message = "Container return Enterprise Bean Type(Session or not).";
					if (LogUtils.logDebugEnabled()) {
						message += ":Session=" + session;
					} // if
					LogUtils.logInformation(this, id, message);
				} // end
			} catch (Throwable th) {
				LogUtils.logLoggingError(this, id, th);
			} // try-catch
		} // if
		return session;
	}

	public boolean isStatelessSession() {
		if (LogUtils.logInformationEnabled()) {
			// Same pattern: the catch reports whichever of the two IDs was assigned last.
			String id = null;
			try {
				{ // start
					id = "KDJE23300-I";

					String message = "Client call EJBMetaData.isStatelessSession().";
					if (LogUtils.logDebugEnabled()) {
						message += ":EnterpriseBeanType=" + LogUtils.getEnterpriseBeanType(statelessSession,session)
								 + "," + "EJBMetaData=" + this.toString();
					} // if
					LogUtils.logInformation(this, id, message);
				} // start

				{ // end
					id = "KDJE23301-I";

					String message = "Container return Enterprise Bean Type(Stateless Session or not).";
					if (LogUtils.logDebugEnabled()) {
						message += ":StatelessSession=" + statelessSession;
					} // if
					LogUtils.logInformation(this, id, message);
				} // end
			} catch (Throwable th) {
				LogUtils.logLoggingError(this, id, th);
			} // try-catch
		} // if
		return statelessSession;
	}

} // class MetaDataImpl
