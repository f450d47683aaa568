/*
 * Rewrites a properties file. Lines whose key is listed for replacement get the new value, keys
 * listed for deletion are dropped, and other lines are copied. Replacement entries not found in
 * the file are appended at the end. The task supplies src, an optional dest, the counts propc and
 * dellc, and the indexed entries propnameN/propvalueN and dellnameN. The output is built in memory
 * and written only after the source is closed, so dest may equal src. The listener gets a start
 * event, then a success, validation-error or exception event, and run returns 0 only on success.
 */
package com.prirelia.cscmng.framework.task;

import com.prirelia.cscmng.framework.EasySetupEventListener;
import com.prirelia.cscmng.framework.EasySetupInfo;
import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 *  properties編集タスク<br>
 *  <ul>
 *  <li> 指定されたプロパティ値を追加/変更します。
 *  <li>  同名のプロパティが既に存在する場合、値を上書きします。
 *  <li>  削除指定されたプロパティを削除します。
 *  </ul>
 */
public class PropertiesEditTask implements Task {

	// イベント情報インスタンス
	private EasySetupInfo m_esi = new EasySetupInfo();
	
	// プロパティファイルの文字コード
	private static final String PRO_LANG = "ISO-8859-1";

	/**
   	 * コンストラクタ<br>
   	 * 引数なしのスーパークラスのコンストラクタを呼び出す。
 	 */
	public PropertiesEditTask() {
		super();
	}
	

	/**
	 * properties編集実行<br>
	 * <br>
	 * 編集元ファイルを読み込む。<br>
	 * 先頭に "#"記号を付けたコメントと日時を追加する。<br>
	 * 既存のプロパティは指定値で置き換え、削除指定のプロパティは除き、
	 * それ以外の指定プロパティはファイル末尾に追加する。<br>
	 * コメントオプション指定がない場合、エラーとする。<br>
	 * <br>
	 * 編集タスク実行処理後、正常終了の場合、イベントリスナに対してイベント情報（処理成功）を通知する。<br>
	 * 異常終了の場合、イベントリスナに対してイベント情報（処理失敗）を通知する。
	 */
	public int run(Properties task, Properties input, EasySetupEventListener esl) 
	{
		try {
			assert task != null : "task " + task;	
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
			// Only a missing dest falls back to src, which makes the edit in place.
			if(null == dest) {
				dest = src;
			}
			
			String cnt = task.getProperty("propc"); //プロパティ値 input 個数
			String delcnt = task.getProperty("dellc"); //削除プロパティ値 input 個数
			int count=0; //プロパティ値 input 個数
			int delcount=0; //削除プロパティ値 input 個数
			
			// At least one of propc and dellc must be non-empty. A missing count stays 0, and a
			// non-numeric count throws NumberFormatException, which the outer catch reports as an
			// exception event.
			if ( (null != cnt && cnt.length() != 0) || (null != delcnt && delcnt.length() != 0) ) {
				
				if (null == cnt && null != delcnt) {
					delcount = Integer.parseInt(delcnt);
				} else if (null != cnt && null == delcnt) {
					count = Integer.parseInt(cnt);
				} else if (null != cnt && null != delcnt) {
					count = Integer.parseInt(cnt);
					delcount = Integer.parseInt(delcnt);
				}
			} else {
				m_esi.clear();
				m_esi.setType(90);
				m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
					"SWFMSG013",
					new String[] {taskid, "propc", cnt, "dellc", delcnt  }
		   		));
		   		m_esi.setCSCMsgType("ETC");		
	
				esl.putEvent(m_esi);
				return -1;			
			}
			
			// コメント
	        String comments = task.getProperty("comments");
	        if (comments == null || comments.length() == 0) {
	        	m_esi.clear();
	        	m_esi.setType(90);
	        	m_esi.setTask(task);
				m_esi.setFWMsg(SFWMsgManager.getMessage(
					"SWFMSG002",
					new String[] {taskid, "comments", comments }
		   		));
		   		m_esi.setCSCMsgType("ETC");		
	
		        esl.putEvent(m_esi);
				return -1;			
			}
			
			BufferedReader reader = null;
			StringBuffer sb = new StringBuffer();
			Properties prop = new Properties();
	
