/*
 * Runs the cjresetlock command, which force-releases the exclusive lock held for one J2EE server
 * through ExclusiveLock.forceReleaseLock. main prepares the security manager, properties, loggers,
 * audit state and log directories, then builds an instance that parses the arguments, calls
 * execute, and maps each exception to a message and an exit code: 0 for success, 1 for errors, 3
 * for a timeout. The static serverName and cmdArgs are set before execute reads them. The instance
 * flags isOutStartLog and isOutEndLog record which audit records are already written, so finally1
 * and timeout1 add only the missing ones and never duplicate them.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.tools.ExclusiveLock;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.ServerException;

import javax.naming.ConfigurationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.omg.CORBA.TIMEOUT;

/**
 * <PRE>
 *
 * The main class of the cjresetlock command.
 *
 * - Closed lock control list in exclusion control information
 *   for which the specified J2EE server was set as an retrieval key.
 *    
 * </PRE>
 *
 */
public class resetlock 
{	

	//-----------------------------------------------------------------------
	//Private Constants
	//-----------------------------------------------------------------------	
	
	private static final int TYPE_INIT       = 0;	
	
	/**
	 * Parser state meaning the previous token was -nameserver and the next non-option token is its
	 * value; TYPE_INIT means no option is waiting for a value.
	 */
	private static final int TYPE_NAMESERVER = 1;	
	
	private static final String OPT_NAMESERVER   = "-nameserver";	
	
	private static final String EXCLUSION_PATH = 
		"HITACHI_EJB/INTERNAL_SERVICES/EXCLUSION";

	//-----------------------------------------------------------------------
    //Private Variables
    //-----------------------------------------------------------------------
    
    //main()内でインスタンス化される
    private static Logger messagelogger;   
	/**
	 * Assigned in main before the constructor runs, because the constructor echoes the raw
	 * arguments into this log.
	 */
	private static Logger errorlogger;
    
	/**
	 * Set only as the last step of the constructor, so it stays null whenever argument parsing
	 * throws.
	 */
	private static String serverName = null;

	//監査ログ用の変数群
	private static String cmdArgs = null;
	/**
	 * Both flags are checked by execute, timeout1 and finally1, so each audit record kind is
	 * written at most once per run.
	 */
	private boolean		isOutStartLog = false;	//起動時に開始ログを出力したかをチェックする
	private boolean		isOutEndLog	= false;	//終了時に終了ログを出力したかをチェックする
	/**
	 * Filled from ProviderUrlManager in the constructor and copied into the audit record as
	 * receiver host and port.
	 */
	private String		namingServiceHost = null;
	private String		namingServicePort = null;

	private static final String INFORMATION_PATH = 
		EXCLUSION_PATH 
		+ "/INFO";
	
	private static final String LOCK_DIR = "LOCK";

	//エラーメッセージに埋め込む障害種別
	static final String TYPE_IO = "I/O";
	/**
	 * Inserted into KDJE37324-E to say whether the I/O side or the server side failed.
	 */
	static final String TYPE_J2EE_SERVER = "J2EE Server";

