/*
 * Grants and releases command locks for a server through a remote object exported when the class
 * is built. Each call picks a LockManager by deploy mode, and all lock state lives there.
 * createLock first refuses when an exclusive command runs in another mode. It then either polls
 * until its registered entry may run, or refuses at once if a command already runs. It stamps the
 * id and mode onto the CommandInfo that it returns. releaseLock(CommandInfo) expects that stamped
 * object. releaseLock(String, int) forcibly drops whatever lock a mode holds, and
 * createPrivilegeLock does the non-waiting path for mode 2.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.DeployPortableRemoteObject;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.LockService;
import com.elbelio.software.ejb.server.deployment.ProductInfo;
import com.elbelio.software.ejb.server.vbrmi.EJBPortableRemoteObject;
import com.elbelio.software.ejb.tools.CommandInfo;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.logging.Logger;

/**
 * コマンドのためのロックを管理するクラスです。
 */
public final class LockServer implements LockService {
	// ~ Static fields/initializers
	// -----------------------------------------

	private static final String OBJECT_PATH = "com.elbelio.software.ejb.server.deployment";

	/**
	 * Name and package used only by the protocol-kind-1 export in the constructor.
	 */
	private static final String OBJECT_NAME = "LockService";

	/** 1秒の ミリ秒 */
	private static final int ONESEC_WITH_MILISEC = 1000;

	/** 実行可能チェック間隔のデフォルト値(1秒) */
	private static final long EXECUTABLE_DEFAULT = 1L;

	/** 実行可能チェック間隔のシステムプロパティのキー */
	private static final String EXECUTABLE_KEY = "ejbserver.deploy.exclusive.executionCheckInterval";

	/** 実行可能チェック間隔のシステムプロパティの値 */
	private static final String EXECUTABLE_VALUE = System.getProperty(EXECUTABLE_KEY, String.valueOf(EXECUTABLE_DEFAULT));

	/** 実行可能チェック間隔 */
	private static long interval = 0;

	/** 実行可能チェック間隔の最大値（秒） */
	private static final int MAX_INTERVAL = 60;

	/** 実行可能チェック間隔の最小値（秒） */
	private static final int MIN_INTERVAL = 1;

	/** KDJE42210-I */
	private static final String MSG_I_LOCK_CANCEL_FORCIBLY = "KDJE42210-I";

	/**
	 * Warning ID logged by getExecutableIntervalValue when the interval property is rejected.
	 */
	private static final String MSG_W_INVALID_PROPERTY = "KDJE42257-W";

	/**
	 * Message templates whose {0}..{3} placeholders are filled from the command-info arrays the
	 * LockManager returns.
	 */
	private static final String MSG_E_ANOTHER_COMMAND_EXEC_TEXT = "The server refused to execute the command because the command cannot wait for other commands to end. (command name = {0}, user name = {1}, host name = {2}, execution time = {3})";

	private static final String MSG_E_SHUTDOWN_EXEC_TEXT = "Execution of a command was refused because the server is awaiting shutdown. (command name = {0}, user name = {1}, host name = {2}, execution time= {3})";

	private static final String MSG_E_GUI_EXEC_TEXT = "Execution of a command was refused because the server is waiting for a GUI command to end. (command name = {0}, user name = {1}, host name = {2}, execution time = {3})";

	private static final String MSG_I_LOCK_CANCEL_FORCIBLY_TEXT = "The command lock was released because the cjresetsv command was executed. (command name = {0}, user name = {1}, host name = {2}, execution time = {3})";

	private static final String MSG_E_PRIVILEGE_COMMAND_EXEC_TEXT = "Execution of a command was refused because an another privilege command is already running. (command name = {0}, user name = {1}, host name = {2}, execution time= {3})";

	private static final String MSG_W_INVALID_PROPERTY_TEXT = "An invalid property value is specified. Default value is used. (key = {0}, value = {1}, default value = {2})";