			// Replacement pairs are checked first and collected in prop. Whatever is still in prop
			// after the scan gets appended to the end of the file.
			for(int i=0;i< count;i++){
				String name = task.getProperty("propname"+i); 
				String value = task.getProperty("propvalue"+i); 
				if( null == name || name.length() == 0 ||
					null == value || value.length() == 0  ){
					
					m_esi.clear();
					m_esi.setType(90);
					m_esi.setTask(task);
					m_esi.setFWMsg(SFWMsgManager.getMessage(
						"SWFMSG013",
						new String[] {taskid, "propname", name, "propvalue", value }
			   		));
			   		m_esi.setCSCMsgType("ETC");		
		
			        esl.putEvent(m_esi);
					return -1;			
				}
				
				prop.setProperty(name, value);
			}
			

			try {
				
				reader = new BufferedReader(
						new InputStreamReader(
							new FileInputStream(src), PRO_LANG));



				String line = new String();
				// The header is two comment lines, the given comment and then the current time
				// from Date.toString(). It goes before all copied content.
				comments = "#" + comments + "\n#" + new Date().toString() + "\n";

				sb.append(comments);
				while ((line = reader.readLine()) != null) {
					// Empty lines, lines starting with '#' and lines without '=' are copied
					// unchanged.
					if (!"".equals(line) && line.charAt(0) != '#') {
						int index = line.indexOf("=");
						if (index != -1) {
							// The key is the raw text before the first '=' and is not trimmed. For
							// example, "db.host = x" gives the key "db.host ", which does not
							// match the name "db.host".
							String key = line.substring(0, index);
							
							boolean check = false;
							
							// dellnameN entries are checked only here, once per key=value line. An
							// empty one is therefore reported only when the file has such a line.
							for(int i=0;i< delcount;i++){
								String name = task.getProperty("dellname"+i); 
								if( null == name || name.length() == 0 ){
									
									m_esi.clear();
									m_esi.setType(90);
									m_esi.setTask(task);
									m_esi.setFWMsg(SFWMsgManager.getMessage(
										"SWFMSG002",
										new String[] {taskid, "dellname", name }
							   		));
							   		m_esi.setCSCMsgType("ETC");		
						
							        esl.putEvent(m_esi);
									return -1;			
								}
								
								if(key.equals(name)){
									 check = true;
								}
							}
							
							// A matching replacement writes name=value and removes the name from
							// prop, so it is not appended again. A second line with the same key
							// is still replaced, because matching uses the task entries rather
							// than prop.
							String name,value;
							for(int i=0;i< count;i++){
								name = task.getProperty("propname"+i);
								value = task.getProperty("propvalue"+i);
								//inputチェック
								if( null == name || name.length() == 0 ||
									null == value || value.length() == 0
								) {
									m_esi.clear();
									m_esi.setType(90);
									m_esi.setTask(task);
									m_esi.setFWMsg(SFWMsgManager.getMessage(
										"SWFMSG013",
										new String[] {taskid, "propname", name, "propvalue", value }
							   		));
							   		m_esi.setCSCMsgType("ETC");		

							        esl.putEvent(m_esi);
									return -1;			
								}
								if(key.equals(name)) {
									prop.remove(name);
									line = name +"="+value;
									sb.append(line + "\n");
									check = true;
									break;
								}
							}
							
							
							// check is true when the key was deleted or replaced, and the original
							// line is kept only when it is false. A key listed both for deletion
							// and for replacement ends up replaced, since the replacement was
							// already appended.
							if(!check){
								sb.append(line + "\n");
							}
							
						} else {
							sb.append(line + "\n");
						}
					} else {
						sb.append(line + "\n");
					}
				}
			} finally {
			    if (reader != null) {
				reader.close();
			    }
			}
	
			BufferedWriter writer = null;
			try {
				// The writer opens only after the reader has closed, which is what allows dest to
				// be the same file as src. Opening it truncates dest.
				writer = new BufferedWriter(
						new OutputStreamWriter(
								new FileOutputStream(dest), PRO_LANG));

				writer.write(sb.toString(), 0, sb.length());

				// Unmatched replacements are appended in the key-set order of prop, which is not
				// propc order. newLine() uses the platform separator here, while the copied body
				// uses "\n".
				Set prop_set = prop.keySet();
				String key;
				for (Iterator ite = prop_set.iterator(); ite.hasNext();) {
					key = (String) ite.next();
					String value = prop.getProperty(key);
					String line = key + "=" + value;
					writer.write(line, 0, line.length());
					writer.newLine();
				}
				writer.flush();
			} finally {
				if (writer != null) {
					writer.close();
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
