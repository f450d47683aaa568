/*
 * Runs an external command described by task properties, reports progress to the listener as
 * events, and returns the command's exit code. The command line comes from
 * CommonTaskUtil.getCmdarray, the environment from getEnvp and the working directory from getDir.
 * The command is started with Runtime.exec, its output and error streams are handed to two
 * LogThread instances while waitFor blocks, and a non-zero exit is retried up to retryc times. The
 * single m_esi object is cleared and refilled before each event.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.File;
import java.util.Properties;

/**
 * コマンド実行を行うタスク実装（コマンドの終了コードが0以外の場合は、リトライ回数が指定されていれば指定回数処理を繰り返します）
 * 
 */
public class CommandTask implements Task {

	/**
	 * リトライ回数指定なしの場合の1回（規定の処理を行う）
	 */
	private static final int DEFAULT_RETRY_COUNT = 1;

	/**
	 * EasySetupInfoクラスのオブジェクト
	 */
	private EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * Taskインターフェースのrunメソッド<br>
	 * <br>
	 * ここでコマンド実行の処理を行います。<br>
	 * <br>
	 * 引数でタスクに対して以下のパラメタが渡されるため、これらを使用して処理を実行してください。<br>
	 * 
	 * <pre>
	 * [取得可能なパラメタ]
	 * [引数名]		[説明]
	 * task			タスク保持用のProperties
	 * 				（タスクを実行するための情報を保持します）
	 * input			引数保持用のProperties
	 * 				（フレームワーク外部から渡される値の保持を行います）
	 * esl			EasySetupEventListenerクラスのオブジェクト
	 * 				（タスクの処理状態を通知します）
	 *
	 * [戻り値]
	 * argc属性が指定されていない、またはarg属性がnullか空の場合
	 * 		-1（CommonTaskUtil.ILLEGAL_PRをフレームワークログに出力）
	 * コマンドを実行した場合
	 * 		実行したコマンドの終了コード（0のみ正常終了）
	 * 実行時例外が発生した場合
	 * 		-1（処理中断）
	 *
	 * </pre>
	 */
	public int run(Properties task, Properties input, EasySetupEventListener esl) {
		try {
			assert task != null : "task " + task;
			assert input != null : "input " + input;
			assert esl != null : "esl " + esl;

			// 実行開始イベント発行
			m_esi.clear();
			m_esi.setType(1);
			m_esi.setTask(task);
			m_esi.setInputProperties(input);
			esl.putEvent(m_esi);

			// 必要な属性情報の取得
			String taskid = task.getProperty(CommonTaskUtil.TASKIDKEY);
			String lang = task.getProperty(CommonTaskUtil.LANGKEY);

			// /////////////////////////////////////////////////////////////////////////////////
			// コマンドライン引数不正チェック & コマンドライン引数作成
			// ///////: (実際に指定された引数をセット
			// argcで指定された数のarg<No>を先頭から順番に取得
			// ///////////////////////////////////////////////////////////////////
			String[] cmdarray = CommonTaskUtil.getCmdarray(task);

			// チェック
			// 存在チェック
			if (cmdarray == null) {
				// ログに出力
				m_esi.clear();
				// A null array means argc was absent; the message reports the key arg with a null
				// value.
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
						CommonTaskUtil.ILLEGAL_PR, new String[] { taskid,
								CommonTaskUtil.CMDARRAYKEY, null }));
				m_esi.setCSCMsgType("ETC");
				// 外部出力
				esl.putEvent(m_esi);

				return -1;
			}

			// null or "" チェック
			for (int i = 0; i < cmdarray.length; ++i) {
				// Each of arg0 to arg(argc-1) must be present and non-empty. With argc=2 and arg1
				// missing, cmdarray[1] is null and this check returns -1 before anything is
				// executed.
				if (cmdarray[i] == null || cmdarray[i].length() == 0) {
					// ログに出力
					m_esi.clear();
					m_esi.setType(90);
					m_esi.setTask(task);
					m_esi.setFWMsg(SFWMsgManager.getMessage(
							CommonTaskUtil.ILLEGAL_PR, new String[] { taskid,
									CommonTaskUtil.CMDARRAYKEY, cmdarray[i] }));
					m_esi.setCSCMsgType("ETC");
					// 外部出力
					esl.putEvent(m_esi);

					return -1;
				}
			}

