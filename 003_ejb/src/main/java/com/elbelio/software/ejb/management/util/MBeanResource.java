/*
 * Holds the Model MBean specifications keyed by j2eeType and the list of statistics definitions in
 * static fields, both loaded through SpecInfoUtil. Alongside them it keeps the on/off switches for
 * statistics, read from boolean properties. The lookups answer from these fields: notification
 * types for a j2eeType, the j2eeType of an object found by walking its class hierarchy with a
 * cache, and statistics IDs, names and new statistic holders built from a definition. The static
 * block runs init once at class load. A later init call replaces the specifications, cache,
 * definitions and overall switch, but rebuilds the per-type switches only when statistics are
 * enabled as a whole.
 */
package com.elbelio.software.ejb.management.util;

import com.elbelio.software.ejb.management.mbean.util.J2EEManagedObjectMBeanAdapter;
import com.elbelio.software.ejb.management.mbean.util.StatsManager;
import com.elbelio.software.ejb.management.stats.statistics.BoundedRangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.CountStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.RangeStatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.StatisticImpl;
import com.elbelio.software.ejb.management.stats.statistics.TimeStatisticImpl;
import com.elbelio.software.ejb.management.util.prop.BoolProperty;
import com.elbelio.software.ejb.management.util.prop.PropUtil;
import com.elbelio.software.ejb.management.util.specinfo.SpecInfoUtil;
import com.elbelio.software.ejb.management.util.specinfo.StatisticInfo;
import com.elbelio.software.ejb.management.util.specinfo.StatsInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.management.MBeanNotificationInfo;
import javax.management.j2ee.statistics.BoundedRangeStatistic;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.RangeStatistic;
import javax.management.j2ee.statistics.TimeStatistic;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * MBeanの仕様と管理に必要な情報を保持するクラスです。<br>
 *
 */
public class MBeanResource {

    /**
     * Loggerクラスです。
     */
    private static final Logger LOG = LogUtil.getLogger();

    /**
     * 不正値(MSG_INVALIDPROP)用のログ出力メッセージIDです。
     */
    public static final String MSG_INVALIDPROP = "KDJE53800-W";

    /**
     * 例外発生(MSG_UNEXPECTED)用のログ出力メッセージIDです。
     */
    public static final String MSG_UNEXPECTED = "KDJE53812-E";

    /**
     * MBeanServer登録失敗時(MNT_REGFAILED)のログ出力メッセージIDです。
     */
    public static final String MNT_REGFAILED = "KDJE82000-E";

    /**
     * MBeanServer登録解除失敗時(MNT_UNREGFAILED)のログ出力メッセージIDです。
     */
    public static final String MNT_UNREGFAILED = "KDJE82001-E";

    /**
     * キーに対するMBean仕様情報を管理するコレクションです。
     */
    private static Map<String, ModelMBeanInfo> m_mbInfo;

    /**
     * j2eeTypeの取得用キャッシュです。
     */
    private static Hashtable<String, String> m_keyCache;

    /**
     * 統計情報ID単位の固有情報管理オブジェクトです。
     */
    private static List<StatsInfo> m_statsInfo;

    /**
     * 統計情報の定義の利用可否(全体)です。
     */
    private static boolean m_allStatsAvail;

    /**
     * 統計情報の定義の利用可否(j2eeType単位)です。
     */
    private static Map<String, Boolean> m_statsAvail;

    /**
     * 統計情報ファイルのデフォルトディレクトリ名です。
     */
    private static final String STATS_DIR_DEF;

    /**
     * お膳立て処理です。
     */
    static {
        // Any exception from init is logged and swallowed so class loading still completes. Fields
        // that init set before the failure keep their new values, and the rest stay null on the
        // first run.
        try {
            init();

        } catch (Exception e) {
            LOG.putEx(e);
            LOG.msgErr(MBeanResource.MSG_UNEXPECTED, e.toString());
        }

        // Assigned outside the try, after init, so this final field is set once whether init
        // succeeds or not. For example, a user.dir of "/work" gives "/work/stats" where the
        // separator is '/'.
        STATS_DIR_DEF = System.getProperty("user.dir")
            + File.separator + "stats";
    }

