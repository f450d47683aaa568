/*
 * Registers management MBeans for an EJB container, EJB modules, session and message-driven beans,
 * resource adapters, JCA resources and a JTA resource with an MBean server, and keeps each one in
 * a map keyed by object name for later lookup or unregistration. Each register method fills a
 * format constant with the server name and, where needed, a mode text, then registers a new MBean,
 * stores it and returns the name the server reports. Failures are logged and produce null rather
 * than an exception. Callers reach the shared instance through getInstance, which returns null
 * when J2EE management is disabled.
 */
package com.elbelio.software.ejb.management.mbean.ejbjta;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.management.mbean.HEJBContainer;
import com.elbelio.software.ejb.management.mbean.HEJBModule;
import com.elbelio.software.ejb.management.mbean.HJCAResource;
import com.elbelio.software.ejb.management.mbean.HJTAResource;
import com.elbelio.software.ejb.management.mbean.HMessageDrivenBean;
import com.elbelio.software.ejb.management.mbean.HResourceAdapter;
import com.elbelio.software.ejb.management.mbean.HStatefulSessionBean;
import com.elbelio.software.ejb.management.mbean.HStatelessSessionBean;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.management.util.MBeanServerUtil;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Class controlling Mbeans instances.
 * Singleton pattern adaptation.
 */
public class MBeanControl {

    /**
     * Selects which object-name layout the resource adapter and JCA resource methods use: STANDARD
     * may add application and mode keys, ROOT adds raType=RootResourceAdapter, and MEMBER adds
     * raType=MemberResourceAdapter plus the name of a root adapter.
     */
    public enum RESOURCE_ADAPTER_TYPE {
        STANDARD,
        ROOT,
        MEMBER
    }

