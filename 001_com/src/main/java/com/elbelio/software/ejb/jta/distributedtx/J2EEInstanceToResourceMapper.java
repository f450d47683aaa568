/*
 * Records which pooled connections each component instance has used, so they can later be read,
 * taken back or released. Instances that are neither Servlet nor Filter, and any SingleThreadModel
 * instance, are keyed directly in a striped table locked per key. Other servlets and filters are
 * keyed by instance and then by calling thread in a plain map locked on the map itself. addMapping
 * and removeMapping keep both tables current; getMapping copies entries out, and takeMapping
 * removes and returns them. componentDestroyed, closeConnectionForCurrentThread and
 * forcedCompletionForTargetThread release what they remove, and CM_COMPATIBLEMODE_ENABLED decides
 * whether entries are cast and closed as ResourceHandle through the pool manager or as
 * LogicalConnection.
 */
package com.elbelio.software.ejb.jta.distributedtx;

import com.elbelio.software.ejb.cm.LogicalConnection;
import com.elbelio.software.ejb.cm.connector.ConnectorIntercepter;
import com.elbelio.software.ejb.jta2.utility.SimpleConcurrentHashMap;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.InvocationManager;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.resource.ResourceHandle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.Servlet;
import javax.servlet.SingleThreadModel;

/**
 * このクラスは，EJBインスタンス，サーブレットインスタンス，フィルターインスタンスと，<BR>
 * それらインスタンスが呼び出したメソッド内で使用されたリソースを対応づけます。<BR>
 * このクラスは，<BR>
 * ・componentDestroyed()メソッド実行時，当該インスタンスに対応づいたリソースを解放する<BR>
 * ・closeConnectionForCurrentThread()メソッド実行時，カレントスレッドにおいて当該インスタンスに対応づいたリソースを解放する<BR>
 * ・forcedCompletionForTargetThread()メソッド実行時，対象スレッドで使用していたリソースを全てキャンセルする<BR>
 * ・getMapping()メソッド実行時，当該インスタンスに対応づいたリソースを返す<BR>
 * ・takeMapping()メソッド実行時，カレントスレッドにおいて当該インスタンスに対応づいたリソースを返す<BR>
 * という機能を持っています。
 */

public class J2EEInstanceToResourceMapper {

	/**
	 * Number of buckets for the striped table, read from a system property; Integer.getInteger
	 * falls back to 100 when the property is absent or not a valid integer.
	 */
	private static final int tableBucketSize = Integer.getInteger("ejbserver.distributedtx.J2EEInstanceToResourceMapper.tableBucketSize", 100);
	/**
	 * Read once at class load; it fixes, for the life of the JVM, which cast and close path every
	 * release loop below takes for stored entries.
	 */
	private static final boolean CM_COMPATIBLEMODE_ENABLED = EJBServer.CM_COMPATIBLEMODE_ENABLED;


	/**
	 * Created on the first getInstance call; that method is synchronized, so concurrent first
	 * callers still share one object.
	 */
	private static J2EEInstanceToResourceMapper instance;


	/**
	 * このクラスのユニークなインスタンスを返します。
	 * @return	 このクラスのインスタンス。
	 */
	public static synchronized J2EEInstanceToResourceMapper getInstance() {

		// The null check and the creation run under the class lock, so a second caller cannot
		// build a second mapper.
		if (instance == null)
			instance = new J2EEInstanceToResourceMapper();

		return instance;
	}


	/* instance:ResourceHandle * */	private final SimpleConcurrentHashMap singleThreadBaseResourceTable = new SimpleConcurrentHashMap(tableBucketSize);

	/* instance:(thread:ResourceHandle *) * */	private final Map multiThreadBaseResourceTable = new HashMap();

	private final InvocationManager invocationManager = Switch.getSwitch().getInvocationManager();

	/**
	 * Fetched once when the singleton is built; in this class it is used only in compatibility
	 * mode, to close ResourceHandle entries.
	 */
	private final PoolManager poolManager = Switch.getSwitch().getPoolManager();


	/**
	 * Private, so getInstance is the only way to obtain a mapper.
	 */
	private J2EEInstanceToResourceMapper() {
	}


