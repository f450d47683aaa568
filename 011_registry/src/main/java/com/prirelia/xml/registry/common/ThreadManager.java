package com.prirelia.xml.registry.common;

import javax.xml.registry.JAXRException;

/**
* <p>
* クラス名     ThreadManager
* </p>
* <p>
*  本クラスは、処理を別スレッドで実行するためのクラスです。<br>
* </p>
*/

public final class ThreadManager implements Runnable {

	private ExecuteCommand m_objExecuteCommand;

/**
 * <p>
 * メソッド名   invoke
 * </p>
 *
 * @param f_objExecuteCommand
 * 							ExecuteCommand型。多重実行処理用親インタフェースクラス
 *
 * <p>
 * 指定されたコマンドを保持するThreadManagerを生成し、<br>
 * 新しいスレッドで実行を開始します。
 * </p>
 */
	static void invoke(ExecuteCommand f_objExecuteCommand){
		// Each call starts its own new thread, with no pooling or limit. The thread inherits
		// daemon status from the calling thread.
		ThreadManager l_objThreadManager = new ThreadManager(
															f_objExecuteCommand);
		(new Thread(l_objThreadManager)).start();
	}

/**
 * <p>
 * メソッド名   ThreadManager
 * </p>
 *
 * @param f_objExecuteCommand
 * 							ExecuteCommand型。多重実行処理用親インタフェースクラス
 *
 * <p>
 * コンストラクタです。<br>
 * 実際に多重実行するクラスを保持します。
 * </p>
 */
	private ThreadManager(ExecuteCommand f_objExecuteCommand) {
		// The constructor is private, so instances exist only through invoke.
		m_objExecuteCommand = f_objExecuteCommand;
	}

/**
 * <p>
 * メソッド名   run
 * </p>
 *
 * <p>
 * 保持しているコマンドを実行します。<br>
 * 例外が発生した場合はログを出力します。<br>
 * </p>
 */
	public void run(){
		try {
			// Exceptions are logged and end the thread. The shared response object is the only
			// result a caller can see. Errors are not caught and go to the thread's uncaught
			// handler.
			m_objExecuteCommand.execute();
		} catch (JAXRException l_objJAXRException) {	// 他のERROR
			Trace.addLog(2, "KDCCR3005-E" , "ER","ThreadManager::run", l_objJAXRException);
		} catch (RuntimeException l_objException) {
			Trace.addLog(2, "KDCCR3005-E" , "EC","ThreadManager::run", l_objException);
		}
	}
}
