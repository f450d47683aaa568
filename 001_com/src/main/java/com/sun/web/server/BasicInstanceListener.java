/*
 * Brackets each servlet service, init and destroy call (type 0, 3 or 4) with the server's
 * per-thread bookkeeping. preInvoke pushes a J2EE context on the invocation manager and sets up
 * security info, and postInvoke pops it in its finally block, so the two must be called as a pair
 * on the same thread. For service and init, the thread environment keeps a nesting count under
 * WEB_REQUEST_NESTS; the first service call on a thread creates the XA resource and cached
 * connection vectors, and postInvoke takes the count back down. For init and destroy, a
 * transaction already on the thread is suspended beforehand and resumed afterwards, and a
 * transaction the servlet leaves active is rolled back. Exceptions raised in the main body of
 * either method are logged and the thread state is cleared instead of being thrown to the caller.
 */
package com.sun.web.server;

import com.elbelio.software.ejb.common.ThreadState;
import com.elbelio.software.ejb.core.J2EEContext;
import com.elbelio.software.ejb.jta.TransactionManagerImpl;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.resource.ConnectionEventListener;
import com.elbelio.software.ejb.resource.TransactionManager;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.Switch;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.transaction.InvalidTransactionException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import org.apache.catalina.Context;
import org.apache.catalina.InstanceEvent;

public final
class BasicInstanceListener extends AbstractInstanceListener {

	/*** constants for ThreadEnv ***/
	public static final String WEB_REQUEST_NESTS = "webrequestnests";
	/**
	 * Key for the current transaction id string; the empty string means no transaction is bound to
	 * the thread.
	 */
	public static final String TRANSACTION_ID = "transaction";
	/**
	 * Key for the Transaction that preInvoke suspends for init or destroy; postInvoke's finally
	 * block removes it and resumes it.
	 */
	public static final String CLIENT_TRANSACTION = "transaction_t1";
	/**
	 * Key where the suspended transaction's id is kept while TRANSACTION_ID is blanked, so the id
	 * can be restored on resume.
	 */
	public static final String CLIENT_TRANSACTION_ID = "t1_id";
    /**
     * Created fresh on the first service call of a thread and removed by clear.
     */
    public static final String XA_RESOURCES = "xaresources";
	public static final String CACHED_CONNECTIONS =	"cachedconnections";

	/*** intended as "final" ones ***/
	public static final String EMPTY_STRING = "";
	/**
	 * Shared Integer for a nesting count of 1, used when the thread has no count yet.
	 */
	public static final Integer FIRST = new Integer(1);

	public static final Logger logger = EJBLog.getInstance("Error");

	public final Switch kernel;
	public final InvocationManager invocationManager;
	public final TransactionManager transactionManager;
	public final TransactionManagerImpl transactionManagerImpl;

	/**
	 * Resolves the invocation manager and both views of the transaction manager once, so each call
	 * reuses them.
	 */
	public
	BasicInstanceListener() {
		kernel = Switch.getSwitch();
		invocationManager = kernel.getInvocationManager();
		transactionManager = ConnectionEventListener.getTransactionManager();

		/*** the transaction suspender must be this kind of manager implementation ***/
		javax.transaction.TransactionManager
			_transactionManager = null;
		// A failed lookup is only logged, and construction carries on.
		try {
			_transactionManager = TransactionManager.getTransactionManager();

		} catch (SystemException doesntOccur) {
			ExceptionLog.putCatchTrace("SystemException", doesntOccur
				, "com.sun.web.server.BasicInstanceListener.BasicInstanceListener"
				, "com/sun/web/server/BasicInstanceListener.java", 79);
		}
		// The suspending code needs the implementation class, so the cast requires that type; if
		// the lookup failed, the field is left null.
		transactionManagerImpl = (TransactionManagerImpl)_transactionManager;
	}