	/** 想定外の排他実行コマンドを検出した場合の例外メッセージ */
	private static final String EX_MSG_ILLIGAL_COMMAND = "ExclusiveCommand = ";

	// ~ Static methods
	// -----------------------------------------------------

	/**
	 * staticな初期化を行います。 <br>
	 * 各変数の初期化を行います。
	 */
	static {
		// The property is range-checked in seconds and then turned into milliseconds for wait().
		// For example, "5" becomes 5000, and an invalid value falls back to 1, giving 1000. This
		// works because EXECUTABLE_VALUE is declared above this block and so is already read.
		interval = getExecutableIntervalValue();
		interval *= ONESEC_WITH_MILISEC;
	}

	// ~ Fields
	// --------------------------------------------------------------

	private Logger mRMISvLogger = Logger.getLogger("sun.rmi.server.call");

	/**
	 * Chooses the export mechanism in the constructor, and a value of 2 turns on the "Receive
	 * Request"/"Send Reply" finer trace in every remote method.
	 */
	private int mProtocolKind = ProductInfo.getProtocolKind();

	/**
	 * コンストラクタ。
	 * 
	 * @throws EJBServerException
	 *             異常が発生した場合
	 */
	public LockServer() throws EJBServerException {

		try {
			// Kind 1 exports under the fixed name and path, and any other kind uses the deployment
			// export.
			if (mProtocolKind == 1) {
				EJBPortableRemoteObject.exportObject(this, OBJECT_NAME, OBJECT_PATH);
			} else {
				DeployPortableRemoteObject.exportObject(this);
			}
		} catch (RemoteException e) {
			ExceptionLog.putCatchTrace("RemoteException", e,
					"com.elbelio.software.ejb.server.LockServer.LockServer", "com/elbelio/software/ejb/server/LockServer.java", 152);
			// A failed export is logged and rethrown as EJBServerException, so no half-exported
			// instance is returned.
			throw ExceptionUtil.convertIlligalToEJBServer(e);
		}
	}

