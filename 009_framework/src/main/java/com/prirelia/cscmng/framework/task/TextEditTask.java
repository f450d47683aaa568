/*
 * Replaces placeholders of the form &NAME& in a text file and writes the result to dest, or back
 * to src when dest is absent. On each line, every name in targetname0 to targetname(targetc-1) is
 * looked up first in the input properties and then in the environment, and each &name& is replaced
 * when a value is found. The text is re-encoded in the lang charset, UTF-8 by default, into a
 * memory buffer that is written to dest only after the source closes. The listener gets a start
 * event, then a success, validation-error or exception event.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

/**
 * テキスト編集タスク<br>
 * <ul>
 *   <li> 指定されたテキストファイル中の変数の値を置き換えます。
 * </ul>
 */
public class TextEditTask implements Task{
	//置換文字 （例）&DB_NAME& --> hoge
	private static final String REPLACEMARK ="&";

	// イベント情報インスタンス
	private EasySetupInfo m_esi = new EasySetupInfo();

	
	/**
   	 * コンストラクタ<br>
   	 * 引数なしのスーパークラスのコンストラクタを呼び出す。
 	 */
	public TextEditTask() {
		super();
	}
	
	/**
	 * テキスト編集タスク 実行<br>
	 * <br>
	 * src で指定されたファイル名のファイルをテキストとして読み込む。<br>
	 * 置換キー(targetname)に対応する input の値 or 環境変数からの取得値へ置換文字を置き換える。<br>
	 * dest で指定されたファイル名のファイルに書き込む。<br>
	 */
	public int run(Properties task, Properties input, EasySetupEventListener esl) {
		try {
	 
	        assert task != null     : "task " + task;
	        assert input != null      : "input " + input;
	        assert esl != null      : "esl " + esl;
	      
			m_esi.clear();
	        m_esi.setType(1);
	        m_esi.setTask(task);
	        m_esi.setInputProperties(input);
	        
	        esl.putEvent(m_esi);

			String taskid   = task.getProperty("id");

			//編集元エラー
			String src  = task.getProperty("src");  
			if(null == src || src.length() == 0){
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
					"SWFMSG002",
					new String[] {taskid, "src", src }
		   		));
		   		m_esi.setCSCMsgType("ETC");		

				esl.putEvent(m_esi);
				return -1;			
			}
			
			//編集先（未指定の場合は編集元）
			String dest = task.getProperty("dest"); 
			if(null == dest) {
				dest = src;
			}
	        String cnt = task.getProperty("targetc"); //置換キー個数
			int count=0;
			if(null == cnt || cnt.length() == 0){
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
					"SWFMSG002",
					new String[] {taskid, "targetc", cnt }
		   		));
		   		m_esi.setCSCMsgType("ETC");		

				esl.putEvent(m_esi);
				return -1;			
			}
	        // For example, a targetc of "2" reads targetname0 and targetname1, while "abc" throws
	        // NumberFormatException and ends in an exception event.
	        count=Integer.parseInt(cnt);
	        
	        String lang = task.getProperty("lang"); 
	        if(null == lang) {
				lang = "UTF-8";
			}
	        
	        
	        
	        BufferedReader reader = null;

	        //出力ストリーム
	        ByteArrayOutputStream bout = null;
	        //バッファリング出力ストリーム
			BufferedWriter writer = null;
				try {

					reader = 
						new BufferedReader(
							new InputStreamReader(
									new FileInputStream(src), lang)
					);
					bout = new ByteArrayOutputStream();
					writer = new BufferedWriter(
							new OutputStreamWriter(bout, lang));
					
					String line = new String();

					while ((line = reader.readLine()) != null) {
	
						String targetname;
						String targetvalue;
						
						// Targets are applied in index order to the already-changed line, so a
						// value that contains &other& can be replaced by a later target. For
						// example, with DB_NAME=hoge in the input, "url=&DB_NAME&" becomes
						// "url=hoge".
						for(int i=0; i< count ; i++){
							targetname = task.getProperty("targetname"+i);
							// Names are checked per line, so when the source file is empty an
							// empty targetname is never reported.
							if( null == targetname || targetname.length() == 0 ){
					
								m_esi.clear();
								m_esi.setType(90);
								m_esi.setTask(task);
								m_esi.setFWMsg(SFWMsgManager.getMessage(
									"SWFMSG002",
									new String[] {taskid, "targetname", targetname }
								));
								m_esi.setCSCMsgType("ETC");		
	
								esl.putEvent(m_esi);
								return -1;			
							}

							targetvalue = input.getProperty(targetname);
							// Input properties take priority over environment variables. A name
							// found in neither leaves its &name& mark in the text.
							if(null == targetvalue){
			    				targetvalue= System.getenv(targetname);
							}
							if(targetvalue != null) {
								line = line.replace(REPLACEMARK+targetname+REPLACEMARK, targetvalue);
							}
						}
						
						//各行のテキストファイル出力処理
						writer.write(line, 0, line.length());
						// Every line, the last one included, ends with the platform line
						// separator, whatever the source used.
						writer.newLine();
					}
					// The flush must come before bout is read, or characters still held in the
					// BufferedWriter would be lost.
					writer.flush();
					
				} finally {
				    if (reader != null) {
						reader.close();
					}
					}
			//テキストファイル出力処理出力
			FileOutputStream fout = null;
			try{
				// This runs only after the reader has closed, so dest may be the source file.
				// Opening it truncates whatever it held.
				fout = new FileOutputStream(dest);
				//ストリーム出力
				fout.write(bout.toByteArray());
			} finally{
				if(fout != null){
					fout.close();
				}
			}	
				m_esi.clear();
			    m_esi.setType(2);
			    m_esi.setTask(task);
			    esl.putEvent(m_esi);
				return 0;
		} catch (Exception e) {
	       	m_esi.clear();
	       	m_esi.setType(3);
	       	m_esi.setTask(task);
	       	m_esi.setException(e);
	       	esl.putEvent(m_esi);
	
	       	return -1;
		}
	}
}
