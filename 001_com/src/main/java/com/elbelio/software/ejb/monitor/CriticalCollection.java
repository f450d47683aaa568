/*
 * Decides from a stack trace whether a thread is inside a critical section. It uses class and
 * package lists loaded from text files, plus per-application sets of class names read from each
 * application's classes.jar. The JDK file fills the jdk sets through setJDKCriticalSection, and
 * the default and user files fill the user sets; only the user file is syntax-checked, and its
 * first bad line raises CriticalSectionInvalidException. appCriticalMap is keyed by application
 * name and guarded by synchronizing on the map itself, while the other four sets are changed
 * without locking.
 */
package com.elbelio.software.ejb.monitor;

import com.elbelio.software.ejb.common.LogOutput;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * 各アプリ毎にクリティカルセクションを登録するクラス
 */
public final class CriticalCollection {

	/** クラスファイルのサフィックス */
	public static final String TERM_CLASSFILESUFFIX = ".class";
	/** ファイル・パスのセパレータ */
	public static final String TERM_FILEPATHSEPARATOR = File.separator;
	/** ピリオド */
	public static final String TERM_PERIOD = ".";
	public static final char TERM_PERIOD_CHAR = '.';
	/** コメント */
	public static final String TERM_COMMENT = "#";
	/** クラスファイルをまとめたjarファイル名 */
	public static final String TERM_CLASSESJARFILENAME = "classes.jar";
	/** パッケージ */
	public static final String TERM_PACKAGE = "*";
	public static final char TERM_PACKAGE_CHAR = '*';
	/** static初期化メソッド名 */
	public static final String STATIC_INIT_MTD_NAME = "<clinit>";

	/**
	 * 各アプリ毎のクリティカルセクションのクラス群
	 */
	private HashMap appCriticalMap;

	/**
	 * クリティカルセクションのクラス群
	 */
	private HashSet criticalClassSet;

	/**
	 * Package names stored without the trailing ".*"; isCritical also checks every parent package
	 * of a frame's class, so subpackages of a listed package count as critical too.
	 */
	private HashSet criticalPackageSet;

	/**
	 * A frame whose class is listed here neither decides the result nor ends the scan; isCritical
	 * moves on to the next frame.
	 */
	private HashSet jdkcriticalClassSet;

	/**
	 * Reaching one of these packages while walking up a class's package names stops that walk and
	 * sends isCritical on to the next frame, so shorter parent packages are not tested for that
	 * frame.
	 */
	private HashSet jdkcriticalPackageSet;

	/**
	 * コンストラクタ
	 */
	public CriticalCollection() {
		appCriticalMap = new HashMap();
		criticalClassSet = new HashSet();
		criticalPackageSet = new HashSet();
		jdkcriticalClassSet = new HashSet();
		jdkcriticalPackageSet = new HashSet();
	}

	/**
	 * Walks frames from the top of the stack. A frame is critical if its class is user-listed or
	 * belongs to the application, using classFiles or, when that is null, every registered
	 * application. It is also critical if its package or any parent package is user-listed. Frames
	 * in JDK-listed classes or packages are skipped. The first frame that matches none of these
	 * decides: true if it is a native method or if any frame in the trace is a static initializer,
	 * false otherwise.
	 */
	public final boolean isCritical(StackTraceElement[] ste, HashSet classFiles) {

		for(int index = 0; index < ste.length; index++) {
			String className = ste[index].getClassName();

			if( criticalClassSet.contains(className) ) return true;	// ユーザー登録のクラス

			if( classFiles != null ) {
				// アプリケーションに属するクラス
				if( classFiles.contains(className) ) return true;
			} else {
				// The map's values are copied under the lock so that scanning every application's
				// set for each frame runs without holding it.
				Object[] appClasses = null;
				synchronized(appCriticalMap) {
					appClasses = appCriticalMap.values().toArray();
				}
				for(int j = 0; j < appClasses.length; j++) {
					if( ((HashSet)appClasses[j]).contains(className) ) return true;
				}
			}

			// 登録済みパッケージに属するクラス
			boolean endCheck = false;
			String packageName = null;
			String workClassName = className;

			int index1 = -1;
			// For java.util.HashMap the loop tests "java.util" and then "java", ending when no
			// period remains; a class in the default package skips the loop entirely.
			while( true ) {
				index1 = workClassName.lastIndexOf(TERM_PERIOD_CHAR);
				if(index1 == -1)	break;
				packageName = workClassName.substring(0, index1);

				// ユーザー登録のパッケージに属するクラス
				if( criticalPackageSet.contains(packageName) ) return true;
				if( jdkcriticalPackageSet.contains(packageName) ) {
					endCheck = true;
					break;
				}
				workClassName = packageName;
			}
			if(!endCheck) {
				if( !jdkcriticalClassSet.contains(className) ) {
					if(ste[index].isNativeMethod()) {
						// native命令実行中
						return true;
					}
					// isStaticInitialize scans the whole trace, not just this frame, so a class
					// initializer anywhere below makes the thread critical.
					if(isStaticInitialize(ste)) return true;
					return false;
				}
			}
		}

		// Reached only when every frame was skipped as a JDK class or package, or when the trace
		// is empty.
		return true;
	}

