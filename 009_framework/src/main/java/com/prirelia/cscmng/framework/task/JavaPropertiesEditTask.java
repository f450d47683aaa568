/*
 * Edits a Java properties file. It loads the file at src, removes the properties named dellname0
 * to dellname(N-1), and sets the pairs propname/propvalue 0 to M-1. It then writes the result,
 * with the comments attribute as header, to dest, or back to src when dest is absent. A missing
 * required attribute publishes a framework log event (type 90) and returns -1, and an exception
 * publishes the exception event and returns -1. The output is written only after every deletion
 * and addition has passed validation, so a rejected entry leaves the file untouched.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Javaプロパティファイル編集を行うタスク実装
 * 
 */
public class JavaPropertiesEditTask implements Task {

	/**
	 * EasySetupInfoクラスのオブジェクト
	 */
	private EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * Taskインターフェースのrunメソッド<br>
	 * <br>
	 * ここでJavaプロパティファイル編集の処理を行います。<br>
	 * <br>
	 * 引数でタスクに対して以下のパラメタが渡されるため、これらを使用して処理を実行してください。<br>
	 * 
	 * <pre>
	 * [取得可能なパラメタ]
	 * [引数名]		[説明]
	 * task			タスク保持用のProperties
	 * 				（タスクを実行するための情報を保持します）
	 * input		引数保持用のProperties
	 * 				（フレームワーク外部から渡される値の保持を行います）
	 * esl			EasySetupEventListenerクラスのオブジェクト
	 * 				（タスクの処理状態を通知します）
	 *
	 * [戻り値]
	 * src属性、comments属性、dellname属性が指定されていない場合
	 * 		-1（CommonTaskUtil.ILLEGAL_PRをフレームワークログに出力）
	 * propc属性とdellc属性の両方、またはpropname属性・propvalue属性が指定されていない場合
	 * 		-1（CommonTaskUtil.ILLEGAL_PR_2をフレームワークログに出力）
	 * 実行時例外・入出力例外が発生した場合
	 * 		-1（処理中断）
	 * 処理が正常終了した場合
	 * 		0（処理継続）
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

			// 必要な属性情報を取得
			// taskid
			String taskid = task.getProperty(CommonTaskUtil.TASKIDKEY);
			// 編集元
			String src = task.getProperty(CommonTaskUtil.SRCKEY);

