/*
 * Manages the life of a JavaBeans resource module. Deploy, undeploy and recover only move the
 * container state. Start binds a reference to the bean resource into the shared naming context,
 * and stop unbinds it. startModule reads the parsed descriptor from the deployment context under
 * "deployment.exdescriptor", takes its first Resource entry, binds a JavaBeanReferenceable that
 * names JavaBeansObjectFactory as its factory, and creates a reference counter at 0 keyed by that
 * resource's name. The counters sit in one static map shared by every instance and are reached
 * only through static synchronized methods, so all access to them is serialized on the class lock.
 * stopModule refuses to stop while the counter under the display name plus "__jb" is positive, or,
 * when optional names are set, while an application is running; otherwise it drops the counter and
 * the bindings and marks the module stopped.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.jndi.OptionalNameManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEModuleContainer;
import com.elbelio.software.ejb.server.J2EEModuleDeploymentContext;
import com.elbelio.software.ejb.server.JarServer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.NameAlreadyBoundException;

/**
 * コンテナに対応する
 * JavaBeansリソースマネージャのModuleContainer実装クラス
 * 
 * モジュールのデプロイ／共有ネーミングコンテキストへの登録
 * モジュールの共有ネーミングコンテキストからの削除／アンデプロイ
 * を行います。
 * コンテナのモジュールは、ModuleDeploymentContextを介してモジュールの処理対象が渡されます。
 * このクラスでは、moduleDeploymentContextから以下に示すリソースを使用します。
 *   deployment.exdescriptor     … リソースのデプロイメントディスクリプタの解析情報
 * <br>
 */
public final class JavaBeansModuleContainer extends J2EEModuleContainer {

    /**
     * Gates the LogUtil.debug calls in startModule and stopModule; it is taken from LogUtil and is
     * separate from debugEnabled, which only controls the counter trace lines.
     */
    private static final boolean debug = LogUtil.LOG_DEBUG;
    /**
     * Boolean.getBoolean is true only when the system property ejbserver.javabeans.debug equals
     * "true", ignoring case; it is read once at class load, so changing the property later does
     * not affect the counter trace output.
     */
    private static final boolean debugEnabled = 
        Boolean.getBoolean("ejbserver.javabeans.debug");

    public static boolean j2eeShutdownMode = false;

    /**
     * 共有ネーミングコンテキスト保存先
     */
    private final ContainerNamespace containerNamespace;

    /**
     * JavaBeansリソースの名前をキーにする参照カウント
     */
    private static final HashMap referenceCounts = 
        new HashMap();

    /**
     * Called from startModule and locks the class like the other counter accessors. Putting a
     * key that already exists replaces its counter and resets it to 0.
     */
    private static final synchronized int createReferenceCount(final String key) {
        ReferenceCounter refCount = new ReferenceCounter(key);
        if (debugEnabled) {
            LogUtil.println("[JavaBeansModuleContainer] "+
                        "Created reference count for "+ key+
                        " (" + refCount.current() + ")");
        }
        // The key is the resource name that startModule also binds in the naming context; because
        // startModule calls this only after the bind succeeds, a failed start leaves no entry in
        // the map.
        referenceCounts.put(key, refCount);
        return refCount.current();
    }

    /**
     * Returns the incremented count, or -1 when no counter exists for the key, for example before
     * startModule or after stopModule removed it; a counter already at Integer.MAX_VALUE throws
     * IllegalStateException instead. Example: a count of 2 is logged as 3 and 3 is returned.
     */
    public static final synchronized int incrementReferenceCount(
                final String key) {
        ReferenceCounter refCount =
                	(ReferenceCounter) referenceCounts.get(key);
        // The logged value is computed as current()+1 before increment() runs, so it is printed
        // even when the increment then throws.
        if (debugEnabled && null != refCount) {
            LogUtil.println("[JavaBeansModuleContainer] "+
                        "Incremented reference count for "+
                        key + " (" + (refCount.current() + 1) + ")");
        }
        return (null != refCount) ? refCount.increment() : -1;
    }
    
    /**
     * Mirror of incrementReferenceCount: returns the decremented count, or -1 for an unknown key,
     * and throws IllegalStateException when the count is already 0, so a release without a
     * matching increment fails rather than going negative. Example: 1 becomes 0 and 0 is returned.
     */
    public static final synchronized int decrementReferenceCount(
                final String key) {
        ReferenceCounter refCount =
                	(ReferenceCounter) referenceCounts.get(key);
        if (debugEnabled && null != refCount) {
            LogUtil.println("[JavaBeansModuleContainer] "+
                        "Decremented reference count for "+
                        key + " (" + (refCount.current() - 1) + ")");
        }
        return (null != refCount) ? refCount.decrement() : -1;
    }

