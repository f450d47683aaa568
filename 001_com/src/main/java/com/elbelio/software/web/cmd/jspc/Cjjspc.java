/*
 * Entry point of the JSP precompile command. main builds the command and calls execute, which
 * parses the arguments and initializes JspPreCompiler with the parsed result. It then checks the
 * version of an existing work directory and compiles. Argument errors exit with status 1; later
 * failures and any Throwable caught in main exit with status 2.
 */
package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.CmdLogger;
import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.cmd.Command;

import java.io.File;

/**
 * jspプリコンパイルコマンドのエントリークラス
 *
 */
public class Cjjspc extends Command {

	/**
	 * 引数解析処理の結果を格納する変数
	 */
	private ArgumentAnalysis argumentAnalysis;

	/**
	 * コマンドに入力された引数を保持する。
	 */
	private String[] args;

	/**
	 * jspプリコンパイルコマンド処理のコンストラクタ
	 * @param args JSPプリコンパイラの引数
	 */
	public Cjjspc(String[] args) {
		this.args = args;
		logger = Logger.getLogger("WebCommand");
		// Command#logger の isMentenanceInvisible() にtrueを設定する
		if (logger instanceof CmdLogger) {
			CmdLogger cLogger = (CmdLogger) logger;
			cLogger.setIsMentenanceInvisible(true);
			logger = cLogger;
		}
	    
		// コマンドのロガー設定
		System.setProperty("ejbserver.logger.channels.list", "MaintenanceLogFile,ExceptionLogFile");
		System.setProperty("ejbserver.logger.channels.define.MaintenanceLogFile.implementation", "SimpleStdoutLogChannel");
		System.setProperty("ejbserver.logger.channels.define.ExceptionLogFile.implementation", "SimpleStdoutLogChannel");
		System.setProperty("ejbserver.logger.channels.assign.Error.*", "MaintenanceLogFile");
		System.setProperty("ejbserver.logger.channels.assign.Exception.*", "ExceptionLogFile");
	}

	/**
	 * コマンドオプションの解析処理
	 * @param args コマンドの引数
	 * @return コマンドライン引数の解析処理の結果。異常の場合にはfalse
	 */
	@Override
	protected boolean parseArguments(String[] args) {
	    
	    argumentAnalysis = new ArgumentAnalysis();
	    // The log level pass runs first, so the level is applied through setLogLevel before
	    // analyze logs any message.
	    if (!argumentAnalysis.checkLogLevel(args)) {
	        return false;
	    }
		String optLogLevel = argumentAnalysis.getLogLevel();
		if (optLogLevel != null) {
		    if ("error".equals(optLogLevel)) {
		        optLogLevel = "error";
		    } else if ("warning".equals(optLogLevel)) {
		        optLogLevel = "warning";
		    } else if ("info".equals(optLogLevel)) {
		        optLogLevel = "info";
		    } else if ("debug".equals(optLogLevel)) {
		        optLogLevel = "debug";
		    }
		} else {
			optLogLevel = "error";
		}
	    super.setLogLevel(optLogLevel);
		return argumentAnalysis.analyze(args);
	}

	/**
	 * jspプリコンパイルコマンドの全体処理
	 */
	@Override
	public void execute() {
		// A parse failure exits with status 1, before any compilation work starts.
		if (!parseArguments(args)) {
			System.exit(1);
		}
		
		JspPreCompiler jpc = new JspPreCompiler();
		
		if (!jpc.init(argumentAnalysis)) {
			System.exit(2);
		}

		// CosminexusのJSPファイルバージョンのチェックを行う。
		if ((argumentAnalysis.getExcludeFiles() != null) || (argumentAnalysis.getJspFiles() != null)) {

			// The work directory is root/WEB-INF/<name>; with the default name and root /app it is
			// /app/WEB-INF/prirelia_jsp_work. The version check runs only when that directory
			// already exists.
			StringBuffer filepath = new StringBuffer("/WEB-INF/");
			filepath.append(argumentAnalysis.getJspWorkDirName());
			File jspWorkDirFile = new File(argumentAnalysis.getRootDir(), filepath.toString());
			
			if(JspcUtil.validateDirectory(jspWorkDirFile)) {
				if (!jpc.checkVersion()) {
					System.exit(2);
				}
			}
		}
	    
	    if (!jpc.doCompile()) {
	         System.exit(2);
	    }
	}

	/**
	 * Cjjspcのメイン関数
	 * @param args　コマンドの引数
	 */
	public static void main(String[] args) {
		// Any Throwable is logged both as a message and as maintenance information, then the
		// process exits with status 2.
		try {
			Cjjspc command = new Cjjspc(args);
			command.execute();
		} catch (Throwable t) {
			// 予期せぬ例外が発生した場合
			// メッセージ番号とコンポーネント名、スレッド名は出力できないので、空文字を渡す
			logger.message(1L, "KDJE39530-E", new String[]{"", "", t.toString()});
			// 保守情報として出力する(KDJE81815-E)
			logger.log(1L, "KDJE81815-E", t);
			System.exit(2);
		}
	}

}
