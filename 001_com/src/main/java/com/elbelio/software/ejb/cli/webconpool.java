/*
 * Command-line launcher for the web connection pool commands. main checks the install root and the
 * log directory, creates the TPB log subdirectories, and reads the command name and class from
 * system properties. It then reads the EJB properties, obtains the loggers, loads the command
 * class by reflection and builds it with its String[] constructor. Next it calls execute with the
 * interface version property and turns each kind of failure into a logged message. The process
 * ends through System.exit with 0 when execute returns normally, 2 for KDJE37301-E unless
 * compatibility mode is on, and 1 otherwise.
 */
package com.elbelio.software.ejb.cli;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.rmi.RMISecurityManager;

import org.xml.sax.SAXException;

/**
 * EJBサーバの管理TOOLへのInterfaceクラスです。
 * 環境設定のValidationや各コマンドからの例外のCatchを行います。
 */
public class webconpool {

    /**
     * These are the second argument of KDJE37349-E and tell whether a failure came from I/O or
     * from reaching the server.
     */
    static final String TYPE_IO = "I/O";
    static final String TYPE_CONNECTION = "Connection";

    /** メッセージログ出力クラス */
    private static Logger    messagelogger    = null;
    private static Logger    maintenancelogger = null;

    static public void main(String[] args) {

    	// Starts at 1 and is lowered only after execute returns normally, so every early exit
    	// reports failure.
    	int exitcode = 1;
		/* システムプロパティ ejbserver.install.root のチェック */

		String install_root_dir = (String)System.getProperty("ejbserver.install.root");
		// Exits with exitcode (1), as every failed check below does.
		if(install_root_dir == null){
			System.err.println (
				"Please set property key <ejbserver.install.root> and its value.");
			System.exit(exitcode);
		}

		/* ログ出力ディレクトリのチェック */
		String logdir = (String)System.getProperty("ejbserver.log.directory");
		File f = null;
		// With no log directory set, the default is the install root's admin/logs, written back to
		// the property. A directory that is given must exist and be a directory, but the default
		// one is not checked here.
		if (logdir == null || logdir.length() == 0) {
			logdir = install_root_dir + File.separator + "admin" + File.separator + "logs";
			System.setProperty("ejbserver.log.directory",logdir );
		} else {
			f = new File(logdir);
			try {
				if (!f.exists()) {
					System.err.println("KDJE37209-E The specified directory does not exist. [" + logdir + "]");
					System.exit(exitcode);
				}
				if (!f.isDirectory()) {
					System.err.println("KDJE37210-E The specified path is not a directory. [" + logdir + "]");
					System.exit(exitcode);
				}
			} catch (Throwable t) {
				// ログファイル出力先チェック時例外
				ExceptionLog.putCatchTrace("Throwable", t,
										   "com.elbelio.software.ejb.cli.webconpool.main",
										   "com/elbelio/software/ejb/cli/webconpool.java",
										   67);
				System.err.println("KDJE37211-E Cannot access directory. [" + logdir + "]");
				System.exit(exitcode);
			}
		}

		/* TPBのログディレクトリ存在チェック */
		try {
			// mkdir creates a single level, so TPB and then logj must exist before comtrc and
			// mdltrc are made; every failure is reported against the log directory rather than the
			// subdirectory.
			String TPBDirName = logdir + File.separator + "TPB";
			File TPBDir = new File(TPBDirName);
			if (TPBDir.exists() == false) {
				boolean mkResult = TPBDir.mkdir();
				if (mkResult == false) {
					System.err.println("KDJE37211-E Cannot access directory. [" + logdir + "]");
					System.exit(exitcode);
				}
			}

			String TPBLoggerDirName = TPBDirName + File.separator + "logj";
			File TPBLoggerDir = new File(TPBLoggerDirName);
			if (TPBLoggerDir.exists() == false) {
				boolean mkResult = TPBLoggerDir.mkdir();
				if (mkResult == false) {
					System.err.println("KDJE37211-E Cannot access directory. [" + logdir + "]");
					System.exit(exitcode);
				}
			}

			String TPBComLoggerDirName = TPBLoggerDirName + File.separator + "comtrc";
			File TPBComLoggerDir = new File(TPBComLoggerDirName);
			if (TPBComLoggerDir.exists() == false) {
				boolean mkResult = TPBComLoggerDir.mkdir();
				if (mkResult == false) {
					System.err.println("KDJE37211-E Cannot access directory. [" + logdir + "]");
					System.exit(exitcode);
				}
			}
			String TPBMdlLoggerDirName = TPBLoggerDirName + File.separator + "mdltrc";
			File TPBMdlLoggerDir = new File(TPBMdlLoggerDirName);
			if (TPBMdlLoggerDir.exists() == false) {
				boolean mkResult = TPBMdlLoggerDir.mkdir();
				if (mkResult == false) {
					System.err.println("KDJE37211-E Cannot access directory. [" + logdir + "]");
					System.exit(exitcode);
				}
			}
		} catch (Throwable t) {
			ExceptionLog.putCatchTrace("Throwable", t,
									   "com.elbelio.software.ejb.cli.webconpool.main",
									   "com/elbelio/software/ejb/cli/webconpool.java",
									   110);
			System.err.println("KDJE37211-E Cannot access directory. [" + logdir + "]");
			System.exit(exitcode);
		}
		// Declared outside the try so the catch blocks can name the command and the later usage
		// helper can reach the class.
		String commandname = null;
		Class commandclass = null;
		Constructor commandcon = null;

		try {
			// Both properties default to empty, so an unset property and an empty one are both
			// rejected with IllegalStateException, which the catch below reports as a command
			// failure.
			commandname = System.getProperty("ejbserver.current.commandname", "");
			if (commandname.length() == 0) {
				throw new IllegalStateException("Property does not exist. Name=["
				    + "ejbserver.current.commandname"
			    	+ "]");
			}

			String commandclassname = System.getProperty("ejbserver.current.commandclassname", "");
			if(commandclassname.length() == 0) {
				throw new IllegalStateException("Property does not exist. Name=["
					+ "ejbserver.current.commandclassname"
					+ "]");
			}

			// Security Manager for RMI
			System.setSecurityManager(new RMISecurityManager());

			// プロパティの読み込み
			EJBSupport.readProperties();

			// ロガーの取得
			messagelogger    = (Logger)EJBLog.getInstance("Message");
			// Loggers are assigned only here. If an earlier step throws, messagelogger is still
			// null and the catch below reports to standard error instead.
			maintenancelogger= (Logger)EJBLog.getInstance("Error");

			commandclass = Class.forName(commandclassname);
			// The command class must declare a public constructor taking String[]; otherwise
			// getConstructor throws and main exits with code 1.
			commandcon = commandclass.getConstructor(new Class[] {String[].class});
		} catch (Throwable e) {
			String messageID = getCommandFailedID();
			ExceptionLog.putStackTraceLog(e);
			// Failures that happen before the loggers exist go to standard error only; System.exit
			// does not return, so the logger calls below run only when messagelogger is set.
			if (messagelogger == null) {
				System.err.println(e.toString());
				System.err.println(messageID + " [" + commandname + "]");
				System.exit(exitcode);
			}
	        messagelogger.log(1L, e.toString());
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  new Object[] {commandname});
			System.exit(exitcode);
		}