	/**
	 * Removes every entry for the instance, across all threads, and closes each connection found.
	 * A warning is logged per connection before it is closed.
	 */
	public void componentDestroyed(Object instance) {

		if (J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", 56,
											"instance="+instance);

		try {
			// && binds tighter than ||, so this reads (not Servlet and not Filter) or
			// SingleThreadModel. For example, an EJB or a SingleThreadModel servlet takes the
			// single table, and an ordinary servlet or filter takes the per-thread table.
			// addMapping, getMapping, takeMapping and removeMapping use the same test, so an
			// instance is always looked up in the table it was stored in.
			if (!(instance instanceof Servlet) && !(instance instanceof Filter) || instance instanceof SingleThreadModel) {

				Object[] connections = null;

				// The lock is held only while the entry is removed and copied to an array; the
				// closes that follow run after it is released.
				synchronized (singleThreadBaseResourceTable.getLockObject(instance)) {

					Set resources = (Set)singleThreadBaseResourceTable.remove(instance);
					if (resources != null)
						connections = resources.toArray();
				}

				if (connections != null) {

					for (int i = 0; i < connections.length; i++) {

						// Each connection has its own try, so a RuntimeException or Error on one
						// is logged and the loop still closes the remaining ones.
						try {
							if (CM_COMPATIBLEMODE_ENABLED) { //互換モードの場合

								ResourceHandle connectionHandle = (ResourceHandle)connections[i];
								if (J2EETMLog.ON_WARNING) {
									J2EETMLog.putMessage(1, J2EETMMessage.KDJE31010,
															new Object[] {instance, connectionHandle, connectionHandle.getResource()});
								}

								poolManager.closeResourceHandle(connectionHandle);

							} else {

								LogicalConnection connectionHandle = (LogicalConnection)connections[i];
								if (J2EETMLog.ON_WARNING) {
									J2EETMLog.putMessage(1, J2EETMMessage.KDJE31010,
															new Object[] {instance, connectionHandle.getUserHandle(), connectionHandle.getResource()});
								}

								connectionHandle.closeAutomatically();
							}

						} catch (RuntimeException e) {
							ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 142);
						} catch (Error e) {
							ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 144);
						}
					}
				}

			} else {

					// Merges the sets of all threads; a handle recorded under two threads appears
					// once here and is closed once.
					Set connections = new HashSet();

					synchronized (multiThreadBaseResourceTable) {

						// Removing the instance key discards the entries of every thread in one
						// step, so no thread's mapping survives destruction.
						Map threadMapping = (Map)multiThreadBaseResourceTable.remove(instance);
						if (threadMapping != null) {
							Iterator it = threadMapping.values().iterator();
							while (it.hasNext()) {
								Set resources = (Set)it.next();
								connections.addAll(resources);
							}
						}
					}

					Iterator it = connections.iterator();
					while (it.hasNext()) {
						try {
							if (CM_COMPATIBLEMODE_ENABLED) { //互換モードの場合

								ResourceHandle connectionHandle = (ResourceHandle)it.next();
								if (J2EETMLog.ON_WARNING) {
									J2EETMLog.putMessage(1, J2EETMMessage.KDJE31010,
															new Object[] {instance, connectionHandle, connectionHandle.getResource()});
								}

								poolManager.closeResourceHandle(connectionHandle);

							} else {

								LogicalConnection connectionHandle = (LogicalConnection)it.next();
								if (J2EETMLog.ON_WARNING) {
									J2EETMLog.putMessage(1, J2EETMMessage.KDJE31010,
															new Object[] {instance, connectionHandle.getUserHandle(), connectionHandle.getResource()});
								}

								connectionHandle.closeAutomatically();
							}	
						} catch (RuntimeException e) {
							ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 104);
						} catch (Error e) {
							ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 106);
						}
				    }
			}

		} catch (RuntimeException e) {
			// Failures outside the per-connection loop are logged and rethrown, and the return
			// trace below is then skipped.
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 151);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 154);
			throw e;
		}

		if (J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.componentDestroyed", 159);
	}


	/**
	 * Closes what takeMapping removes for the current thread. For an instance in the single table
	 * there is no per-thread key, so all its entries are removed and closed, whichever thread
	 * recorded them.
	 */
	public void closeConnectionForCurrentThread(Object instance) {

		Object[] connections = takeMapping(instance, null);

		if (connections != null) {

			for (int i = 0; i < connections.length; i++) {

				try {

					if (CM_COMPATIBLEMODE_ENABLED) { //互換モードの場合

						ResourceHandle connectionHandle = (ResourceHandle)connections[i];
						if (J2EETMLog.ON_WARNING) {
							J2EETMLog.putMessage(1, J2EETMMessage.KDJE31010,
													new Object[] {instance, connectionHandle, connectionHandle.getResource()});
						}

						poolManager.closeResourceHandle(connectionHandle);

					} else {

						LogicalConnection connectionHandle = (LogicalConnection)connections[i];
						if (J2EETMLog.ON_WARNING) {
							J2EETMLog.putMessage(1, J2EETMMessage.KDJE31010,
													new Object[] {instance, connectionHandle.getUserHandle(), connectionHandle.getResource()});
						}

						connectionHandle.closeAutomatically();

					}

				} catch (RuntimeException e) {
					ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.closeConnectionForCurrentThread", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 193);
				} catch (Error e) {
					ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.closeConnectionForCurrentThread", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 195);
				}
			}
		}
	}


	/**
	 * Does nothing beyond tracing in compatibility mode, and the mappings are left in place.
	 * Otherwise it removes the target thread's connections. For each one, in order, it writes the
	 * SQL information tagged with rootAPInfo, cancels the connection through its user handle, logs
	 * a warning and force-destroys it.
	 */
	public void forcedCompletionForTargetThread(Object instance, Thread targetThread, String rootAPInfo) {

		if (J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodEntryTrace("com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.forcedCompletionForTargetThread", 218,
											"instance="+instance+", targetThread="+targetThread+", rootAPInfo="+rootAPInfo);

		if (!CM_COMPATIBLEMODE_ENABLED) { //互換モード以外の場合

			Object[] connections = takeMapping(instance, targetThread);

			if (connections != null) {

				for (int i = 0; i < connections.length; i++) {

					try {

						LogicalConnection connection = (LogicalConnection)connections[i];

						outputSQLUserHandle(connection, rootAPInfo);

						cancelUserHandle(connection);

						if (J2EETMLog.ON_WARNING) {
							J2EETMLog.putMessage(1, J2EETMMessage.KDJE11324,
													new Object[] {instance, connection, connection.getResource()});
						}

						connection.forceDestroy();


					} catch (RuntimeException e) {
						ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.forcedCompletionForTargetThread", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 246);
					} catch (Error e) {
						ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.forcedCompletionForTargetThread", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 248);
					}
				}
			}
		}

		if (J2EETMLog.enableAPITrace)
			J2EETMLog.putMethodReturnTrace("com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.forcedCompletionForTargetThread", 255);
	}


	/**
	 * Returns quietly for null or for anything that is not a LogicalConnection; the cancel is sent
	 * only when the user handle is a ConnectorIntercepter.
	 */
	public static void cancelUserHandle(Object obj) {

		if (obj == null || !(obj instanceof LogicalConnection))
			return;

		Object userHandle = ((LogicalConnection)obj).getUserHandle();
		if (userHandle instanceof ConnectorIntercepter) {
			((ConnectorIntercepter)userHandle).cancelConnection();
		}
	}


	/**
	 * Same guards as cancelUserHandle; SQL information is written only through a
	 * ConnectorIntercepter user handle.
	 */
	public static void outputSQLUserHandle(Object obj, String rootAPInfo) {

		if (obj==null || !(obj instanceof LogicalConnection))
			return;

		Object userHandle = ((LogicalConnection)obj).getUserHandle();
		if (userHandle instanceof ConnectorIntercepter) {

			((ConnectorIntercepter)userHandle).outputSQLInformations(rootAPInfo);
		}
	}


	/**
	 * リソースとインスタンスとの対応づけを行います。<BR>
	 * @param instance  EJBインスタンス，サーブレットインスタンス，又はフィルターインスタンス。
	 * @param resource  instanceが使用したリソース
	 */
	void addMapping(Object instance, ResourceHandle resource) {

		try {
			if (!(instance instanceof Servlet) && !(instance instanceof Filter) || instance instanceof SingleThreadModel) {

				synchronized (singleThreadBaseResourceTable.getLockObject(instance)) {

					// The set is created on first use under the key's lock, so two threads adding
					// for the same instance cannot each install a separate set.
					Set resources = (Set)singleThreadBaseResourceTable.get(instance);

					if (resources == null) {
						resources = new HashSet();
						singleThreadBaseResourceTable.put(instance, resources);
					}
					resources.add(resource);
				}

			} else {

				// The key is the thread that calls addMapping, so getMapping or takeMapping for
				// another thread will not see this entry.
				Thread currentThread = Thread.currentThread();

				synchronized (multiThreadBaseResourceTable) {

					// Both levels are created on demand inside one lock on the outer map, which
					// also guards the inner maps and sets.
					Map threadMapping = (Map)multiThreadBaseResourceTable.get(instance);

					if (threadMapping == null) {
						threadMapping = new HashMap();
						multiThreadBaseResourceTable.put(instance, threadMapping);
					}

					Set resources = (Set)threadMapping.get(currentThread);

					if (resources == null) {
						resources = new HashSet();
						threadMapping.put(currentThread, resources);
					}
					resources.add(resource);
				}
			}

		} catch (RuntimeException e) {
			// Logged and rethrown, so a failed registration still reaches the caller.
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.addMapping", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 340);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.addMapping", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 343);
			throw e;
		}
	}


	/**
	 * 引数instanceに対応づけられていたリソースを返します。<BR>
	 * 返すリソースは削除しません。<BR>
	 * @param instance  EJBインスタンス，サーブレットインスタンス，又はフィルターインスタンス。
	 * @return  instanceに対応づけられていたリソース（空の場合はnull）
	 */
	public Object[] getMapping(Object instance) { return getMapping(instance, null); }

	/**
	 * Returns a fresh array copied under the lock, or null when nothing is recorded; the tables
	 * are not changed. targetThread matters only for per-thread instances, and null there means
	 * the calling thread.
	 */
	protected Object[] getMapping(Object instance, Thread targetThread) {

		Object[] resources = null;

		if (!(instance instanceof Servlet) && !(instance instanceof Filter) || instance instanceof SingleThreadModel) {

			synchronized (singleThreadBaseResourceTable.getLockObject(instance)) {

				Set res = (Set)singleThreadBaseResourceTable.get(instance);
				if (res != null)
					resources = res.toArray();
			}

		} else {

			if (targetThread == null)
				targetThread = Thread.currentThread();

			synchronized (multiThreadBaseResourceTable) {

				Map threadMapping = (Map)multiThreadBaseResourceTable.get(instance);

				if (threadMapping != null) {
					Set res = (Set)threadMapping.get(targetThread);
					if (res != null)
						resources = res.toArray();
				}
			}
		}

		return resources;
	}


	/**
	 * 対象スレッド用の対応付けを削除し、その全リソースを返します。<BR>
	 * @param instance  EJBインスタンス，サーブレットインスタンス，又はフィルターインスタンス。
	 * @param targetThread 対象となるスレッド（nullの場合はカレントスレッド）
	 * @return  対応づけられていたリソース（空の場合はnull）
	 */
	public Object[] takeMapping(Object instance, Thread targetThread) {

		Object[] resources = null;

		if (!(instance instanceof Servlet) && !(instance instanceof Filter) || instance instanceof SingleThreadModel) {

			Set res = null;
			synchronized (singleThreadBaseResourceTable.getLockObject(instance)) {
				// Removes the whole entry; targetThread is not consulted for instances in the
				// single table.
				res = (Set)singleThreadBaseResourceTable.remove(instance);
			}

			if (res != null)
				resources = res.toArray();

		} else {

			if (targetThread == null)
				targetThread = Thread.currentThread();

			synchronized (multiThreadBaseResourceTable) {

				Map threadMapping = (Map)multiThreadBaseResourceTable.get(instance);

				if (threadMapping != null) {
					// Only the target thread's set is removed; other threads using the same
					// servlet keep their entries.
					Set res = (Set)threadMapping.remove(targetThread);
					if (res != null)
						resources = res.toArray();
					// The instance key is dropped once its last thread is taken. For example, with
					// entries for T1 and T2, taking T1 leaves T2, and then taking T2 removes the
					// instance.
					if (threadMapping.isEmpty())
						multiThreadBaseResourceTable.remove(instance);
				}
			}
		}

		return resources;
	}


	/**
	 * 引数instanceに対して、引数resourceとの対応づけを削除します。<BR>
	 * @param instance  EJBインスタンス，サーブレットインスタンス，又はフィルターインスタンス。
	 * @param resource  instanceに対応づけられていたリソース
	 */
	void removeMapping(Object instance, ResourceHandle resource) {

		try {
			if (!(instance instanceof Servlet) && !(instance instanceof Filter) || instance instanceof SingleThreadModel) {

				synchronized (singleThreadBaseResourceTable.getLockObject(instance)) {

					// An empty set is removed, so the table never keeps an instance whose set is
					// empty.
					Set resources = (Set)singleThreadBaseResourceTable.get(instance);

					if (resources != null) {
						resources.remove(resource);
						if (resources.isEmpty())
							singleThreadBaseResourceTable.remove(instance);
					}
				}

			} else {

				// The caller's thread is not used here: every thread's set is searched, and the
				// search stops at the first set that held the resource.
				synchronized (multiThreadBaseResourceTable) {

					Map threadMapping = (Map)multiThreadBaseResourceTable.get(instance);
					if (threadMapping != null) {
						Iterator it = threadMapping.values().iterator();
						while(it.hasNext()) {
							Set resources = (Set)it.next();
							if (resources.remove(resource)) {
								if (resources.isEmpty()) {
									// The iterator removes the emptied thread set; if that was the
									// last one, the instance key goes too.
									it.remove();
									if (threadMapping.isEmpty())
										multiThreadBaseResourceTable.remove(instance);
								}
								// Returning from inside the synchronized block releases the map
								// lock.
								return;
							}
						}
					}
				}
			}

		} catch (RuntimeException e) {
			// Logged and rethrown to the caller.
			ExceptionLog.putCatchTrace("RuntimeException", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.removeMapping", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 498);
			throw e;
		} catch (Error e) {
			ExceptionLog.putCatchTrace("Error", e, "com.elbelio.software.ejb.jta.distributedtx.J2EEInstanceToResourceMapper.removeMapping", "com/elbelio/software/ejb/jta/distributedtx/J2EEInstanceToResourceMapper.java", 501);
			throw e;
		}
	}

}