	/**
	 * JDK環境用のクリティカルセクションの設定<br>
	 * @param jdkcriticalSectionPath JDK環境用のクリティカルセクションファイルのパス
	 * @throws IOException ファイル入出力用例外
	 */
	public final void setJDKCriticalSection(String jdkcriticalSectionPath) throws IOException {

		BufferedReader reader = null;

		try {
			// クリティカルセクションファイルからクリティカル
			// クラス群の取得
			File jdkcriticalFile = new File(jdkcriticalSectionPath);
			// Lines are registered through formatClassPath with no syntax check, unlike the user
			// file.
			reader = new BufferedReader(new FileReader(jdkcriticalFile));

			String workStr = null;
			while( (workStr = reader.readLine()) != null ) {
				// クリティカルセクションから情報を抽出
				formatClassPath(workStr, true);
			}

		} catch(IOException ioe) {
			LogOutput.messageLogError("KDJE52708-E", new String[] { ioe.toString() } );
			// The error is logged and rethrown; the finally block still closes the reader.
			throw ioe;
		} finally {
			if(reader != null) reader.close();
		}
	}

	/**
	 * クリティカルセクションファイルからクリティカルセクションを、 及びユーザー登録のクラスをデータとして取得する。<br>
	 * 既にファイルが削除されている場合は、例外を発生<br>
	 *
	 * @param defaultcriticalSectionPath デフォルトのクリティカルセクションファイルのパス
	 * @throws IOException ファイル入出力用例外
	 */
	public final void setDefaultCriticalSection(String defaultcriticalSectionPath) throws IOException {

		BufferedReader reader = null;

		try {
			// クリティカルセクションファイルからクリティカル
			// クラス群の取得
			File criticalFile = new File(defaultcriticalSectionPath);
			reader = new BufferedReader(new FileReader(criticalFile));

			String workStr = null;
			while( (workStr = reader.readLine()) != null ) {
				// クリティカルセクションから情報を抽出
				formatClassPath(workStr, false);
			}

		} catch(IOException ioe) {
			LogOutput.messageLogError("KDJE52708-E", new String[] { ioe.toString() } );
			throw ioe;
		} finally {
			if(reader != null) reader.close();
		}
	}

	/**
	 * クリティカルセクションファイルからクリティカルセクションを、 及びユーザー登録のクラスをデータとして取得する。<br>
	 * 既にファイルが削除されている場合は、例外を発生<br>
	 *
	 * @param criticalSectionPath クリティカルセクションファイルのパス
	 * @throws IOException ファイル入出力用例外
	 * @throws CriticalSectionInvalidException クリティカルセクションの内容が不正な場合の例外
	 */
	public final void setUserCriticalSection(String criticalSectionPath) throws IOException,
			CriticalSectionInvalidException {

		BufferedReader reader = null;

		try {
			// クリティカルセクションファイルからクリティカル
			// クラス群の取得
			File criticalFile = new File(criticalSectionPath);
			reader = new BufferedReader(new FileReader(criticalFile));

			String workStr = null;
			while( (workStr = reader.readLine()) != null ) {
				// クリティカルセクションの書式をチェック
				if( !checkClassPath(workStr) ) {
					LogOutput.messageLogError("KDJE52706-E", new String[] { workStr });
					throw new CriticalSectionInvalidException("Invalid String:" + workStr);
				}
			}

		} catch(IOException ioe) {
			LogOutput.messageLogError("KDJE52708-E", new String[] { ioe.toString() } );
			throw ioe;
		} finally {
			if(reader != null) reader.close();
		}
	}

	/**
	 * クリティカルセクションを取得する。<br>
	 * （前後の空白は除去して扱う）
	 *
	 * @param wholeStr クリティカルセクションの1行
	 * @param isJDK JDKに属するクリティカルセクションの場合はtrue
	 */
	private final void formatClassPath(String wholeStr, boolean isJDK) {

		String workStr = wholeStr.trim();

		if( workStr.length() == 0 || workStr.startsWith(TERM_COMMENT) ) {
			return;
		} else {
			// A line ending in "*" is taken as a package by dropping its last two characters, so
			// "java.io.*" becomes "java.io"; no syntax is checked here.
			if( workStr.endsWith(TERM_PACKAGE) ) {
				// パッケージ指定（末尾はピリオドと*が付いている）の場合
				String className = workStr.substring(0, workStr.length() - 2);
				if(isJDK) {
					jdkcriticalPackageSet.add(className);
				} else {
					criticalPackageSet.add(className);
				}
			} else {
				// クラス名の場合
				if(isJDK) {
					jdkcriticalClassSet.add(workStr);
				} else {
					criticalClassSet.add(workStr);
				}
			}
		}
	}