    // Object name formats
    public static final String OBJECT_EJB_CONTAINER = ":j2eeType=EJBContainer,"
                    + "name=EJBContainer,"
                    + "J2EEServer=%s";
    /**
     * Every format starts with a colon, so its domain part is empty; a JMX MBean server registers
     * such names under its default domain, and the register methods therefore keep the name
     * returned by the server rather than the text they built.
     */
    public static final String OBJECT_EJB_MODULE = ":j2eeType=EJBModule,"
                    + "name=%s,"
                    + "J2EEApplication=%s,"
                    + "J2EEServer=%s,"
                    + "mode=%s";
    /**
     * The session bean and MDB formats take five values in this order: bean name, EJB module,
     * application, server name and mode. ObjectName equality ignores key order, but the arguments
     * passed to String.format must follow the placeholder order.
     */
    public static final String OBJECT_SFSB = ":j2eeType=StatefulSessionBean,"
                    + "name=%s,"
                    + "EJBModule=%s,"
                    + "J2EEApplication=%s,"
                    + "J2EEServer=%s,"
                    + "mode=%s";
    public static final String OBJECT_SLSB = ":j2eeType=StatelessSessionBean,"
                    + "name=%s,"
                    + "EJBModule=%s,"
                    + "J2EEApplication=%s,"
                    + "J2EEServer=%s,"
                    + "mode=%s";
    public static final String OBJECT_MDB = ":j2eeType=MessageDrivenBean,"
                    + "name=%s,"
                    + "EJBModule=%s,"
                    + "J2EEApplication=%s,"
                    + "J2EEServer=%s,"
                    + "mode=%s";
    /**
     * Used for a STANDARD adapter without an application; the adapter name fills both name and
     * ResourceAdapterModule, and J2EEApplication receives the literal text null.
     */
    public static final String OBJECT_RESOURCE_ADAPTER = ":j2eeType=ResourceAdapter,"
                    + "name=%s,"
                    + "J2EEServer=%s,"
                    + "J2EEApplication=%s,"
                    + "ResourceAdapterModule=%s";
    /**
     * Used for a STANDARD adapter when an application name is given; adds a mode key after the
     * four values of the plain layout.
     */
    public static final String OBJECT_RESOURCE_ADAPTER_MODE = ":j2eeType=ResourceAdapter,"
                    + "name=%s,"
                    + "J2EEServer=%s,"
                    + "J2EEApplication=%s,"
                    + "ResourceAdapterModule=%s,"
                    + "mode=%s";
    /**
     * Takes the same four values as the plain layout but no mode; the fixed raType key marks the
     * entry as a root adapter.
     */
    public static final String OBJECT_RESOURCE_ADAPTER_ROOT
                    = ":j2eeType=ResourceAdapter,"
                    + "name=%s,"
                    + "J2EEServer=%s,"
                    + "J2EEApplication=%s,"
                    + "ResourceAdapterModule=%s,"
                    + "raType=RootResourceAdapter";
    /**
     * Takes a fifth value, the root adapter's name, supplied from the rootDispName argument.
     */
    public static final String OBJECT_RESOURCE_ADAPTER_MEMBER
                    = ":j2eeType=ResourceAdapter,"
                    + "name=%s,"
                    + "J2EEServer=%s,"
                    + "J2EEApplication=%s,"
                    + "ResourceAdapterModule=%s,"
                    + "raType=MemberResourceAdapter,"
                    + "RootResourceAdapter=%s";
    /**
     * The JCA layouts take the resource name, the adapter name and the server name in that order;
     * the app-mode, root and member variants add their keys after these three.
     */
    public static final String OBJECT_JCA = ":j2eeType=JCAResource,"
                    + "name=%s,"
                    + "ResourceAdapter=%s,"
                    + "J2EEServer=%s";
    public static final String OBJECT_JCA_APP_MODE = ":j2eeType=JCAResource,"
                    + "name=%s,"
                    + "ResourceAdapter=%s,"
                    + "J2EEServer=%s,"
                    + "app=%s,"
                    + "mode=%s";
    public static final String OBJECT_JCA_ROOT = ":j2eeType=JCAResource,"
                    + "name=%s,"
                    + "ResourceAdapter=%s,"
                    + "J2EEServer=%s,"
                    + "raType=RootResourceAdapter";
    public static final String OBJECT_JCA_MEMBER = ":j2eeType=JCAResource,"
                    + "name=%s,"
                    + "ResourceAdapter=%s,"
                    + "J2EEServer=%s,"
                    + "raType=MemberResourceAdapter,"
                    + "RootResourceAdapter=%s";
    /**
     * The JTA and container layouts have fixed name keys and vary only by server, so one MBean
     * server holds at most one of each; a second registration under the same name is rejected by
     * the server.
     */
    public static final String OBJECT_JTA = ":j2eeType=JTAResource,"
                    + "name=JTAResource,"
                    + "J2EEServer=%s";

    /**
     * Read once when the class is initialised; every object name built here embeds this value.
     */
    private static final String SERVERNAME = MBeanServerUtil.getServerName();

    /**
     * getMode maps id 0 to this text and id 1 to MODE_TEST; any other id yields an empty string.
     */
    private static final String MODE_NORMAL = "normal";
    private static final String MODE_TEST   = "test";

    private static Logger logger = LogUtil.getLogger();

    /**
     * Created eagerly during class initialisation, so the MBean server lookup in the constructor
     * happens then; getInstance hands out this same object whenever management is enabled.
     */
    private static MBeanControl mbc = new MBeanControl();

    /**
     * The server that every MBean here is registered with and unregistered from.
     */
    private MBeanServer mbs;

    /**
     * Maps each name returned by a successful registration to its MBean; entries leave the map
     * only through unregisterMBean.
     */
    private Map<ObjectName, Object> allMBeans
                    = new HashMap<ObjectName, Object>();

    /**
     * Names of the JCA statistics.
     */
    public static final String STATS_JCA_CONNECTION
                    = "HJCAConnectionStats";
    public static final String STATS_JCA_CONNECTION_POOL
                    = "HJCAConnectionPoolStats";

    /**
     * Assigned only after the server accepts the container MBean, so it stays null until
     * registerEJBContainerMBean succeeds; read by the static getter.
     */
    private static HEJBContainer mbeanEJBContainer;
    /**
     * Assigned only after registration and initStatistic have both completed; read by
     * getJTAResourceMBean.
     */
    private static HJTAResource mbeanJTAResource;

    /**
     * Constructor.
     */
    private MBeanControl() {
        // The register and unregister methods all use this reference.
        mbs = MBeanServerUtil.getInstance();
    }

