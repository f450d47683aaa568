/*
 * Registers MBeans with the JMX server obtained under the name j2ee_management and later removes
 * them. The startup list is a comma-separated property read once at class load. For each entry,
 * startJ2eeManagement reads a class name and an object-name pattern from per-entry properties,
 * instantiates the class and registers it, after first registering the StatsManager instance when
 * statistics are enabled. Each successful registration is kept in mbList: stopJ2eeManagement
 * empties it in reverse order, and getRegisteredMBean searches it by class name. Exceptions during
 * registration or unregistration are logged per entry and do not stop the others.
 */
package com.elbelio.software.ejb.management.util;

import com.elbelio.software.ejb.management.J2EEMBeanServerManager;
import com.elbelio.software.ejb.management.mbean.util.StatsManager;
import com.elbelio.software.ejb.management.util.prop.PropUtil;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

/**
 * JMXの管理対象イネーブルメントを定義するクラスです。<br>
 * ・管理対象の有効化(Enable)処理・・・startJ2eeManagementメソッドにより実行されます。<br>
 * ・管理対象の無効化(Disable)処理・・・stopJ2eeManagementメソッドにより実行されます。
 *
 */
public final class MBeanServerUtil {

    /**
     * 監査ログのLoggerです。
     */
    private static final Logger LOG = LogUtil.getLogger();

    /**
     * J2EEマネジメント用のMBeanServer名です。
     */
    public static final String J2EE_MANAGEMENT = "j2ee_management";

    /**
     * JMXのMBeanServerのインスタンスです。
     */
    private static final MBeanServer m_mbs = J2EEMBeanServerManager
        .getMBeanServer(J2EE_MANAGEMENT);

    /**
     * 有効化する必要のあるMBeanリストキーです。
     */
    private static final String KEY_STARTUP_LIST = "ejbserver.management.startup.mbean.list";

    /**
     * 有効化する必要のあるMBeanのクラス名キーです。
     */
    private static final String KEY_FMT_CLASS_NAME = "ejbserver.management.startup.mbean.%s.class_name";

    /**
     * 有効化する必要のあるMBeanのオブジェクト名キーです。
     */
    private static final String KEY_FMT_OBJECT_NAME = "ejbserver.management.startup.mbean.%s.object_name";

    /**
     * StatsCollectorのオブジェクト名です。
     */
    private static final String STATS_COLLECTOR = ":service=StatsCollector";

    /**
     * 有効化するMBeanリストです。
     */
    private static String[] STARTUP_MB_LIST;

    /**
     * 有効化したMBeanリストです。
     */
    private static List<RegisteredMBean> mbList;

    /**
     * お膳立て処理です。
     */
    static {
        // A missing or empty property leaves an empty startup list, so startJ2eeManagement
        // registers at most the statistics collector.
        String list = PropUtil.getStrProperty(KEY_STARTUP_LIST, null, null)
            .getValue();
        // 指定が無ければ、0要素の配列を作成する。
        if (list == null || list.length() <= 0) {
            STARTUP_MB_LIST = new String[0];

        } else {
            // Trims the ends, then splits on commas together with any surrounding whitespace. For
            // example, " a , b,c " becomes {a, b, c}, while "a,,b" yields an empty middle entry
            // that startJ2eeManagement skips.
            STARTUP_MB_LIST = list.trim().split("[\\s]*,[\\s]*"); // 空白を除去して配列に分解

        }
        // The startup count only sizes the list; it is no limit on registrations.
        mbList = new ArrayList<RegisteredMBean>(STARTUP_MB_LIST.length);
    }

    /**
     * インスタンスの取得 .
     * @return MBeanServer
     */
    public static MBeanServer getInstance() {
        return m_mbs;
    }

    /**
     * J2EE Management用のMBeanServerが利用可能かどうかを返します。
     * @return 利用可能であればtrue
     */
    static boolean isAvailable() {
        return J2EEMBeanServerManager.isMBeanServer(J2EE_MANAGEMENT);
    }

    /**
     * サーバー名を取得します。
     * @return サーバー名
     */
    public static final String getServerName() {
        return System.getProperty("ejbserver.serverName");
    }

    /**
     * サーバードメイン名を取得します。
     * @return サーバードメイン名
     */
    public static final String getDomainName() {
        return (m_mbs != null) ? m_mbs.getDefaultDomain() : null;
    }