    /**
     * MBean仕様と統計情報の定義、およびその利用可否を読み込みます。<br>
     */
    public static final synchronized void init()
        throws ParserConfigurationException, SAXException, IOException {

        // MBean仕様のロード
        m_mbInfo = SpecInfoUtil.getMBeanInfo();

        // キーのキャッシュを作成する。
        m_keyCache = new Hashtable<String, String>();

        // 統計情報の定義情報を取得する。
        m_statsInfo = SpecInfoUtil.getStatsInfo(); // 統計情報の仕様情報

        // 統計情報の定義の利用可否
        m_allStatsAvail = loadBoolProp(
            "ejbserver.management.statistics.enabled", true);

        // The per-type map is not built when statistics are off as a whole; isStatsAvailable
        // returns false before ever reading it in that case.
        if (m_allStatsAvail) {
            // 統計情報の定義の利用可否を取得する。
            m_statsAvail = new HashMap<String, Boolean>(m_mbInfo.size());
            for (String key : m_mbInfo.keySet()) {
                // One property is read per loaded j2eeType, each defaulting to true. For example,
                // a key EJBModule reads ejbserver.management.statistics.EJBModule.enabled.
                m_statsAvail.put(key, loadBoolProp(String.format(
                    "ejbserver.management.statistics.%s.enabled", key), true));
            }
        }
    }

    /**
     * boolean型のプロパティを読み込み、その値を返します。
     * 見つからなかった場合はdefaultValueを返します。
     */
    private static Boolean loadBoolProp(String name, boolean defaultValue) {
        // getValue is read only after load, so the result reflects the configured property, with
        // defaultValue used when it is absent.
        BoolProperty bp = new BoolProperty(name, defaultValue, true);
        bp.load();
        return bp.getValue();
    }

    /**
     * MBeanの仕様を取得します。<br>
     * @param key j2eeType
     * @return MBeanの仕様
     */
    public static final ModelMBeanInfo getModelMBeanInfo(String key) {
        // Returns null for a j2eeType with no loaded specification; getNotificationTypes treats
        // that as no notifications.
        return m_mbInfo.get(key);
    }

    /**
     * MBeanの通知種別の一覧を取得します。<br>
     * @param key j2eeType
     * @return NotificationInfoのTypes一覧
     */
    public static final String[] getNotificationTypes(String key) {

        // 単一のj2eeTypeのModel MBeanの仕様情報に付随する通知の種類を取得する。
        ModelMBeanInfo minfo = MBeanResource.getModelMBeanInfo(key);
        if (minfo == null) {
            return null; // Model MBeanの仕様無なら無通知と判定する。
        }

        // A null notifications array also gives null, while an empty array falls through and gives
        // an empty result, so callers must handle both null and empty.
        MBeanNotificationInfo[] nis = minfo.getNotifications();
        if (nis == null) {
            return null; // 通知種別無なら無通知と判定する。
        }

        ArrayList<String> alType = new ArrayList<String>();

        // Flattens the types of every notification info in order, keeping duplicates. For example,
        // infos with types {a, b} and {c} give {a, b, c}.
        for (int i = 0; i < nis.length; i++) {
            MBeanNotificationInfo mbni = nis[i];
            String[] types = mbni.getNotifTypes();
            for (String type : types) {
                alType.add(type);
            }
        }

        return (String[]) alType.toArray(new String[alType.size()]);
    }