	/**
	 * <PRE>
	 *
	 * Invoked from the cjresetlock command.
	 *
	 * @param args Arguments specified in the cjresetlock command
	 *
	 * </PRE>
	 */
	public static void main(String[] args) {
		//セキュリティマネージャの設定
		System.setSecurityManager(new RMISecurityManager());

		//プロパティ格納用sharedクラスの初期化
		EJBSupport.readProperties();
		
		// find logger
		messagelogger = EJBLog.getInstance("Message");
		errorlogger = EJBLog.getInstance("Error");
		CUIAuditLogger.initialize(messagelogger);

		// The joined argument string is kept statically so execute can build its audit record
		// under the same "cjresetsv" name used here.
		cmdArgs = AbstractCommand.convertToString(args);
		CUIAuditLogRecord.initialize("cjresetsv", cmdArgs);

		//ログディレクトリの設定、存在チェック、作成を行う。TPBはここで作成する
		createLogDirectory();

		// A null instance marks a failed constructor; the inner finally, the outer finally and the
		// stop log all branch on it.
		resetlock cjresetlock = null;
		int rtnValue = 0;
		try {
			// The inner try/finally writes the start log even when the constructor throws, before
			// the exception reaches the handlers below.
			try {
				// construct instance from arguments
				cjresetlock = new resetlock(args);
			} finally{
				//コンストラクタで例外が発生した場合も開始ログに出力するようにnull判定を行う
				if (cjresetlock == null) {
					//cjresetlockコマンドの開始ログを出力する
					AbstractCommand.commandStart("");
				} else {
					//NamingServiceのホスト／ポートをセットする
					CUIAuditLogRecord audit = AbstractCommand.getCUIAuditLogRecord();
					// Receiver host and port go on the shared record before commandStart, so the
					// start log includes them.
					audit.setReceiverHost(cjresetlock.getNamingServiceHost());
					audit.setReceiverPort(cjresetlock.getNamingServicePort());
					
					//cjresetlockコマンドの開始ログを出力する
					AbstractCommand.commandStart(serverName);
				}
			}
			// Reached only when the constructor returned, because any constructor exception skips
			// it.
			cjresetlock.execute();
		} catch (ArgumentException e) {
			// Argument errors log their own message, then the generic KDJE37058-E line.
			messagelogger.log(1L,
							  e.getMessageID(),
							  e.getMessage());
			messagelogger.log(1L,
							  "KDJE37058-E",
							  Message.findFormat("KDJE37058-E"),
							  null);
	        rtnValue = 1;
		} catch (ExecuteException e) {
			messagelogger.log(1L,
							  e.getMessageID(),
							  e.getMessage());
	        rtnValue = 1;
		} catch (ServerException e) {
			// ServerException extends RemoteException, so this handler must stay above the
			// RemoteException one or it would never run.
			ExceptionLog.putStackTraceLog(e);
			messagelogger.log(1L,
							  "KDJE37324-E",
							  Message.findFormat("KDJE37324-E"),
							  new Object[]{TYPE_J2EE_SERVER});
			// When the server wrapped an EJBServerException, its detail text is built and logged
			// only if it is non-empty.
			if(e.getCause() instanceof EJBServerException) {
				EJBServerException ejbse = (EJBServerException)e.getCause();
				String detailMessage = 
					Util.createDetailMessage(
						ejbse.getID(),
						ejbse.getFormat(),
						ejbse.getArguments(),
						ejbse.getKeyedMessages());
				if((null != detailMessage) && (! "".equals(detailMessage))) {
					messagelogger.log(1L, detailMessage);
				}
			}
	        rtnValue = 1;
		} catch (RemoteException e) {
			// Reached for remote failures other than ServerException, which is handled above.
			messagelogger.log(1L,
							  "KDJE37059-E",
							  Message.findFormat("KDJE37059-E"),
							  null);
	        rtnValue = 1;

		} catch (IOException e) {
			// RemoteException extends IOException, so this handler must stay after it; it sees
			// local I/O failures and CORBA timeouts.
			ExceptionLog.putStackTraceLog(e);
			if(e.getCause() instanceof TIMEOUT){
				messagelogger.log(1L,
						"KDJE37356-E",
						Message.findFormat("KDJE37356-E"));
				// Writes the timeout audit record and sets the end flag, so finally1 adds no
				// failure record.
				cjresetlock.timeout1();
				rtnValue = 3;
			} else {
				messagelogger.log(1L,
						e.toString());
				messagelogger.log(1L,
						"KDJE37324-E",
						Message.findFormat("KDJE37324-E"),
						new Object[]{TYPE_IO});
				rtnValue = 1;
			}
		} 
		catch (java.lang.Throwable e) {
			// Catch-all, so no exception escapes before the audit and stop logs below are written.
			ExceptionLog.putStackTraceLog(e);
			messagelogger.log(1L,
							  e.toString());
	        rtnValue = 1;
		} finally {
            // Without an instance, constructor1 writes both occurrence and failure records;
            // otherwise finally1 writes only what execute left unwritten.
            if (cjresetlock == null) {
                constructor1();
            } else {
                cjresetlock.finally1();
            }
		}

		if ( cjresetlock == null ) {
			//cjresetlockコマンドの終了ログを出力する
			AbstractCommand.commandStopFailure("");
		}else{
			// Success is reported only when an instance exists and no handler changed rtnValue
			// from 0.
			if ( rtnValue != 0 ) {
				AbstractCommand.commandStopFailure(serverName);
			}else{
				AbstractCommand.commandStopSuccess(serverName);
			}
		}
		System.exit(rtnValue);
	}