    /**
     * JSR77リソースに関連するMBeanのインスタンスを作成・開始します。<br>
     */
    public static synchronized void startJ2eeManagement() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("isAvailable=" + isAvailable());
        }

        // Nothing is registered while the server is unavailable, so mbList stays empty and
        // stopJ2eeManagement later has nothing to undo.
        if (!isAvailable()) {
            return;
        }

        // Passing null effectively asks only about the overall switch, since a null key is absent
        // from the per-type map and counts as enabled.
        if (MBeanResource.isStatsAvailable(null)) {

            // 統計情報が利用可能な場合にStatsCollectorを登録する。
            registerMBean(StatsManager.getInstance(),
                formatObjectName(STATS_COLLECTOR));
        }

        // JSR77リソースに関連するMBeanのインスタンスを作成する。
        for (String mbKey : STARTUP_MB_LIST) {
            // Empty entries come from doubled commas in the startup list and are skipped.
            if (mbKey.length() > 0) {
                registerMBean(mbKey);
            }
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * JSR77リソースに関連するMBeanを終了します。<br>
     */
    public static synchronized void stopJ2eeManagement() {
        if (LOG.isMntDbg()) {
            LOG.traceFB("isAvailable=" + isAvailable());
        }

        if (!isAvailable()) {
            return;
        }

        int len = mbList.size();
        if (len > 0) {
            // 登録とは逆順に登録解除する。
            for (int i = len - 1; i >= 0; i--) {
                // Removing from the end while counting down keeps the indexes valid and
                // unregisters in reverse registration order. Each entry leaves the list even if
                // its unregistration fails, so a second stop finds nothing.
                unregisterMBean(mbList.remove(i).getObjectName());
            }
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * 登録された指定クラス名からオブジェクトを取得します。<br>
     * @param className クラス名
     * @return オブジェクト
     */
    public static synchronized Object getRegisteredMBean(String className) {

        Object back = null;

        // The first registration whose class name matches wins; a null className matches none, so
        // the result is null.
        for (RegisteredMBean rm : mbList) {
            if (rm.equalsClassName(className)) {
                back = rm.getObject();
                break;
            }
        }

        return back;
    }

    /**
     * 指定されたキーに含まれるMBeanをMBeanServerに登録・開始します。<br>
     * @param key キー
     */
    private static void registerMBean(String key) {

        // Both properties default to null. A missing class name makes Class.forName throw, which
        // is caught below and logged with the object-name value.
        String className = PropUtil.getStrProperty(
            String.format(KEY_FMT_CLASS_NAME, key), null, null).getValue();

        String objectName = PropUtil.getStrProperty(
            String.format(KEY_FMT_OBJECT_NAME, key), null, null).getValue();

        Object obj = null;
        try {
            // The class needs an accessible no-argument constructor; registration happens only
            // after instantiation succeeds.
            obj = Class.forName(className).newInstance();
            registerMBean(obj, formatObjectName(objectName));

        } catch (Exception e) {
            if (LOG.isMntDbg()) {
                LOG.traceCE(e);
            }
            // MBeanの登録失敗をログに出力する。
            LOG.mntErr(MBeanResource.MNT_REGFAILED, objectName, e.toString());
        }
    }

    /**
     * 指定されたMBeanをMBeanServerに登録・開始します。<br>
     * @param obj オブジェクト
     * @param objName オブジェクト名
     */
    private static void registerMBean(Object obj, String objName) {
        if (LOG.isMntDbg()) {
            LOG.traceFB("obj=" + obj + ", objName=" + objName);
        }

        try {
            // A malformed name or a rejected registration skips the mbList add, so only MBeans
            // that were actually registered are unregistered later.
            ObjectName onm = new ObjectName(objName);
            ObjectInstance mobj = m_mbs.registerMBean(obj, onm);
            mbList.add(new RegisteredMBean(mobj, obj));

        } catch (Exception e) {
            if (LOG.isMntDbg()) {
                LOG.traceCE(e);
            }
            // MBeanの登録失敗をログに出力する。
            LOG.mntErr(MBeanResource.MNT_REGFAILED, objName, e.toString());
        }

        if (LOG.isMntDbg()) {
            LOG.traceFE("");
        }
    }

    /**
     * オブジェクト名の書式にドメイン名とサーバー名を埋め込みます。<br>
     * @param obj オブジェクト名の書式
     * @return オブジェクト名
     */
    private static final String formatObjectName(String obj) {
        // The pattern is used as a format string with the domain as the first argument and the
        // server name as the second. For example, "%1$s:type=X,server=%2$s" with domain D and
        // server S gives "D:type=X,server=S", while a pattern without specifiers, such as
        // STATS_COLLECTOR, comes back unchanged.
        return String.format(obj, getDomainName(), getServerName());
    }

    /**
     * 指定されたMBeanをMBeanServerから登録解除します。<br>
     * @param name Object 名
     */
    private static void unregisterMBean(ObjectName name) {
        try {
            // A failure here is logged with the canonical name, and stopJ2eeManagement goes on to
            // the remaining entries.
            m_mbs.unregisterMBean(name);
        } catch (Exception e) {
            if (LOG.isMntDbg()) {
                LOG.traceCE(e);
            }
            // MBeanの登録解除失敗をログに出力する。
            LOG.mntErr(MBeanResource.MNT_UNREGFAILED, name
                .getCanonicalName(), e.toString());
        }
    }
}