    /**
     * オブジェクトのクラス名からMBeanの仕様のキー(j2eeType)を取得します。<br>
     * クラス名に対応する情報が無かった場合、各スーパークラスに対してこのルーチンを行います。
     * @param obj オブジェクト
     * @return j2eeType NULLを返す場合は、対応無とみなす
     */
    public static final String getJ2eeType(Object obj) {
        // A null object has no class to look up, so it counts as having no matching specification.
        if (obj == null) {
            return null;
        }

        // クラス名から抽出を試みる。
        String key = obj.getClass().getName();
        // The cache key is the runtime class name of the object, not the name of the ancestor
        // where the match was found. A subclass hit is therefore stored under the subclass name,
        // and later lookups for it skip the walk.
        String j2eeType = m_keyCache.get(key);

        // キャッシュ読み出しに成功したら、そのまま返す。(hit時)
        if (j2eeType != null) {
            // Only hits are cached; a class with no match repeats the full walk on every call.
            return j2eeType;
        }

        // 読み出しに失敗したら、読み出しのロジックを実行する。(miss時)
        return getJ2eeTypeRecursive(obj.getClass(), // クラスに対する問い合わせ
            key // キャッシュのためのキー(元のKey指定)
        ); // キーのキャッシュの為に、元のKey指定が必要
    }

    /**
    * クラス名からMBeanの仕様のキー(j2eeType)を取得します。<br>
    * クラス名に対応する情報が無かった場合、スーパークラスに対して再帰的に該当情報を探します。
    * J2EEManagedObjectMBeanAdapterクラスに到達するか、スーパークラスが無くなった時点で探索を終了します。
    * @param clazz クラス
    * @param key
    * キャッシュのキーです。最初のクラス名が渡され、再帰呼び出しでもそのまま引き継がれます。
    * @return j2eeType NULLを返す場合は、対応無とみなす。
    */
    private static final String getJ2eeTypeRecursive(Class clazz, String key) {

        // スーパークラスが無い、またはJ2EEManagedObjectMBeanAdapterに到達した場合は対応無とみなすので、NULLを返す。
        if (clazz == null || clazz.equals(J2EEManagedObjectMBeanAdapter.class)) {
            // The walk stops at J2EEManagedObjectMBeanAdapter itself, so that class and its
            // ancestors are never matched. It also stops at null, which getSuperclass returns past
            // Object.
            return null;
        }

        // クラス名のチェックを行う。
        String key2 = clazz.getName(); // クラス名
        // Every specification is scanned, and its declared class name is compared exactly. If two
        // keys name the same class, the one the map's iteration yields first wins.
        String j2eeType = null;

        // 全てのMBean仕様のクラス名をチェックしてみる。
        for (String mbKey : m_mbInfo.keySet()) {

            // チェック対象の確認をするクラス名を取得する。
            String mbCls = m_mbInfo.get(mbKey).getClassName();

            // MBeanInfoのクラス名と比較する。
            if (key2.equals(mbCls)) {
                // 対応情報があったので、j2eeTypeを取得する。
                j2eeType = mbKey;

                // 発見したので、キーのキャッシュを作成する。
                m_keyCache.put(key, j2eeType);
                break;
            }
        }

        // 見付からなかったら、より親クラスに対し処理する。
        if (j2eeType == null) {
            // Recursion depth equals the number of superclasses visited. For C extends B extends A
            // where only A matches, the calls check C, then B, then A, and cache A's j2eeType
            // under C's name.
            return getJ2eeTypeRecursive(clazz.getSuperclass(), key);
        }

        // j2eeTypeを返す。
        return j2eeType;
    }

    /**
     * 指定されたj2eeTypeに対し、統計情報が取得可能か否かを返します。<br>
     * @param j2eeType MBean仕様
     * @return 統計情報が取得可能ならtrue,不可能ならfalse。
     */
    public static final boolean isStatsAvailable(String j2eeType) {
        // 統計情報を取得しない場合はfalse
        if (!m_allStatsAvail) {
            return false;
        }
        // A j2eeType absent from the map counts as enabled, including the null passed by
        // MBeanServerUtil.startJ2eeManagement. With statistics on as a whole, a null j2eeType
        // therefore returns true.
        Boolean back = MBeanResource.m_statsAvail.get(j2eeType);
        return back != null ? back : true;
    }