	/**
	 * <PRE>
	 *
	 * This constructor builds a remote interface managing EJB Server
	 * from command arguments. 
	 *
	 * @param args command line arguments.
	 * @exception ArgumentException
	 *
	 * </PRE>
	 */
	private resetlock(String[] args)
		throws Exception {

		// output arguments by Error Log 
		StringBuffer dispArgs = new StringBuffer();
		// Echoes the arguments bracketed, e.g. {"srv1","-nameserver","x"} becomes
		// "[srv1][-nameserver][x]".
		for (int i = 0; i < args.length; i++) {
			dispArgs.append("[" + args[i] + "]");
		}

		errorlogger.log(1L,
						"KDJE17011-I",
						Message.findFormat("KDJE17011-I"),
						new Object[]{dispArgs.toString()} );

		//ローカル変数群
		String _serverName = null;
		String namingProvider = null;
		// Each token is interpreted according to this state, which only -nameserver changes.
		int status = TYPE_INIT;
		boolean isNamingFlg = false;

		for ( int i = 0; i < args.length; i++ ) {
			if ( args[i].charAt(0) == '-' ) {	//オプションだった場合
				switch (status) {
				// Another option directly after -nameserver means its value is missing, e.g.
				// "-nameserver -x" reports "-x".
				case TYPE_NAMESERVER:	//nameserverオプション後の必須引数チェック
					throw new ArgumentException(
							  "KDJE37201-E",
							  new Object[] { args[i]}
						  );					
				default:
					//nameserverオプションチェック
					if( args[i].equals(OPT_NAMESERVER)) {
						// A second -nameserver after a value was already taken is a duplicate, so
						// KDJE37020-E is raised.
						if (namingProvider != null){
							throw new ArgumentException(
												"KDJE37020-E",
												new Object[] { args[i] }
											);
						}
						// status stays set until the next non-option token consumes it as the
						// provider value.
						status = TYPE_NAMESERVER;
						isNamingFlg = true;
						break;
					}
					
					//未定定義のオプションの場合
					throw new ArgumentException(
									"KDJE37023-E",
									new Object[] { args[i] }
								);					
				}	//End of status switch
			} else {	//オプションの引数だった場合
				switch (status) {
				case TYPE_NAMESERVER:
					namingProvider = args[i];
					break;
				default:
					// The server name is accepted only as the first token, e.g. "-nameserver x
					// srv": i=0 sets the state, i=1 takes x and resets it, and i=2 reaches here
					// with i=2, so it is rejected.
					if ( i != 0 ) {
						throw new ArgumentException(
										"KDJE37016-E",
										null
									);
					}
					
					_serverName = args[i];
					break;
				}	//End of statuc swich
				// Reset after every value, so -nameserver takes exactly one token and the next
				// bare token is treated as a misplaced server name.
				status = TYPE_INIT;
			}	//End of matching not options
		}	//End of parse loop

		//プロパティ-providerURL由来の変数群取得
		com.elbelio.software.ejb.cli.ProviderUrlManager nameMgr = 
			com.elbelio.software.ejb.cli.ProviderUrlManager.getInstance();

		//nameserverオプションに対するチェック
		if (namingProvider != null) {
			// A given provider goes to check; without one, the defaults are loaded instead.
			nameMgr.check(namingProvider);
		}else {
			//nameserverの後に何も指定されていない場合
			if (isNamingFlg && (namingProvider == null)) {
				// Covers a trailing -nameserver, e.g. "srv -nameserver": the loop ends with the
				// flag set but no value.
				throw new ArgumentException(
								"KDJE37201-E", 
								new Object[] { OPT_NAMESERVER }
								);
			}

			//nameserverオプション未指定の場合
			nameMgr.loadDefault();
		}
		
		//Naming Serviceホストと、Naming Serviceポートの取得
		namingServiceHost = nameMgr.getNamingServiceHost();
		// Read only after check or loadDefault has run, so these reflect whichever source was
		// used.
		namingServicePort = nameMgr.getNamingServicePort();

		//J2EE server name 設定
		if( _serverName == null ) {
			// With no server name, e.g. only "-nameserver x", the local host name is used;
			// UnknownHostException is an IOException and lands in main's IOException handler.
			InetAddress _localHost = InetAddress.getLocalHost();
			_serverName = _localHost.getHostName();
		}
		serverName = _serverName;
	}