    /**
     * Return the singleton instance.
     * @return  The instance, or null when J2EE management is disabled.
     */
    public static MBeanControl getInstance() {
        // The check runs on every call, so callers get null whenever management is disabled at
        // that moment, even though the instance already exists.
        if (!MBeanResource.isJ2eeManageable()) {
            return null;
        }
        return mbc;
    }

    /**
     * EJB Container MBeanを登録する。
     */
    public ObjectName registerEJBContainerMBean() {

        // Entry and exit tracing are guarded by isMntDbg so that trace strings are built only when
        // that output is enabled.
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        // Stays null unless registerMBean returns, so both the error message and the return value
        // show null when registration fails.
        ObjectName objectName = null;
        try {
            // MBeanをインスタンス化し登録する。
            HEJBContainer mbean = new HEJBContainer();
            String cmStr
                    = String.format(OBJECT_EJB_CONTAINER, SERVERNAME);
            // The returned ObjectInstance carries the name the server actually registered,
            // including the default domain that replaced the empty one; that name, not the built
            // one, becomes the map key and the return value.
            objectName = mbs.registerMBean(mbean,
                    new ObjectName(cmStr)).getObjectName();

            // MBeanを管理マップに追加する
            allMBeans.put(objectName, mbean);
            // A repeat call with the same server name fails in registerMBean before this line, so
            // the first container MBean stays in this field.
            mbeanEJBContainer = mbean;
        } catch (Throwable t) {
            // Any Throwable, such as MalformedObjectNameException from an unusable server name or
            // InstanceAlreadyExistsException on a second registration, is logged under two message
            // ids, and the method returns null instead of propagating it.
            logger.msgErr("KDJE53812-E",
                    t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString());
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * EJBModulke MBeanを登録する。
     * @param name      EJBモジュール名
     * @param appName   アプリケ-ション名
     * @param modeId    モード：0 or 1
     */
    public ObjectName registerEJBModuleMBean(
        String name, String appName, int modeId) {

        if (logger.isMntDbg()) {
            logger.traceFB("name=" + name
                    + ", app=" + appName + ", mode=" + modeId);
        }
        ObjectName objectName = null;
        // For example modeId 0 gives normal, 1 gives test, and 2 gives an empty string, which
        // fails the length check below, so no MBean is registered and null is returned.
        String mode = getMode(modeId);

        try {
            // Null or empty names, or an empty mode, skip registration without any log entry; the
            // caller sees null, the same result as a failure.
            if (name != null && appName != null
                    && name.length() > 0 && appName.length() > 0
                    && mode.length() > 0) {

                // MBeanをインスタンス化し登録する。
                HEJBModule mbean = new HEJBModule();
                // Example: name Orders, appName Shop and modeId 0 give
                // :j2eeType=EJBModule,name=Orders,J2EEApplication=Shop,J2EEServer= followed by the
                // server name, then ,mode=normal.
                String objectNameStr = String.format(OBJECT_EJB_MODULE,
                                name, appName, SERVERNAME, mode);
                // If a name contains characters ObjectName treats specially, such as a comma,
                // equals sign or colon, building the ObjectName throws and the catch block logs
                // the failure.
                objectName = mbs.registerMBean(
                                mbean, new ObjectName(objectNameStr))
                                .getObjectName();
                // MBeanを管理マップに追加する。
                allMBeans.put(objectName, mbean);
            }
        } catch (Throwable t) {
            // Records the caught throwable together with the fully qualified method name and
            // source path, before the two messages are written.
            ExceptionLog.putCatchTrace("Throwable", t,
        "com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl.registerEJBModuleMBean",
        "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            194);
            logger.msgErr("KDJE53812-E",
                    t.toString());
            // The maintenance message also carries the original arguments and mode id, so a
            // failure can be matched to the caller's input; objectName is null here unless
            // registerMBean had already returned.
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString()
                    + ", name=" + name
                    + ", app=" + appName + ", mode=" + modeId);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * Stateful MBeanを登録する。
     * @param name      Session Bean名
     * @param ejbName   EJBモジュール名
     * @param appName   アプリケーション名
     * @param modeId    モード：0 or 1
     */
    public ObjectName registerStatefulSessionBeanMBean(
        String name, String ejbName, String appName, int modeId) {

        if (logger.isMntDbg()) {
            logger.traceFB("name=" + name + ", ejb=" + ejbName
                    + ", app=" + appName + ", mode=" + modeId);
        }
        ObjectName objectName = null;
        String mode = getMode(modeId);

        try {
            // All three names and the mode must be non-empty; a null or empty value, or a mode id
            // other than 0 or 1, returns null without logging.
            if (name != null && ejbName != null && appName != null
                    && name.length() > 0 && ejbName.length() > 0
                    && appName.length() > 0 && mode.length() > 0) {
                // Stateful MBeanをインスタンス化し登録する。
                HStatefulSessionBean mbean = new HStatefulSessionBean();
                // Example: name Cart, ejbName ShopEJB, appName Shop and modeId 1 give
                // :j2eeType=StatefulSessionBean,name=Cart,EJBModule=ShopEJB,J2EEApplication=Shop,J2EEServer=
                // followed by the server name, then ,mode=test.
                String objectNameStr = String.format(OBJECT_SFSB,
                                name, ejbName, appName, SERVERNAME, mode);
                // The map receives an entry only when the server has accepted the MBean, so map
                // and server stay in step on success.
                objectName = mbs.registerMBean(
                                mbean, new ObjectName(objectNameStr))
                                .getObjectName();
                // MBeanを管理マップに追加する。
                allMBeans.put(objectName, mbean);
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
        "com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl."
        + "registerStatefulSessionBeanMBean",
        "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            242);
            logger.msgErr("KDJE53812-E",
                    t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString()
                    + ", name=" + name + ", ejb=" + ejbName
                    + ", app=" + appName + ", mode=" + modeId);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * Stateless MBeanを登録する。
     * @param name      Session Bean名
     * @param ejbName   EJBモジュール名
     * @param appName   アプリケーション名
     * @param modeId    モード：0 or 1
     */
    public ObjectName registerStatelessSessionBeanMBean(
        String name, String ejbName, String appName, int modeId) {

        if (logger.isMntDbg()) {
            logger.traceFB(", name=" + name + ", ejb=" + ejbName
                    + ", app=" + appName + ", mode=" + modeId);
        }
        ObjectName objectName = null;
        String mode = getMode(modeId);

        try {
            // The same input rules as the stateful variant apply; only the MBean class and the
            // j2eeType value differ.
            if (name != null && ejbName != null && appName != null
                    && name.length() > 0 && ejbName.length() > 0
                    && appName.length() > 0 && mode.length() > 0) {
                // Stateless MBeanをインスタンス化し登録する。
                HStatelessSessionBean mbean = new HStatelessSessionBean();
                String objectNameStr = String.format(OBJECT_SLSB,
                                name, ejbName, appName, SERVERNAME, mode);
                objectName = mbs.registerMBean(mbean,
                                new ObjectName(objectNameStr))
                                .getObjectName();
                // MBeanを管理マップに追加する。
                allMBeans.put(objectName, mbean);
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
            "com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl."
            + "registerStatelessSessionBeanMBean",
            "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            290);
            logger.msgErr("KDJE53812-E",
                    t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString()
                    + ", name=" + name + ", ejb=" + ejbName
                    + ", app=" + appName + ", mode=" + modeId);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * MDB MBeanを登録する。
     * @param name      MessageDrivenBean名
     * @param ejbName   EJBモジュール名
     * @param appName   アプリケーション名
     * @param modeId    モード：0 or 1
     */
    public ObjectName registerMessageDrivenBeanMBean(
        String name, String ejbName, String appName, int modeId) {

        if (logger.isMntDbg()) {
            logger.traceFB("name=" + name + ", ejb=" + ejbName
                    + ", app=" + appName + ", mode=" + modeId);
        }
        ObjectName objectName = null;
        String mode = getMode(modeId);

        try {
            // The same input rules as the session bean methods: three non-empty names and a mode
            // id of 0 or 1.
            if (name != null && ejbName != null && appName != null
                    && name.length() > 0 && ejbName.length() > 0
                    && appName.length() > 0 && mode.length() > 0) {
                // MDB MBeanをインスタンス化し登録する。
                HMessageDrivenBean mbean = new HMessageDrivenBean();
                String objectNameStr = String.format(OBJECT_MDB,
                                name, ejbName, appName, SERVERNAME, mode);
                // The MBean is registered first and the map is updated only afterwards.
                objectName = mbs.registerMBean(
                                mbean, new ObjectName(objectNameStr))
                                .getObjectName();
                // MBeanを管理マップに追加する。
                allMBeans.put(objectName, mbean);
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
            "com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl"
            + ".registerMessageDrivenBeanMBean",
            "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            338);
            logger.msgErr("KDJE53812-E", t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString()
                    + ", name=" + name + "ejb=" + ejbName
                    + "app=" + appName + "mode=" + modeId);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * ResourceAdapter MBeanを登録する。
     * @param raType        標準リソースアダプター種別
     * @param name          リソースアダプター名
     * @param appName       EARファイルのディスプレイ名
     * @param rootDispName  ルートリソースアダプター名
     * @param mbeanInvokeMethod 統計管理クラスオブジェクトのインタフェース
     * @param modeId        モード：0 or 1
     */
    public ObjectName registerResourceAdapterMBean(
                    MBeanControl.RESOURCE_ADAPTER_TYPE raType,
                    String name, String appName, String rootDispName,
                    MBeanInvokeMethod mbeanInvokeMethod, int modeId) {

        if (logger.isMntDbg()) {
            logger.traceFB("raType=" + raType
                + ", mbeanInvokeMethod=" + mbeanInvokeMethod
                + ", name=" + name
                + ", appName=" + appName + ", rootDisplayName=" + rootDispName
                + ", mode=" + modeId);
        }
        ObjectName objectName = null;

        try {
            // Only the adapter name is required; appName, rootDispName and modeId are used or
            // ignored depending on the adapter type.
            if (name != null && name.length() > 0) {
                // A null or empty appName becomes the literal text null, so J2EEApplication always
                // receives a value; for example name RA1 with an empty appName formats name=RA1,
                // J2EEApplication=null and ResourceAdapterModule=RA1.
                String appKey = "null";
                if (appName != null && appName.length() != 0) {
                    appKey = appName;
                }
                // A null raType makes the switch below throw NullPointerException, which the catch
                // block logs before the method returns null.
                String objectNameStr = null;
                // リソースアダプターのObjectNameの作成
                switch (raType) {
                    case STANDARD:
                        // Mode is derived only on this branch; ROOT and MEMBER names carry an
                        // raType key instead.
                        if (appName != null && appName.length() != 0) {
                            String mode = getMode(modeId);
                            objectNameStr = String.format(
                                    OBJECT_RESOURCE_ADAPTER_MODE,
                                    name, SERVERNAME, appKey, name, mode);
                        } else {
                            // Reached when appName is null or empty, so appKey holds the text null
                            // and modeId is not used.
                            objectNameStr = String.format(
                                    OBJECT_RESOURCE_ADAPTER,
                                    name, SERVERNAME, appKey, name);
                        }
                        break;
                    case ROOT:
                        // ROOT uses appKey whether or not an application was given and never uses
                        // modeId.
                        objectNameStr = String.format(OBJECT_RESOURCE_ADAPTER_ROOT,
                                    name, SERVERNAME, appKey, name);
                        break;
                    case MEMBER:
                        // MEMBER fills RootResourceAdapter with rootDispName and never uses
                        // modeId.
                        objectNameStr = String.format(OBJECT_RESOURCE_ADAPTER_MEMBER,
                                    name, SERVERNAME, appKey, name, rootDispName);
                        break;
                    default:
                        break;
                }

                // Every enum constant sets objectNameStr, so it is null here only if the default
                // branch ran.
                if (objectNameStr != null) {
                    Object mbean = null;
                    HResourceAdapter resourceAdapterMBean = null;
                    // The statistics interface is handed to the MBean when one is supplied;
                    // otherwise the name-only constructor is used.
                    if (mbeanInvokeMethod != null) {
                        resourceAdapterMBean = new HResourceAdapter(
                                        name, mbeanInvokeMethod);
                    } else {
                        resourceAdapterMBean = new HResourceAdapter(name);
                    }
                    mbean = resourceAdapterMBean;
                    // As in the other methods, the map key is the name reported back by the
                    // server.
                    objectName = mbs.registerMBean(
                                    mbean,
                                    new ObjectName(objectNameStr)).getObjectName();
                    // MBeanを管理マップに追加する。
                    allMBeans.put(objectName, mbean);
                }
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                            "com.elbelio.software.ejb.management.mbean"
                            + ".ejbjta.MBeanControl.registerResourceAdapterMBean",
            "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            422);
            logger.msgErr("KDJE53812-E", t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString()
                    + "raType=" + raType
                    + ", mbeanInvokeMethod=" + mbeanInvokeMethod
                    + ", name=" + name
                    + ", appName=" + appName + ", rootDisplayName=" + rootDispName
                    + ", mode=" + modeId);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * JCA Resource MBeanを登録する。
     * @param raType        標準リソースアダプター種別
     * @param name          リソース名
     * @param rarName       リソースアダプター名
     * @param rootName      ルートリソースアダプター名
     * @param appName       EARファイルのディスプレイ名
     * @param modeId        モード：0 or 1
     */
    public ObjectName registerJCAResourceMBean(
                    MBeanControl.RESOURCE_ADAPTER_TYPE raType,
                    String name, String rarName, String rootName,
                    String appName, int modeId) {

        if (logger.isMntDbg()) {
            logger.traceFB("raType=" + raType + ", name=" + name
                    + ", rar=" + rarName + ", root=" + rootName
                    + ", appName=" + appName + ", mode=" + modeId);
        }
        ObjectName objectName = null;

        try {
            // A JCA resource needs both a resource name and an adapter name; appName, rootName and
            // modeId matter only for some types.
            if (name != null && rarName != null
                            && name.length() > 0 && rarName.length() > 0) {
                String objectNameStr = null;
                // リソースアダプターのObjectNameの作成
                switch (raType) {
                    case STANDARD:
                        // Example: name jdbc1, rarName DBConnector, appName Shop and modeId 0 give
                        // name=jdbc1,ResourceAdapter=DBConnector, the server name, then
                        // app=Shop,mode=normal.
                        if (appName != null && appName.length() != 0) {
                            String mode = getMode(modeId);
                            objectNameStr = String.format(OBJECT_JCA_APP_MODE,
                                    name, rarName, SERVERNAME, appName, mode);
                        } else {
                            // Without an application, modeId is ignored and neither the app nor
                            // the mode key is added.
                            objectNameStr = String.format(OBJECT_JCA,
                                    name, rarName, SERVERNAME);
                        }
                        break;
                    case ROOT:
                        // ROOT needs no root name and ignores appName and modeId.
                        objectNameStr = String.format(OBJECT_JCA_ROOT,
                                    name, rarName, SERVERNAME);
                        break;
                    case MEMBER:
                        // A MEMBER without a root name leaves objectNameStr null, so nothing is
                        // registered or logged and null is returned.
                        if (rootName != null && rootName.length() > 0) {
                            objectNameStr = String.format(OBJECT_JCA_MEMBER,
                                    name, rarName, SERVERNAME, rootName);
                        }
                        break;
                    default:
                        break;
                }
                if (objectNameStr != null) {
                    HJCAResource mbean = new HJCAResource();
                    objectName = mbs.registerMBean(
                                    mbean, new ObjectName(objectNameStr))
                                    .getObjectName();
                    // MBeanを管理マップに追加する。
                    allMBeans.put(objectName, mbean);
                }
            }
        } catch (Throwable t) {
            ExceptionLog.putCatchTrace("Throwable", t,
                    "com.elbelio.software.ejb.management.mbean"
                    + ".ejbjta.MBeanControl.registerJCAResourceMBean",
            "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            496);
            logger.msgErr("KDJE53812-E", t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString()
                    + ", raType=" + raType
                    + ", name=" + name
                    + ", rar=" + rarName + ", root=" + rootName
                    + ", appName=" + appName + ", mode=" + modeId);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * JTA Resource MBeanを登録する。
     */
    public ObjectName registerJTAResourceMBean() {

        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        ObjectName objectName = null;

        try {
            // MBeanをインスタンス化し登録する。
            HJTAResource mbean = new HJTAResource();
            // As with the container, the fixed name key means only the first call per server can
            // succeed.
            String objectNameStr = String.format(OBJECT_JTA,
                        SERVERNAME);
            objectName = mbs.registerMBean(
                            mbean, new ObjectName(objectNameStr))
                            .getObjectName();
            // MBeanを管理マップに追加する。
            allMBeans.put(objectName, mbean);
            // Statistics are initialised only after the server has accepted the MBean; the static
            // field below is assigned only if this call also returns normally.
            mbean.initStatistic();
            mbeanJTAResource = mbean;
        } catch (Throwable t) {
            // As in registerEJBContainerMBean, only the two messages are logged, with no catch
            // trace.
            logger.msgErr("KDJE53812-E", t.toString());
            logger.mntErr("KDJE82000-E",
                    objectName, t.toString());
        }
        if (logger.isMntDbg()) {
            logger.traceFE("objectName = " + objectName);
        }
        return objectName;
    }

    /**
     * Objectnameに対応するMbeanを返す。
     * @param objectName Mbeanに対応するobjectname
     * @return MBean
     */
    public Object getMBean(ObjectName objectName) {
        // The argument must equal a name returned by a register method; ObjectName equality uses
        // the canonical form, so key order does not matter. Unknown, already unregistered or null
        // names give null.
        return allMBeans.get(objectName);
    }

    /**
     * Mbeanを登録解除する。
     * @param objectName Mbeanに対応するobjectname
     */
    public void unregisterMBean(ObjectName objectName) {
        if (logger.isMntDbg()) {
            logger.traceFB("objectName=" + objectName);
        }
        // A null name is ignored and nothing beyond the trace is written.
        if (objectName != null) {
            try {
                // A name the server does not know makes this throw InstanceNotFoundException,
                // which is logged below with the key property list.
                mbs.unregisterMBean(objectName);
            } catch (Throwable t) {
                ExceptionLog.putCatchTrace("Throwable", t,
            "com.elbelio.software.ejb.management.mbean.ejbjta.MBeanControl"
            + ".unregisterMBean",
            "com/elbelio/software/ejb/management/mbean/ejbjta/MBeanControl.java",
            567);
                logger.mntErr("KDJE82001-E",
                        objectName.getKeyPropertyListString(),
                        t.toString() + ", " + "objectName=" + objectName);
            }
            // The map entry is dropped even when the server call failed. The static container and
            // JTA fields are not cleared here, so their getters keep returning the old MBean.
            allMBeans.remove(objectName);
        }
        if (logger.isMntDbg()) {
            logger.traceFE("");
        }
    }

    /**
     * Mbeanのモードを取得する。
     *
     * @param modeId    モードID
     * @return  モード
     */
    private String getMode(int modeId) {
        // Starts empty, so ids other than 0 and 1 give an empty mode, which the EJB register
        // methods reject as invalid input.
        String mode = "";
        if (modeId == 0) {
            mode = MODE_NORMAL;
        } else if (1 == modeId) {
            mode = MODE_TEST;
        }
        return mode;
    }

    /**
     * EJBコンテナMbeanを返す。
     */
    public static HEJBContainer getEJBContainerMBean() {
        // Being static, this works without getInstance, even when management is disabled; it
        // returns null until registerEJBContainerMBean has succeeded.
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        if (logger.isMntDbg()) {
            logger.traceFE("mbeanEJBContainer = " + mbeanEJBContainer);
        }
        return mbeanEJBContainer;
    }

    /**
     * JTA resource Mbeanを返す。
     */
    public static HJTAResource getJTAResourceMBean() {
        // Returns null until registerJTAResourceMBean has completed both registration and
        // statistic initialisation.
        if (logger.isMntDbg()) {
            logger.traceFB("");
        }
        if (logger.isMntDbg()) {
            logger.traceFE("mbeanJTAResource = " + mbeanJTAResource);
        }
        return mbeanJTAResource;
    }
}