    /**
     * 指定された統計情報IDについて、統計情報の取得レベルを返します。<br>
     * @param statsId 統計情報ID
     * @return 統計情報取得レベルの数値
     */
    public static final int getStatsLevel(String statsId) {
        return StatsManager.getInstance().getStatsLevelInt(statsId);
    }

    /**
     * 指定された統計情報IDの指定統計値について、統計情報の文字列表現を返します。
     * 常に<code>null</code>を返します。
     * @param statsId 統計情報ID
     * @param statisticName 統計値ID
     * @param params 追加のパラメータ
     * @return 統計情報の文字列
     */
    public static final String getStatisticStr(String statsId,
        String statisticName, String params) {
        return null;
    }

    /**
     * 指定された統計情報IDと統計値IDに相当するStatisticImplオブジェクトを新規生成します。<br>
     * @param statsId 統計情報ID
     * @param statisticName 統計値ID
     * @return 統計値格納オブジェクト
     */
    public static final StatisticImpl createStatisticImpl(String statsId,
        String statisticName) {
        // Each missing step returns null: a null argument, an unknown statsId, or a statistic name
        // absent from that definition.
        if (statsId == null || statisticName == null) {
            return null; // 判定無とみなす
        }

        // 統計情報IDに対応する情報の取得
        StatsInfo statsInfo = getStatsInfo(statsId);
        if (statsInfo == null) {
            return null; // 対応情報無とみなす
        }

        // 統計値IDに対応する情報の取得
        StatisticInfo attrInfo = statsInfo.getStatisticInfo(statisticName);
        if (attrInfo == null) {
            return null; // 対応情報無とみなす
        }

        // StatisticImpl生成準備
        StatisticImpl back = null; // 統計値格納オブジェクト

        // statType is compared with the fully qualified names of the four
        // javax.management.j2ee.statistics interfaces. For example,
        // "javax.management.j2ee.statistics.CountStatistic" yields a CountStatisticImpl.
        String statType = attrInfo.getStatisticType(); // 統計値クラス
        String id = attrInfo.getId(); // 統計値ID
        String unit = attrInfo.getUnit(); // 単位情報
        String description = attrInfo.getDesc(); // 説明

        // 統計値格納オブジェクトの作成
        if (CountStatistic.class.getName().equals(statType)) {
            back = new CountStatisticImpl(id, unit, description);

        } else if (RangeStatistic.class.getName().equals(statType)) {
            back = new RangeStatisticImpl(id, unit, description);

        } else if (BoundedRangeStatistic.class.getName().equals(statType)) {
            back = new BoundedRangeStatisticImpl(id, unit, description);

        } else if (TimeStatistic.class.getName().equals(statType)) {
            back = new TimeStatisticImpl(id, unit, description);
        }

        // Any other type name, including null, leaves back null.
        return back;
    }

    /**
     * 指定された統計情報IDの定義にある統計値IDを配列で取得します。<br>
     * @param statsId 統計情報ID
     * @return 統計値IDの列挙
     */
    public static final String[] getStatisticNames(String statsId) {
        // An empty statsId is rejected the same way as null, before any search.
        if (statsId == null || statsId.length() == 0) {
            return null;
        }

        StatsInfo statsInfo = getStatsInfo(statsId);

        return (statsInfo == null) ? (null) : (statsInfo.getStatisticNames());
    }

    /**
     * 指定された統計情報IDの定義情報を返します。<br>
     * @param id 統計情報定義ID
     * @return 指定IDに対応する統計情報の定義、または無ければ null を返す。
     */
    public static final StatsInfo getStatsInfo(String id) {

        // This is a linear search that returns the first definition whose ID equals id; id must
        // not be null because equals is called on it.
        StatsInfo back = null;

        // 統計情報の定義からIDが一致するものを探す。
        for (StatsInfo statsInfo : m_statsInfo) {
            if (id.equals(statsInfo.getId())) {
                // 発見。
                back = statsInfo;
                break;
            }
        }

        return back;
    }