	/**
	 * <PRE>
	 *
	 * The cjresetlock command is executed.
	 *
	 * @exception Exception
	 * @exception ExecuteException
	 *
	 * </PRE>
	 */
	public void execute() throws Exception {

		//cjresetlockコマンド開始の監査ログを出力します
		if( !getIsOutStartLog() ){
			// The start audit record is written here once and flagged, so finally1 will not write
			// a second one.
			CUIAuditLogRecord audit = CUIAuditLogRecord.getInstance("cjresetsv", cmdArgs);
			audit.setOccurrenceLogRecord();
			audit.setObjectInfo(serverName);
			audit.setReceiverHost(getNamingServiceHost());
			audit.setReceiverPort(getNamingServicePort());
			auditLog(audit);
			setIsOutStartLog(true);
		}
		
		//KDJE37417-I：開始メッセージの出力
		messagelogger.log(1L,
						"KDJE37417-I",
						Message.findFormat("KDJE37417-I"),
						null);

		//ロックのクローズドを実行する
		try {
			// NameNotFoundException and ConfigurationException extend NamingException, so their
			// handlers must come before it; each failure becomes an ExecuteException whose message
			// main logs.
			ExclusiveLock.forceReleaseLock(serverName);
		} catch (NameNotFoundException e) {
			ExceptionLog.putCatchTrace("NameNotFoundException",
						  e,
						  "com.elbelio.software.ejb.cli.resetlock.execute",
						  "com/elbelio/software/ejb/cli/resetlock.java",
						  262);
			throw new ExecuteException(
							"KDJE37302-E",
							new Object[] {serverName});

		} catch (ConfigurationException e) {
			ExceptionLog.putCatchTrace("ConfigurationException",
						  e,
						  "com.elbelio.software.ejb.cli.resetlock.execute",
						  "com/elbelio/software/ejb/cli/resetlock.java",
						  267);
			// The configuration error text is passed on as the message argument.
			throw new ExecuteException(
							"KDJE37212-E",
							new Object[] {e.getMessage()});
		} catch (NamingException e) {
			ExceptionLog.putCatchTrace("NamingException",
						  e,
						  "com.elbelio.software.ejb.cli.resetlock.execute",
						  "com/elbelio/software/ejb/cli/resetlock.java",
						  272);
			throw new ExecuteException(
							"KDJE37059-E",
							null);
		
		} catch (NotBoundException e) {
			ExceptionLog.putCatchTrace("NotBoundException",
						  e,
						  "com.elbelio.software.ejb.cli.resetlock.execute",
						  "com/elbelio/software/ejb/cli/resetlock.java",
						  277);
			throw new ExecuteException(
							"KDJE37302-E",
							new Object[] {serverName});
		}

		//KDJE37516-I：クローズが正常終了した場合
		messagelogger.log(1L,
						  "KDJE37516-I",
						  Message.findFormat("KDJE37516-I"),
						  null);
		
		//cjresetlockコマンド終了の監査ログを出力します
		getCUIAuditLogRecord().setSuccessLogRecord();
		// The success record is written only after forceReleaseLock returns; setting the end flag
		// keeps finally1 from adding a failure record.
		auditLog(getCUIAuditLogRecord());
		setIsOutEndLog(true);
	}

