/*
 * Publishes one step-advanced event (type 6) carrying the task and input properties, and returns 0
 * once the listener call completes. Unlike the other tasks it has no try/catch, so an exception
 * from the listener reaches the caller.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.util.Properties;

/**
 * イベント発行だけを行うタスク実装
 * 
 */
public class EventTask implements Task {

	/**
	 * EasySetupInfoクラスのオブジェクト
	 */
	private EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * Taskインターフェースのrunメソッド<br>
	 * <br>
	 * ここでは何も処理はせず、ステップが進んだことを知らせるイベントの発行のみ行います。<br>
	 * 
	 * [戻り値] 常に0（処理継続）
	 */
	public int run(Properties task, Properties input, EasySetupEventListener esl) {
		assert task != null : "task " + task;
		assert input != null : "input " + input;
		assert esl != null : "esl " + esl;

		// ステップが進んだことを知らせるイベントを発行
		m_esi.clear();
		m_esi.setType(6);
		m_esi.setTask(task);
		m_esi.setInputProperties(input);
		esl.putEvent(m_esi);

		return 0;
	}
}
