/*
 * Starts and stops a linked pair of XA data source resources for one module: the descriptor whose
 * name ends in "_xa" supplies the driver class and properties, and the one ending in "_xaWrapper"
 * supplies the pool settings. startXAModule builds a JdbcXAResource from the first and adds it to
 * the resource installer. It then binds the raw XA data source and a JdbcDataSource in the module
 * namespace, starts a connection pool, registers with the recovery manager, optionally creates an
 * MBean, and finally creates a reference count. A failure in binding, pool start or recovery
 * registration undoes the earlier steps through the private doStop helpers before rethrowing,
 * while an MBean failure is only logged. stopXAModule reverses the sequence for the wrapper name,
 * but only when that name's reference count is zero; the static warm-up flag decides whether
 * startup preallocates connections.
 */
package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.jta.distributedtx.RecoveryManagerFactory;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.mbean.MBeanFactoryImpl;
import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.ResourceModuleContainer;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.JdbcMessageUtilWrapperImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtilWrapperImpl;
import com.elbelio.software.ejb.support.enterprise.resource.util.PoolMessageUtil;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.sun.enterprise.PoolManager;
import com.sun.enterprise.Switch;
import com.sun.enterprise.repository.GenericConverter;
import com.sun.enterprise.repository.J2EEResource;
import com.sun.enterprise.repository.JdbcXAResource;
import com.sun.enterprise.repository.RawResourceInfo;
import com.sun.enterprise.resource.ClientSecurityInfo;
import com.sun.enterprise.resource.ResourceAllocator;
import com.sun.enterprise.resource.ResourceInstaller;
import com.sun.enterprise.resource.ResourcePrincipal;
import com.sun.enterprise.resource.ResourceSpec;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.sql.XADataSource;

/**
 * <p>Module container for XA resources (JDBC XA data sources).</p>
 */
public final class XAResourceModuleContainer extends ResourceModuleContainer {

    /**
     * Suffix of the XA resource name.
     */
    public static final String SUFFIX_XARESOURCE = "_xa";

    /**
     * Suffix of the XA resource wrapper name.
     */
    public static final String SUFFIX_XARESOURCEWRAPPER = "_xaWrapper";

    /**
     * Property name of the user.
     */
    public static final String TERM_NEWUSER = "User";

    /**
     * Property name of the password.
     */
    public static final String TERM_NEWPASSWORD = "Password";

    /**
     * jdbcXADataSource.
     */
    public static final String TERM_OLDJDBCXADATASOURCE = "jdbcXADataSource";

    /**
     * name.
     */
    public static final String TERM_OLDNAME = "name";

    /**
     * codebase.
     */
    public static final String TERM_OLDCODEBASE = "codebase";

    /**
     * Separator.
     */
    public static final String TERM_OLDSEPARATOR = ",";

    /**
     * classname.
     */
    public static final String TERM_OLDCLASSNAME = "classname";

    /**
     * dbuser.
     */
    public static final String TERM_OLDDBUSER = "dbuser";

    /**
     * dbpassword.
     */
    public static final String TERM_OLDDBPASSWORD = "dbpassword";

    /**
     * MBean name of the JDBC resource.
     */
    private static final String MBEAN_NAME = "DataSourceFullJTA";

    /**
     * System property that enables MBeans.
     */
    private static final String MBEAN_PROPERTIES = "ejbserver.instrumentation.enabled";

    /**
     * com.elbelio.software.ejb.mbean.MBeanFactoryImpl.
     */
    private static final String MBEAN_CLASSNAME = "com.elbelio.software.ejb.mbean.MBeanFactoryImpl";

    /**
     * System property of the connection pool warm-up.
     */
    private static final String POOLWARMUP_PROPERTY_PARAM = "ejbserver.connectionpool.warmup";

    /**
     * Default of the pool warm-up: true.
     */
    private static final boolean DEFAULT_POOLWARMUP = true;

    /**
     * Default of shareable: true.
     */
    private static final boolean DEFAULT_SHAREABLE = true;

    /**
     * "false".
     */
    private static final String TERM_FALSE = "false";

    /**
     * Whether the pool warm-up is enabled.
     */
    private static boolean cPoolWarmup = DEFAULT_POOLWARMUP;

