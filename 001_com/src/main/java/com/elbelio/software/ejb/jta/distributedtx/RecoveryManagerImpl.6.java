package com.elbelio.software.ejb.jta.distributedtx;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public class RecoveryManagerImpl implements RecoveryManager {
	/**
	 * This is read once when the class is initialized. A later change to EJBServer.usePureJavaOTS
	 * does not affect this class.
	 */
	private static final boolean usePureJavaOTS = EJBServer.usePureJavaOTS;

	private HashMap factoryHash = new HashMap();

	private RecoveryXAResManager xarManager = null;

	/** The timeout, in seconds, for the completion check */
	private long   waitCompletionTimeOut = -1;
	/** True if the completion check waits without a time limit */
	private boolean isCompletionInfinity = true;

	/** A flag when the process is opening recovery */
	private boolean openingRecovery = true;
	/** A flag when the waitForCompletion() has already been called.*/
	private boolean isCalledWaitForCompletion = false;
	/** A flag when the recovery manager is initialized.*/
	private boolean isInitialize = false;


	/**
	 * Wait for completion of transaction recovery.
	 */
	public
	void waitForCompletion() {
		// Entry and return traces are written only when information tracing is on. The event
		// traces inside the loop are written unconditionally.
		if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEntryMTrace("RecoveryManagerImpl.waitForCompletion()",
		                                                                  3324);

		// The whole wait runs while holding this object's monitor, which the timed wait below
		// requires. That wait gives the monitor up while sleeping, so other synchronized methods
		// can run between polls.
		synchronized (this) {
			// This is set before any work, so it stays true even if this call later throws.
			isCalledWaitForCompletion = true;

			// Get the system time
			long startTime = 0;
			// Each fallible step logs the throwable under the internal or fatal error message and
			// then rethrows it unchanged, so callers see the original exception.
			try {
				startTime = System.currentTimeMillis();
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3339);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3340);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3350);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3351);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}

			Vector vector = null;
			try {
				// Acquire the vector of factories to be waited for completion.
				Collection collection = factoryHash.values();
				// This is a copy of the registered factories. Removing completed entries from it
				// never touches factoryHash, so the same factories are still registered on a later
				// call.
				vector = new Vector(collection);
				// The waiting message is written once per call, before the first pass, and only
				// when there is something to wait for.
				if (openingRecovery && vector.size() > 0) {
					// Output the log indicating that the system is waiting for transactions
					// for which recovery is not completed yet.
					RecoveryLog.putMessageLog("KDJE31810-I",
					                          "The system is waiting for incomplete transactions.");
				}
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3377);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3378);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3388);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3389);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}

			boolean isFirst = true;
			// This is a polling loop. Each pass undeploys every factory still pending, drops those
			// judged complete, then sleeps about one second. It ends only when no factory is left,
			// the timeout expires, or an exception is rethrown.
			for (;;) {
			Object[] factories = null;
			try {
				// The loop walks this array snapshot while entries are removed from the vector, so
				// removal inside the loop cannot disturb the iteration.
				factories = vector.toArray();
				if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
				                                                                  "wait resource count is " + factories.length,
				                                                                  3414);
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3418);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3419);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3429);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3430);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}
			for (int i = 0; i < factories.length; i++) {
				boolean isComplete = true;
				// When recovery is not opening or the manager is not initialized, undeploy is
				// never called and isComplete stays true. Every factory is then removed in the
				// first pass, and the method returns without sleeping.
				if (openingRecovery && isInitialize) {
					int ret;
					try {
						if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putRequestMTrace("RecoveryManagerImpl.waitForCompletion()",
						                                                                    "call undeploy().name is " +
							                                                                    ((RecoveryXAResFactBase) factories[i]).getName(),
						                                                                    3453);
						// Unregister the XA resource
						ret = xarManager.undeploy((RecoveryXAResFactory) factories[i]);
						if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putReceiveMTrace("RecoveryManagerImpl.waitForCompletion()",
						                                                                   "return undeploy() " + ret,
						                                                                   3460);
					} catch (RuntimeException re) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3464);
						ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3465);
						String detailedMessage = new String(re.toString());
						RecoveryLog.putErrorLog("KDJE11800-E",
						                        "An internal error occurred.(error information={0})",
						                        new String[] {detailedMessage} );
						throw re;
					} catch (Error  e ) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3475);
						ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3476);
						String detailedMessage = new String(e.toString());
						RecoveryLog.putMessageLog("KDJE31804-E",
						                          "A fatal error occurred.(error information={0})",
						                          new String[] {detailedMessage} );
						throw e;
					}

					// Put out log and trace message according to undeploy() results.
					if (usePureJavaOTS) {
						// In case of using pure java OTS
						if (isFirst ||
						    ret != ((RecoveryXAResFactBase) factories[i]).getLastUndeployResult()) {
							// In case isFirst is true or ret is changed
							putUndeployStatusMessage((RecoveryXAResFactBase) factories[i], ret);
						}
						((RecoveryXAResFactBase) factories[i]).setLastUndeployResult(ret);
					} else {
						// In case of not using pure Java OTS
						if (isFirst ||
						    (ret != ((RecoveryXAResFactBase) factories[i]).getLastUndeployResult()))
						{
							// In case isFirst is true or ret is changed
							// And ret is not 'BUSY'
							if (ret != 0) {
								putUndeployStatusMessage((RecoveryXAResFactBase) factories[i], ret);
							}
						}
						// After the first pass a BUSY result is not stored, so the stored value
						// stays the last non-BUSY result. A later non-BUSY result is compared
						// against that value. For example, the sequence 4, 0, 4 logs the 4 only
						// once.
						if (isFirst || (ret != 0)) {
							// In case isFirst is true or ret is not 'BUSY'
							((RecoveryXAResFactBase) factories[i]).setLastUndeployResult(ret);
						}
					}

					// Result codes: 0 keeps the factory pending. 1 and 2 count as complete. 4 and
					// 5 count as complete only for resource type 1 and are retried on the next
					// pass for any other type. Any other value ends the whole wait with an
					// IllegalArgumentException.
					switch (ret) {
					case 0:
						// BUSY: waiting for transactions to complete
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():BUSY",
						                              3518);
						isComplete = false;
						break;
					case 2:
						// NOTHING_DONE: processed as completed transactions.
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():NOTHING_DONE",
						                              3526);
						isComplete = true;
						break;
					case 1:
						// Complete transaction recovery
						isComplete = true;
						break;
					case 5:
						// FAILED_TO_RECOVER: failure in undeploy() scanning.
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():FAILED_TO_RECOVER",
						                              3554);
						// For type 1 a failed scan is not retried, because looping would never
						// end. Other types stay pending until they succeed or the timeout expires.
						if (((RecoveryXAResFactBase) factories[i]).getType() ==
						    1)
						{
							// In case of transaction processor
							// Proceed the process as complete transactions.
							isComplete = true;
						} else {
							// In case of connecting to DBMS or XA resource.
							// Retry the scan to continue the recovery processes.
							isComplete = false;
						}
						break;
					case 4:
						// FAILED_TO_GET: failure in GET.
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                              "undeploy():FAILED_TO_GET",
						                              3537);
						if (((RecoveryXAResFactBase) factories[i]).getType() ==
						    1)
						{
							// In case of transaction processor
							// Proceed the process as complete transactions.
							isComplete = true;
						} else {
							// In case of connecting to DBMS or XA resource.
							// Retry the scan to continue the recovery processes.
							isComplete = false;
						}
						break;
					default:
						// Receiving undefined results.
						if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
						                                                                  "undeploy()=" + ret,
						                                                                  3572);
						String detailedMessage = "undeploy()=" + ret;
						RecoveryLog.putErrorLog("KDJE11800-E",
						                        "An internal error occurred.(error information={0})",
						                        new String[] {detailedMessage} );
						// Throwing here leaves the remaining factories unchecked and ends the
						// wait. The monitor is released as the exception leaves the synchronized
						// block.
						throw new IllegalArgumentException(RecoveryLog.format("KDJE11800-E",
						                                                      "An internal error occurred.(error information={0})",
						                                                      new String[] {detailedMessage} ));
					}
				} else {
					if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
					                                                                  "isInitialize is " + isInitialize,
					                                                                  3596);
				}

				if (isComplete == true) {
					// It is determined to have completed the transaction recovery
					// if isComplete is true.
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3602);
					try {
						// Only the local copy shrinks, and its size is what decides when the loop
						// stops.
						vector.remove(factories[i]);
					} catch (RuntimeException re) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3608);
						ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3609);
						String detailedMessage = new String(re.toString());
						RecoveryLog.putErrorLog("KDJE11800-E",
						                        "An internal error occurred.(error information={0})",
						                        new String[] {detailedMessage} );
						throw re;
					} catch (Error  e ) {
						RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3619);
						ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3620);
						String detailedMessage = new String(e.toString());
						RecoveryLog.putMessageLog("KDJE31804-E",
						                          "A fatal error occurred.(error information={0})",
						                          new String[] {detailedMessage} );
						throw e;
					}
				}
			}

			int vectorSize;
			try {
				vectorSize = vector.size();
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3638);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3639);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3649);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3650);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}
			// An empty copy means every factory is complete. This is checked before the timeout,
			// so a pass that finishes the last factory never reports a timeout.
			if (vectorSize <= 0) {
				if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
				                                                                  "vector size is " + vectorSize,
				                                                                  3664);
				break;
			}
			if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
			                                                                  "vector size is " + vectorSize,
			                                                                  3673);

			long currentTime = 0;
			try {
				currentTime = System.currentTimeMillis();
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3681);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3682);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3692);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3693);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}
			if (!isCompletionInfinity) {
				// The timeout is in seconds and the elapsed time in milliseconds. For example, a
				// timeout of 30 gives a limit of 30000 ms. The check runs only between passes, so
				// the real wait can exceed the limit by up to one sleep plus the time the undeploy
				// calls take. With isCompletionInfinity true, this check is skipped and the loop
				// runs until every factory completes.
				if (((currentTime - startTime)) >= (waitCompletionTimeOut * 1000)) {
				 	// Output log messages since a TimeOut occurred on the pending
				 	// transaction confirmation process.
					RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()",
					                              "timeout",
					                              3770);
					RecoveryLog.putMessageLog("KDJE31820-W",
					                          "Transaction completion check timed out. To recover pending transactions, restart the system.");
					// Leaving on timeout abandons the factories still pending; the log message
					// tells the operator to restart the system.
					break;
				}
			}

			RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3711);
			try {
				// This is a timed wait on this object, not a plain sleep. A notify on this object
				// ends it early and starts the next pass at once.
				super.wait(1 * 1000);
			} catch (InterruptedException ie) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3716);
				ExceptionLog.putCatchTrace("InterruptedException ", ie, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3717);
			} catch (IllegalArgumentException iae) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3720);
				ExceptionLog.putCatchTrace("IllegalArgumentException", iae, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3721);
				String detailedMessage = new String(iae.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw iae;
			} catch (IllegalMonitorStateException ime) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3731);
				ExceptionLog.putCatchTrace("IllegalMonitorStateException", ime, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3732);
				String detailedMessage = new String(ime.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw ime;
			} catch (RuntimeException re) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3742);
				ExceptionLog.putCatchTrace("RuntimeException", re, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3743);
				String detailedMessage = new String(re.toString());
				RecoveryLog.putErrorLog("KDJE11800-E",
				                        "An internal error occurred.(error information={0})",
				                        new String[] {detailedMessage} );
				throw re;
			} catch (Error  e ) {
				RecoveryMTrace.putEventMTrace("RecoveryManagerImpl.waitForCompletion()", 3753);
				ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerImpl.waitForCompletion", "com/elbelio/software/ejb/jta/distributedtx/RecoveryManagerImpl.java", 3754);
				String detailedMessage = new String(e.toString());
				RecoveryLog.putMessageLog("KDJE31804-E",
				                          "A fatal error occurred.(error information={0})",
				                          new String[] {detailedMessage} );
				throw e;
			}

			// This is cleared only after a full pass and sleep. From the second pass on, messages
			// are written only when a result changes.
			isFirst = false;
			}
		}

		if (RecoveryMTrace.ON_INFORMATION) RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.waitForCompletion()",
		                                                                   3782);
	}

	/**
	 * Output a message to the log according to the undeploy result.
	 * @param fact  XA resource factory
	 * @param ret   undeploy() result
	 */
	private void putUndeployStatusMessage(RecoveryXAResFactBase fact,
	                                      int ret)
	{
		// The resource type picks both the label in the message and, for results 4 and 5, which
		// message is written. Type 1 gets the acquisition or permission wording; other types get
		// the connection or fetch wording.
		int resourceType = fact.getType();
		String resourceTypeStr = RecoveryLog.resourceTypeToString(resourceType);
		String name = fact.getName();
		// Results other than 0, 1, 2, 4 and 5 write nothing here. The caller handles unknown
		// values separately.
		switch (ret) {
		case 0:
			RecoveryLog.putMessageLog("KDJE31817-W",
			                          "Pending transactions exist or recovery process is now in progress. (resource type={0}, resource name={1})",
			                          new String[] {resourceTypeStr, name} );
			break;
		// Both completion codes share one success message, so the log does not show whether any
		// recovery work was done.
		case 1:
		case 2:
			RecoveryLog.putMessageLog("KDJE31816-I",
			                          "Transaction completion check ended successfully. (resource type={0}, resource name={1})",
			                          new String[] {resourceTypeStr, name} );
			break;
		case 4:
			if (resourceType == 1)  {
				RecoveryLog.putMessageLog("KDJE31814-W",
				                          "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			} else {
				RecoveryLog.putMessageLog("KDJE31818-W",
				                          "Establishing a recovery connection to the resource failed. (resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			}
			break;
		case 5:
			if (resourceType == 1)  {
				RecoveryLog.putMessageLog("KDJE31815-E",
				                          "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			} else {
				RecoveryLog.putMessageLog("KDJE31819-W",
				                          "Fetching pending transactions of the resource failed. (resource type={0}, resource name={1})",
				                          new String[] {resourceTypeStr, name} );
			}
			break;
		}
	}
}