    /**
     * 統計値を持つ統計情報IDの一覧を返します。
     * @return 統計値が定義されている統計情報IDの一覧
     */
    public static final String[] getStatsFileNames() {

        // Keeps definition order but leaves out definitions with no statistics, unlike
        // getStatsNames.
        List<String> collStatsId = new ArrayList<String>(m_statsInfo.size());
        for (StatsInfo statsInfo : m_statsInfo) {

            // 統計値が空の定義は含めない。
            if (!statsInfo.isStatisticEmpty()) {
                collStatsId.add(statsInfo.getId()); // statsId取得
            }
        }

        return (String[]) collStatsId.toArray(new String[collStatsId.size()]);
    }

    /**
     * 統計情報IDの一覧を返します。
     * @return 統計情報IDの一覧
     */
    public static final String[] getStatsNames() {

        // 空のstatsIdも含まれる。
        String[] back = new String[m_statsInfo.size()];

        // The result follows m_statsInfo index for index, including definitions that have no
        // statistics.
        for (int i = 0; i < back.length; i++) {
            back[i] = MBeanResource.m_statsInfo.get(i).getId();
        }

        return back;
    }

    /**
     * 指定されたj2eeTypeに対し、利用可能な統計情報IDの一覧を返します。
     * @param j2eeType MBeanの仕様
     * @return 指定MBean仕様に対応する統計情報IDの一覧。
     */
    public static final String[] getStatsName(String j2eeType) {

        // A null j2eeType gives null.
        if (j2eeType == null) {
            return null; // 判定無とみなす
        }

        // 表中のすべての統計情報IDからj2eeTypeが一致するものを抽出する。
        List<String> collStatsId = new ArrayList<String>(5);
        // Collects every definition with a matching j2eeType, in definition order. An unknown type
        // gives an empty array, not null.
        for (StatsInfo statsInfo : m_statsInfo) {
            if (j2eeType.equals(statsInfo.getJ2eeType())) {
                collStatsId.add(statsInfo.getId()); // statsId取得
            }
        }

        return (String[]) collStatsId.toArray(new String[collStatsId.size()]);
    }

    /**
     * 指定された統計情報IDに相当するj2eeTypeを返す。
     * @param statsId 統計情報ID
     * @return 発見すればj2eeTypeを返す、または見付からなかったら<code>null</code>
     */
    public static final String getJ2eeTypeFromStatsName(String statsId) {
        if (statsId == null) {
            return null; // 判定無とみなす
        }

        // 表中のすべての統計情報から統計情報IDが一致するものを探す。
        String j2eeType = null;
        // Only the first definition with a matching ID counts. Null comes back both for a null
        // argument and for an unknown ID.
        for (StatsInfo statsInfo : m_statsInfo) {
            if (statsId.equals(statsInfo.getId())) {
                j2eeType = statsInfo.getJ2eeType();
                break;
            }
        }

        return j2eeType;
    }

    /**
     * 統計情報ファイルの出力先ディレクトリを返します。
     * @return 統計情報ファイルのディレクトリパス
     */
    public static final String getStatsDirPath() {
        // The property is looked up through PropUtil on each call, with STATS_DIR_DEF as the
        // default value.
        return PropUtil.getStrProperty(
            "ejbserver.management.stats_file.dir", STATS_DIR_DEF, null).getValue();
    }

    /**
     * J2EE Management用のMBeanServerが利用可能かどうかを返します。<br>
     * @return 利用可能であれば true、利用できない場合は false
     */
    public static final boolean isJ2eeManageable() {
        // Delegates to MBeanServerUtil, which asks J2EEMBeanServerManager whether the
        // j2ee_management server exists.
        return MBeanServerUtil.isAvailable();
    }
}
