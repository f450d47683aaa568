/*
 * Implements a command that prints the sorted original names of one application's library JARs.
 * The constructor turns -name, -test and -system into the application name, a test-mode flag and
 * an application type. prepare writes the start audit record, connects to the server and looks up
 * the application with those three values. execute then lists the JARs and writes the success
 * audit record. prepare must run before execute, because execute reads the adapter that prepare
 * stores in ejbApp.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBApplicationAdapter;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.tools.JarServiceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * アプリケーションのライブラリJAR のリストを返す listlibjar コマンド. 
 */
public class listlibjar extends AbstractCommand {

	/**
	 * Rules for each accepted option, keyed by the option text and handed to the base class
	 * constructor.
	 */
	private static HashMap optionList;
	static {
		optionList = new HashMap();
		optionList.put("-name", new ArgumentOptionRule(false, true, true, null));
		optionList.put("-test", new ArgumentOptionRule(false, false, false, null));
		optionList.put("-system", new ArgumentOptionRule(false, false, false, null));
	}

	/** -name オプションで指定されたアプリケーション名 */
	private String appName = null;
	/** アプリケーション文脈を管理するEJBApplicationAdapterオブジェクト */
	private EJBApplicationAdapter ejbApp = null;
	/** コマンドモード(通常 = 0, テストモード = 1) */
	private int testMode = 0;
	/** 抽出対象のアプリケーションタイプ( 一般J2EEアプリ = 1, システムリソース J2EEアプリ= 2) */
	private int appType = 0;

	/**
	 * コマンドの使い方を表示するメソッド.
	 */
	public static void usage() {
		String msgId = "KDJE37142-E";
		messagelogger.log(1L, msgId, Message.findFormat(msgId), null);
	}

	/**
	 * listlibjar コマンドのコンストラクタ. 
	 * コマンドオプションが不正な場合は ArgumentException 例外をスローする. 
	 * @param cmdArgs    コマンド実行インタプリタに入力された listlibjar オプション.
	 * @throws Exception コマンドライン引数が不正な場合
	 */
	public listlibjar(String[] cmdArgs) throws Exception {
		super(true, true, optionList);

		HashMap libOptions = parse(cmdArgs);
		// The -name value is taken from the first element of its parsed list, so that list must
		// hold at least one entry here.
		appName = ((String) ((List) libOptions.get("-name")).get(0));
		if (((List) libOptions.get("-test")).size() != 0)
			testMode = 1;
		else
			testMode = 0;
		// -system combined with -test raises KDJE37204-E; otherwise the presence of -system
		// selects type 2 and its absence type 1.
		if (((List) libOptions.get("-system")).size() != 0) {
			// テストモード時, -system が指定されている場合例外をスロー
			if (testMode == 1)
				throw (new ArgumentException("KDJE37204-E", new Object[] {"-system"}));
			else
				appType = 2;
		} else
			appType = 1;
	}

	/**
	 * 受け付けた業務リクエストの実行のための準備処理を行うメソッド. 
	 * 監査ログの出力と、指定されたアプリケーションが存在するか確認する.
	 * @return 業務の実行回数
	 * @exception Exception
	 */
	@Override
	public int prepare() throws Exception {
		// システムの状態変化を監査ログに出力
		if( getIsOutStartLog() == false ) {
		    // The start audit record is written at most once per command object, because the flag
		    // set below makes a repeated prepare skip this block.
		    CUIAuditLogRecord rec = CUIAuditLogRecord.getInstance("cjlistlibjar", cmdArgs);
		    rec.setOccurrenceLogRecord();
		    rec.setObjectInfo(getServerName() + ", " + appName);
		    rec.setReceiverHost(getNamingServiceHost());
		    rec.setReceiverPort(getNamingServicePort());
		    auditLog(rec);
		    setIsOutStartLog(true);
		}
		// Prirelia J2EEサーバ上のEJBServiceを取得
		EJBServiceAdapter server = connectEJBServer();
		String msgId = "KDJE37401-I";
		messagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[] {appName});
		// The lookup uses the sanitized name, while the log message and the error use the name as
		// typed; a null result ends the command with KDJE37304-E.
		ejbApp = server.findAdapter(FileUtil.sanitize(appName), testMode, appType);
		if(ejbApp == null) {
			throw (new ExecuteException("KDJE37304-E", new Object[] {appName}));
		}
		// A single unit of work, since the command handles exactly one named application.
		return 1;
	}

	/**
	 * listlibjar コマンドを実行するメソッド. 
	 * コマンドで指定されたアプリケーションが持つライブラリリソースをリストアップする.
	 * @throws Exception listlibjar コマンド実行に失敗した場合
	 */
	@Override
	public void execute(int jobLoc, int ordinal) throws Exception {
		listAllLibraryJars( ejbApp.getJarService());

		// The success record is reached only when listing returns normally, and the end flag marks
		// that the closing audit record has been written.
		getCUIAuditLogRecord().setSuccessLogRecord();
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog(true);
	}
	
	/**
	 * ライブラリ JAR リソースのリストアップを行うメソッド. 
	 * 指定したアプリケーションのライブラリ JAR オブジェクト (JarDescriptor) を取得して、
	 * originalname メンバを標準出力に表示する.
	 * @param ejbJarAdapter JAR用業務処理オブジェクト
	 * @exception Exception
	 */
	private void listAllLibraryJars(JarServiceAdapter ejbJarAdapter)
			throws Exception {

		// Starts as an empty array, so a failure in getLibJars below leaves zero entries and the
		// loop prints nothing instead of failing on null.
		JarDescriptor[] libraryJars =
			new JarDescriptor[0];

		// ライブラリJARを取得できない場合は空のリストとして扱う
		try {
			libraryJars = ejbJarAdapter.getLibJars();
		} catch (Exception e) {
		}

		// ライブラリオブジェクトの配列libraryJarsから、コマンドでリストアップする
		// ライブラリリソースを抽出、名前でソートした後一つずつリストアップする。
		int libSize = libraryJars.length;
		List libraries =  new ArrayList( libSize );
		for ( int i = 0; i < libSize; i++) {
			try {
				// A JAR whose name cannot be read is left out. For example, three JARs with one
				// failing print two names and report a count of 2.
				libraries.add(libraryJars[i].getOriginalName());
			} catch(Exception e) {
				// do nothing
			}
		}
		// 取得したライブラリ JAR 名のリストをソート
		Collections.sort(libraries, new Util.StringComparator());
		// ソートされたライブラリ JAR 名の値を標準出力
		int libSize2 = libraries.size();
		for ( int i = 0; i < libSize2; i++) {
			String libName = (String) libraries.get(i);
			System.out.println(libName);
			maintenancelogger.log( 128L, "Name=[" + libName + "]");
		}

		// The reported count is the number of names actually printed, not the number of
		// descriptors fetched.
		String libNum = Integer.toString(libSize2);
		String objTypeLib = Message.getObjectTypeString(44, true);
		String msgId = "KDJE37508-I";
		messagelogger.log(1L, msgId, Message.findFormat(msgId), new Object[] { objTypeLib, libNum });
	}

	/**
	 * コマンドの排他範囲を返すメソッド.
	 * @return 排他範囲
	 */
	@Override
	public int getExclusionMode() {
	    // Returns the fixed exclusion range 1, the same value listpool returns.
	    return 1;
	}

}
