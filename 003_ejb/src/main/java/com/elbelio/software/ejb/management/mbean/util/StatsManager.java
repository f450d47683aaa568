/*
 * Runs a singleton RequiredModelMBean that, on a daemon Timer, finds MBeans in its own domain
 * whose StatisticsProvider attribute is true. For each one it reads the Stats attribute and then
 * resets it. It stores the batch, sends a notification carrying it and can write it to files. The
 * static blocks must run in the order written: the MBean info, the properties, the queries and the
 * level regex must all exist before the singleton's constructor reads them. preRegister records
 * the server and name, and postRegister starts file output and the timer. setInterval reschedules
 * the collection, and the per-statistics levels in m_sLevel are pushed to matching MBeans through
 * their setStatsLevel operation.
 */
package com.elbelio.software.ejb.management.mbean.util;

import com.elbelio.software.ejb.management.StatisticsProvider;
import com.elbelio.software.ejb.management.stats.CollectedStats;
import com.elbelio.software.ejb.management.stats.HStats;
import com.elbelio.software.ejb.management.statsfile.StatsFileManager;
import com.elbelio.software.ejb.management.statsfile.StatsFileManagerFactory;
import com.elbelio.software.ejb.management.util.LogUtil;
import com.elbelio.software.ejb.management.util.Logger;
import com.elbelio.software.ejb.management.util.MBeanResource;
import com.elbelio.software.ejb.management.util.MBeanServerUtil;
import com.elbelio.software.ejb.management.util.prop.BoolProperty;
import com.elbelio.software.ejb.management.util.prop.IntProperty;
import com.elbelio.software.ejb.management.util.prop.PropUtil;
import com.elbelio.software.ejb.management.util.prop.StrProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.Descriptor;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;
import javax.management.Query;
import javax.management.QueryExp;
import javax.management.RuntimeOperationsException;
import javax.management.modelmbean.DescriptorSupport;
import javax.management.modelmbean.InvalidTargetObjectTypeException;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanConstructorInfo;
import javax.management.modelmbean.ModelMBeanInfo;
import javax.management.modelmbean.ModelMBeanInfoSupport;
import javax.management.modelmbean.ModelMBeanNotificationInfo;
import javax.management.modelmbean.ModelMBeanOperationInfo;
import javax.management.modelmbean.RequiredModelMBean;

/**
 * 統計情報の回収を行う。
 * 
 */