	/**
	 * ロックを獲得し、ロックを獲得したコマンド情報をクライアントへ返します。
	 * 
	 * @param commandInfo
	 *            コマンド情報
	 * @param deployMode
	 *            デプロイモード
	 * @param lockObserve
	 *            ロック解除監視制御
	 * @param waitForExecution
	 *            実行待ち
	 * @return コマンド情報（ロック実行権の情報付き）
	 * @throws EJBServerException
	 *             ロックの獲得に失敗した場合
	 */
	public synchronized CommandInfo createLock(CommandInfo commandInfo, int deployMode, boolean lockObserve, boolean waitForExecution)
			throws EJBServerException {
		// The matching "Send Reply" trace is written in the finally block, so it appears even when
		// the call throws.
		if (mProtocolKind == 2) {
			mRMISvLogger.finer("Receive Request");
		}

		// 監査ログの出力(IN)
		try {
			// A failure to write the audit record is only logged as a warning, and lock handling
			// goes on regardless.
			if (AuditLogManager.getAuditLogManager().isEnabled()) {
				ContainerAuditLogger.log(commandInfo.getCmdName(), "IN");
			}
		} catch (AuditLogException ale) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE37064-W",
						new Object[] { ale.getMessage() });
			}
		}

		CommandInfo result = null;

		int uniqueID = 0;

		try {
			// デプロイモードに応じたLockManagerを取得し、デプロイモードのエントリに対して処理を行う。
			LockManager lockManager = LockManager.getLockManager(deployMode);

			// 他デプロイモードの排他実行片コマンドパターンに問い合わせ
			CommandInfo otherModeResult = lockManager.getExclusiveCommand();

			// 他デプロイモードに排他実行中のコマンドがあるか
			if (otherModeResult != null) {
				// A non-null result means another mode holds an exclusive command, so this request
				// is refused whatever waitForExecution says.
				String otherModeCommandName = otherModeResult.getCmdName();
				// A pending server stop always wins, and the thrown exception carries the
				// exclusive command's info for the message.
				if ("cjstopsv".equals(otherModeCommandName)) {
					// コマンドの実行を中止しサーバの切り離しを行うコマンド cjstopsv
					// 無条件に実行不可
					EJBServerException ex = new EJBServerException(
							"KDJE42213-E", MSG_E_SHUTDOWN_EXEC_TEXT,
							lockManager.getExclusiveCmdInfoArray());
					if (ContainerMessageText.ERROR_ENABLED) {
						ContainerMessageText.error(ex.getID(), ex.getMessage());
					}
					throw ex;
				} else if ("cjadminsv".equals(otherModeCommandName)
						|| "cjadminusr".equals(otherModeCommandName)
						|| "runsecgui".equals(otherModeCommandName)) {
					// Ctool for Administrator のコマンド cjadminsv も cjadminusr, secgui コマンドも下記のエラーとする。
					EJBServerException ex = new EJBServerException(
							"KDJE42214-E", MSG_E_GUI_EXEC_TEXT,
							lockManager.getExclusiveCmdInfoArray());
					if (ContainerMessageText.ERROR_ENABLED) {
						ContainerMessageText.error(ex.getID(), ex.getMessage());
					}
					throw ex;
				} else {
					// Any other exclusive command name is unexpected. The resulting
					// IllegalStateException reaches the Throwable catch below and is converted
					// there.
					throw new IllegalStateException(EX_MSG_ILLIGAL_COMMAND + otherModeCommandName);
				}
			}
			// When waiting, the entry is registered before polling so the LockManager can queue
			// it. The stamped id is therefore the registration id.
			if (waitForExecution) {
				// 他デプロイモードの排他実行可パターンからの待ち合わせチェック
				uniqueID = lockManager.registExecuter(commandInfo);

				// Because the method is synchronized, wait(interval) gives up this object's
				// monitor while polling, so other synchronized calls can run. The condition is
				// checked again after each timeout or notify, and an interrupt simply loops back
				// to the check.
				while (!lockManager.isExecutable(uniqueID)) {
					try {
						wait(interval);
					} catch (InterruptedException e) {
					}
				}
				// 他デプロイモードの排他実行不可パターンからの待ち合わせチェック
			} else {
				// A non-zero execute id means a command already holds this mode's lock. A caller
				// that will not wait is refused instead of queued.
				if (lockManager.getExecuteId() != 0) {
					EJBServerException ex = new EJBServerException(
							"KDJE42229-E", MSG_E_ANOTHER_COMMAND_EXEC_TEXT,
							lockManager.getExecteCmdInfoArray());
					if (ContainerMessageText.ERROR_ENABLED) {
						ContainerMessageText.error(ex.getID(), ex.getMessage());
					}
					throw ex;
				} else {
					uniqueID = lockManager.registExecuter(commandInfo);
				}
			}

			// The stamped id and mode are what releaseLock(CommandInfo) later uses to find the
			// manager and entry. The caller must pass back this same returned object.
			commandInfo.setCmdId(uniqueID);
			commandInfo.setCmdMode(deployMode);
			result = commandInfo;
			lockManager.setExecutionCommand(commandInfo);
			lockManager.setLockObserve(lockObserve);

			// The observe flag is set before the observer starts, so the observer sees the
			// caller's choice.
			lockManager.startLockObserver(commandInfo);
		} catch (LocalDeploymentException ex) {
			throw new EJBServerException(ex);
		} catch (EJBServerException ex) {
			// Rethrown unchanged so the Throwable catch below does not wrap the refusal a second
			// time.
			throw ex;
		} catch (Throwable ex) {
			ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.server.LockServer.createLock",
					"com/elbelio/software/ejb/server/LockServer.java", 314);
			// Any other failure, including the unexpected exclusive command above, is logged and
			// converted to EJBServerException.
			throw ExceptionUtil.convertIlligalToEJBServer(ex);
		} finally {
			if (mProtocolKind == 2) {
				mRMISvLogger.finer("Send Reply");
			}
		}

		return result;
	}

	/**
	 * ロックを解除します。
	 * 
	 * @param commandInfo
	 *            コマンド情報（ロック実行権の情報付き）
	 * @throws EJBServerException
	 *             ロックの解除に失敗した場合
	 */
	public void releaseLock(CommandInfo commandInfo) throws EJBServerException {
		if (mProtocolKind == 2) {
			mRMISvLogger.finer("Receive Request");
		}

		// 監査ログの出力(OUT)
		try {
			if (AuditLogManager.getAuditLogManager().isEnabled()) {
				ContainerAuditLogger.log(commandInfo.getCmdName(), "OUT");
			}
		} catch (AuditLogException ale) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE37064-W",
						new Object[] { ale.getMessage() });
			}
		}

		LockManager lockManager = null;
		int cmdId = 0;

		try {
			// デプロイモードに応じたLockManagerを取得し、デプロイモードのエントリに対して処理を行う。
			lockManager = LockManager.getLockManager(commandInfo.getCmdMode());

			cmdId = commandInfo.getCmdId();
			// 解放可能な場合のみロックを解放する。
			if (lockManager.isReleasable(cmdId)) {
				// The observer is stopped before the executer entry is released.
				lockManager.stopLockObserver(commandInfo);

				lockManager.releaseExecuter(cmdId, false);
			}
		} catch (LocalDeploymentException ex) {
			throw new EJBServerException(ex);
		} catch (Throwable ex) {
			ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.server.LockServer.releaseLock",
					"com/elbelio/software/ejb/server/LockServer.java", 375);
			throw ExceptionUtil.convertIlligalToEJBServer(ex);
		} finally {
			if (mProtocolKind == 2) {
				mRMISvLogger.finer("Send Reply");
			}
		}
	}

	/**
	 * ロックを解除します。
	 * 
	 * <p>
	 * 【処理概要】<br>
	 * ロックを解除します。<br>
	 * </p>
	 * 
	 * <p>
	 * 【処理手順】<br>
	 * １．ロックを解放する<br>
	 * １－１．ロック実行権が存在しない場合、ロックを解放せず戻る。<br>
	 * １－２．コマンド名が一致しない場合、ロックを解放せず戻る。<br>
	 * １－３．コマンド名が一致した場合（引数のコマンド名がnullの場合を含む）、ロックを強制的に解放する。<br>
	 * </p>
	 * 
	 * @param commandName
	 *            ロックを解放するコマンド名
	 * @param deployMode
	 *            ロックを解放するコマンドが属するデプロイモード
	 * @throws EJBServerException
	 *             ロックの解除に失敗した場合
	 */
	public void releaseLock(String commandName, int deployMode) throws EJBServerException {
		if (mProtocolKind == 2) {
			mRMISvLogger.finer("Receive Request");
		}

		// 監査ログの出力(IN)(RELEASE)
		try {
			if (AuditLogManager.getAuditLogManager().isEnabled()) {
				// The release is audited under the cjresetsv name, and the paired ReleaseOUT
				// record is written in the finally block.
				ContainerAuditLogger.log("cjresetsv",
						"ReleaseIN");
			}
		} catch (AuditLogException ale) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE37064-W",
						new Object[] { ale.getMessage() });
			}
		}

		boolean toRelease = false;

		try {
			// １．ロックを解放する
			// デプロイモードが同じで、実行権を持っているかどうか確認する。
			// １－１．ロック実行権が存在しない場合、ロックを解放せず戻る。
			LockManager lockManager = LockManager.getLockManager(deployMode);

			CommandInfo commandInfo = lockManager.getExecutionCommand();
			// With no lock held, the method returns early, but the finally block still writes
			// ReleaseOUT and the reply trace.
			if (commandInfo == null) {
				return;
			}

			// １－２．コマンド名が一致しない場合、ロックを解放せず戻る。
			String targetCommandName = commandInfo.getCmdName();
			// A held lock with no command name is never released here. A null commandName acts as
			// a wildcard: a lock held by "A" is released for "A" or null, and kept for "B".
			if (targetCommandName != null) {
				if (commandName != null) {
					if (targetCommandName.equals(commandName)) {
						// コマンド名が一致した場合のみ
						toRelease = true;
					}
				} else {
					toRelease = true;
				}
			}

			if (toRelease) {
				// The holder's info is taken before the forced release, so both messages describe
				// the command being released.
				String[] cmdInfo = lockManager.getExecteCmdInfoArray();

				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE42264-I",
							"The command lock will now be released because the cjresetsv command was executed. (command name = {0}, user name = {1}, host name = {2}, execution time = {3})",
							cmdInfo);
				}

				// １－３．操作中でなければロック監視を停止し、ロックを強制的に解放する。
				if (!lockManager.isOperating()) {
					lockManager.stopLockObserver(commandInfo);
				}

				lockManager.forceReleaseExecuter();

				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error(MSG_I_LOCK_CANCEL_FORCIBLY, MSG_I_LOCK_CANCEL_FORCIBLY_TEXT, cmdInfo);
				}
			}
		} catch (LocalDeploymentException ex) {
			throw new EJBServerException(ex);
		} catch (Throwable ex) {
			ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.server.LockServer.releaseLock",
					"com/elbelio/software/ejb/server/LockServer.java", 488);
			throw ExceptionUtil.convertIlligalToEJBServer(ex);
		} finally {
			// 監査ログの出力(OUT)(RELEASE)
			try {
				if (AuditLogManager.getAuditLogManager().isEnabled()) {
					ContainerAuditLogger.log("cjresetsv",
							"ReleaseOUT");
				}
			} catch (AuditLogException ale) {
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error("KDJE37064-W",
							new Object[] { ale.getMessage() });
				}
			}

			if (mProtocolKind == 2) {
				mRMISvLogger.finer("Send Reply");
			}
		}
	}

	/**
	 * ロックを獲得し、ロックを獲得したコマンド情報をクライアントへ返します。
	 * 
	 * @param commandInfo
	 *            コマンド情報
	 * @return コマンド情報（ロック実行権の情報付き）
	 * @throws EJBServerException
	 *             ロックの獲得に失敗した場合
	 */
	public synchronized CommandInfo createPrivilegeLock(CommandInfo commandInfo) throws EJBServerException {
		if (mProtocolKind == 2) {
			mRMISvLogger.finer("Receive Request");
		}

		// 監査ログの出力(IN)
		try {
			if (AuditLogManager.getAuditLogManager().isEnabled()) {
				ContainerAuditLogger.log(commandInfo.getCmdName(), "IN");
			}
		} catch (AuditLogException ale) {
			if (ContainerMessageText.ERROR_ENABLED) {
				ContainerMessageText.error("KDJE37064-W",
						new Object[] { ale.getMessage() });
			}
		}

		try {
			// A null argument becomes an IllegalArgumentException, which the Throwable catch
			// converts to EJBServerException.
			if (commandInfo == null) { // defense code
				throw new IllegalArgumentException("Command info is null.");
			}

			// 権限設定モードに応じたLockManagerを取得し、権限設定モードのエントリに対して処理を行う。
			LockManager lockManager = LockManager.getLockManager(2);

			// Unlike createLock, there is no wait option here, so a running privilege command
			// means immediate refusal.
			if (lockManager.isExecuting()) {
				EJBServerException ex = new EJBServerException(
						"KDJE42230-E", MSG_E_PRIVILEGE_COMMAND_EXEC_TEXT,
						lockManager.getExecteCmdInfoArray());
				if (ContainerMessageText.ERROR_ENABLED) {
					ContainerMessageText.error(ex.getID(), ex.getMessage());
				}
				throw ex;
			}

			// Id and mode are stamped as in createLock, so releaseLock(CommandInfo) can release
			// this lock too.
			commandInfo.setCmdId(lockManager.registExecuter(commandInfo));
			commandInfo.setCmdMode(2);
			lockManager.setExecutionCommand(commandInfo);
			// Lock observation is always turned on for privilege locks.
			lockManager.setLockObserve(true);
			lockManager.startLockObserver(commandInfo);
		} catch (LocalDeploymentException ex) {
			throw new EJBServerException(ex);
		} catch (EJBServerException ex) {
			throw ex;
		} catch (Throwable ex) {
			ExceptionLog.putCatchTrace("Throwable", ex, "com.elbelio.software.ejb.server.LockServer.createPrivilegeLock",
					"com/elbelio/software/ejb/server/LockServer.java", 586);
			throw ExceptionUtil.convertIlligalToEJBServer(ex);
		} finally {
			if (mProtocolKind == 2) {
				mRMISvLogger.finer("Send Reply");
			}
		}

		return commandInfo;
	}

	/**
	 * 実行中のコマンド情報を取得します。
	 * 
	 * <p>
	 * 【処理概要】<br>
	 * 実行中のコマンド情報を取得します。<br>
	 * </p>
	 * 
	 * <p>
	 * 【処理手順】<br>
	 * １．引数のデプロイモードで実行されているコマンドがあればコマンド情報を戻す<br>
	 * ２．実行されているコマンドがなければnullを返す<br>
	 * </p>
	 * 
	 * @param deployMode
	 *            デプロイモード
	 * @return コマンド情報
	 * @throws RemoteException
	 *             RemoteExceptionが発生した場合
	 */
	public CommandInfo getLockedCommandInfo(int deployMode) throws RemoteException {
		if (mProtocolKind == 2) {
			mRMISvLogger.finer("Receive Request");
		}
		try {
			// Returns the command currently executing in that mode, or null when there is none.
			return LockManager.getLockManager(deployMode).getExecutionCommand();
		} catch (LocalDeploymentException ex) {
			throw new EJBServerException(ex);
		} finally {
			if (mProtocolKind == 2) {
				mRMISvLogger.finer("Send Reply");
			}
		}
	}

	// ~ Methods
	// -----------------------------------------------------------------

	/**
	 * 実行可能チェック間隔のプロパティの値を取得します。 <br>
	 * システムプロパティの値が数値範囲外、数値以外の場合はデフォルト値を返します。 <br>
	 * 
	 * @return 実行可能チェック間隔のプロパティの値
	 */
	private static long getExecutableIntervalValue() {
		long result = 0;
		boolean runDefault = false;

		try {
			// Only whole numbers from 1 to 60 inclusive are kept. For example, "30" yields 30,
			// while "0", "61" or "abc" each yield the default 1 with a warning.
			result = Long.parseLong(EXECUTABLE_VALUE);
			if (result < MIN_INTERVAL || result > MAX_INTERVAL) {
				runDefault = true;
			}
		} catch (NumberFormatException e) {
			runDefault = true;
		}

		if (runDefault) {
			if (ContainerMessageText.ERROR_ENABLED) {
				// The warning shows the raw property text next to the default, so the rejected
				// value can be seen.
				Object[] msgArg = new String[] { EXECUTABLE_KEY, EXECUTABLE_VALUE, String.valueOf(EXECUTABLE_DEFAULT) };
				String message = MessageFormat.format(MSG_W_INVALID_PROPERTY_TEXT, msgArg);

				ContainerMessageText.error(MSG_W_INVALID_PROPERTY, message);
			}
			result = EXECUTABLE_DEFAULT;
		}

		return result;
	}

}