    /**
     * Reads the count without changing it and returns -1 when no counter is registered; stopModule
     * rejects only counts above 0, so -1 lets the stop go on just as 0 does.
     */
    public static final synchronized int getReferenceCount(final String key) {
        ReferenceCounter refCount =
                    (ReferenceCounter) referenceCounts.get(key);
        if (null != refCount) {
            if (debugEnabled) {
                LogUtil.println("[JavaBeansModuleContainer] "+
                            "Got reference count for "+key+
                            " (" + refCount.current() + ")");
            }
        } else {
            if (debugEnabled) {
                LogUtil.println("[JavaBeansModuleContainer] "+
                            "Cannot get reference count for "+
                            key+", because reference counter has not been found");
            }
        }
        return (null != refCount) ? refCount.current() : -1;
    }

    /**
     * Removes the counter and returns the value it held at removal, or -1 if none existed;
     * stopModule ignores the result, so a missing key is not an error there.
     */
    private static final synchronized int removeReferenceCount(final String key) {
        ReferenceCounter refCount = (ReferenceCounter) referenceCounts.remove(key);
        if (null != refCount) {
            if (debugEnabled) {
                LogUtil.println("[JavaBeansModuleContainer] "+
                            "Removed reference count for "+ key+
                            " (" + refCount.current() + ")");
            }
        } else {
            if (debugEnabled) {
                LogUtil.println("[JavaBeansModuleContainer] "+
                            "Cannot remove reference count for "+
                            key+", because reference counter has not been found");
            }
        }
        return (null != refCount) ? refCount.current() : -1;
    }

    /**
     * Plain mutable counter with no locking of its own; every shown use goes through the
     * synchronized static methods above, which give the mutual exclusion.
     */
    private final static class ReferenceCounter {

        private final static String THROWABLE_CANNOTINCREMENTREFERENCECOUNT_ILL = 
            "Cannot increment reference count, Integer.MAX_VALUE < REFERENCE COUNT";

        private final static String THROWABLE_CANNOTDECREMENTREFERENCECOUNT_ILL = 
            "Cannot decrement reference count, REFERENCE COUNT < 0";

        private final String key;
        /**
         * Kept in the range 0 to Integer.MAX_VALUE by the checks in increment and decrement.
         */
        private int counter;

        public ReferenceCounter(final String key) {
            this.key = key;
            this.counter = 0;
        }

        public ReferenceCounter(final String key,
                              final int initialReferenceCount ) {
            this.key = key;
            this.counter = initialReferenceCount;
        }

        public final int current() {
         return this.counter;
        }

        public final int increment() {
            // Checked before the ++ so the int cannot wrap from Integer.MAX_VALUE to
            // Integer.MIN_VALUE.
            if (Integer.MAX_VALUE == counter) {
                throw new IllegalStateException(
                    ReferenceCounter.THROWABLE_CANNOTINCREMENTREFERENCECOUNT_ILL
                );
            } else {
            return ++counter;
            }
        }

        public final int decrement() {
            // Checked before the -- so the count never drops below 0.
            if (0 == counter) {
                String overCountIndication =
                    ReferenceCounter.THROWABLE_CANNOTDECREMENTREFERENCECOUNT_ILL;
                throw new IllegalStateException(overCountIndication);
            } else {
            return --counter;
            }
        }

    }

    /**
     * javabeansのModuleContainerインスタンスを生成します。
     * @param containerClassLoader		コンテナのクラスローダ
     * @param containerId				コンテナ識別子
     * @param namespace                 ネーミングコンテキスト
     */
    public JavaBeansModuleContainer(
                ClassLoader containerClassLoader,
                String containerId,
                ContainerNamespace namespace) {
            super(containerClassLoader, containerId);
            containerNamespace = namespace;
    }
	
    /**
     * コンテナのモジュールをデプロイします。<br>
     * モジュールのデプロイを行うためのメソッドです。<br>
     * コンテナの状態をデプロイ済みに遷移させるのみです。
     */
    @Override
    public final void deployModule(
                J2EEModuleDeploymentContext moduleDeploymentContext)
        throws LocalDeploymentException {
        // The descriptor is not read here; it is first checked when startModule runs.
        deployed();
    }

