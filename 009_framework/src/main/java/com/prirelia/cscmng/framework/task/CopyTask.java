/*
 * Copies a file or a whole directory tree from the src path to the dest path named in the task
 * properties, publishing start, end and exception events like the other tasks. run validates both
 * paths, then recCopy walks the source. Directories are created at the destination and their
 * entries copied one by one, and each non-directory entry is passed to fileCopy, which moves the
 * bytes with FileChannel.transferTo. Every failure inside the copy is raised as an IOException
 * whose text comes from SFWMsgManager, and run turns it into the exception event and a -1 result.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Properties;

/**
 * ファイルコピーを行うタスク実装
 * 
 */
public class CopyTask implements Task {

	/**
	 * EasySetupInfoクラスのオブジェクト
	 */
	private EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * Taskインターフェースのrunメソッド<br>
	 * <br>
	 * ここでファイルコピーの処理を行います。<br>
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
	 * src属性またはdest属性が指定されていない場合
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
			// コピー元
			String src = task.getProperty(CommonTaskUtil.SRCKEY);
			// コピー先
			String dest = task.getProperty(CommonTaskUtil.DESTKEY);

			// 属性値チェック
			if (src == null || src.length() == 0 || dest == null
					|| dest.length() == 0) {
				// ファイルコピーに必要なパラメタ「コピー元パス」「コピー先パス」が指定されていません。
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				// When both src and dest are missing, only src is reported, because this branch is
				// tested first.
				if ((src == null || src.length() == 0)) {
					m_esi.setFWMsg(SFWMsgManager.getMessage(
							CommonTaskUtil.ILLEGAL_PR, new String[] {
									taskid, CommonTaskUtil.SRCKEY, src }));
				} else if (dest == null || dest.length() == 0) {
					m_esi.setFWMsg(SFWMsgManager.getMessage(
							CommonTaskUtil.ILLEGAL_PR, new String[] {
									taskid, CommonTaskUtil.DESTKEY, dest }));
				}

				m_esi.setCSCMsgType("ETC");
				// 外部出力
				esl.putEvent(m_esi);
				return -1;
			}

			// ファイルコピー
			File srcFile = new File(src);
			File destFile = new File(dest);
			// An IOException from recCopy skips the end event and goes to the catch, which returns
			// -1.
			recCopy(srcFile, destFile);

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
	 * ファイルコピー
	 * 
	 * @param in
	 *            コピー元ファイルオブジェクト
	 * @param out
	 *            コピー先ファイルオブジェクト
	 * @throws IOException
	 *             コピー元・コピー先ファイルを開くとき、または内容のコピー時にエラーが発生した場合
	 * @throws FileNotFoundException
	 *             宣言のみ（ファイルが開けない場合もIOExceptionとして通知）
	 */
	private void fileCopy(File in, File out) throws IOException,
			FileNotFoundException {
		FileChannel srcChannel = null;
		FileChannel destChannel = null;

		try {
			// コピー元ファイルを開く
			try {
				// A failure to open either side is rethrown as IOException with the FAILD_F_A
				// message and the absolute path of the file that could not be opened.
				srcChannel = new FileInputStream(in).getChannel();
			} catch (Exception e) {
				// ファイル・ディレクトリが存在しない／読み込みが許可されていません。
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_A, new String[] { in
								.getAbsolutePath() }));
			}