	/*** before service (0), init (3) or destroy (4) ***/
	protected final void
	preInvoke(InstanceEvent event, int type) {

		/*** ensure this thread's environment ***/
		Hashtable tEnv = ThreadState.getThreadEnv();

		/*** initial additional process steps on unchecked exceptions ***/
		try {

			/*** basic info ***/
			Servlet servlet = event.getServlet();
			// The servlet wrapper's parent is its web application Context.
			Context context = (Context)event.getWrapper().getParent();
			String path = context.getPath();
			// The root context has an empty path, so it is looked up as "/".
			if (EMPTY_STRING.equals(path)) path = "/";
			ServletContext servletContext = context.getServletContext();

			/*** setup web j2ee context ***/
			J2EEContext j2eeContext;
			// Init maps the J2EE context by context path, while service and destroy map it by
			// ServletContext.
			if (3 == type) j2eeContext = map(servlet, context, path);
			else j2eeContext = map(servlet, context, servletContext);
			// The 0 marks the before phase, and postInvoke passes 1.
			if (DEBUGGABLE) debug(type, 0, servlet, context, servletContext);

			/*** setup servlet info ***/
			invocationManager.push(j2eeContext);
			// The security info is cleared in postInvoke only when the nesting count returns to
			// zero, or on an illegal count.
			SecurityHelper.setupSecurityInfo(event);

			/*** dispatch ***/
			switch (type) {
				case 0:{

					/*** web request-nests process ***/
					Integer nest = (Integer)tEnv.get(WEB_REQUEST_NESTS);
					// A missing count starts at 1, and a stored 2 becomes 3; nested service calls,
					// such as forwards and includes on the same thread, keep counting up.
					nest = (null != nest)? new Integer(nest.intValue() + 1): FIRST;
					int n = nest.intValue();
					// Only the outermost service call starts with empty resource and connection
					// lists, a blank transaction id and no transaction state.
					if (1 == n) {

						/*** initial one, then setup structures ***/
						tEnv.put(XA_RESOURCES, new Vector());
						tEnv.put(CACHED_CONNECTIONS, new Vector());

						tEnv.put(TRANSACTION_ID, EMPTY_STRING);

						transactionManagerImpl.setTransactionState(null);

					} else if (n < 1) {

						// This is reached only when the stored count was zero or below, which
						// means the pre and post calls did not pair up.
						logger.log(1L, "KDJE26001-E", "Web request nest is negative. It is illegal state.");
						throw new IllegalStateException("Web request nest is negative. It is illegal state.");
					}


					tEnv.put(WEB_REQUEST_NESTS, nest);
					logger.log(4L, "KDJE26000-I", "Web request nest is " + n + ".Place=PreService.");

					// Service calls return here and never reach the suspension code below.
					return;
				}
				// Init counts nests too; postInvoke decrements for both service and init.
				case 3:{

					/*** web request-nests process ***/
					Integer nest = (Integer)tEnv.get(WEB_REQUEST_NESTS);
					nest = (null != nest)? new Integer(nest.intValue() + 1): FIRST;
					int n = nest.intValue();

					tEnv.put(WEB_REQUEST_NESTS, nest);
					// An init nested inside another call (for example, a servlet loaded while a
					// count of 1 is stored becomes 2) returns here. An outermost init (n = 1)
					// falls through into the destroy case to suspend the thread's transaction.
					if (1 < n) return;
				}
				case 4:{

					/*** remove some transaction on server-env ***/
					Transaction tx = transactionManager.getTransaction();
					// Only a live transaction (active or marked for rollback) is suspended, so the
					// servlet runs with no transaction on the thread.
					if (null != tx) {
						int status = tx.getStatus();
						switch (status) {
							case (Status.STATUS_ACTIVE):
							case (Status.STATUS_MARKED_ROLLBACK):{

								/*** suspend the transaction, resumed in postInvoke ***/
								try {

									// The suspended transaction and its id are stashed, and
									// TRANSACTION_ID is blanked, so code inside init or destroy
									// sees no transaction.
									tEnv.put(CLIENT_TRANSACTION, transactionManager.suspend());
									tEnv.put(CLIENT_TRANSACTION_ID, tEnv.get(TRANSACTION_ID));
									tEnv.put(TRANSACTION_ID, EMPTY_STRING);
									logger.log(4L, "KDJE26004-I", "Succeed to suspend." + "Place="
										+ (3 == type? "init.": "destroy.") + "Info="
										+ tx);

								} catch (SystemException e) {
									// A failed suspend is logged, and the call proceeds with the
									// transaction still attached.
									ExceptionLog.putCatchTrace("SystemException", e
										, "com.sun.web.server.BasicInstanceListener.preInvoke"
										, "com/sun/web/server/BasicInstanceListener.java", 193);
									logger.log(1L, "KDJE26007-E", "Failed to suspend because SystemException occurred." + "Place="
										+ (3 == type? "init.": "destroy.") +"Info="
										+ tx);
								}
								break;
							}
							// A transaction that has already ended is not suspended; its id and
							// transaction state are simply cleared.
							case (Status.STATUS_COMMITTED):
							case (Status.STATUS_ROLLEDBACK):
							case (Status.STATUS_NO_TRANSACTION):{

								/*** the transaction transits to be terminated ***/
								tEnv.put(TRANSACTION_ID, EMPTY_STRING);

								transactionManagerImpl.setTransactionState(null);

								break;

							} default:
								break;
						}
					}

				} default:
					break;
			}

		} catch (Exception ignorable) {
			ExceptionLog.putCatchTrace("Exception", ignorable
				, "com.sun.web.server.BasicInstanceListener.preInvoke"
				, "com/sun/web/server/BasicInstanceListener.java", 209);
			// Clear drops the nesting count and resource lists, so the thread's next service call
			// starts again from a count of 1.
			clear(tEnv);
		}
	}

