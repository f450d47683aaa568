/*
 * Implements a command that prints connection pool status, either for named resource adapter
 * entries or for all of them. The constructor parses the options and rejects invalid combinations.
 * prepare connects to the server, builds rarMap from each deployed RAR's descriptor, mapping entry
 * keys to a state string, and returns how many times execute should run. Each execute call takes
 * one -resname entry by index, checks it against rarMap, fetches the pool listing from the server
 * and prints it line by line with start and success audit records. With -resall there is a single
 * run and no rarMap lookup.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * コネクションプール状態を出力するlistpoolコマンド.
 */
public class listpool extends AbstractCommand {

	/**
	 * Option rules keyed by option text and handed to the base class. The constructor additionally
	 * checks the combinations that these rules alone do not express.
	 */
	private static HashMap optionList;
	static {
		optionList = new HashMap();
		optionList.put("-name", new ArgumentOptionRule(false, false,	true, null));
		optionList.put("-resname", new ArgumentOptionRule(true, false, true, null));
		optionList.put("-resall", new ArgumentOptionRule(false, false,	false, null));
		optionList.put("-test",	new ArgumentOptionRule(false, false, false, null));
	}
	/** -name オプションで指定されたアプリケーション名のリスト */
	private List appName = null;
	/** -resname オプションで指定されたコネクタ名＋接続ファクトリインターフェース名のリスト */
	private List resNames = null;
	/** -resall オプションの指定内容 */
	private List resAlls = null;
	/** -name オプションで指定されたアプリケーション名(文字列) */
	private String strAppName = null;
	/** -resallオプションが指定されたかどうか  */
	private boolean isResAll = false;
	/** 業務処理オブジェクト */
	private EJBServiceAdapter es = null;
	/** RAR用業務処理オブジェクト */
	private JarServiceAdapter js = null;
	/** RARのMap */
	private HashMap rarMap = null;
	/** RARのリスト */
	private List allRarList = null;
	/** コマンドモード(通常 = 0, テストモード = 1) */
	private int testMode = 0;

	/**
	 * コマンドの仕様を出す
	 */
	public static void usage() {
		String msgId = "KDJE37154-E";
		messagelogger.log(1L, msgId, Message.findFormat(msgId), null);
	}

	/**
	 * コンストラクタ
	 * コマンドオプションのパースを行う
	 * @param cmdArgs コマンドライン引数
	 * @exception Exception
	 */
	public listpool(String[] cmdArgs) throws Exception {
		super(true, true, optionList);

		HashMap poolOptions = parse(cmdArgs);
		appName = ((List) poolOptions.get("-name"));
		resNames = ((List) poolOptions.get("-resname"));
		resAlls = ((List) poolOptions.get("-resall"));
		List test = (List) poolOptions.get("-test");
		if(test.size() == 0)
			testMode = 0;
		else
			testMode = 1;

		// 指定範囲を調べる
		if (resNames.size() != 0) {
			if (resAlls.size() != 0) {
				String opt1 = "-resname";
				String opt2 = "-resall";
				throw (new ArgumentException("KDJE37207-E", new Object[] {opt1, opt2}));
			}
		} else {
			if (resAlls.size() == 0) {
				String opt = "-resname or -resall";
				throw (new ArgumentException("KDJE37200-E", new Object[] {opt}));
			}
		}
		// オプションの整合性を調べる
		if (appName.size() != 0) {
			if (resAlls.size() != 0) {
				String opt1 = "-name";
				String opt2 = "-resall";
				throw (new ArgumentException("KDJE37207-E", new Object[] {opt1, opt2}));
			}
		}
		if (test.size() != 0) {
			if (resAlls.size() != 0) {
				String opt1 = "-test";
				String opt2 = "-resall";
				throw (new ArgumentException("KDJE37207-E", new Object[] {opt1, opt2}));
			}
		}
		if (appName.size() == 0) {
			if (test.size() != 0) {
				String opt1 = "-test";
				throw (new ArgumentException("KDJE37204-E", new Object[] {opt1}));
			}
		}
		if (resAlls.size() != 0) this.isResAll = true;
	}