		try {
			WebCommandchk cchk = null;
			// If this property is unset, the request's first line is empty.
			String version = (String)System.getProperty("webserver.cui.web.jdbc.interface.version", "");
			// Exceptions thrown by the command's constructor, including option errors, arrive
			// wrapped in InvocationTargetException and are unwrapped in the outer catch.
			cchk = (WebCommandchk)commandcon.newInstance(new Object[] {args});

			boolean fail = false;
			try {
				cchk.execute(version);
			} catch (MalformedURLException e) {
				String messageID = "KDJE37349-E";
				ExceptionLog.putStackTraceLog(e);
				messagelogger.log(1L, e.toString());
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {commandname, TYPE_CONNECTION});
				fail = true;
			} catch (IOException e) {
				String messageID = "KDJE37349-E";
				// A ConnectException means the server could not be reached and is reported as
				// Connection; other IOExceptions are reported as I/O.
				if (e instanceof ConnectException) {
					ExceptionLog.putStackTraceLog(e);
					messagelogger.log(1L, e.toString());
					messagelogger.log(1L,
									  messageID,
									  Message.findFormat(messageID),
									  new Object[] {commandname, TYPE_CONNECTION});
				} else {
					ExceptionLog.putStackTraceLog(e);
					messagelogger.log(1L, e.toString());
					messagelogger.log(1L,
									  messageID,
									  Message.findFormat(messageID),
									  new Object[] {commandname, TYPE_IO});
				}
				fail = true;
			} catch (IllegalStateException e) {
				String messageID = "KDJE37349-E";
				ExceptionLog.putStackTraceLog(e);
				messagelogger.log(1L, e.toString());
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {commandname, TYPE_IO});
				fail = true;
            } catch (IllegalArgumentException e) {
				String messageID = "KDJE37349-E";
				ExceptionLog.putStackTraceLog(e);
				messagelogger.log(1L, e.toString());
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {commandname, TYPE_CONNECTION});
				fail = true;
			} catch (SAXException e) {
				String messageID = "KDJE37328-E";
				ExceptionLog.putStackTraceLog(e);
				messagelogger.log(1L, e.toString());
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  null);
				fail = true;
			} catch (ExecuteException ee) {
                // KDJE37301-E の時だけ、互換モードでなければ終了コード 2 を返す
				if (ee.getMessageID().equals("KDJE37301-E")
					&& !"true".equals(System.getProperty("ejbserver.cui.exitcode.compatible"))) {
					exitcode = 2;
				}
				messagelogger.log(1L, ee.getMessageID(), ee.getMessage());
				fail = true;
			}
			// fail stays false only when execute returned without throwing, which is the only path
			// to exit code 0.
			if (!fail) {
				exitcode = 0;
			}
		}
		catch (ArgumentException e) {
			// An ArgumentException thrown by execute arrives here unwrapped and is followed by the
			// command's usage text.
			messagelogger.log(1L, e.getMessageID(), e.getMessage());
			usage(commandclass, commandname);
		} catch (ExecuteException e) {
			messagelogger.log(1L, e.getMessageID(), e.getMessage());
		} catch (IOException e) {
			String messageID = "KDJE37349-E";
			ExceptionLog.putStackTraceLog(e);
			messagelogger.log(1L, e.toString());
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  new Object[] {commandname, TYPE_IO});
		} catch (InvocationTargetException t) {
			// The command constructor's own exception: an ArgumentException is logged and followed
			// by the usage text, and anything else gets the general command-failed message.
			Throwable e = t.getTargetException();

			if (e instanceof ArgumentException) { // ここで usage() 出力
				ArgumentException ae = (ArgumentException)e;
				messagelogger.log(1L,
								  ae.getMessageID(),
								  ae.getMessage());

				usage(commandclass, commandname);
			} else {
				String messageID = getCommandFailedID();
				ExceptionLog.putStackTraceLog(e);
				messagelogger.log(1L, e.toString());
				messagelogger.log(1L,
								  messageID,
								  Message.findFormat(messageID),
								  new Object[] {commandname});
			}
		} catch (SAXException e) {
			String messageID = "KDJE37328-E";
			ExceptionLog.putStackTraceLog(e);
			messagelogger.log(1L, e.toString());
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  null);
		} catch (Throwable e) {
			String messageID = getCommandFailedID();
			ExceptionLog.putStackTraceLog(e);
	        messagelogger.log(1L, e.toString());
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  new Object[] {commandname});
        }
		// Every catch of the second try logs and falls through, so all handled outcomes reach this
		// exit.
		System.exit(exitcode);
	}

	private static void usage(Class commandclass, String commandname) {
		try {
			// Looks up the command class's static no-argument usage method; the null receiver
			// works because the method is static, and any lookup or call failure is logged as a
			// command failure.
			Method m = commandclass.getMethod("usage", new Class[]{});
			m.invoke(null, new Class[]{});
		} catch(Throwable e) {
			String messageID = getCommandFailedID();
			ExceptionLog.putStackTraceLog(e);
			messagelogger.log(1L, e.toString());
			messagelogger.log(1L,
							  messageID,
							  Message.findFormat(messageID),
							  new Object[] {commandname});
		}

	}

	private static String getCommandFailedID() {
		String commandfailed_msg = new String();
		// Every caller receives the same message ID.
		return "KDJE37300-E";
	}
}
