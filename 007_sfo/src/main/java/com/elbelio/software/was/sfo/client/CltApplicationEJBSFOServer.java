/*
 * Connects an application to a remote session failover server and relays global session calls to
 * it through server-side bean proxies. init builds a connector, connects and negotiates, then
 * records the result in the inherited status: 0 after a successful negotiation, 1 after a failed
 * connect or a remote error. It marks the client available and starts a watcher thread, unless the
 * server rejects the negotiation. Each session operation runs only while status is 0; a remote
 * failure sets status to 1 and surfaces as SFOServerException, and the watcher later reconnects,
 * renegotiates and sets status back to 0. destroy stops the watcher before disconnecting.
 */
package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InternalSFOServerException;
import com.elbelio.software.was.sfo.core.InvalidatedException;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;
import com.elbelio.software.was.sfo.core.SFOServerNegotiateException;
import com.elbelio.software.was.sfo.server.SFOServerSLSBProxy;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class CltApplicationEJBSFOServer extends CltApplicationSFOServerBase {

	/**
	 * 障害情報出力用オブジェクト
	 */
	private static Logger logger = Logger.getLogger("FailOver");

	static final int LOG_OUT_LEVEL_DISABLE = 1;
	static final int LOG_OUT_LEVEL_INFORMATION = 2;
	static final int LOG_OUT_LEVEL_ERROR = 3;

	/**
	 * Proxy used by the unlock operations; replaced on every successful negotiate.
	 */
	private SFOServerSLSBProxy sfoServerSLSBProxy = null;
	/**
	 * Proxy used by the create, lock and last-accessed-time operations; also replaced on every
	 * successful negotiate.
	 */
	private SFOServerSLSBProxy sfoServerSLSBProxyForLock = null;

	protected HealthCheck		healthChecker;
	protected int applicationType = 0;
	protected String applicationName = null;
	protected String httpServerId = null;
	protected String sfoClientId = null;
	protected String sfoServerMaintenanceInfo = null;

	/**
	 * Set true at the end of init even when the server could not be reached, and set false only
	 * when the watcher's renegotiation is rejected; read and written under availableSync.
	 */
	protected boolean available = false;
	protected Object availableSync = new Object();
	/**
	 * Set by negotiate and cleared by disconnect, which passes it to the connector.
	 */
	protected boolean started = false;
	/**
	 * Four message arguments built in init: J2EE application name, context root, server name and
	 * naming host.
	 */
	protected String[] sfoInformations = null;

	protected SFOServerConnector sfoServerConnector = null;
	protected ArrayList<String> necessaryFunctions = new ArrayList<String>();

	/**
	 *  SFOサーバ名セッタ<br>
	 * @param sfoServerName サーバ名
	 */
	@Override
	public void setSFOServerName(String sfoServerName) {
		super.setSFOServerName(sfoServerName);
	}

	/**
	 * J2EEサーバ情報セッタ
	 * @param j2eeServerInfo J2EEサーバ情報
	 */
	@Override
	public void setJ2EEServerInfo(J2EEServerInfo j2eeServerInfo) {
		super.setJ2EEServerInfo(j2eeServerInfo);
		// j2eeServerInfo must not be null, since it is dereferenced here.
		httpServerId = j2eeServerInfo.getHttpServerId();
	}

	/**
	 * SFOアプリケーション情報セッタ<br>
	 * @param sfoApplicationInfo SFOアプリケーション情報
	 */
	@Override
	public void setSFOApplicationInfo(SFOApplicationInfo sfoApplicationInfo) {
		super.setSFOApplicationInfo(sfoApplicationInfo);
		applicationType = sfoApplicationInfo.getApplicationType();
		applicationName = sfoApplicationInfo.getApplicationName();
		sfoClientId = sfoApplicationInfo.getSFOClientId();
		// Reads sfoServerName and sfoServerConfig, so the server name and config must already be
		// set when this setter runs.
		sfoServerMaintenanceInfo = createMaintenanceInfo();
	}

	/**
	 * SFOサーバにネゴする
	 * @return false if the negotiation was rejected,
	 *           true otherwise (also when the server could not be reached)
	 */
    public synchronized boolean init() {
    	// Precondition: all three setters and the server config must be set before init, since
    	// every field read here comes from them.
    	sfoInformations = new String[]{sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()};
    	sfoServerConnector = SFOServerConnectorFactory.getSFOServerConnector(sfoServerName, sfoApplicationInfo, sfoServerConfig, j2eeServerInfo, sfoInformations);
    	logger.message(1L, "KDJE34216-I", sfoInformations);
    	if (sfoServerConnector.connect(3)) {
    		try {
    			negotiate();
    			logger.message(1L, "KDJE34205-I", sfoInformations);
        		setStatus(0);
    		} catch (SFOServerNegotiateException e) {
    			return false;
    		} catch (RemoteException re) {
    	    	Throwable thOrg = analyzeRemoteException(re);
    	    	if (thOrg != null) {
    	        	if (thOrg instanceof OutOfMemoryError) {
    					logger.message(1L, "KDJE34252-E", sfoInformations);
    	        	} else {
    					String className = thOrg.getClass().getName();
    					if (className.equals(TIMEOUT_EXCEPTION_NAME)) {
    						logger.message(1L, "KDJE34253-E", sfoInformations);
    					}
    	        	}
    	    	}
    			logger.message(1L, "KDJE34206-W", sfoInformations);
        		setStatus(1);
    		}
    	} else {
			logger.message(1L, "KDJE34206-W", sfoInformations);
    		setStatus(1);
    	}
    	// started is true here only if negotiate succeeded in this call or earlier.
    	if (started) {
        	logger.message(1L, "KDJE34200-I", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName});
    	}
    	synchronized (availableSync) {
    		available = true;
    	}

    	// HealthCheck はサーバが落ちていても常に活かしておく（復活したことを検知したいので）
    	healthChecker = new HealthCheck(sfoServerConfig.getCheckInterval());
    	healthChecker.start();
    	return true;
    }

    private static final String TIMEOUT_EXCEPTION_NAME = "org.omg.CORBA.TIMEOUT";
    private static final int ANALYZE_ROOP_MAX = 10;
    // リモートオブジェクト内で発生した例外（特にOutOfMemoryError）を解析します。
    private Throwable analyzeRemoteException(RemoteException re) {
    	Throwable th = re.getCause();
    	for (int roop = 0; roop < ANALYZE_ROOP_MAX; roop++) {
    		if (th == null) {
    			return null;
    		}
        	if (!(th instanceof RemoteException)) {
        		return th;
        	}
        	th = th.getCause();
    	}
    	return th;
    }

	/**
	 * 廃棄処理を行います。
	 */
    public void destroy() {
    	// The watcher is stopped first, so it cannot reconnect after the disconnect below.
    	if(healthChecker != null) {
    		healthChecker.threadStop();
    		healthChecker = null;
    	}
    	disconnect();
    	// Guards against destroy running before the setters, when these fields are still null.
    	if (sfoApplicationInfo != null && sfoServerConfig != null) {
	    	logger.message(1L, "KDJE34208-I", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
    	}
    }

	/**
	 * If the connector throws, started and both proxies keep their previous values.
	 */
	public synchronized void negotiate() throws SFOServerNegotiateException, RemoteException {
		sfoServerConnector.negotiate();
		started = true;

		sfoServerSLSBProxy = sfoServerConnector.getSfoServerSLSBProxy();
		sfoServerSLSBProxyForLock = sfoServerConnector.getSfoServerSLSBProxyForLock();
	}

	public synchronized void disconnect() {
		// With status 1 the connector is not called, only started is cleared; the watcher relies
		// on this by setting status 1 before its disconnect.
		if (getStatus() != 1) {
			sfoServerConnector.disconnect(started);
		}
		started = false;
	}

	public void createCltGSession(String gSessionId, byte[] gSessionInfo) throws OutOfMaxGSessionsException, SFOServerException {

		// Any non-zero status fails fast before the proxy is touched, which also covers a proxy
		// that was never set because negotiate never succeeded.
		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}
		try {
			 sfoServerSLSBProxyForLock.createGSession(sfoClientId, applicationType, applicationName, gSessionId, gSessionInfo);
		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80713-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public void createAndLockCltGSession(String gSessionId, byte[] gSessionInfo) throws OutOfMaxGSessionsException, SFOServerException {

		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}
		try {
			// Follows the same status check and error handling as createCltGSession; only the
			// proxy call and the log code differ.
			sfoServerSLSBProxyForLock.createAndLockGSession(sfoClientId, applicationType, applicationName, gSessionId, gSessionInfo);
		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80714-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public byte[] lockCltGSession(String gSessionId) throws LockTimeoutException, InvalidatedException, GSessionIdNotFoundException, SFOServerException {

		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}
		try {
			// Returns the session bytes from the lock proxy; the error handling matches the other
			// operations.
			return sfoServerSLSBProxyForLock.lockGSession(sfoClientId, applicationType, applicationName, gSessionId);

		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80715-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public void updateLastAccessedTimeLockedCltGSession(String gSessionId) throws GSessionIdNotFoundException, InvalidatedException, SFOServerException {

		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}
		try {
			// Goes through the lock proxy like the other lock-holding calls.
			sfoServerSLSBProxyForLock.updateLastAccessedTimeLockedGSession(sfoClientId, applicationType, applicationName, gSessionId);

		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80716-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public void unlockAndUpdateCltGSession(String gSessionId, byte[] gSessionInfo) throws GSessionIdNotFoundException, InvalidatedException, SFOServerException {

		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}

		try {
			// Unlike the create and lock calls, this unlock goes through the plain proxy.
			sfoServerSLSBProxy.unlockAndUpdateGSession(sfoClientId, applicationType, applicationName, gSessionId, gSessionInfo);

		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80717-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public byte[] getAndLockCltGSession(String gSessionId) throws LockTimeoutException, GSessionIdNotFoundException, InvalidatedException, SFOServerException {

		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}
		try {
			// Returns the session bytes read while taking the lock.
			byte[] retval = sfoServerSLSBProxyForLock.getAndLockGSession(sfoClientId, applicationType, applicationName, gSessionId);
			return retval;

		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80718-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public void unlockAndInvalidateCltGSession(String gSessionId) throws GSessionIdNotFoundException, InvalidatedException, SFOServerException {

		synchronized (statusSync) {
			if (status != 0) {
				throw new SFOServerException();
			}
		}

		try {
			// Also uses the plain proxy; error handling matches the other operations.
			sfoServerSLSBProxy.unlockAndInvalidateGSession(sfoClientId, applicationType, applicationName, gSessionId);

		} catch (InternalSFOServerException ise) {
			ise.getMinorCode();
			logger.message(1L, "KDJE34221-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost(), gSessionId, ise.getMessage()});
			logger.log(1L, "KDJE80729-E", ise);
			throw new SFOServerException();

		} catch (RemoteException re) {
			// SFOサーバのDOWNを検知した場合
			logger.message(1L, "KDJE34222-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
			logger.log(1L, "KDJE80719-E", re);
			synchronized (statusSync) {
				status = 1;
			}
			throw new SFOServerException();
		}
	}

	public boolean isAvailable() {
		boolean result = false;
		// Reads the flag under availableSync, the same lock init and the watcher use to write it.
		synchronized (availableSync) {
			result = available;
		}
		return result;
	}

	/*
	 * SFO管理のための情報
	 * 障害メッセージ出力時に利用します。
	 */
	private String createMaintenanceInfo() {
		// Example result: "J2EE application = A, context root = B, SFO server = S, naming service
		// = H"; built once per setSFOApplicationInfo call and used in watcher log lines.
		StringBuffer serverInfo = new StringBuffer(1024);
		serverInfo.append("J2EE application = ");
		serverInfo.append(sfoApplicationInfo.getJ2EEApplicationName());
		serverInfo.append(", context root = ");
		serverInfo.append(applicationName);
		serverInfo.append(", SFO server = ");
		serverInfo.append(sfoServerName);
		serverInfo.append(", naming service = ");
		serverInfo.append(sfoServerConfig.getNamingHost());

		return serverInfo.toString();
	}

	/*
	 * SFOサーバの稼動状態をチェックし、SFOサーバがDOWNを検出したときは再接続を行う
	 */
	class HealthCheck extends Thread {
		/**
		 * Thread name example: context root "app" and server "srv" give
		 * "SFOServerWatcher[app:srv]".
		 */
		private static final String THREAD_NAME = "SFOServerWatcher[";
		private long checkInterval = 0L;
		/**
		 * outLogCount runs from 0 to 19; informational results are logged, and connect is called
		 * with 2 instead of 1, only on the pass where it is 0, so once every 20 passes.
		 */
		private static final int LOG_DISPLAY_CYCLE = 20;
		private int outLogCount = 0;
		/**
		 * Written under sleepObj together with notify, so a stop request wakes the waiting loop.
		 */
		private boolean stopped = false;
		private Object sleepObj = new Object();

		/**
		 * コンストラクタ
		 */
		public HealthCheck(int checkInterval) {
			super(THREAD_NAME + applicationName + ":" + sfoServerName + "]");
			// Converts seconds to milliseconds, e.g. 30 becomes 30000.
			this.checkInterval = checkInterval * 1000L;
		}

		public void threadStop() {
			synchronized(sleepObj) {
				stopped = true;
				sleepObj.notify();
			}
			try {
				// Waits for run to exit, so destroy's disconnect does not race a reconnect in
				// progress.
				healthChecker.join();
			} catch (Throwable th) {
				logger.log(1L, "KDJE80701-E", th);
			}
		}

		@Override
		public void run(){
			boolean debugEnable = logger.isDebugCmpEnabled();
			boolean informationEnable = logger.isInformationCmpEnabled();
			logger.log(1L, "KDJE80704-I", "start health check. (" + sfoServerMaintenanceInfo
					+ ", check interval = " + sfoServerConfig.getCheckInterval()
					+ ", connection timeout = " + sfoServerConfig.getConnectionTimeout() + ")");

			while(!stopped) {
				try {
					try {
						synchronized(sleepObj){
							sleepObj.wait(checkInterval);
						}
					} catch(InterruptedException e) {
						logger.log(1L, "KDJE80701-E", e);
					}
					// Checked right after waking, so a stop request ends the loop without one more
					// check or reconnect.
					if (stopped) {
						break;
					}
					if (getStatus() == 0) {
						if(debugEnable) {
							logger.log(128L, "KDJE80709-I", "check SFOServer. (" + sfoServerMaintenanceInfo + ")");
						}
						// On failure, status is set to 1 before disconnect, so disconnect skips
						// the connector call.
						if (sfoServerConnector.checkSFOServer()) {
							if(outLogCount == 0 && informationEnable) {
								logger.log(4L, "KDJE80710-I", "check OK. (" + sfoServerMaintenanceInfo + ")");
							}
						} else {
							logger.message(1L, "KDJE34215-E", new String[] {sfoApplicationInfo.getJ2EEApplicationName(), applicationName, sfoServerName, sfoServerConfig.getNamingHost()});
							synchronized(statusSync){
								status = 1;
							}
							disconnect();
						}
					} else {
						// status が 2 のときは一旦切断してから 1 に戻す
						if(getStatus() == 2) {
							// Disconnects while status is still 2, so the connector is actually
							// called before status drops to 1.
							disconnect();
							synchronized(statusSync){
								status = 1;
							}
						}
						if(debugEnable) {
							logger.log(128L, "KDJE80711-I", "reconnect the sfo server. (" + sfoServerMaintenanceInfo + ")");
						}
						synchronized(this) {							
							boolean retValue = false;
							if(outLogCount == 0) {
								retValue = sfoServerConnector.connect(2);
							} else {
								retValue = sfoServerConnector.connect(1);
							}
							if (!retValue) {
								if(outLogCount == 0 && informationEnable) {
									logger.log(4L, "KDJE80712-E", "reconnect failure. (" + sfoServerMaintenanceInfo + ")");
								}
							} else {
								try {
									// Success replaces both proxies and sets status back to 0,
									// which lets the session operations run again.
									negotiate();
									logger.message(1L, "KDJE34217-I", sfoInformations);
									setStatus(0);
								} catch (SFOServerNegotiateException e) {
									// Negotiateでエラーが発生した場合、
									// 以後の接続は行わず、HealthCheckスレッドをストップする。
									synchronized (availableSync) {
										// From here isAvailable returns false, and nothing
										// restarts the watcher.
										available = false;
									}
									break;
								} catch (RemoteException re) {
							    	Throwable thOrg = analyzeRemoteException(re);
							    	if (thOrg != null) {
							        	if (thOrg instanceof OutOfMemoryError) {
											logger.message(1L, "KDJE34252-E", sfoInformations);
							        	} else {
											String className = thOrg.getClass().getName();
											if (className.equals(TIMEOUT_EXCEPTION_NAME)) {
												logger.message(1L, "KDJE34253-E", sfoInformations);
											}
							        	}
							    	}
						    	}
							}
						}
					}
				} 
				catch(Throwable e) {
					logger.log(1L, "KDJE80705-E", "error occurred. (" + sfoServerMaintenanceInfo + ")");
					logger.log(1L, "KDJE80706-E", e);
				}
				// Pre-increment, then wrap: 19 becomes 20, and 20 % 20 gives 0. The break at the
				// rejected negotiation skips this line.
				outLogCount = ++outLogCount % LOG_DISPLAY_CYCLE;
			}
			logger.log(1L, "KDJE80707-I", "stop health check. (" + sfoServerMaintenanceInfo + ")");
		}
	}
}