	/**
	 * 実行準備メソッド
	 * 配備済みコネクタの一覧とその状態を取得する
	 * @return int list pool の実行回数
	 * @exception Exception
	 */
	@Override
	public int prepare() throws Exception {
		es = connectEJBServer();
		js = es.getJarServiceAdapter();

		EJBApplicationAdapter ejbApp = null;
		// With -name, entries come from the named application's own RARs. Without it, they come
		// from the server-wide deployed RARs with their queried state.
		if (appName.size() != 0) {
			strAppName = (String) appName.get(0);
			// The lookup uses the sanitized name. A missing application ends with KDJE37304-E, and
			// one that is not running ends with KDJE37033-E.
			ejbApp = es.findAdapter(FileUtil.sanitize(strAppName), testMode,
					3);
			if (ejbApp == null) {
				throw (new ExecuteException("KDJE37304-E", new Object[] {strAppName}));
			}
			// 業務アプリが動作状態か確認
			if (!Util.isRunningApplication(ejbApp)) {
				Object obj1 = Message.getObjectTypeString(0, false);
				throw (new ExecuteException("KDJE37033-E", new Object[] {obj1, strAppName}));
			}
			// From here js is the application's jar service, replacing the server-wide one fetched
			// above, so only this application's RARs are listed.
			js = ejbApp.getJarService();
			JarDescriptor[] allJars = js.getDeployedRarJars();
			allRarList = new ArrayList(allJars.length);
			rarMap = new HashMap();
			int rarCount = 0;
			for (int i = 0; i < allJars.length; i++) {
				URL url = allJars[i].getCfgURL();
				// RARs without a configuration URL are skipped and never become keys.
				if (url == null) continue;
				try {
					// The descriptor is read from a temporary copy that is deleted after use. If
					// any step throws, the RAR is left out of rarMap, and a later -resname for it
					// fails with KDJE37304-E.
					File rar = Util.copyFileToTmp(url);
					ConnectorDescriptor cd = ConnectorArchivist.openRaXml(
							allJars[i].getOriginalName(), rar,
							allJars[i].getScramblerClassName());
					String key = cd.getName();
					// In this branch every entry is recorded as running without querying the RAR's
					// state.
					if (cd.isJ2CA10()) {
						rarMap.put(key, "running");
						allRarList.add(key);
					} else {
						Enumeration e = cd.getOutboundResourceAdapters().elements();
						ConnectorDescriptor adapter = null;
						while (e.hasMoreElements()) {
							adapter = (ConnectorDescriptor) e.nextElement();
							String iname = adapter.getConnectionFactoryInterface();
							String key2 = key + "!" + iname;
							rarMap.put(key2, "running");
							allRarList.add(key2);
						}
					}
					if (rar != null)
						rar.delete();
					rarCount++;
				} catch (Exception e) {
				}
			}
		} else {
			JarDescriptor[] allJars = js.getDeployedRarJars();
			allRarList = new ArrayList(allJars.length);
			rarMap = new HashMap();
			int rarCount = 0;
			for(int i = 0; i < allJars.length; i++ ) {
				URL url = allJars[i].getCfgURL();
				if(url == null) continue;
				try{
					File rar = Util.copyFileToTmp(url);
					ConnectorDescriptor cd =
						ConnectorArchivist.openRaXml(allJars[i].getOriginalName(), rar, allJars[i].getScramblerClassName());
					String key = cd.getName();
					String rarId =  allJars[i].getID();
					String stateString;
					// A queried state of 2 is stored as running, and any other value as stopped,
					// which execute later rejects with KDJE37336-E.
					if (js.getRarState(rarId) == 2) {
						stateString = "running";
					} else {
						stateString = "stopped";
					}
					// J2CA 1.0 のRARはRAR名で、それ以外はRAR名!接続ファクトリインターフェース名で登録する
					if (cd.isJ2CA10()) {
						rarMap.put(key, stateString);
						allRarList.add(key);
					} else {
						Enumeration e = cd.getOutboundResourceAdapters().elements();
						ConnectorDescriptor adapter = null;
						while (e.hasMoreElements()) {
							adapter = (ConnectorDescriptor) e.nextElement();
							String iname = adapter.getConnectionFactoryInterface();
							// For a RAR named ra1 with outbound adapters for interfaces I1 and I2,
							// this adds ra1!I1 and ra1!I2, both sharing the RAR's state.
							String key2 = key + "!" + iname;
							rarMap.put(key2, stateString);
							allRarList.add(key2);
						}
					}
					if (rar != null)
						rar.delete();
					rarCount++;
				} catch(Exception e) {
				}
			}
		}
		// allRarList is ordered with Util.StringComparator, the same ordering listlibjar uses for
		// library names.
		Collections.sort(allRarList, new Util.StringComparator());
		// The run count is one for -resall, and otherwise one per -resname value (two -resname
		// options give 2), so idx in execute must stay below this count.
		if (isResAll)
			return 1;
		else
			return resNames.size();
	}