			// 属性値チェック
			if (src == null || src.length() == 0) {
				// プロパティ編集に必要なパラメタ「編集元」が指定されていません。
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
						CommonTaskUtil.ILLEGAL_PR, new String[] {
								taskid, CommonTaskUtil.SRCKEY, src }));
				m_esi.setCSCMsgType("ETC");
				// 外部出力
				esl.putEvent(m_esi);
				return -1;
			}
			// 編集後
			String dest = task.getProperty(CommonTaskUtil.DESTKEY);

			// 編集後の指定がなければ編集元に上書きする
			if (dest == null) {
				// Only a null dest falls back to src. An empty dest is kept, and opening it for
				// writing later fails, ending in the exception event.
				dest = src;
			}

			// /////////////////////////////////////////////////////////////////
			// 編集内容の不正チェック & 編集内容の取得
			// ///////: (実際に指定された値をセット
			// propcで指定された数のpropname<No>,propvalue<No>を先頭から順番に取得
			// 　同時にdellname<No>も取得する
			// ///////////////////////////////////////////////////////////////
			String cnt = task.getProperty(CommonTaskUtil.PROPCOUNTKEY);
			// At least one of propc and dellc must be non-empty. With both missing, the
			// ILLEGAL_PR_2 message lists both keys and their values.
			String delcnt = task.getProperty(CommonTaskUtil.DELCOUNTKEY);
			int count = 0;
			int delcount = 0;

			// 属性値チェック(null and ""チェック)
			if ((cnt == null || cnt.length() == 0)
					&& (delcnt == null || delcnt.length() == 0)) {
				// プロパティ編集に必要なパラメタ「追加数・削除数」が指定されていません。
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
						CommonTaskUtil.ILLEGAL_PR_2, new String[] {
								taskid, CommonTaskUtil.PROPCOUNTKEY, cnt,
								CommonTaskUtil.DELCOUNTKEY, delcnt }));
				m_esi.setCSCMsgType("ETC");
				// 外部出力
				esl.putEvent(m_esi);

				return -1;
			}
			// 属性値に数値以外の値を指定された場合NumberFormatExceptionが発生するが、
			// ここでは特にチェックを行わない(その場合、例外発生イベントを発行してタスクが中断となる)

			// nullの方は初期値「0」のままとする
			if (cnt == null && delcnt != null) {
				// Only dellc is given, so count stays 0 and no properties are added.
				delcount = Integer.parseInt(delcnt);

			}
			else if (cnt != null && delcnt == null) {
				// Only propc is given, so delcount stays 0 and nothing is removed.
				count = Integer.parseInt(cnt);
			}
			else if (cnt != null && delcnt != null) {
				// An empty count next to a present one also lands here. For example, propc="" with
				// dellc="2" makes parseInt("") throw, and the task ends with the exception event.
				count = Integer.parseInt(cnt);
				delcount = Integer.parseInt(delcnt);
			}

			// 変更を行うコメントを取得
			String comments = task.getProperty(CommonTaskUtil.COMMENTSKEY);

			if (comments != null && comments.length() != 0) {
				// 変更開始
				Properties prop = new Properties();
				InputStream in = null;
				try {
					in = new FileInputStream(src);
					// Properties.load reads the byte stream as ISO 8859-1; a missing src has
					// already failed when the stream was opened.
					prop.load(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}

				// Deletions run before additions, so a name listed in both dellname and propname
				// ends up with the new value. Removing a name that is not present has no effect.
				for (int i = 0; i < delcount; ++i) {
					String name = task.getProperty(CommonTaskUtil.DELNAMEKEY
							+ i);
					// A blank name stops the task at once; nothing has been written yet, so the
					// files are unchanged.
					if (name == null || name.length() == 0) {
						// プロパティ編集に必要なパラメタ「削除するプロパティ名」が指定されていません。
						m_esi.clear();
						m_esi.setType(90);
						m_esi.setTask(task);
						m_esi.setFWMsg(SFWMsgManager.getMessage(
								CommonTaskUtil.ILLEGAL_PR, new String[] {
										taskid, CommonTaskUtil.DELNAMEKEY,
										name }));
						m_esi.setCSCMsgType("ETC");
						// 外部出力
						esl.putEvent(m_esi);

						return -1;
					}
					else {
						// 名前で削除を行う
						prop.remove(name);
					}
				}

				for (int i = 0; i < count; ++i) {
					String name = task.getProperty(CommonTaskUtil.PROPNAMEKEY
							+ i);
					String value = task
							.getProperty(CommonTaskUtil.PROPVALUEKEY + i);
					// Both name and value must be non-empty, so this task cannot set a property to
					// an empty string.
					if (name == null || name.length() == 0 || value == null
							|| value.length() == 0) {
						// プロパティ編集に必要なパラメタ「プロパティ名・値」が指定されていません。
						m_esi.clear();
						m_esi.setType(90);
						m_esi.setTask(task);
						m_esi.setFWMsg(SFWMsgManager.getMessage(
								CommonTaskUtil.ILLEGAL_PR_2, new String[] {
										taskid, CommonTaskUtil.PROPNAMEKEY,
										name, CommonTaskUtil.PROPVALUEKEY,
										value }));
						m_esi.setCSCMsgType("ETC");
						// 外部出力
						esl.putEvent(m_esi);

						return -1;

					}
					else {
						// 名前と値を組にして変更を行う
						// ／既存ならば上書き、無ければ新規で追加される
						prop.setProperty(name, value);
					}
				}

				OutputStream out = null;
				try {
					out = new FileOutputStream(dest);
					// store writes the comments text as a header line, then a date comment, then
					// every property. Entry order follows the Properties table rather than the
					// source file, and the source's comments and blank lines are not kept.
					prop.store(out, comments);
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}else {
				// 属性値チェック
				// プロパティ編集に必要なパラメタ「コメント」が指定されていません。
				m_esi.clear();
				// A missing or empty comments attribute is rejected only after the counts were
				// parsed, so a bad count is reported first, and src has not been read.
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
						CommonTaskUtil.ILLEGAL_PR, new String[] {
								taskid, CommonTaskUtil.COMMENTSKEY,comments }));
				m_esi.setCSCMsgType("ETC");
				// 外部出力
				esl.putEvent(m_esi);
				return -1;
			}

			// 終了イベント発行
			m_esi.clear();
			m_esi.setType(2);
			m_esi.setTask(task);

			esl.putEvent(m_esi);

			return 0;// 0のみSUCCEED
		} catch (Exception e) {
			// 実行時例外発生時の処理
			// 例外発生イベント発行
			m_esi.clear();
			m_esi.setType(3);
			m_esi.setTask(task);
			m_esi.setException(e);

			esl.putEvent(m_esi);

			return -1;
		}
	}
}