	/**
	 * クリティカルセクションの書式をチェックし、正常な場合は登録するメソッド。<br>
	 * （前後の空白は除去して扱う）
	 *
	 * @param wholeStr クリティカルセクションの1行
	 * @return 正常に登録された場合はtrue、異常の場合はfalseを返す
	 */
	private final boolean checkClassPath(String wholeStr) {

		String workStr = wholeStr.trim();

		if( workStr.length() == 0 || workStr.startsWith(TERM_COMMENT) ) {
			return true;
		} else {
			// The line must begin with an identifier-start character and must not end with a
			// period. Two periods in a row, a digit right after a period, or any other
			// non-identifier character fail it. "*" is accepted only as the last character, right
			// after a period: "com.foo.*" registers package "com.foo", while "com.foo*" and "*"
			// are rejected.
			if( Character.isJavaIdentifierStart(workStr.charAt(0)) && ! workStr.endsWith(TERM_PERIOD) ) {
				// 正常
				// クラス名として有効なチェック
				boolean isPeriod = false;
				int cntLength = workStr.length();

				for(int index = 0; index < cntLength; index++) {
					char char1 = workStr.charAt(index);
					if( !Character.isJavaIdentifierPart(char1) ) {
						if( char1 == TERM_PERIOD_CHAR && !isPeriod )
							isPeriod = true;
						else if( char1 == TERM_PACKAGE_CHAR && index == cntLength - 1 && isPeriod ) {
							// パッケージ指定（末尾はピリオドと*が付いている）の場合
							String className = workStr.substring(0, workStr.length() - 2);
							criticalPackageSet.add(className);
							return true;
						} else
							return false;
					} else {
						if( Character.isDigit(char1) && isPeriod )
							return false;
						// isPeriod records that the previous character was a period; any
						// identifier character clears it.
						isPeriod = false;
					}
				}

				// クラス名の場合
				criticalClassSet.add(workStr);
			} else
				return false;
		}

		return true;
	}

	/**
	 * JARファイルから、クリティカルセクションを取得する。<br>
	 *
	 * @param container J2EEアプリケーションコンテナ
	 */
	public final void addApplicationSection(J2EEApplicationContainer container) throws IllegalStateException,
			IOException {

		JarFile jarFile = null;

		try {
			HashSet classFiles = new HashSet();
			jarFile = new JarFile(new File(container.getContainersDirectory(), TERM_CLASSESJARFILENAME));
			String workStr = null;
			String fileName = null;
			ZipEntry entry = null;
			int itemSize = jarFile.size();
			int index = 0;
			// The loop is bounded by the jar's entry count. Each class entry becomes a binary
			// class name by swapping slashes for periods and cutting the six-character ".class"
			// suffix, so "com/x/A$B.class" becomes "com.x.A$B", the same form
			// StackTraceElement.getClassName reports.
			for(Enumeration enumera = jarFile.entries(); index < itemSize; index++) {
				entry = (ZipEntry)enumera.nextElement();
				workStr = entry.getName();
				if( workStr.endsWith(TERM_CLASSFILESUFFIX) ) {
					workStr = workStr.replace('/', TERM_PERIOD_CHAR);
					workStr = workStr.substring(0, workStr.length() - 6);
					classFiles.add(workStr);
				}
			}
			synchronized(appCriticalMap) {
				// Replaces any set already stored under the same application name.
				appCriticalMap.put(container.getApplicationName(), classFiles);
			}
		} finally {
			if(jarFile != null)
				jarFile.close();
		}
	}

	/**
	 * クリティカルセクションを削除する。<br>
	 *
	 * @param container J2EEアプリケーションコンテナ
	 */
	public final void removeApplicationSection(J2EEApplicationContainer container) {

		synchronized(appCriticalMap) {
			appCriticalMap.remove(container.getApplicationName());
		}
	}

	/**
	 * 指定したアプリ名のクリティカルセクションのクラス群を取得する
	 *
	 * @param applicationName アプリケーション名
	 * @return クラス群、未登録の場合null
	 */
	public final HashSet get(String applicationName) {

		synchronized(appCriticalMap) {
			// Returns the stored set itself, the same object isCritical searches when called
			// without classFiles.
			return (HashSet)appCriticalMap.get(applicationName);
		}
	}

	/**
	 * スタックトレース中にstatic初期化メソッドが含まれるかを調べる
	 *
	 * @param ste スタックトレース
	 * @return static初期化メソッドを呼び出し中の場合true
	 */
	private final boolean isStaticInitialize(StackTraceElement[] ste) {
		for(int index = 0; index < ste.length; index++) {
			// "<clinit>" is the method name the JVM reports in stack traces for a class's static
			// initializer.
			if( STATIC_INIT_MTD_NAME.equals(ste[index].getMethodName()) ) {
				return true;
			}
		}
		return false;
	}
}