    /**
     * XAResourceModuleContainer.
     * @param loader Custom ClassLoader
     * @param moduleName Module Name
     * @param namespace Name Space
     */
    public XAResourceModuleContainer(ClassLoader loader, String moduleName, ContainerNamespace namespace) {
        // Only delegates to the parent; this class has no instance fields, so all per-module state
        // lives in the parent and in the Switch services used below.
        super(loader, moduleName, namespace);
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29007-D", new Object[]{"XAResourceModuleContainer(ClassLoader, String, ContainerNamespace)"});
        }
    }

    /**
     * Deploys the XA module (does nothing).
     * @param sourceDirectory source directory
     * @param targetDirectory target directory
     */
    protected final void deployXAModule(File sourceDirectory,
            File targetDirectory) throws Exception {
        // NOP
    }

    /**
     * Starts the XA module.
     * @param descriptors XA resource descriptors
     * @param urls Custom ClassLoader URL
     * @param isStarting true:isStarting
     */
    protected final void startXAModule(Vector descriptors, URL[] urls, boolean isStarting)
            throws Throwable {
        // The URL array is printed by its default toString, so the message shows the array
        // identity, not the URLs it holds.
        if (LogUtil.LOG_DEBUG) {
            String message = "XAResourceModuleContainer.startXAModule(Vector, URL[])"
                    + " : descriptors = " + descriptors
                    + ", URL[] = " + urls
                    + ", isStarting = " + isStarting;
            LogUtil.debug("KDJE29002-D", new Object[]{message});
        }
        ///////////////////////////////
        // XA リソースとリソースラッパーの検索
        int len_everything = descriptors.size();
        // Both halves of the pair must be found below; if either stays null, the start ends with a
        // warning and nothing is registered.
        Resource xaResource = null;
        Resource xaResourceWrapper = null;
        // Every descriptor is scanned, and if several names share a suffix the last one in the
        // vector wins. A name ending in "_xaWrapper" never ends in "_xa", so each descriptor
        // matches at most one branch.
        for (int index = 0; index < len_everything; index++) {
            Resource resource = (Resource) descriptors.elementAt(index);
            String resourceName = resource.getResName();
            if (resourceName.endsWith(SUFFIX_XARESOURCE)) {
                xaResource = resource;
            } else if (resourceName.endsWith(SUFFIX_XARESOURCEWRAPPER)) {
                xaResourceWrapper = resource;
            }
        }
        ///////////////////////////////
        // XA Resource Deploy
        if (null != xaResource && null != xaResourceWrapper) {
            // NOP
        } else {
            // A missing half is not treated as an error: the method returns normally, so the
            // caller sees a completed start with no resource bound.
            if (LogUtil.LOG_WARNING) {
                String message = "Deploy Stop"
                        + " : xaResource = " + xaResource
                        + " , xaResourceWrapper = " + xaResourceWrapper;
                LogUtil.warning("KDJE29005-W", new Object[]{message});
            }
            return;
        }

        // リソースの説明
        String description = ((ResourceDescriptor) xaResource.getApplicationDescriptor()).getDescription();

        ///////////////////////////////
        // jdbcXADataSourceInfo   属性の生成
        RawResourceInfo jdbcXADataSourceInfo = new RawResourceInfo(TERM_OLDJDBCXADATASOURCE, getModuleIndex());
        // Both tables are filled before rawInfoToResource runs, so every attribute and property
        // for the converted resource has to be added above that call.
        Hashtable ht_attr = jdbcXADataSourceInfo.getAttributes();
        Hashtable ht_props = jdbcXADataSourceInfo.getProperties();

        // XAリソースからクラス名とプロパティを取得
        JavaImpl resourceJava = xaResource.getJavaImpl();
        ClassNode resourceClass = resourceJava.getClassNode();
        String xaResourceName = xaResource.getResName();
        // XAリソース名からXAリソースラッパー名を作成する（両方のリソース名は紐づく）
        int xaResourceSuffixIndex = xaResourceName.lastIndexOf(SUFFIX_XARESOURCE);
        // XAリソースラッパー名作成
        String xaWrapperResourceName = xaResourceName.substring(0, xaResourceSuffixIndex) + SUFFIX_XARESOURCEWRAPPER;
        // The "name" attribute is the wrapper name derived from the XA name. For "db_xa",
        // lastIndexOf gives 2, the prefix is "db" and the name becomes "db_xaWrapper". The same
        // index is reused later to cut the allocator display name from the wrapper's own name.
        ht_attr.put("name"           , xaWrapperResourceName);
        ht_attr.put("classname"      , resourceClass.getClassName());

        Vector resourceJava_props = resourceJava.getProperties();

        int len_props_group = resourceJava_props.size();
        // Copies the XA descriptor's properties: User goes to the dbuser attribute, Password to
        // dbpassword, and any other name becomes a driver property under its own name.
        for (int i_props_group = 0; i_props_group < len_props_group; i_props_group++) {
            Property eixtProperty = (Property) resourceJava_props.elementAt(i_props_group);
            String propertyName = eixtProperty.getPropertyName();
            String entry_value = eixtProperty.getPropertyValue();

            // A null value skips the entry entirely, so a User with no value leaves dbuser absent
            // from the table rather than mapped to null.
            if (null != entry_value) {
                // User と Password は属性、それ以外はプロパティとして設定
                if (TERM_NEWUSER.equals(propertyName)) {
                    ht_attr.put(TERM_OLDDBUSER, entry_value);
                } else if (TERM_NEWPASSWORD.equals(propertyName)) {
                    ht_attr.put(TERM_OLDDBPASSWORD, entry_value);
                } else {
                    // A property name that appears twice keeps only the later value, because the
                    // second put overwrites the first.
                    ht_props.put(propertyName, entry_value);
                }
            }
        }

        // Pool manager and installer are looked up once here. The doStop helpers fetch them from
        // Switch again on their own.
        PoolManager xaPoolManager = Switch.getSwitch().getPoolManager();
        ResourceInstaller xaResourceInstaller = Switch.getSwitch().getResourceInstaller();
        JavaImpl resourceWrapperJava = xaResourceWrapper.getJavaImpl();
        String wrapperResoruceName = xaResourceWrapper.getResName();

        // JdbcXAResourceオブジェクトの生成
        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29007-D", new Object[]{"create J2EE resource"});
        }
        // The cast two lines below throws ClassCastException unless the converter yields a
        // JdbcXAResource for the jdbcXADataSource type.
        J2EEResource j2eeResource = new GenericConverter().rawInfoToResource(jdbcXADataSourceInfo);
        // リソースinstallerにJDBCリソースを登録
        ResourceSpec j2eeResourceSpec = new ResourceSpec(j2eeResource.getName(), 1);
        xaResourceInstaller.addResource(j2eeResource);
        JdbcXAResource xaResource2 = (JdbcXAResource) j2eeResource;
        xaResource2.setLogUtil(new LogUtilWrapperImpl(), new JdbcMessageUtilWrapperImpl());
        // The description comes from the XA descriptor only; the wrapper descriptor's description
        // is not used.
        xaResource2.setGeneralDescription(description);

        if (LogUtil.LOG_DEBUG) {
            String message = "Registering XA resource"
                    + ": " + getModuleName()
                    + "//" + wrapperResoruceName;
            LogUtil.debug("KDJE29007-D", new Object[]{message});
        }

        // XADataSourceをネームスペースに登録
        String dbuser = xaResource2.getDbuser();
        String dbpassword = xaResource2.getDbpassword();
        ResourcePrincipal res_princ =
                new ResourcePrincipal(dbuser, dbpassword);
        String xaBoundName = null;
        String xaJndiName = null;
        String xaDataSourceName = null;
        Object xaBoundDataSource = null;

        // First binding step: the XA data source object is bound under the installer's XA JNDI
        // name for this resource. Any failure removes the resource from the installer and
        // rethrows.
        try {
            xaBoundName = xaResourceInstaller.getXAJndiName(xaResource2.getName());
            try {
                // A failure to create the data source is logged and turned into a
                // LocalDeploymentException. The outer catch then traces it again, rolls back and
                // rethrows it.
                xaBoundDataSource = xaResource2.createDataSource();
            } catch (Throwable e) {
                ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), e
                        , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule"
                        , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                        , 253
                );
                LogUtil.message("KDJE48554-E", null);
                throw new LocalDeploymentException("KDJE48554-E", ConnectorMessageUtil.getValue("KDJE48554-E"));
            }
            if (LogUtil.LOG_DEBUG) {
                String message = "namespace set JdbcDataSource_xa"
                        + " : xaBoundName = " + xaBoundName
                        + ", xaJndiName = " + xaJndiName
                        + ", xaBoundDataSource = " + xaBoundDataSource;
                LogUtil.debug("KDJE29007-D", new Object[]{message});
            }
            getModuleNamespace().setResource(xaBoundName, xaBoundDataSource);
        } catch (Throwable e) {
            // Throwable is caught, so errors as well as exceptions trigger removal from the
            // installer before the rethrow.
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), e
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 268
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaBoundName=" + xaBoundName
                        + " : obj=" + e;
                LogUtil.error("KDJE29058-E", new Object[]{message});
            }
            // xaResource2 is assigned before this try, so its name is available for the rollback
            // even when getXAJndiName itself failed.
            doStopJdbcXAResource(xaResource2.getName());
            throw e;
        }

        // Second binding step: a JdbcDataSource is bound under the plain resource name. It carries
        // that name as its JNDI name, the XA JNDI name as its data source name, JDBC major version
        // 2 and the credentials. The namespace thus holds two entries: the XA source under the XA
        // JNDI name and this wrapper under the plain name.
        try {
            // XAリソースの名前
            xaBoundName = xaResource2.getName();
            // XAリソースのJNDI名として、XAリソースの名前を利用する
            xaJndiName = xaResource2.getName();
            // XAデータソース名
            xaDataSourceName = xaResourceInstaller.getXAJndiName(xaJndiName);


            // 当該リソースにアクセスする際に使用するJNDI名とデータソース名を、JdbcDataSourceに登録する
            JdbcDataSource xaJdbcDataSource = new JdbcDataSource();
            xaJdbcDataSource.setJndiName(xaJndiName);      // JNDI名
            xaJdbcDataSource.setDataSourceName(xaDataSourceName); // XAデータソース名
            xaJdbcDataSource.setJdbcMajorVersion(2);             // JDBCバージョン
            xaJdbcDataSource.setResourcePrincipal(res_princ);          // セキュリティ情報

            if (LogUtil.LOG_DEBUG) {
                String message = "namespace set JdbcDataSource"
                        + " : xaBoundName = " + xaBoundName
                        + ", xaJndiName = " + xaJndiName
                        + ", xaBoundDataSource = " + xaJdbcDataSource;
                LogUtil.debug("KDJE29007-D", new Object[]{message});
            }
            getModuleNamespace().setResource(xaBoundName, xaJdbcDataSource);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), e
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 295
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaBoundName=" + xaBoundName
                        + " : obj=" + e;
                LogUtil.error("KDJE29057-E", new Object[]{message});
            }
            // Undo runs in reverse order: first the namespace entry from the first step, then the
            // installer entry. xaDataSourceName comes from the same getXAJndiName call on the same
            // name that produced the first binding name. doStopResource swallows its own errors,
            // so the installer removal still runs.
            doStopResource(xaDataSourceName);
            doStopJdbcXAResource(xaJndiName);
            throw e;
        }

        // プールの開始
        try {
            // プールの構成情報の取得
            PoolConfiguration xaPoolConfig = new PoolConfigurationImpl(resourceWrapperJava, false);
            // プール起動時のプールアロケーター数はプールに設定されている最少接続数とする
            int initial_poolSize = xaPoolConfig.getMinPoolSize();

            // Stays null when warm-up is off, and that null is what startPool receives.
            ResourceAllocator[] preallocators = null;

            // Warm-up needs both the static flag and isStarting. The non-short-circuit & gives the
            // same result as && here because both operands are plain booleans, and the same
            // expression is passed to startPool.
            if (cPoolWarmup & isStarting) {
                try {
                    // The cast sits inside the warm-up try, so a ClassCastException only skips
                    // warm-up with a warning, leaving preallocators null.
                    XADataSource jdbcxadatasource = (XADataSource) xaBoundDataSource;
                    // アロケーターの表示名
                    // ここでは、XAコネクションラッパー名から接尾辞を除いたものを使用する
                    String xaTaskName = wrapperResoruceName.substring(0, xaResourceSuffixIndex);
                    // 起動時のコネクション数に応じた数でResourceAllocatorを取得・設定

                    preallocators = new ResourceAllocator[initial_poolSize];

                    if (LogUtil.LOG_DEBUG) {
                        String parameters = " xaPoolManager:" + xaPoolManager
                                + ", j2eeResourceSpec:" + j2eeResourceSpec
                                + ", xadatasource:" + jdbcxadatasource
                                + ", user :" + dbuser
                                + ", displayName :" + xaTaskName;
                        LogUtil.debug("KDJE29808-D", PoolMessageUtil.getValue("KDJE29808-D"), new Object[]{parameters});
                    }

                    // プール起動時のプールアロケーター数分で生成処理を繰り返す
                    for (int i = 0; i < initial_poolSize; i++) {
                        // One allocator is built per minimum pool connection; a minimum of 5, for
                        // example, fills slots 0 to 4. Each allocator gets the credentials from
                        // the converted resource and a display name cut from the wrapper name with
                        // the XA suffix index. For "db_xa" and "db_xaWrapper" that index is 2,
                        // giving "db".
                        preallocators[i] = createAllocator(xaPoolManager, j2eeResourceSpec
                                , jdbcxadatasource, dbuser, dbpassword, xaTaskName);

                        if (LogUtil.LOG_DEBUG) {
                            LogUtil.debug("KDJE29809-D", PoolMessageUtil.getValue("KDJE29809-D"), new Object[]{preallocators[i], Integer.toString(i + 1), Integer.toString(initial_poolSize)});
                        }
                    }
                } catch (Exception pre) {
                    // A failure while building allocators ends warm-up but not the start. Slots
                    // already filled stay in the array, later slots stay null, and startPool still
                    // runs with that array. A negative minimum pool size lands here through
                    // NegativeArraySizeException, which leaves preallocators null.
                    ExceptionLog.putCatchTrace(Exception.class.getSimpleName(), pre,
                            "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule",
                            "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java",
                            338);
                    if (LogUtil.LOG_WARNING) {
                        LogUtil.warning("KDJE29807-W", PoolMessageUtil.getValue("KDJE29807-W"), null);
                    }
                }
            }
            // プールの起動
            xaPoolManager.startPool(j2eeResourceSpec, xaPoolConfig, preallocators, cPoolWarmup & isStarting);
        } catch (Exception e2) {
            // Undoes the two namespace entries and the installer entry. doStopPool is not called
            // in this path.
            ExceptionLog.putCatchTrace(Exception.class.getSimpleName(), e2
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 349
            );

            if (LogUtil.LOG_ERROR) {
                String j2eeResourceName = j2eeResource.getName();
                String message = "obj = " + e2;
                LogUtil.error("KDJE29010-E", new Object[]{j2eeResourceName, message});
            }
            doStopResource(xaJndiName);
            doStopResource(xaDataSourceName);
            doStopJdbcXAResource(xaJndiName);
            throw e2;
        }

        // XA JDBC リソースの登録
        try {

            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29007-D", new Object[]{"Register resource to the RecoveryManager"});
            }

            // The recovery info is built from type 1, the wrapper name and the credentials.
            // stopXAModule builds its info the same way from the installer's resource to
            // unregister, so both constructions must keep the same fields.
            RecoveryResourceInfoImpl info = new RecoveryResourceInfoImpl(
                    1,
                    wrapperResoruceName,
                    dbuser,
                    dbpassword
            );

            // RecoveryManagerに登録
            // 登録先はユーザ情報（ユーザ名、パスワード）を持ちリソース名を一意にする
            ((RecoveryManagerFactory) Switch.getSwitch().getTransactionManager()).getRecoveryManager().registerResource(
                    info,
                    xaBoundDataSource
            );

        } catch (Throwable e3) {
            // This is the only catch that also stops the pool, since it is the first failure point
            // after startPool succeeded. Cleanup then runs in reverse order of setup: pool, both
            // namespace entries, then the installer entry.
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), e3
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 374
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaResourceName=" + wrapperResoruceName
                        + " : obj=" + e3;
                LogUtil.error("KDJE29059-E", new Object[]{message});
            }

            // プールの停止
            doStopPool(j2eeResourceSpec);
            // namespaceのリソース削除
            doStopResource(xaJndiName);
            // namespaceのリソース削除
            doStopResource(xaDataSourceName);
            // リソースinstallerの削除
            doStopJdbcXAResource(xaJndiName);

            throw e3;
        }

        try {
            // Runs only when the system property reads "true" ignoring case, as Boolean.getBoolean
            // requires. The factory is created reflectively by class name. Any Throwable,
            // including a missing class, is traced and reported as a warning without undoing the
            // start.
            if (Boolean.getBoolean(MBEAN_PROPERTIES)) {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29007-D", new Object[]{"MBean Start Process"});
                }
                String mbean_classname = MBEAN_CLASSNAME;
                MBeanFactoryImpl mbeanfactory = (MBeanFactoryImpl) Class.forName(mbean_classname).newInstance();
                mbeanfactory.create(xaResource2, MBEAN_NAME);
            }
        } catch (Throwable mbean) {
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), mbean
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.startXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 401
            );
            LogUtil.message("KDJE49002-W", new Object[]{wrapperResoruceName});
        }
        // The count is created after every step that can rethrow has succeeded, so a failed start
        // leaves no count behind. stopXAModule refuses to stop while this count is non-zero.
        createReferenceCount(wrapperResoruceName);

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D", new Object[]{"XAResourceModuleContainer.startXAModule(Vector, URL[])"});
        }
    }

    /**
     * Stops the XA module.
     * @param descriptors XA resource descriptors
     */
    protected final void stopXAModule(Vector descriptors)
            throws Throwable {
        if (LogUtil.LOG_DEBUG) {
            String message = "XAResourceModuleContainer.stopXAModule(Vector)"
                    + " : Vector = " + descriptors;
            LogUtil.debug("KDJE29002-D", new Object[]{message});
        }
        ///////////////////////////////
        // XA リソースラッパーの検索
        int len_everything = descriptors.size();
        // Stopping needs only the wrapper descriptor; as in start, the last name ending in
        // "_xaWrapper" wins, and the XA half is ignored.
        Resource xaResourceWrapper = null;
        for (int index = 0; index < len_everything; index++) {
            Resource resource = (Resource) descriptors.elementAt(index);
            String resourceName = resource.getResName();
            if (resourceName.endsWith(SUFFIX_XARESOURCEWRAPPER)) {
                xaResourceWrapper = resource;
            }
        }
        ///////////////////////////////
        // XA リソース削除
        if (null == xaResourceWrapper) {
            // No wrapper found means nothing is torn down and no exception is thrown.
            if (LogUtil.LOG_WARNING) {
                String message = "Deploy Stop"
                        + " : xaResourceWrapper = " + xaResourceWrapper;
                LogUtil.warning("KDJE29005-W", new Object[]{message});
            }
            return;
        }

        // リソースラッパーのリソース名
        String wrapperResoruceName = xaResourceWrapper.getResName();

        // 仕掛中の参照は存在しないはず
        if (0 != getReferenceCount(wrapperResoruceName)) {
            // A non-zero count, such as one reference still open, aborts with
            // IllegalStateException before anything is removed, so the resource stays fully bound
            // and registered.
            if (LogUtil.LOG_ERROR) {
                String moduleName = getModuleName();
                LogUtil.error("KDJE29013-E", new Object[]{moduleName});
            }
            throw new IllegalStateException("Cannot stop XA resource"
                    + " : " + getModuleName() + " still in use.");
        }

        // リソースinstallerからXAリソースラッパー削除のために取得
        ResourceInstaller xaResourceInstaller = Switch.getSwitch().getResourceInstaller();
        // The lookup uses type code 4, the same code that doStopJdbcXAResource and the final
        // removeResource use. The credentials read here make the recovery info match the one
        // registered at start.
        JdbcXAResource jdbcXAResource = (JdbcXAResource) xaResourceInstaller.getResourceByName(4, wrapperResoruceName);
        String dbuser = jdbcXAResource.getDbuser();
        String dbpassword = jdbcXAResource.getDbpassword();

        // XA JDBC リソースの登録解除
        try {

            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE29007-D", new Object[]{"Remove resource from the RecoveryManager"});
            }

            // An IllegalStateException from unregistering is rethrown and aborts the stop with the
            // reference count still present. Any other failure is logged, downgraded to a warning,
            // and the stop continues.
            RecoveryResourceInfoImpl info = new RecoveryResourceInfoImpl(
                    1,
                    wrapperResoruceName,
                    dbuser,
                    dbpassword
            );

            // RecoveryManagerから登録解除
            // 登録解除はユーザ情報（ユーザ名、パスワード）を持ちリソース名を一意に特定する
            ((RecoveryManagerFactory) Switch.getSwitch().getTransactionManager()).getRecoveryManager().unregisterResource(
                    info
            );

        } catch (IllegalStateException e) {
            ExceptionLog.putCatchTrace(IllegalStateException.class.getSimpleName(), e
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.stopXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 478
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaResourceName=" + wrapperResoruceName
                        + " : obj=" + e;
                LogUtil.error("KDJE29053-E", new Object[]{message});
            }
            throw e;
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), e
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.stopXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 486
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaResourceName=" + wrapperResoruceName
                        + " : obj=" + e;
                LogUtil.error("KDJE29054-E", new Object[]{message});
            }
            // Warningレベルでメッセージを出して処理続行
            LogUtil.message("KDJE49000-W", new Object[]{wrapperResoruceName});
        }
        // Reached only after unregistering succeeded or failed with something other than
        // IllegalStateException.
        removeReferenceCount(wrapperResoruceName);

        // プールマネージャーからプールを削除
        PoolManager xaPoolManager = Switch.getSwitch().getPoolManager();

        // The MBean is removed while the installer still holds the resource, because the lookup
        // inside needs it, so removeResource at the end must stay after this block. Failures are
        // logged and the stop continues.
        try {
            if (Boolean.getBoolean(MBEAN_PROPERTIES)) {
                if (LogUtil.LOG_DEBUG) {
                    LogUtil.debug("KDJE29007-D", new Object[]{"MBean End Process"});
                }
                String mbeanstop_classname = MBEAN_CLASSNAME;
                MBeanFactoryImpl mbfactory = (MBeanFactoryImpl) Class.forName(mbeanstop_classname).newInstance();
                mbfactory.remove((JdbcXAResource) Switch.getSwitch().getResourceInstaller().getResourceByName(4, wrapperResoruceName), MBEAN_NAME);
            }
        } catch (Throwable mbean) {
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), mbean
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.stopXAModule"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 517
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaResourceName=" + wrapperResoruceName
                        + " : obj=" + mbean;
                LogUtil.error("KDJE29056-E", new Object[]{message});
            }
            LogUtil.message("KDJE49003-W", new Object[]{wrapperResoruceName});
        }
        // The pool is stopped with a spec built from the wrapper name and type 1, the same shape
        // as the spec given to startPool. After that the namespace entries under the wrapper name
        // and under its XA JNDI name are removed, then the installer entry, matching the rollback
        // order used in start.
        xaPoolManager.stopPool(new ResourceSpec(wrapperResoruceName, 1));

        if (LogUtil.LOG_DEBUG) {
            String message = "Unregistering XA resource"
                    + " : " + getModuleName()
                    + "//" + wrapperResoruceName;
            LogUtil.debug("KDJE29007-D", new Object[]{message});
        }

        // リソースラッパーの名前空間削除
        doStopResource(wrapperResoruceName);

        // リソースラッパーのJNDI名を取得
        String xaJndiName = xaResourceInstaller.getXAJndiName(wrapperResoruceName);
        // リソースのJNDI名の名前空間削除
        doStopResource(xaJndiName);

        // リソースinstallerからXAリソースラッパー削除
        xaResourceInstaller.removeResource(4, wrapperResoruceName);

        if (LogUtil.LOG_DEBUG) {
            LogUtil.debug("KDJE29003-D", new Object[]{"XAResourceModuleContainer.stopXAModule(Vector)"});
        }
    }

    /**
     * 指定したPoolSpecのプールを停止します。
     * @param poolSpec PoolSpec
     */
    private final void doStopPool(ResourceSpec poolSpec) {
        // Unlike doStopResource, this helper catches nothing. A failure to stop the pool
        // propagates in place of the exception being cleaned up after, and the remaining cleanup
        // calls in that catch do not run.
        PoolManager xaPoolManager = Switch.getSwitch().getPoolManager();
        // プールマネージャーからプールを削除
        xaPoolManager.stopPool(poolSpec);
    }

    /**
     * ネームスペースからリソースを削除します。
     * @param resourceName リソース名
     */
    private final void doStopResource(String resourceName) {
        // Namespace removal is best-effort: any Throwable is traced, logged as an error plus a
        // warning, and swallowed. Callers can therefore chain several removals and still reach the
        // installer removal that follows.
        try {
            if (LogUtil.LOG_DEBUG) {
                String message = "namespace remove"
                        + " : " + getModuleName()
                        + "//" + resourceName;
                LogUtil.debug("KDJE29007-D", new Object[]{message});
            }
            // リソースの名前空間削除
            getModuleNamespace().removeResource(resourceName);
        } catch (Throwable e) {
            ExceptionLog.putCatchTrace(Throwable.class.getSimpleName(), e
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.doStopResource"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 568
            );
            if (LogUtil.LOG_ERROR) {
                String message = "xaBoundName=" + resourceName
                        + " : obj=" + e;
                LogUtil.error("KDJE29055-E", new Object[]{message});
            }
            // Warningレベルでメッセージを出して処理続行
            LogUtil.message("KDJE49001-W", new Object[]{resourceName});
        }
    }

    /**
     * リソースinstallerからXAリソースラッパーを削除します。
     * @param xaResourceName リソース名
     */
    private final void doStopJdbcXAResource(String xaResourceName) {
        // リソースinstallerからXAリソースラッパー削除
        Switch.getSwitch().getResourceInstaller().removeResource(4, xaResourceName);
    }

    /**
     * Undeploys the XA module (does nothing).
     * @param sourceDirectory source directory
     */
    protected final void undeployXAModule(File sourceDirectory)
            throws Exception {
        // NOP
    }

    /**
     * Creates a preallocated resource allocator for the pool.
     * @param mgr pool manager
     * @param j2eeResourceSpec resource spec of the pool
     * @param xadatasource XA data source
     * @param user user name
     * @param password password
     * @param displayName display name of the allocator
     * @return the created allocator
     * @throws Exception if the allocator cannot be created
     */
    private ResourceAllocator createAllocator(PoolManager mgr,
            ResourceSpec j2eeResourceSpec, XADataSource xadatasource,
            String user, String password, String displayName) throws Exception {
        // Builds one allocator for warm-up, wrapping the user and password as a ResourcePrincipal
        // inside ClientSecurityInfo and always marking it shareable. Any Exception is traced and
        // rethrown unchanged, leaving the warm-up catch in startXAModule to decide the outcome.
        boolean shareable = DEFAULT_SHAREABLE;
        Jdbc20XaAllocator jdbc20XaAllocator = null;
        ResourcePrincipal resourcePrincipal = null;
        try {
            resourcePrincipal =
                    new ResourcePrincipal(user, password);
            ClientSecurityInfo clientSecurityInfo =
                    new ClientSecurityInfo(resourcePrincipal);
            jdbc20XaAllocator =
                    new Jdbc20XaAllocator(mgr, displayName, j2eeResourceSpec, clientSecurityInfo, shareable, xadatasource);
        } catch (Exception e) {
            ExceptionLog.putCatchTrace(Exception.class.getSimpleName(), e
                    , "com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer.createAllocator"
                    , "com/elbelio/software/ejb/porting1_3_1/enterprise/resource/XAResourceModuleContainer.java"
                    , 608
            );
            throw e;
        }

        return jdbc20XaAllocator;
    }

    static {
        // システムプロパティが"false"の場合のみウォームアップを無効にする
        String property = System.getProperty(POOLWARMUP_PROPERTY_PARAM, Boolean.toString(DEFAULT_POOLWARMUP));

        // String.equals is case-sensitive, so only the exact value "false" disables warm-up;
        // "FALSE", "no" or an unset property leave it on. This block runs once at class
        // initialization, so changing the property later does not change cPoolWarmup.
        if (property.equals(TERM_FALSE)) {
            cPoolWarmup = false;
        }
        // The resulting warm-up setting is logged at information level once, when the class is
        // loaded.
        if (LogUtil.LOG_INFORMATION) {
            LogUtil.information("KDJE29803-I", PoolMessageUtil.getValue("KDJE29803-I"), new Object[]{Boolean.toString(cPoolWarmup)});
        }
    }
}
