/*
 * Reads an input stream on its own thread, one line at a time, and sends each non-blank line to
 * the listener as an event of the type given at construction, tagged with the task properties. A
 * start event with message SWFMSG005 comes before reading, and an end event with SWFMSG006 comes
 * after the stream ends or fails. end() lets another thread stop the loop at a line boundary.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**  
 * ログスレッド
 * <br>
 * コンソール表示内容を出力するスレッドのクラス。
 * <br>
 * InputStreamからの入力を改行単位で 文字列として読み取り、<br>
 * EasySetupInfoをイベントリスナに渡す。
 *  
 */
public class LogThread extends Thread {
	// ログ情報を読み込むストリーム
	private InputStream m_in;
	// ログ情報のタイプ
	private int m_type;
	// ストリームの文字コード（nullの場合はデフォルト）
	private String m_lang;
	// イベント情報保持
	private Properties m_task;

	private EasySetupEventListener m_esl;
	// ログ読み込みフラグ
	private boolean m_state = true;
	
	// イベント情報インスタンス
	private EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * コンストラクタ。
	 * <br>
	 * 継承したThreadクラスのconstructorを引数なしで呼び出す。
	 * @param in - ログ情報を読み込むストリーム 
	 * @param type - ログ情報のタイプ
	 * @param lang - ストリームの文字コード
	 * @param task - イベント情報保持
	 * @param esl - イベントリスナー
	 */
	public LogThread(InputStream in, int type, String lang, 
		Properties task, EasySetupEventListener esl) {

		super();
		m_in = in;
		m_type = type;
		m_lang = lang;
		m_task = task;
		m_esl = esl;
	}

	/**
	 * スレッドのビジネスロジック。<br>
	 * <br>
	 * InputStreamReaderから文字情報を取得。<br>
	 * BufferedReaderから文字情報を読み込む。<br>
	 * 1行単位でログ情報をイベント情報へセットして、イベントリスナーへ通知する。<br>
	 * ストリームが閉じた場合、ループの脱出条件が成立。<br>
	 * <br>
	 * スレッド処理内でExceptionが発生した場合<br>
	 * Exception情報をイベント情報へセットして、イベントリスナへ通知する。<br>
	 */
	public void run() {

		// The single m_esi instance is cleared and refilled before every putEvent, so no field
		// from an earlier event carries over.
		m_esi.clear();
		m_esi.setType(90);
		m_esi.setTask(m_task);
		m_esi.setFWMsg(SFWMsgManager.getMessage("SWFMSG005"));
		
		//CSCメッセージタイプを設定
		m_esi.setCSCMsgType("CTH");

		m_esl.putEvent(m_esi);

		BufferedReader reader = null;
		try {
			String line;

			// A null m_lang uses the platform default charset. An unknown charset name throws
			// UnsupportedEncodingException, which is an IOException and is reported as an error
			// event below.
			if(m_lang == null) {
				reader = new BufferedReader(new InputStreamReader(m_in));
			} else {
				reader = new BufferedReader(new InputStreamReader(m_in, m_lang));
			}

			// m_state is checked before each readLine, so end() stops reading only after the read
			// in progress returns.
			while (m_state && (line = reader.readLine()) != null) {
				// Lines holding only whitespace produce no event, and other lines are sent
				// untrimmed, so "  abc " is sent as "  abc ".
				if (line.trim().length() != 0) {
					m_esi.clear();
					m_esi.setType(m_type);
					m_esi.setTask(m_task);
					m_esi.setMsg(line);
					m_esl.putEvent(m_esi);
				}
			}
			
		} catch (IOException ex) {
			m_esi.clear();
			m_esi.setType(3);
			m_esi.setTask(m_task);
			m_esi.setException(ex);
			m_esl.putEvent(m_esi);
		} finally {
			try {
				if (null != reader) {
					reader.close();
				}
			} catch (Exception e) {
				m_esi.clear();
				m_esi.setType(3);
				m_esi.setTask(m_task);
				m_esi.setException(e);
				m_esl.putEvent(m_esi);
			}
		}

		// This point is reached after a normal end, a read failure or a close failure, so the end
		// event is sent in every one of these cases.
		m_esi.clear();
		m_esi.setType(90);
		m_esi.setTask(m_task);
		m_esi.setFWMsg(SFWMsgManager.getMessage("SWFMSG006"));
		
		//CSCメッセージタイプを設定
		m_esi.setCSCMsgType("DTH");

		m_esl.putEvent(m_esi);
	}

	/**
	 * ストリーム読み込み終了。<br>
	 */
	public void end() {
		m_state = false;
	}
}