	/**
	 * 業務処理の実行メソッド
	 * @param idx idx目のコネクターの状態を出力する
	 * @exception Exception
	 */
	@Override
	public void execute(int idx, int selectCommandID) throws Exception {
		
		// Both audit flags are cleared on entry, so each run writes its own start record below and
		// each successful run writes its own success record.
		setIsOutStartLog( false );
		setIsOutEndLog( false );

		// 実行処理
		String resName = null;
		String res = null;
		if (isResAll) {
			if ( getIsOutStartLog() == false ) {
				// システムの状態変化を監査ログに出力
				CUIAuditLogRecord rec = 
				    CUIAuditLogRecord.getInstance( "cjlistpool", cmdArgs );
				rec.setOccurrenceLogRecord();
				rec.setObjectInfo(getServerName());
				rec.setReceiverHost( getNamingServiceHost() );
				rec.setReceiverPort( getNamingServicePort() );
				auditLog( rec );
                setIsOutStartLog( true );
			}
			// Null application and resource arguments request the full listing. rarMap is not
			// consulted, so no entry-level existence or state check happens on this path.
			res = es.listPool(null, null, testMode);
		} else {
			resName = (String) resNames.get(idx);
			if ( getIsOutStartLog() == false ) {
				CUIAuditLogRecord rec =
				    CUIAuditLogRecord.getInstance( "cjlistpool", cmdArgs );
				rec.setOccurrenceLogRecord();
				if (strAppName != null)
					rec.setObjectInfo(getServerName()+ ", " + strAppName + ", " + resName);
				else
				    rec.setObjectInfo(getServerName() + ", " + resName);
				rec.setReceiverHost( getNamingServiceHost() );
				rec.setReceiverPort( getNamingServicePort() );
				auditLog( rec );
                setIsOutStartLog( true );
			}
			// A resName that does not exactly match a key built in prepare, in name or
			// name!interface form, fails with KDJE37304-E.
			String state = (String) rarMap.get(resName);
			if (state == null) {
				throw (new ExecuteException("KDJE37304-E", new Object[] {resName}));
			}
			// リソースが動作中か確認
			if (!state.equals("running")) {
				Object obj1 = Message.getObjectTypeString(31, false);
				throw (new ExecuteException("KDJE37336-E", new Object[] {obj1, resName}));
			}
			String san_appName = null;
			String san_resName = null;
			if (strAppName != null)
				san_appName = FileUtil.sanitize(strAppName);
			// The resource name is passed through Util.sanitizeFront with '!' as the separator,
			// while rarMap was checked with the unsanitized name.
			san_resName = Util.sanitizeFront(resName, '!');
			res = es.listPool(san_appName, san_resName, testMode);
		}
		
		if (res != null) {
			// The server returns the listing as a single string that is echoed line by line; a
			// null result prints nothing but still logs completion.
			BufferedReader reader =	new BufferedReader(new StringReader(res));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
				}
			} finally {
				reader.close();
			}
		}
		// -resall logs a message without arguments, while single-resource runs name the resource
		// in the message.
		if (isResAll) {
			String msgId = "KDJE37541-I";
			messagelogger.log(1L, msgId, Message.findFormat(msgId));
		} else {
			String msgId = "KDJE37540-I";
			messagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[] {resName});
		}
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog( true );
	}
	
	/**
	 * コマンドの排他範囲を返すメソッド.
	 * @return 排他範囲
	 */
	@Override
	public int getExclusionMode() {
		// Returns the fixed exclusion range 1, the same value listlibjar returns.
		return 1;
	}
}