			// コピー先ファイルを開く
			try {
				// Opening the output stream creates dest or truncates an existing file, so old
				// content is replaced. A dest that is a directory cannot be opened and fails here.
				destChannel = new FileOutputStream(out).getChannel();
			} catch (Exception e) {
				// ファイル・ディレクトリが存在しない／出力が許可されていません。
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_A, new String[] { out
								.getAbsolutePath() }));
			}

			// 内容をコピー
			try {
				// transferTo is called repeatedly from position 0 until the size at this moment
				// has been copied, since one call may copy fewer bytes than the size.
				long size = srcChannel.size();
				long pos = 0;
				while (pos < size) {
					long n = srcChannel.transferTo(pos, size - pos, destChannel);
					// A call that makes no progress counts as a failure instead of looping
					// forever. It is rewrapped below with the FAILD_F_C message naming the source
					// path.
					if (n <= 0) {
						throw new IOException();
					}
					// For a 10-byte source, if the first call copies 6 bytes, pos becomes 6 and
					// the next call asks for the remaining 4.
					pos += n;
				}
			} catch (Exception e) {
				// ファイル・ディレクトリがコピーできません。
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_C, new String[] { in
								.getAbsolutePath() }));
			}
		} finally {
			// Both channels are closed whichever step failed. Close errors are ignored so they
			// cannot replace the exception already being thrown.
			if (srcChannel != null) {
				try {
					srcChannel.close();
				} catch (IOException e) {
				}
			}

			if (destChannel != null) {
				try {
					destChannel.close();
				} catch (IOException e) {
				}

			}
		}
	}

	/**
	 * ファイルコピー
	 * 
	 * @param srcFile
	 *            コピー元ファイルオブジェクト
	 * @param destFile
	 *            コピー先ファイルオブジェクト
	 * @throws IOException
	 *             コピー先ファイルの作成に失敗した場合または、コピー元ファイルが存在しない場合
	 */
	private synchronized void recCopy(File srcFile, File destFile)
			throws IOException {

		// 読み込み確認
		if (!srcFile.exists()) {
			// ファイル・ディレクトリが存在しない／読み込みが許可されていません。
			throw new IOException(SFWMsgManager.getMessage(
					CommonTaskUtil.FAILD_F_A, new String[] { srcFile
							.getAbsolutePath() }));
		}
		// 出力先存在チェック
		if (destFile.exists() == true) {
			// 出力書き込み許可の確認
			if (!destFile.canWrite()) {
				// ファイル・ディレクトリが存在しない／出力が許可されていません。<パス>
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_A, new String[] { destFile
								.getAbsolutePath() }));
			}
		}

		// Before this point the source must exist and an existing dest must be writable; either
		// failure raises FAILD_F_A with the offending path.
		if (srcFile.isDirectory()) { // コピー元がディレクトリの場合
			if (destFile.exists() == false) { // 出力先存在チェック
				// mkdirs also creates any missing parent directories of dest.
				if (destFile.mkdirs() == false) {
					// 失敗
					// ファイル・ディレクトリがコピーできません。<パス>
					throw new IOException(SFWMsgManager.getMessage(
							CommonTaskUtil.FAILD_F_C, new String[] { destFile
									.getAbsolutePath() }));
				}
			}
			else {
				// A directory cannot be copied onto an existing regular file, so this is rejected
				// before anything is written.
				if (destFile.isFile()) {
					// 元と違うタイプではコピーが出来ないため
					// ファイル・ディレクトリが存在しない／出力が許可されていません。
					throw new IOException(SFWMsgManager.getMessage(
							CommonTaskUtil.FAILD_F_A, new String[] { destFile
									.getAbsolutePath() }));
				}
			}

			// 配下のファイル一覧を再帰的にコピーする
			File[] files = srcFile.listFiles();
			// listFiles returns null when the directory cannot be read, and that is reported
			// rather than copying nothing. An empty directory gives an empty array, so only the
			// destination directory is created.
			if (files == null) {

				// ファイル・ディレクトリが存在しない／読み込みが許可されていません。
				throw new IOException(SFWMsgManager.getMessage(
						CommonTaskUtil.FAILD_F_A, new String[] { srcFile
								.getAbsolutePath() }));
			}
			for (File subFile : files) {
				// Each child keeps its name under dest, and the recursion copies nested
				// directories depth first. The method is synchronized on the task instance, and
				// the recursive calls re-enter the same lock.
				File cpFIle = new File(destFile.getPath() + '/'
						+ subFile.getName());
				recCopy(subFile, cpFIle);
			}
		}
		else {
			// ファイルの時はファイルコピーを実行する
			fileCopy(srcFile, destFile);
		}
	}
}