public class StatsManager
	extends RequiredModelMBean
{
	private static final Logger LOG = LogUtil.getLogger();

	/** MBISupport情報 */
	public static ModelMBeanInfo MBINFO;

	static {
		ModelMBeanAttributeInfo [] mbais = null;
		ModelMBeanOperationInfo [] mboinfos = null;
		ModelMBeanNotificationInfo [] mboiotfs = null;
		// Stays null, so no constructors and no MBean-level descriptor are given to
		// ModelMBeanInfoSupport.
		ModelMBeanConstructorInfo [] mbcis = null;
		Descriptor mbDescriptor = null;

		try {
			// The getMethod and setMethod descriptor fields route reads and writes of Interval to
			// the getInterval and setInterval operations declared below, and those run against the
			// managed resource set in the constructor; the value is in milliseconds.
			mbais = new ModelMBeanAttributeInfo[] {
					new ModelMBeanAttributeInfo(
							"Interval",
							long.class.getName(),
							"collect interval",
							true,	// isReadable
							true,	// isWritable
							false,	// isIs
							new DescriptorSupport(
									"name=Interval",
									"descriptorType=attribute",
									"getMethod=getInterval",
									"setMethod=setInterval")
					),
			};

			// getStatsLevel is declared twice and told apart by signature (no arguments or one
			// String); public methods not listed here are reachable only by direct calls on
			// getInstance(), not through the MBeanServer.
			mboinfos = new ModelMBeanOperationInfo[] {
					new ModelMBeanOperationInfo(
							"getInterval",
							"Gets interval time(milli sec)",
							null,
							long.class.getName(),
							MBeanOperationInfo.INFO,
							null
					),
					new ModelMBeanOperationInfo(
							"setInterval",
							"Sets interval time",
							new MBeanParameterInfo[] { new MBeanParameterInfo(
									"time", long.class.getName(),
									"interval time(milli sec)") },
							Void.TYPE.getName(),
							MBeanOperationInfo.ACTION,
							null
					),
					new ModelMBeanOperationInfo(
							"getAllCollectedStats",
							"Gets all collected stats",
							null,
							CollectedStats[].class.getName(),
							MBeanOperationInfo.INFO,
							null
					),
					new ModelMBeanOperationInfo(
							"getCollectedStats",
							"Gets collected stats",
							new MBeanParameterInfo[] { new MBeanParameterInfo(
									"objectName", String.class.getName(),
									"ObjectName string") },
							CollectedStats.class.getName(),
							MBeanOperationInfo.INFO,
							null
					),
					new ModelMBeanOperationInfo(
							"getStatsLevel",
							"Gets all stats level",
							null,
							Map.class.getName(),
							MBeanOperationInfo.INFO,
							null
					),
					new ModelMBeanOperationInfo(
							"getStatsLevel",
							"Gets stats level",
							new MBeanParameterInfo[] { new MBeanParameterInfo(
									"statsName", String.class.getName(),
									"StatsName string") },
							String.class.getName(),
							MBeanOperationInfo.INFO,
							null
					),
					new ModelMBeanOperationInfo(
							"setStatsLevel",
							"Sets stats level",
							new MBeanParameterInfo[] 
							    {
								new MBeanParameterInfo(
									"statsName", 
									String.class.getName(),
									"StatsName string") ,
								new MBeanParameterInfo(
									"level", 
									Integer.TYPE.getName(),
									"Stats level")
							    },
							Void.TYPE.getName(),
							MBeanOperationInfo.ACTION,
							null
					),
			};

			// This type string must match the one used when building the Notification in
			// setCollectedStats.
			mboiotfs = new ModelMBeanNotificationInfo[] {
					new ModelMBeanNotificationInfo(new String[] {
							"prirelia.stats.collected",
					}, Notification.class.getName(), "Collected notification",
							null),
			};

			// If anything above throws, MBINFO stays null and the error is only logged, so the
			// singleton construction below fails and getInstance returns null.
			MBINFO = new ModelMBeanInfoSupport(StatsManager.class.getName(), // name
					"Stats collector", // description
					mbais,// attributes
					mbcis,// constructors
					mboinfos,// operations
					mboiotfs,// notifications
					mbDescriptor);// descriptor
		}
		catch (Exception e) {
			LOG.putEx(e);
			LOG.msgErr("KDJE53812-E", e.toString());
		}

	}

	// **** static ****
	/**
	 * デフォルトのコレクション間隔(sec) 60[sec]
	 */
	private static final int INTERVAL_SEC_DEF = 60;

	/**
	 * 最小コレクション間隔(sec) 1[sec]
	 */
	private static final int INTERVAL_SEC_MIN = 1;

	/**
	 * 最大コレクション間隔(sec) 86400[sec] = 1[days]
	 */
	private static final int INTERVAL_SEC_MAX = 86400;

	/**
	 * コレクション間隔のプロパティ
	 */
	private static final IntProperty PROP_INTERVAL;

	/**
	 * STATS/FILE出力の有効/無効プロパティ
	 */
	private static final BoolProperty PROP_SFILE_ENABLE;

	/**
	 * ObjectName 検索用
	 */
	private static ObjectName QUERY_NAME;
	
	/**
	 * StatisticsProvider = true の条件
	 */
	private static QueryExp QUERY_EXP;

	/**
	 * プロパティ設定用の文字列
	 */
	private static String REGEX_SLEVEL;

	/**
	 * 統計情報の回収レベル
	 * 
	 */
	public enum StatsLevelEnum {
		/**
		 * Declaration order matters: getLevel returns the first constant that matches, and
		 * REGEX_SLEVEL lists the strings in this order.
		 */
		STANDARD(10, "standard"),
		MINIMUM(30, "minimum");

		/**
		 * 回収レベルの数値
		 */
		public int num;

		/**
		 * 回収レベルの文字列
		 */
		public String str;

		/**
		 * @param num
		 * @param str
		 */
		private StatsLevelEnum(int num, String str) {
			this.num = num;
			this.str = str;
		}

		/**
		 * 有効な値かどうかを返す。
		 * 
		 * @param value
		 * @return
		 */
		public boolean isValid(Object value) {
			// Integers are compared with num and Strings with str (case-sensitive), while null and
			// other types give false; for example, 30 matches only MINIMUM, and "Standard" matches
			// nothing.
			boolean ret = false;
			if (value instanceof Integer) {
				if (num == (Integer) value) {
					ret = true;
				}
			}
			else if (value instanceof String) {
				if (str.equals(value)) {
					ret = true;
				}
			}
			else {
				return false;
			}
			return ret;
		}
	}

	static {
		// Value in seconds (default 60, bounds 1 to 86400); the constructor converts it to
		// milliseconds.
		PROP_INTERVAL = PropUtil.getIntProperty(
				"ejbserver.management.statistics.interval",
				INTERVAL_SEC_DEF, INTERVAL_SEC_MIN, INTERVAL_SEC_MAX);

		PROP_SFILE_ENABLE = PropUtil.getBoolProperty(
				"ejbserver.management.stats_file.enabled", true);

		try {
			// Pattern covering every MBean in this server's domain; if it cannot be built,
			// QUERY_NAME stays null.
			QUERY_NAME = new ObjectName(
					MBeanServerUtil.getDomainName() + ":*");
		}
		catch (Exception e) {
			if (LOG.isMntDbg()) {
				LOG.traceCE(e);
			}
		}

		// Keeps only MBeans whose StatisticsProvider attribute equals true.
		QUERY_EXP = Query.eq(Query.attr("StatisticsProvider"), Query.value(true));

		// Builds "standard|minimum" by prefixing each string with "|" and then deleting the first
		// character; initStatsLevel uses this text to validate level properties.
		StatsLevelEnum[] sles = StatsLevelEnum.values();
		StringBuilder sb = new StringBuilder(sles.length * 8);
		for (StatsLevelEnum sle : sles) {
			sb.append("|").append(sle.str);
		}
		sb.deleteCharAt(0);

		REGEX_SLEVEL = sb.toString();
	}

	/**
	 * 自分自身のインスタンス
	 */
	private static StatsManager m_singleton;

	/**
	 * インスタンスの生成。
	 */
	static {
		try {
			// Has to follow the blocks above, because static initializers run in textual order and
			// the constructor reads MBINFO, PROP_INTERVAL and REGEX_SLEVEL; if it fails,
			// m_singleton stays null.
			m_singleton = new StatsManager();
		}
		catch (Exception e) {
			LOG.putEx(e);
			LOG.msgErr("KDJE53812-E", e.toString());
		}
	}

	public static StatsManager getInstance() {
		return m_singleton;
	}

	// **** instance ****

	/**
	 * コレクション間隔(ms)
	 */
	private long m_interval;

	/**
	 * コレクション統計情報リスト
	 */
	private List<CollectedStats> m_cStats;

	/**
	 * 統計情報を識別する名前と回収レベルのマップ
	 */
	private Map<String, StatsLevelEnum> m_sLevel;

	/**
	 * 登録先のMBeanServerと登録名
	 */
	private MBeanServer m_mbs;
	/**
	 * Set in preRegister and cleared when registration fails; m_name is the source of every
	 * collected notification.
	 */
	private ObjectName m_name;

	/**
	 * タイマー
	 */
	private Timer m_timer;

	/**
	 * Notificationのシーケンス番号
	 */
	private long m_notifNum;

	/**
	 * サーバ統計情報ファイルの出力
	 */
	private StatsFileManager m_sfMng;

	/**
	 * コレクションタスク
	 */
	private TimerTask m_task;

	/**
	 * Runs on the Timer's thread once per interval, and each run replaces the stored batch.
	 */
	class StatsCollector
		extends TimerTask
	{
		@Override
		public void run() {
			try {
				if (LOG.isMntDbg()) {
					LOG.traceFB("collect");
				}

				// Before registration, or after a failed one, no server is known, so the run
				// collects nothing.
				if (m_mbs == null) {
					if (LOG.isMntDbg()) {
						LOG.traceFE("m_mbs is null");
					}
					return;
				}

				// 有効な統計情報を持つMBeanを検索する。
				Set<ObjectName> mbeans = m_mbs.queryNames(QUERY_NAME, QUERY_EXP);

				// 統計情報を回収する。
				List<CollectedStats> list = new ArrayList<CollectedStats>(
						mbeans.size());

				// The timestamp is taken before the read, an MBean with null Stats is neither
				// recorded nor reset, and an exception skips only that MBean; the reset comes
				// after the read so the next period starts from zero.
				for (ObjectName mbean : mbeans) {
					try {
						long time = System.currentTimeMillis();
						HStats hstats = (HStats) m_mbs.getAttribute(mbean,
								"Stats");
						if (hstats == null) {
							if (LOG.isMntDbg()) {
								LOG.traceDBG("hstats is null. name=" + mbean);
							}
							continue;
						}
						CollectedStats cs = new CollectedStats(mbean, time,
								hstats, hstats.getName());
						list.add(cs);

						// 統計情報をリセットする。
						m_mbs.invoke(mbean, "resetStats", null, null);
					}
					catch (Exception e) {
						if (LOG.isMntDbg()) {
							LOG.putEx(e);
							LOG.traceCE(e);
						}
					}

				}
				
				// Replaces the previous batch even when the list is empty, so isCollectedEmpty
				// becomes true after a run that finds nothing.
				setCollectedStats(list);

				if (LOG.isMntDbg()) {
					LOG.traceFE("collecting ended.");
				}
			}
			catch (Throwable thr) {
				// Catching Throwable here keeps a failure inside run from escaping, since an
				// uncaught exception in a TimerTask cancels its Timer and stops all later
				// collections.
				LOG.putEx(thr);
				LOG.msgErr("KDJE53812-E", thr.toString());
			}
		}
	}

	/**
	 * コンストラクター
	 */
	private StatsManager()
		throws RuntimeOperationsException, MBeanException,
		InstanceNotFoundException, InvalidTargetObjectTypeException {
		if (LOG.isMntDbg()) {
			LOG.traceFB("");
		}

		// The info must be set before the managed resource; passing this as the resource makes
		// RequiredModelMBean dispatch operations to this object's own methods.
		setModelMBeanInfo(MBINFO);
		this.setManagedResource(this, "ObjectReference");

		// Seconds to milliseconds: the default of 60 gives 60000, and the maximum of 86400 gives
		// 86400000, which still fits in an int.
		m_interval = PROP_INTERVAL.getValue() * 1000;

		initStatsLevel();

		if (LOG.isMntDbg()) {
			LOG.traceFE("");
		}
	}

	private void initStatsLevel() {

		// For each statistics name, reads ejbserver.management.statistics.<name>.level (default
		// "standard", checked against REGEX_SLEVEL) and maps the string to a constant with
		// getLevel.
		String[] statsNames = MBeanResource.getStatsNames();
		m_sLevel = new HashMap<String, StatsLevelEnum>(statsNames.length);

		for (String statsName : statsNames) {

			StrProperty sp = PropUtil.getStrProperty(String.format(
					"ejbserver.management.statistics.%s.level", statsName),
					StatsLevelEnum.STANDARD.str, REGEX_SLEVEL);

			StatsLevelEnum sle = getLevel(sp.getValue());

			m_sLevel.put(statsName, sle);
		}
	}

	@Override
	public ObjectName preRegister(MBeanServer server, ObjectName name)
		throws Exception {
		// Stores the name returned by the superclass, which may differ from the argument, so
		// notifications carry the registered name.
		ObjectName oname = super.preRegister(server, name);

		m_mbs = server;
		m_name = oname;

		return oname;
	}

	@Override
	public void postRegister(Boolean registrationDone) {

		if (registrationDone) {

			// The file manager is activated before the timer starts, so the first collection can
			// already write output.
			if (PROP_SFILE_ENABLE.getValue()) {
				m_sfMng = StatsFileManagerFactory.createInstance();
				m_sfMng.activate(MBeanResource.getStatsDirPath(),
						MBeanResource.getStatsFileNames());
			}

			// Deamon として生成
			m_timer = new Timer(StatsManager.class.getSimpleName(), true);

			// The timer thread is a daemon and does not keep the JVM alive; the first collection
			// runs one interval after scheduling.
			setCollectorTask();
		}
		else {
			// With the server dropped, StatsCollector and setStatsLevel skip all server work.
			m_mbs = null;
			m_name = null;
		}

		// 親の処理
		super.postRegister(registrationDone);
	}

	/**
	 * インターバルあるいはインターバルタスクが変更された場合に呼び出される。
	 */
	private void setCollectorTask() {
		// Before postRegister there is no timer, so setInterval only stores the value, which is
		// used once the timer starts.
		if (m_timer == null) {
			return;
		}

		// A TimerTask cannot be scheduled again once cancelled, so the old task is cancelled and a
		// fresh one created.
		if (m_task != null) {
			m_task.cancel();
			if (LOG.isMntDbg()) {
				LOG.traceDBG("reset CollectorTask");
			}
		}
		m_task = new StatsCollector();
		// Delay and period are both the interval: with 60000, the first run comes 60 s after this
		// call and later runs follow every 60 s.
		m_timer.schedule(m_task, m_interval, m_interval);
	}

	/**
	 * Synchronized with the readers, so each reader sees either the whole old batch or the whole
	 * new one; the notification sequence number is also incremented under this lock.
	 */
	private synchronized void setCollectedStats(List<CollectedStats> list) {
		if (LOG.isMntDbg()) {
			LOG.traceFB("list=" + list);
		}
		// 統計情報のセット
		m_cStats = list;
		
		// Notification の通知
		Notification n = new Notification(
				"prirelia.stats.collected",
				m_name, 
				++m_notifNum);
		// The notification carries the same list object that is stored in m_cStats.
		n.setUserData(list);
		
		try {
			// A failure to send is logged and does not stop the file output below.
			sendNotification(n);
		}
		catch (Exception e) {
			LOG.putEx(e);
			if (LOG.isMntDbg()) {
				LOG.traceCE(e);
			}
			LOG.msgErr("KDJE53812-E", e.toString());
		}

		// 統計情報のファイル出力
		if (m_sfMng != null) {
			// File output runs on the timer thread while the lock is held, so readers wait until
			// it finishes.
			m_sfMng.output(list);
		}

		if (LOG.isMntDbg()) {
			LOG.traceFE("");
		}
	}

	@Override
	public void postDeregister() {
		// Stops the timer thread, so no further collections happen.
		m_timer.cancel();
		if (m_sfMng != null) {
			m_sfMng.deactivate();
		}
	}

	/**
	 * m_cStats is null until the first collection completes.
	 */
	public synchronized boolean isCollectedEmpty() {
		return (m_cStats == null || m_cStats.isEmpty());
	}

	public long getInterval() {
		return m_interval;
	}

	public synchronized void setInterval(long time) {
		if (LOG.isMntDbg()) {
			LOG.traceFB("interval=" + time);
		}

		// Accepts 1000 to 86400000 ms, the same 1 s to 1 day range as the property; 500 is
		// rejected, and an unchanged value returns without resetting the schedule.
		if (time < 1000 || 86400000 < time) {
			throw LOG.trcFE(new IllegalArgumentException("invalid interval:"
					+ time));
		}

		if (m_interval == time) {
			return;
		}
		m_interval = time;
		setCollectorTask();
	}

	/**
	 * Returns a new array copied from the current batch, or null rather than an empty array when
	 * nothing has been collected.
	 */
	public synchronized CollectedStats[] getAllCollectedStats() {
		if (isCollectedEmpty()) {
			return null;
		}
		return m_cStats.toArray(new CollectedStats[m_cStats.size()]);
	}

	/**
	 * A malformed name string returns null instead of throwing; the lookup is delegated to
	 * getStats.
	 */
	public synchronized CollectedStats getCollectedStats(String objectName) {

		if (isCollectedEmpty() || objectName == null) {
			return null;
		}

		ObjectName on = null;
		try {
			on = new ObjectName(objectName);
		}
		catch (Exception e) {
			if (LOG.isMntDbg()) {
				LOG.traceCE(e);
			}
			return null;
		}

		return getStats(on);
	}

	/**
	 * Names come back in the order of the stored batch.
	 */
	public synchronized ObjectName[] getObjectNames() {

		if (isCollectedEmpty()) {
			return null;
		}

		ObjectName[] ons = new ObjectName[m_cStats.size()];
		for (int i = 0; i < ons.length; i++) {
			ons[i] = m_cStats.get(i).getObjectName();
		}

		return ons;
	}

	/**
	 * Linear search that returns the first entry with an equal ObjectName, or null.
	 */
	public synchronized CollectedStats getStats(ObjectName name) {

		if (isCollectedEmpty() || name == null) {
			return null;
		}

		CollectedStats cstats = null;
		for (CollectedStats c : m_cStats) {
			if (name.equals(c.getObjectName())) {
				cstats = c;
				break;
			}
		}

		return cstats;
	}

	/**
	 * Returns a new map from each statistics name to its level string; the raw Map type matches
	 * the Map return type declared in MBINFO.
	 */
	public synchronized Map getStatsLevel() {
		Map<String, String> map = new HashMap<String, String>(m_sLevel.size());
		for (String statsName : m_sLevel.keySet()) {
			map.put(statsName, m_sLevel.get(statsName).str);
		}
		return map;
	}

	/**
	 * Unknown names fall back to "standard".
	 */
	public synchronized String getStatsLevel(String statsName) {
		if (LOG.isMntDbg()) {
			LOG.traceFB("statsName=" + statsName);
		}
		StatsLevelEnum sle = m_sLevel.get(statsName);
		return LOG.trcFE(sle == null ? StatsLevelEnum.STANDARD.str : sle.str);
	}

	/**
	 * Unknown names fall back to STANDARD's number, 10; setStatsLevel(String, StatisticsProvider)
	 * relies on this method.
	 */
	public synchronized int getStatsLevelInt(String statsName) {
		if (LOG.isMntDbg()) {
			LOG.traceFB("statsName=" + statsName);
		}
		StatsLevelEnum sle = m_sLevel.get(statsName);
		return LOG.trcFE(Integer.valueOf(sle == null ? StatsLevelEnum.STANDARD.num : sle.num)).intValue();
	}

	public synchronized void setStatsLevel(String statsName, int level) {
		if (LOG.isMntDbg()) {
			LOG.traceFB("statsName=" + statsName + ", level=" + level);
		}
		// statsName is valid only if it maps to a j2eeType, and level only if it is 10 or 30; any
		// other value, such as 20, throws IllegalArgumentException.
		String jType = MBeanResource.getJ2eeTypeFromStatsName(statsName);
		StatsLevelEnum sle = getLevel(level);

		if (jType == null || sle == null) {
			throw LOG.trcFE(new IllegalArgumentException("invalid args. statsName=" + statsName + ", level="
					+ level));
		}

		// The map is updated before the server check, so the new level is kept even before
		// registration.
		m_sLevel.put(statsName, sle);

		ObjectName query = null;
		try {
			// Matches MBeans in any domain whose j2eeType key equals the type found for statsName.
			query = new ObjectName("*:*,j2eeType=" + jType);
		}
		catch (Exception e) {
			if (LOG.isMntDbg()) {
				LOG.traceCE(e);
			}
		}

		if (m_mbs == null) {
			if (LOG.isMntDbg()) {
				LOG.traceFE("m_mbs=" + m_mbs);
			}
			return;
		}

		Set<ObjectName> mbeans = m_mbs.queryNames(query, QUERY_EXP);
		for (ObjectName target : mbeans) {
			try {
				if (LOG.isMntDbg()) {
					LOG.tracePB("invoke:setStatsLevel, name=" + target);
				}
				// level is boxed into an Integer while the signature declares primitive int; a
				// failure on one target is logged and the loop continues.
				m_mbs.invoke(target, "setStatsLevel", 
						new Object[] { statsName, level }, 
						new String[] {
							String.class.getName(), 
							Integer.TYPE.getName() });
				if (LOG.isMntDbg()) {
					LOG.tracePE("invoke:setStatsLevel");
				}
			}
			catch (Exception e) {
				LOG.traceCE(e);
			}
		}

		if (LOG.isMntDbg()) {
			LOG.traceFE("");
		}
	}
	
	/**
	 * Accepts either an Integer level number or a level String, and returns null when no constant
	 * matches.
	 */
	private static StatsLevelEnum getLevel(Object obj) {
		StatsLevelEnum sle = null;
		
		for (StatsLevelEnum level : StatsLevelEnum.values()) {
			if (level.isValid(obj)) {
				sle = level;
				break;
			}
		}
		
		return sle;
	}
	
	/**
	 * Pushes the stored level for each name that MBeanResource derives from statsName into the
	 * given provider, using 10 for names without an entry; nothing happens if no names are
	 * returned.
	 */
	public synchronized void setStatsLevel(
			String statsName, 
			StatisticsProvider sp) {
		
		String[] names = MBeanResource.getStatsName(statsName);
		if (names == null || names.length == 0) {
			return;
		}
		
		for (String n : names) {
			sp.setStatsLevel(n, getStatsLevelInt(n));
		}
	}
}