	/**
	 * <PRE>
	 * 
	 * ログの出力先ディレクトリが設定けれていない場合は、
	 * デフォルトのディレクトリを設定する。
	 * また、ログの出力先ディレクトリが指定されている場合は、存在チェックを行う。
	 * 
	 * </PRE>
	 */
	private static void createLogDirectory() {
		// Loggers are not usable yet, so failures here go to stderr and end the process with code
		// 1.
		String installRoot = System.getProperty("ejbserver.install.root");
		if(null == installRoot) {
			System.err.println(
					"Please set property key <ejbserver.install.root> " +
					"and its value.");
			System.exit(1);
		}

		String logDir = System.getProperty("ejbserver.log.directory");
		// An unset or empty directory defaults to installRoot/admin/logs and is stored back into
		// the property so later reads see it.
		if(logDir == null || logDir.length() == 0){
			logDir = installRoot+ File.separator +"admin"+ File.separator +"logs";
			System.setProperty("ejbserver.log.directory", logDir);
		}else{
			//ログの出力先ディレクトリが設定されている場合は、ディレクトリの存在チェックを行う
			File log = new File(logDir);
			try {
				if(!log.exists()){
					System.err.println("KDJE37209-E "+
									"The specified directory does not exist. ["+ logDir + "]");
					System.exit(1);
				}
				if(!log.isDirectory()){
					System.err.println("KDJE37210-E "+
									"The specified path is not a directory. ["+ logDir + "]");
					System.exit(1);
				}else{
					// The result is discarded; it only matters whether the call throws, which the
					// handler below turns into exit 1.
					log.getCanonicalFile();
				}
			} catch(Throwable th){
				ExceptionLog.putCatchTrace("Throwable",
					th,
					"com.elbelio.software.ejb.cli.resetlock.createLogDirectory",
					"com/elbelio/software/ejb/cli/resetlock.java",
					324);
				System.err.println("KDJE37211-E "+
								"Cannot access directory. ["+ logDir + "]");
				System.exit(1);
			}
		}
		//TPBの下位のディレクトリ生成を行う
		createTPBLogDirectory(logDir);
	}

	/**
	 * <PRE>
	 * 
	 * TPBディレクトリ群を生成する。
	 * 既にいずれかのログディレクトリが存在する場合はスキップし、
	 * 配下のディレクトリ生成を行う。
	 * 
	 * </PRE>
	 */
	private static void createTPBLogDirectory(String logDir) {
		// Creates TPB, TPB/logj, TPB/logj/comtrc and TPB/logj/mdltrc in that order, because mkdir
		// does not create missing parents.
		try {
			//TPBディレクトリの作成
			String	creDir = logDir +File.separator+ "TPB";
			File file = new File(creDir);
			if( !file.exists() ){
				if( !file.mkdir() ){
					System.err.println("KDJE37211-E "+
								"Cannot access directory. ["+ logDir + "]");
					System.exit(1);
				}
			}
			file.getCanonicalFile();

			//logjディレクトリの作成
			String	dir = creDir +File.separator+ "logj";
			file = new File(dir);
			if( !file.exists() ){
				if( !file.mkdir() ){
					System.err.println("KDJE37211-E "+
								"Cannot access directory. ["+ logDir + "]");
					System.exit(1);
				}
			}
			file.getCanonicalFile();
			
			//comtrcディレクトリの作成
			dir +=  File.separator+ "comtrc";
			// dir now ends in logj/comtrc, so the next step rebuilds its path from creDir instead
			// of appending to dir.
			file = new File(dir);
			if( !file.exists() ){
				if( !file.mkdir() ){
					System.err.println("KDJE37211-E "+
								"Cannot access directory. ["+ logDir + "]");
					System.exit(1);
				}
			}
			file.getCanonicalFile();
			
			//mdltrcディレクトリの作成
			dir = creDir +File.separator+ "logj" +File.separator+ "mdltrc";
			file = new File(dir);
			if( !file.exists() ){
				if( !file.mkdir() ){
					System.err.println("KDJE37211-E "+
								"Cannot access directory. ["+ logDir + "]");
					System.exit(1);
				}
			}
			file.getCanonicalFile();
		} catch(Throwable th) {
				ExceptionLog.putCatchTrace("Throwable",
					th,
					"com.elbelio.software.ejb.cli.resetlock.createTPBLogDirectory",
					"com/elbelio/software/ejb/cli/resetlock.java",
					378);
				System.err.println("KDJE37211-E "+
								"Cannot access directory. ["+ logDir + "]");
				System.exit(1);
		}
	}