	/*** after service (0), init (3) or destroy (4) ***/
	protected final void
	postInvoke(InstanceEvent event, int type) {

		/*** ensure this thread's environment ***/
		Hashtable tEnv = ThreadState.getThreadEnv();

		/*** initial additional process steps on unchecked exceptions ***/
		try {

			/*** basic info ***/
			if (DEBUGGABLE) {
				// The servlet and context are fetched only for the debug output, with 1 marking
				// the after phase.
				Servlet servlet = event.getServlet();
				Context context = (Context)event.getWrapper().getParent();
				debug(type, 1, servlet, context, context.getServletContext());
			}

			/*** dispatch ***/
			switch (type) {
				// Service and init share the nesting logic and then fall through to the
				// transaction check once the outermost call ends.
				case 0:
				case 3: {

					Integer nest = (Integer)tEnv.get(WEB_REQUEST_NESTS);
					// A null count here means postInvoke ran without a matching preInvoke; the
					// exception is caught below, which also clears the thread state.
					if (null == nest) {

						logger.log(1L, "KDJE26001-E", "Web request nest is null. It is illegal state.");
						SecurityHelper.clearSecurityInfo(event);
						throw new IllegalStateException("Web request nest is null. It is illegal state.");
					}

					// For example, a stored 2 gives n = 1, which is stored back and skips the
					// transaction check. A stored 1 gives n = 0, which removes the count and falls
					// through.
					int n = nest.intValue() - 1;
					logger.log(4L, "KDJE26000-I", "Web request nest is " + n + ".Place="
						+ (0 == type? "PostService.": "PostInitInvoke."));

					// Inner calls leave the transaction to the outermost call, so only the last
					// postInvoke checks it.
					if (0 < n) {

						tEnv.put(WEB_REQUEST_NESTS, new Integer(n));
						break;

					} else if (n < 0) {

						logger.log(1L, "KDJE26001-E", "Web request nest is negative. It is illegal state.");
						SecurityHelper.clearSecurityInfo(event);
						throw new IllegalStateException("Web request nest is negative. It is illegal state.");

					} else {

						/*** remove him on server-env ***/
						tEnv.remove(WEB_REQUEST_NESTS);
						// Security info is cleared only at the outermost level, matching the setup
						// made for the first call.
						SecurityHelper.clearSecurityInfo(event);
					}
				}
				// Destroy always checks the transaction, because it does not nest.
				case 4: {

					/*** remove some transaction on server-env ***/
					Transaction tx = transactionManager.getTransaction();
					if (null != tx) {
						int status = tx.getStatus();
						switch (status) {
							case (Status.STATUS_ACTIVE):
							case (Status.STATUS_MARKED_ROLLBACK):{

								// For init and destroy, the caller's transaction was suspended in
								// preInvoke, so a live transaction here was begun by the servlet
								// itself; this is logged as an error.
								if (3 == type || 4 == type) {
									logger.log(1L, "KDJE26005-E", "Don't use transaction." + "Place="
										+ (3 == type? "init": "destroy") + "."
										+ "Info=" + tx);
								}

								/*** roll back the left transaction ***/
								try {
									// A transaction still active after the call is rolled back, so
									// it does not leak into the thread's next use.
									tx.rollback();
									logger.log(1L, "KDJE26002-E", "Succeed to rollback." + "Place="
										+ (0 == type? "service":
											3 == type? "init": "destroy"));

									tEnv.put(TRANSACTION_ID, EMPTY_STRING);

								} catch (SystemException e) {
									ExceptionLog.putCatchTrace("SystemException", e
										, "com.sun.web.server.BasicInstanceListener.postInvoke"
										, "com/sun/web/server/BasicInstanceListener.java", 318);
									logger.log(1L, "KDJE26003-E", "Failed to rollback because SystemException occurred." + "Place="
										+ (0 == type? "service":
											3 == type? "init": "destroy")
										+ "."
										+ "Info=" + tx);
								} catch (IllegalStateException e) {
									ExceptionLog.putCatchTrace("IllegalStateException", e
										, "com.sun.web.server.BasicInstanceListener.postInvoke"
										, "com/sun/web/server/BasicInstanceListener.java", 327);
									logger.log(1L, "KDJE26003-E", "Failed to rollback because IllegalStateException occurred." + "Place="
										+ (0 == type? "service":
											3 == type? "init": "destroy")
										+ "."
										+ "Info=" + tx);
								} catch (SecurityException e) {
									ExceptionLog.putCatchTrace("SecurityException", e
										, "com.sun.web.server.BasicInstanceListener.postInvoke"
										, "com/sun/web/server/BasicInstanceListener.java", 336);
									logger.log(1L, "KDJE26003-E", "Failed to rollback because SecurityException occurred." + "Place="
										+ (0 == type? "service":
											3 == type? "init": "destroy")
										+ "."
										+ "Info=" + tx);
								}

								break;
							}
							// A finished transaction only has its id and state cleared.
							case (Status.STATUS_COMMITTED):
							case (Status.STATUS_ROLLEDBACK):
							case (Status.STATUS_NO_TRANSACTION):{

								/*** the transaction transit to be terminated ***/
								tEnv.put(TRANSACTION_ID, EMPTY_STRING);

								transactionManagerImpl.setTransactionState(null);

								break;

							} default:
								break;
						}
						// Clear runs only when the manager returned a transaction object; with no
						// transaction, the resource lists stay in the thread environment.
						clear(tEnv);
					}
				} default:
					break;
			}

		} catch (Exception ignorable) {
			ExceptionLog.putCatchTrace("Exception", ignorable
				, "com.sun.web.server.BasicInstanceListener.postInvoke"
				, "com/sun/web/server/BasicInstanceListener.java", 352);
			clear(tEnv);

		} finally {

			/*** resume suspended transaction ***/
			switch (type) {
				// Resumption sits in finally so the suspended client transaction is restored even
				// when the body threw.
				case 3:
				case 4: {

					/*** check client transaction, it may be null or suspended transaction ***/
					Transaction tx = (Transaction)tEnv.remove(CLIENT_TRANSACTION);
					// The value is null when preInvoke found nothing to suspend, when the suspend
					// failed, or when the init was nested.
					if (null != tx) try {

						/*** resume it ***/
						transactionManager.resume(tx);
						// The saved id is restored only if one was stashed, and it is removed so a
						// later call cannot pick it up.
						Object id = tEnv.remove(CLIENT_TRANSACTION_ID);
						if (null != id) tEnv.put(TRANSACTION_ID, id);
						logger.log(4L, "KDJE26006-I", "Succeed to resume." + "Place="
							+ (3 == type? "init": "destroy")
							+ "."
							+ "Info=" + tx);

					} catch (SystemException e) {
						ExceptionLog.putCatchTrace("SystemException", e, "com.sun.web.server.BasicInstanceListener.postInvoke", "com/sun/web/server/BasicInstanceListener.java", 377);
						logger.log(1L, "KDJE26008-E", "Failed to resume,because SystemException occurred." + "Place="
							+ (3 == type? "init": "destroy")
							+ "."
							+ "Info=" + tx);
					} catch (InvalidTransactionException e) {
						ExceptionLog.putCatchTrace("InvalidTransactionException", e, "com.sun.web.server.BasicInstanceListener.postInvoke", "com/sun/web/server/BasicInstanceListener.java", 385);
						logger.log(1L, "KDJE26008-E", "Failed to resume,because InvalidTransactionException occurred." + "Place="
							+ (3 == type? "init": "destroy")
							+ "."
							+ "Info=" + tx);
					} catch (IllegalStateException e) {
						ExceptionLog.putCatchTrace("IllegalStateException", e, "com.sun.web.server.BasicInstanceListener.postInvoke", "com/sun/web/server/BasicInstanceListener.java", 393);
						logger.log(1L, "KDJE26008-E", "Failed to resume,because IllegalStateException occurred." + "Place="
							+ (3 == type? "init": "destroy")
							+ "."
							+ "Info=" + tx);
					}
				} default:
					break;
			}

			/*** clean up ***/
			try {

				// Pops the context pushed in preInvoke; it runs on every path, so the invocation
				// stack stays balanced.
				invocationManager.pop();

			} catch (Exception undetectable) {
				ExceptionLog.putCatchTrace("Exception", undetectable
					, "com.sun.web.server.BasicInstanceListener.postInvoke"
					, "com/sun/web/server/BasicInstanceListener.java", 408);
			}
		}
	}

	/*** local utility ***/
	private final void
	clear(Hashtable tEnv) {
		// Removes only the per-request structures; transaction keys are left as they are.
		tEnv.remove(XA_RESOURCES);
		tEnv.remove(CACHED_CONNECTIONS);
		tEnv.remove(WEB_REQUEST_NESTS);
	}
}