    /**
     * コンテナのモジュールを開始します。<br>
     * モジュールの開始を行うためのメソッドです。<br>
     * JavaBeansリソースを共有ネーミングコンテキストへ登録し(OptionalNameが
     * 指定されている場合はその名前でも登録し)、参照カウントを作成して、
     * コンテナの状態を開始済みに遷移します。
     */
    @Override
    public final void startModule(
        J2EEModuleDeploymentContext moduleDeploymentContext
    ) throws LocalDeploymentException {
        // Declared outside the try so the generic catch can name the module in its message; it
        // falls back to moduleId when the failure came before the display name was read.
        String resourceTypeName = null;
        String moduleId = null;
        try {
            moduleId = getModuleName();
            // Without the descriptor nothing can be bound, so start fails at once with KDJE53606-E
            // wrapping KDJE92127-E for this module.
            ResourceDescriptor desc = (ResourceDescriptor)
                moduleDeploymentContext.getFromEnvironment("deployment.exdescriptor");
            if (desc == null) {
                LogUtil.message("KDJE53606-E",
                        new Object[]{ 
                             LogUtil.formatrb("KDJE92127-E",
                                 new String[]{moduleId})});
                throw new LocalDeploymentException("KDJE53606-E",
                        LogUtil.formatrb("KDJE92127-E",
                            new String[]{moduleId}));
            }
						

            // Only the first Resource entry is used for the type check and the binding key, while
            // the whole vector goes into the reference; an empty vector makes elementAt throw,
            // which the outer catch reports as KDJE53604-E.
            Vector groupJavaBeanVector = desc.getResources();
            Resource groupJavaBean = (Resource)groupJavaBeanVector.elementAt(0); 
            
            String resourceType = groupJavaBean.getResType();
            Class javaRsrcClass = null;
            try {
              // Any exception here, not only ClassNotFoundException, leaves javaRsrcClass null and
              // lets start continue.
              javaRsrcClass = Class.forName(resourceType);
            } catch (Exception ex) {
              // okay, if javaRsrcClass is null
            }
            // Start is rejected with KDJE53606-E wrapping KDJE92111-E whenever Class.forName does
            // resolve the resource type.
            if (javaRsrcClass != null) {
                LogUtil.message("KDJE53606-E",
                        new Object[]{
                        LogUtil.formatrb("KDJE92111-E",
                            new String[]{resourceType})});
                throw new LocalDeploymentException("KDJE53606-E",
                        LogUtil.formatrb("KDJE92111-E",
                            new String[]{resourceType}));
            }

            resourceTypeName = desc.getDisplayName();
            // The resource name is both the naming key and the reference count key; the display
            // name is used for the optional-name binding and in messages.
            String containerNamespaceKey = groupJavaBean.getResName();
            if (debug) {
                LogUtil.debug("KDJE92120-D",
                        new Object[]{moduleId,
                        resourceType,
                        resourceTypeName});
            }

            // The reference carries the whole resource vector and the display name, and gives
            // JavaBeansObjectFactory as the factory class for lookups.
            JavaBeanReferenceable javaBeanRefData =
                new JavaBeanReferenceable(groupJavaBeanVector,
                        resourceTypeName,
					    "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.JavaBeansObjectFactory");


            // 共有ネーミングコンテキストに資源名をキーにして登録し、参照用の資源を
            // 保存しておく。(javax.naming.Referenceデータオブジェクト)
            if (debug) {
                LogUtil.debug("KDJE92121-D", new Object[]{containerNamespaceKey});
            }

             // コンテナ(モジュール)がJ2EE-Optionalリソース参照か否かを判断する
            //OptionalNameのデフォルトJ2EE名に設定された情報で判断する
            ArrayList optionalRefNameSet = new ArrayList();

            // The empty list above is replaced by this result; an empty set means no optional
            // names, and then only the plain binding below is made.
            optionalRefNameSet =
				OptionalUtil.getResourceEnvOptionalNameSet(desc, 2);

		    try {
				// Optional-name bindings are made before the plain binding, so a duplicate
				// optional name fails start before anything is bound under the resource name.
				if (!optionalRefNameSet.isEmpty()) {
					// OptionalName を使用したバインド
					this.containerNamespace.setResourceByOptionalName(
						resourceTypeName, optionalRefNameSet, javaBeanRefData);
				}
			} catch (NameAlreadyBoundException e) {

				// Asks OptionalNameManager which name in the set clashes, so that KDJE47600-E can
				// report it.
				String duplicateKeyName =
					OptionalNameManager.
					checkOptionalGetName(optionalRefNameSet);
				LogUtil.message("KDJE47600-E",
					new Object[] { duplicateKeyName });
				throw new LocalDeploymentException("KDJE47600-E",
					LogUtil.formatrb("KDJE47600-E",
						new String[] {duplicateKeyName }));
			}

            this.containerNamespace.setResource(containerNamespaceKey, javaBeanRefData);

            // Created only after both bindings succeeded, so a counter exists only for a resource
            // that bound; its return value, always 0, is not needed.
            createReferenceCount(containerNamespaceKey);

            started();

        } catch (LocalDeploymentException ldex) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", ldex,
                      getClass().getName() + ".startModule",
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansModuleContainer.java",
                      264);
            // Deployment errors raised above are traced and rethrown unchanged, so they keep their
            // own message codes and are not wrapped again by the generic catch below.
            throw ldex;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th,
                      getClass().getName() + ".startModule",
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansModuleContainer.java",
                      267);
            // Falls back to the module id when the failure happened before getDisplayName ran, so
            // the message still names the module.
            if (resourceTypeName == null) {
                resourceTypeName = moduleId;
            }
            LogUtil.message("KDJE53604-E",
                    new Object[]{resourceTypeName, 
                    th.toString()});
            // Every other failure, including runtime errors and errors from the naming context, is
            // wrapped as KDJE53604-E with the cause's toString.
            throw new LocalDeploymentException("KDJE53604-E",
                    LogUtil.formatrb("KDJE53604-E",
                        new String[]{resourceTypeName,
                        th.toString()}));
        }
    }

    /**
     * コンテナのモジュールを停止します。<br>
     * モジュールの停止を行うためのメソッドです。<br>
     * リソースがまだ参照されている場合、またはOptionalNameが指定されていて
     * アプリケーションが起動している場合は停止に失敗します。
     * それ以外の場合は参照カウントを削除し、共有ネーミングコンテキストから
     * リソースを削除して、コンテナの状態を停止状態に遷移します。
     */
    @Override
    public final void stopModule(
        J2EEModuleDeploymentContext moduleDeploymentContext
    ) throws LocalDeploymentException {
        String resourceTypeName = null;
        String moduleId = null;
        try {
            // Stopping a module that is already stopped does nothing, so repeated stop calls never
            // reach the reference check or the unbinding.
            if (isStopped()) {
                return;
            }
            moduleId = getModuleName();
            ResourceDescriptor desc = (ResourceDescriptor)
                moduleDeploymentContext.getFromEnvironment("deployment.exdescriptor");
            if (desc == null) {
                LogUtil.message("KDJE53606-E",
                        new Object[]{
                        LogUtil.formatrb("KDJE92127-E",
                            new String[]{moduleId})});
                throw new LocalDeploymentException("KDJE53606-E",
                        LogUtil.formatrb("KDJE92127-E",
                            new String[]{moduleId}));
            }

            resourceTypeName = desc.getDisplayName();

            // 参照されているコンテキストがないかチェックし存在した場合に
            // 停止を失敗させる
            int refCount = getReferenceCount(resourceTypeName+
                            "__jb");

            // The count is looked up under the display name with "__jb" appended; a missing
            // counter (-1) and 0 both pass, and only a positive count, such as 1 while a reference
            // is held, blocks the stop with KDJE53603-E.
            if (refCount > 0) {
                LogUtil.message("KDJE53603-E",
                        new Object[]{resourceTypeName});
                throw new LocalDeploymentException("KDJE53603-E",
                        LogUtil.formatrb("KDJE53603-E",
                            new String[]{resourceTypeName}));
            }

             // コンテナ(モジュール)がJ2EE-Optionalリソース参照か否かを判断する
            //OptionalNameのデフォルトJ2EE名に設定された情報で判断する
            ArrayList optionalRefNameSet = new ArrayList();
            
            optionalRefNameSet =
				OptionalUtil.getResourceEnvOptionalNameSet(desc, 2);

			// With optional names set, stopping is refused with KDJE47604-E while the JarServer
			// stored under "clusterpool.jarservice" reports any running application.
			if (!optionalRefNameSet.isEmpty()) {
				//アプリケーションが起動しているかを調べる
				JarServer jserv =
					(JarServer) moduleDeploymentContext.getFromEnvironment(
						"clusterpool.jarservice");
				// If the environment holds no JarServer, this call throws NullPointerException,
				// which the outer catch reports as KDJE53605-E.
				if (jserv.runningApplicationExists()) {
					LogUtil.message("KDJE47604-E", new String[] {
							resourceTypeName });
					throw new LocalDeploymentException("KDJE47604-E",
						   LogUtil.formatrb("KDJE47604-E", new String[] {
									resourceTypeName }));
				}
			}

            // Takes the first Resource entry again, as startModule did, so the name matches the
            // key bound and counted there.
            Vector groupJavaBeans = desc.getResources();
            Resource groupJavaBean = (Resource)  groupJavaBeans.elementAt(0);
            String resourceName  = groupJavaBean.getResName();

            if (debug) {
                String resourceType = groupJavaBean.getResType();
                LogUtil.debug("KDJE92122-D",
                new Object[]{moduleId,
                    resourceType,
                    resourceTypeName});
            }

            // The counter is removed before unbinding and whether or not unbinding succeeds, so
            // from here on increments for this name return -1.
            removeReferenceCount(resourceName);

            try {
                // 共有ネーミングコンテキストからからリソースを削除する
                if (debug) {
                LogUtil.debug("KDJE92123-D", new Object[]{resourceName});
                }

                // CNSのシャットダウン処理中でない場合のみすすむ
                if (EJBServer.nsShutdownMode
                		|| !EJBServer.nsShutdown) {
	                // Unbinding is skipped when EJBServer.nsShutdown is set and nsShutdownMode is
	                // not; then only the counter is dropped and the module is still marked
	                // stopped.
	                this.containerNamespace.removeResource(resourceName);

					// OptionalName が指定されている場合は、OptionalName でのバインドも削除する
					if (!optionalRefNameSet.isEmpty()) {
						// Removed only after the plain binding; if removeResource throws, this
						// line is not reached and the optional-name bindings stay.
						this.containerNamespace.removeResourceByOptionalName(resourceTypeName,optionalRefNameSet);
					}
                }
            } catch (Throwable th) {
                ExceptionLog.putCatchTrace("Throwable", th,
                      getClass().getName() + ".stopModule",
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansModuleContainer.java",
                      359);
                LogUtil.message("KDJE53606-E",
                    new Object[]{th.toString()});
                // 削除に失敗しても停止とするので、メッセージのみ出力して処理を続行する
            }

            // Reached whether or not unbinding failed, since errors from the naming context are
            // only logged above.
            stopped();

        } catch (LocalDeploymentException ldex) {
            ExceptionLog.putCatchTrace("LocalDeploymentException", ldex,
                      getClass().getName() + ".stopModule",
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansModuleContainer.java",
                      367);
            throw ldex;
        } catch (Throwable th) {
            ExceptionLog.putCatchTrace("Throwable", th,
                      getClass().getName() + ".stopModule",
                      "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/JavaBeansModuleContainer.java",
                      370);
            if (resourceTypeName == null) {
                resourceTypeName = moduleId;
            }
            LogUtil.message("KDJE53605-E",
                    new Object[]{resourceTypeName, 
                    th.toString()});
            // Failures other than deployment errors are wrapped as KDJE53605-E, naming the display
            // name or, if it was not yet read, the module id.
            throw new LocalDeploymentException("KDJE53605-E",
                    LogUtil.formatrb("KDJE53605-E",
                        new String[]{resourceTypeName,
                        th.toString()}));
        }

    }

    /**
     * コンテナからモジュールをアンデプロイします。<br>
     * モジュールのアンデプロイを行うためのメソッドです。<br>
     * コンテナの状態をアンデプロイ済みに遷移させます。
     */
    @Override
    public final void undeployModule(
                J2EEModuleDeploymentContext moduleDeploymentContext)
        throws LocalDeploymentException {
        // Leaves the naming context and the counters alone; those are handled only by stopModule.
        undeployed();
    }

    /**
     * コンテナのモジュールをリカバリします。<br>
     * モジュールのリカバリを行うためのメソッドです。<br>
     * デプロイ済みの場合は、コンテナの状態をアンデプロイ済みに戻します。
     */
    @Override
    public final void recoverModule(
                J2EEModuleDeploymentContext moduleDeploymentContext)
        throws LocalDeploymentException {

        if (isDeployed()) undeployed();
    }
}
