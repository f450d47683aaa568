/*
 * Publishes this server's service factory and hands remote callers the EJBService given at
 * construction once their request passes checks. With protocol kind 1 the factory is exported
 * through EJBPortableRemoteObject and registered in the initial namespace; with any other kind it
 * is exported through DeployPortableRemoteObject and its stub is bound in the RMI registry under a
 * name ending with the server name. getEJBService requires a version string, then checks the
 * server state, the caller's address and finally the version, and removeEJBServiceFactory undoes
 * the registration through the same protocol switch.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.http.HttpWebService;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.InitialNamespace;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.EJBServerUnavailableException;
import com.elbelio.software.ejb.server.deployment.EJBService;
import com.elbelio.software.ejb.server.deployment.EJBServiceFactory;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.sun.web.server.HttpServiceIllegalStateException;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.naming.NamingException;

/**
 * For internal use only
 *
 */
public final class EJBServiceFactoryImpl
									implements EJBServiceFactory {

	private InitialNamespace initialnamespace            = null;

	private HttpWebService  httpService      = null;

	private ServerContext   serverCt                   = null;

	private String          serverName       = null;

	private EJBService ejbserviceStub        = null;

	private Registry 		mRegistry        = null;
	private Logger			mRMIClLogger    = null;
	private Logger			mRMISvLogger    = null;
	/**
	 * Read once from ProductInfo in the constructor; 1 selects namespace registration, and 2 also
	 * turns on request and reply logging at finer level.
	 */
	private int             mProtocolKind    = 0;


	public EJBServiceFactoryImpl(
								InitialNamespace nikni,
								String serverName,
								HttpWebService httpserv,
								ServerContext serverCt,
								EJBService ejbservice
								)
								throws RemoteException, NamingException {

		mRMIClLogger = Logger.getLogger("sun.rmi.client.call");
		mRMISvLogger = Logger.getLogger("sun.rmi.server.call");

		initialnamespace            = nikni;
		httpService      = httpserv;
		this.serverCt               = serverCt;

		this.serverName   = serverName;
		this.ejbserviceStub     = ejbservice;

		mProtocolKind = ProductInfo.getProtocolKind();

		// Registry binding uses rebind, so a stub already bound under the same name is replaced
		// rather than causing a failure.
		if( mProtocolKind != 1 ) {
			DeployPortableRemoteObject.exportObject(this);
			Remote stub =  null;

			mRegistry =  RmiRegistory.getRMIRegistory();

			stub = DeployPortableRemoteObject.toStub(this);

			// register service factory stub
			mRMIClLogger.finer("Before rebind");
			try {
			mRegistry
				.rebind("HITACHI_EJB/PUBLISHED_SERVICES/SERVERS/" + serverName, stub );
			} finally {
			mRMIClLogger.finer("After rebind");
			}

		}
        else {
			EJBPortableRemoteObject.exportObject(this, "EJBServiceFactory", "com.elbelio.software.ejb.server.deployment");

			// export interface.
			this.initialnamespace.setEJBServiceFactory(this.serverName, this);

		}

	}

	/**
	 * getEJBService
	 */
	public EJBService getEJBService(
						InetAddress addr,
						String cmpVersion
						)
						throws EJBServerException, EJBServerUnavailableException, RemoteException {

		if( mProtocolKind == 2 ) {
			mRMISvLogger.finer("Receive Request");
		}

		EJBService ejbserverStub = null;

		ArrayList param_list = null;

		try {

			String cVersion = System.getProperty("ejbserver.server.rmi.interface.version",
											   "");

			String correctVersion = "";
			String getVersion = cmpVersion; // arg

			// A null version is rejected with the same message key as a mismatched version, with
			// null as the reported version.
			if( getVersion == null) {
				Object[] arg = {serverName, cVersion, getVersion};
				MessageLogger.logrb(1L, "KDJE30045-E", arg);
				throw new EJBServerException(
										"KDJE30045-E",
										MessageLogger.formatrb("KDJE30045-E"),
										new String[] { serverName, cVersion, getVersion }
										);

			}
			else {
				// the version is followed by optional "_"-separated parameters
				int n = getVersion.indexOf("_");
				// For "1.0_listtrn_x", correctVersion becomes "1.0", the loop adds "listtrn" and
				// the tail "x" is added after it; "1.0_" leaves one empty parameter, and "1.0"
				// goes to the else branch with no list.
				if (n != -1) {
					correctVersion = getVersion.substring(0, n);
					getVersion = getVersion.substring(n + 1);

					while ((n = getVersion.indexOf("_")) != -1) {
						String parameter = getVersion.substring(0, n);
						getVersion = getVersion.substring(n + 1);
						if (param_list == null) {
							param_list = new ArrayList();
						}
						param_list.add(parameter);
					}
					if (param_list == null) {
						param_list = new ArrayList();
					}
					param_list.add(getVersion);

				} else {
					correctVersion = getVersion;
				}

				// State checks come before the address and version checks, so a starting server
				// refuses every caller.
				String state = serverCt.getState();

				if ("starting".equals(state)) {
					String smsg = MessageLogger.formatrb("KDJE30047-E",
							new String[] { serverName });

					throw new EJBServerUnavailableException("KDJE30047-E", smsg);
				}
				// while terminating, only a "listtrn" request is accepted
				if ("terminating".equals(state)) {
					// A version without parameters has a null list, so it is refused here along
					// with any whose first parameter is not "listtrn".
					if (param_list == null || param_list.isEmpty()) {

						String smsg = MessageLogger.formatrb("KDJE30048-E", new String[] { serverName });
						throw new EJBServerUnavailableException(
								"KDJE30048-E", smsg);

					} else {
						String type = (String) param_list.get(0);
						if (!"listtrn".equals(type)) {

							String smsg = MessageLogger.formatrb(
									"KDJE30048-E",
									new String[] { serverName });
							throw new EJBServerUnavailableException(
									"KDJE30048-E", smsg);
						}
					}
				}
				// The caller's address is checked before the version, so a refused host gets the
				// address error even when its version is also wrong.
				if (httpService.isPermittedHostForHttpInternalService(addr)) {
					boolean isVersionCorrect = true;
					// correctVersion is never null here and cVersion defaults to "", and two empty
					// strings count as a mismatch, so a server without the version property
					// rejects every version, even an empty one.
					if (correctVersion != null && cVersion != null) {
						if (correctVersion.length() == 0
								&& cVersion.length() == 0) {
							isVersionCorrect = false;
						} else {
							if (!correctVersion.equals(cVersion)) {
								isVersionCorrect = false;
							}
						}
					} else {
						isVersionCorrect = false;
					}

					if (!isVersionCorrect) {
						Object[] arg = { serverName, cVersion, correctVersion };
						MessageLogger.logrb(1L,
								"KDJE30045-E", arg);

						throw new EJBServerException("KDJE30045-E",
								MessageLogger.formatrb("KDJE30045-E"),
								new String[] { serverName, cVersion, correctVersion });
					}
				} else {
					Object[] arg = { addr.getHostAddress(), this.serverName };
					MessageLogger.logrb(1L,
							"KDJE30044-E", arg);

					throw new EJBServerException("KDJE30044-E",
							MessageLogger.formatrb("KDJE30044-E"),
							new String[] { addr.getHostAddress(), this.serverName });
				}
			}
		}
        catch (HttpServiceIllegalStateException hsise) {
			// Raised by the host-permission check; it is reported as the server being unavailable,
			// with the same key used while starting.
			ExceptionLog
					.putCatchTrace(
							"HttpServiceIllegalStateException", // msg
							hsise, // detail
							"com.elbelio.software.ejb.server.EJBServiceFactoryImpl.getEJBService", // classname.method
							"com/elbelio/software/ejb/server/EJBServiceFactoryImpl.java", // filename
							276 // linenumber
					);

			ExceptionLog.putStackTraceLog(hsise);
			String smsg = MessageLogger.formatrb("KDJE30047-E",
					new String[] { serverName });
			throw new EJBServerUnavailableException("KDJE30047-E", smsg);
		}
        catch (EJBServerUnavailableException eue) {
			// Exceptions already built above are rethrown as they are so the final catch does not
			// wrap them again.
			throw eue;
		}
        catch (EJBServerException esex) {
			throw esex;
		} catch (Throwable t) {
			// Any other throwable, errors included, is logged with its stack trace and wrapped
			// into an EJBServerException.
			ExceptionLog.putCatchTrace(
					"Throwable",
					t,
					"com.elbelio.software.ejb.server.EJBServiceFactoryImpl.getEJBService",
					"com/elbelio/software/ejb/server/EJBServiceFactoryImpl.java", 293);

			MessageLogger.logrb(1L, "KDJE30046-E",
					new String[] { t.toString(), serverName });

			ExceptionLog.putStackTraceLog(t);

			throw new EJBServerException("KDJE30046-E",
					MessageLogger.formatrb("KDJE30046-E"), new String[] {
							t.toString(), serverName });

		} finally {
			if( mProtocolKind == 2 )
				mRMISvLogger.finer("Send Reply");
		}

		// Every accepted request gets the same service object supplied to the constructor.
		ejbserverStub = (EJBService)ejbserviceStub;

		return ejbserverStub;
	}

	/**
	 * removeEJBServiceFactory
	 */
	public void removeEJBServiceFactory() throws Throwable {
		// Follows the same protocol kind as the constructor so the removal matches where the
		// factory was published; an unbind of a name that is not bound throws, and that propagates
		// to the caller.
		if( mProtocolKind != 1 ) {
			mRMIClLogger.finer("Before unbind");
			try {
			mRegistry.unbind("HITACHI_EJB/PUBLISHED_SERVICES/SERVERS/" + serverName);
			} finally {
			mRMIClLogger.finer("After unbind");
			}
		}
        else {
			initialnamespace.removeEJBServiceFactory(serverName);
		}
	}

}