			// /////////////////////////////////////////////////////////////////////////////////
			// 環境変数情報作成
			// ///////: (システムの環境変数＋追加された環境変数)
			// ///////: 追加された環境変数はenv<No>で取得可能
			// ///////: envcが指定されていない場合はnull（現在の環境変数を引き継ぐ）
			// ///////////////////////////////////////////////////////////////////
			String[] envp = CommonTaskUtil.getEnvp(task);

			// /////////////////////////////////////////////////////////////////////////////////
			// 実行時カレントディレクトリ生成
			// ///////: ディレクトリはdir属性の値
			// ///////////////////////////////////////////////////////////////////
			File dir = CommonTaskUtil.getDir(task);

			// /////////////////////////////////////////////////////////////////////////////////
			// 実行回数指定取得
			// ///////:取得した数だけloopする
			// ///////::指定なければ１固定のみ
			// ///////: ※コマンドの終了コードが0以外の場合は、リトライ回数が指定されていれば指定回数処理を繰り返します
			// ///////////////////////////////////////////////////////////////////
			int int_retryc;
			// Taskのプロパティ値を元にリトライ回数をセットする
			String retryc = CommonTaskUtil.getAttribute(task,
					CommonTaskUtil.RETRY_COUNTKEY);
			
			// プロパティ値がnullの場合
			if (retryc == null) {
				// Without retryc the command runs exactly once. A non-numeric retryc makes
				// parseInt throw, and the outer catch returns -1 through the exception event.
				int_retryc = DEFAULT_RETRY_COUNT;
			}else {
				// A value of 0 or below skips the loop entirely, so ret stays -1 and the end event
				// carries -1.
				int_retryc = Integer.parseInt(retryc);
			}

			// 実行
			int ret = -1;
			// A null envp makes exec inherit this JVM's environment, and a null dir runs the
			// command in this JVM's working directory.
			Runtime runtime = Runtime.getRuntime();
			Process process = null;
			LogThread logThreadIn = null;
			LogThread logThreadErr = null;
			// With retryc=3 and exit codes 1, 1, 0, the command runs three times with a one-second
			// pause after each failure and returns 0. With codes 1, 1, 1 it also sleeps after the
			// last failure and returns 1.
			for (int i = 0; i < int_retryc; i++) {
				try {
					// コマンドの実行
					process = runtime.exec(cmdarray, envp, dir);
					// スクリプトログの出力のためのログスレッド起動
					logThreadIn = new LogThread(process.getInputStream(),
							4, lang, task, esl);
					logThreadErr = new LogThread(process.getErrorStream(),
							5, lang, task, esl);
					logThreadIn.start();
					logThreadErr.start();

					// タスクの終了待ち
					process.waitFor();
				} finally {
					// end() is called on both threads even when exec or waitFor throws, before the
					// exception reaches the outer catch.
					if (logThreadIn != null) {
						// ログスレッドの終了
						logThreadIn.end();
					}
					if (logThreadErr != null) {
						// ログスレッドの終了
						logThreadErr.end();
					}
				}

				// Read only after waitFor has returned, so the process has terminated and its exit
				// code is available.
				ret = process.exitValue();
				if (0 == ret) {
					// 正常終了なので処理を抜ける
					break;
				}
				else if (1 < int_retryc) {
					// 異常終了時、2回以上リトライを行う場合は1秒待機する
					Thread.sleep(1000);
				}
			}

			// 終了イベント発行
			m_esi.clear();
			m_esi.setType(2);
			m_esi.setTask(task);
			// The end event carries the last exit code, even when that code is still non-zero
			// after all attempts.
			m_esi.setRtn(ret);

			esl.putEvent(m_esi);

			return ret;// 0のみSUCCEED
		} catch (Exception e) {
			// 実行時例外発生時
			// 例外発生イベント発行
			m_esi.clear();
			// Any exception, including an interrupted waitFor or sleep, publishes the exception
			// event and ends the task with -1.
			m_esi.setType(3);
			m_esi.setTask(task);
			m_esi.setException(e);

			esl.putEvent(m_esi);

			return -1;
		}
	}
}
