/*
 * Deletes the file or directory tree at the src path from the task properties, publishing start,
 * end and exception events like the other tasks. run rejects a missing or empty src with a
 * framework log event and -1. recDelete then removes directory contents depth first before the
 * directory itself. Any IOException from recDelete aborts the task through the exception event,
 * and entries already deleted stay deleted.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * ファイル削除を行うタスク実装（指定されたファイル削除）
 * 
 */
public class DeleteTask implements Task {

	/**
	 * EasySetupInfoクラスのオブジェクト
	 */
	private EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * Taskインターフェースのrunメソッド<br>
	 * <br>
	 * ここでファイル削除の処理を行います。<br>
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
	 * src属性が指定されていない場合
	 * 		-1（CommonTaskUtil.ILLEGAL_PRをフレームワークログに出力）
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
			// 対象パス
			String src = task.getProperty(CommonTaskUtil.SRCKEY);

			// 属性値チェック
			if (src == null || src.length() == 0) {
				// ファイル削除に必要なパラメタ「対象パス」が指定されていません。
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
						CommonTaskUtil.ILLEGAL_PR, new String[] {
								taskid, CommonTaskUtil.SRCKEY,src}));
				m_esi.setCSCMsgType("ETC");
				// 外部出力
				esl.putEvent(m_esi);
				return -1;
			}

			// 削除対象
			File srcFile = new File(src);
			// 再帰的にファイル削除を行う
			recDelete(srcFile);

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

	/**
	 * 指定されたファイルの削除
	 * 
	 * @param srcFile
	 *            削除対象ファイルオブジェクト
	 * @throws IOException
	 *             書き込みが許可されていない、配下の一覧が取得できない、または削除できない場合
	 * @throws FileNotFoundException
	 *             宣言のみ
	 * @throws Exception
	 *             宣言のみ
	 */
	private synchronized void recDelete(File srcFile) throws IOException,
			FileNotFoundException, Exception {

		// 書き込み確認
		if (srcFile.exists() == true) {
			// An existing entry that is not writable stops the deletion with FAILD_F_A before its
			// children are touched. A path that does not exist skips this check and later fails at
			// delete with FAILD_F_D.
			if (!srcFile.canWrite()) {
				// ファイル・ディレクトリが存在しない／読み込みが許可されていません。<パス>
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_A, new String[] { srcFile
								.getAbsolutePath() }));
			}
		}

		// A symbolic link to a directory is not descended into, so only the link itself is deleted
		// and the target's contents are kept.
		if (srcFile.isDirectory() && !Files.isSymbolicLink(srcFile.toPath())) { // ディレクトリの場合
			File[] files = srcFile.listFiles();
			// A null listing means the directory could not be read; it is reported rather than
			// treated as empty.
			if (files == null) {
				// ファイル・ディレクトリが存在しない／読み込みが許可されていません。<パス>
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_A, new String[] { srcFile
								.getAbsolutePath() }));
			}
			// Children go first because File.delete removes a directory only when it is empty.
			for (File subFile : files) {
				recDelete(subFile);
			}
		}

		// ファイル削除
		if (!srcFile.delete()) {
			// ファイル・ディレクトリが削除できません。
			throw new IOException(SFWMsgManager.getMessage(
					CommonTaskUtil.FAILD_F_D, new String[] { srcFile
							.getAbsolutePath() }));
		}
	}

}