	/**
	 * <PRE>
	 *
	 * CUIAuditLogRecord Instance Get
	 * 
	 * @return Audit Log Record
	 * 
	 * </PRE>
	 */
	public static CUIAuditLogRecord getCUIAuditLogRecord() {
		return AbstractCommand.getCUIAuditLogRecord();
	}

	/**
	 * <PRE>
	 *
	 * CUIAuditLogger Instance Get
	 * 
	 * @return Audit Logger
	 * 
	 * </PRE>
	 */
	public static CUIAuditLogger getCUIAuditLogger() {
		return AbstractCommand.getCUIAuditLogger();
	}

	/**
	 * <PRE>
	 *
	 * CUIAuditLogger Output
	 * 
	 * </PRE>
	 */
	public void auditLog(CUIAuditLogRecord auditLogRecord) {
		try {
			// Audit failures are only written to the message log, so they never change the
			// command's exit code.
			getCUIAuditLogger().log(auditLogRecord);
		} catch (Exception e) {
			messagelogger.log(1L,e.toString());
		}
	}

	/**
	 * <PRE>
	 *
	 * NamingServiceのホスト名を返します。
	 * 
	 * @return NamingServiceのホスト名
	 * 
	 * </PRE>
	 */
	public String getNamingServiceHost(){
		return namingServiceHost;
	}
	
	public String getNamingServicePort(){
		return namingServicePort;
	}

	public void setIsOutStartLog(boolean isOut){
		isOutStartLog = isOut;
	}

	public boolean getIsOutStartLog(){
		return isOutStartLog;
	}

	public void setIsOutEndLog(boolean isOut){
		isOutEndLog = isOut;
	}

	public boolean getIsOutEndLog(){
		return isOutEndLog;
	}

	/**
	 * <PRE>
	 *
	 * 異常発生時の監査ログの出力
	 * 
	 * </PRE>
	 */
	private static void constructor1() {
		// Static because no instance exists when it runs; it writes an occurrence record with
		// empty object info, then a failure record, and ignores any error.
		try {
			getCUIAuditLogRecord().setOccurrenceLogRecord();
			getCUIAuditLogRecord().setObjectInfo("");
			getCUIAuditLogger().log(getCUIAuditLogRecord());

			getCUIAuditLogRecord().setFailureLogRecord();
			getCUIAuditLogger().log(getCUIAuditLogRecord());
		} catch(Exception e) {
		}
	}

	/**
	 * <PRE>
	 *
	 * タイムアウト時の監査ログの出力
	 * 
	 * </PRE>
	 */
	public void timeout1() {
		// Writes the timeout record once, only when no end record was written yet.
		if (!getIsOutEndLog()){
			try {
				CUIAuditLogger logger = getCUIAuditLogger();

				CUIAuditLogRecord record = getCUIAuditLogRecord();
				record.setTimeoutLogRecord();

				logger.log(record);

				setIsOutEndLog(true);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * <PRE>
	 *
	 * 異常終了時（外部的要因）の監査ログの出力
	 * 
	 * </PRE>
	 */
	public void finally1() {
		// A start record is still missing when execute never reached its audit step; this writes
		// one, defaulting absent object info to "".
		if( !getIsOutStartLog() ){
			try {
				CUIAuditLogger logger = getCUIAuditLogger();

				CUIAuditLogRecord record = getCUIAuditLogRecord();

				record.setOccurrenceLogRecord();

				if (null == record.getObjectInfo()) {
					record.setObjectInfo("");
				}

				record.setReceiverHost(getNamingServiceHost());
				record.setReceiverPort(getNamingServicePort());

				logger.log(record);
				
			} catch (Exception ex) {
			}
		}
		// Adds the failure record only when neither the success path nor timeout1 already wrote an
		// end record.
		if (!this.getIsOutEndLog()){
			try {
				CUIAuditLogger logger = getCUIAuditLogger();

				CUIAuditLogRecord record = getCUIAuditLogRecord();

				record.setFailureLogRecord();

				logger.log(record);

				setIsOutEndLog(true);
			} catch (Exception ex) {
			}
		}
	}
}
