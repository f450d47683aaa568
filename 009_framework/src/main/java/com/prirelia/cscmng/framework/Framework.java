/*
 * Runs a task script. call() checks its arguments and takes a file lock so that only one run
 * proceeds across processes. It then expands &name& marks from the source script into the edited
 * script, parses that with ScriptReader, and runs each line's Task class in order, reporting
 * progress to the listener through one shared EasySetupInfo. Other callers steer a running call
 * through static state: jumpTask sets the next task id, while stopTask/forceEndTask and
 * normalEndTask clear flags that are checked after each task. The state-list methods keep a set of
 * strings in a text file in the same spool directory and rewrite the whole file on each change.
 */
package com.prirelia.cscmng.framework;

import com.prirelia.cscmng.framework.resource.SFWMsgManager;
import com.prirelia.cscmng.framework.task.spi.Task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Easy Setupフレームワークのメインロジックです。
 * 
 * Easy Setupフレームワークは呼び出し一回あたり排他制御されています。
 */
public class Framework {

	/**
	 * Easy Setupが正常終了した場合の戻り値です。
	 * 
	 * スクリプトファイルの全タスクが処理が終了された場合、または normalEndTask()が呼び出された場合に0を返します。
	 */
	public static final int NORMAL_END = 0;

	/**
	 * Easy Setupが異常終了した場合の戻り値です。
	 */
	public static final int ABNORMAL_END = -1;

	/**
	 * stopTask()、 forceEndTask()が呼び出された場合の戻り値です。
	 */
	public static final int FORCE_END = -2;

	/**
	 * Delimiter around variable names in the source script: a variable HOST is written &HOST&.
	 */
	private static final String REPLACEMARK = "&";

	private static final String SEP = System.getProperty("file.separator");
	/**
	 * The lock file and the state list file both live in the m_setupinfo directory.
	 */
	private static final String LOCK = "cscsfw.lock";
	private static final String CSCSFWLIST = "cscsfwlist.txt";
	
	/**
	 * Listener of the current call; it is set before init runs, so events from fileEdit and from
	 * tasks go to it.
	 */
	private static EasySetupEventListener m_esl;

	/**
	 * Inverted flag: true means no stop was requested. stopTask sets it false, and call() resets
	 * it to true at each start.
	 */
	private static volatile boolean m_forceend = true;

	/**
	 * Inverted like m_forceend: false means normalEndTask was called during this run.
	 */
	private static volatile boolean m_normalend = true;

	/**
	 * Single event object reused for every framework event; a listener that keeps the reference
	 * sees it cleared and refilled by the next event.
	 */
	private static EasySetupInfo m_esi = new EasySetupInfo();

	/**
	 * Input values handed to each task; the run loop reads this field anew for every task.
	 */
	private static Properties m_input = new Properties();

	/**
	 * Task id to start from or jump to; the run loop sets it to null once it has moved there.
	 */
	private static volatile String m_id =new String();

	/**
	 * Spool directory path with a trailing separator, built from an environment variable; it holds
	 * the lock file and the state list.
	 */
	private static String m_setupinfo = System.getenv("PRIRELIA_HOME") + SEP + "CC" + SEP + "spool" + SEP;

	/**
	 * Easy Setupフレームワークの呼び出しです。
	 * 
	 * @param beforescriptfile
	 *            編集前スクリプトファイルのフルパスを指定します。
	 *            スクリプトファイルは、変数名を置換フィールド(&amp;変数名&amp;)として含みます。
	 * @param afterscriptfile
	 *            編集後スクリプトファイルのフルパスを指定します。
	 * @param input
	 *            ユーザが指定した値の集合です。Key=変数名,Value=指定値のPropertiesです。
	 * @param esl
	 *            EasySetupEventListenerを実装したユーザのフレームワーク監視クラスのインスタンスを指定します。
	 * @return 戻り値。 Easy Setupを正常終了した場合は、 NORMAL_ENDを返します。 Easy Setupを異常終了した場合は、
	 *         ABNORMAL_ENDを返します。 Easy Setup終了契機が他スレッドからの呼び出しにより強制的に終了させられた場合は、
	 *         FORCE_ENDを返します。
	 * @exception EasySetupInitException
	 *                引数が不正の場合及びスクリプトファイルのIO失敗時等にスローされます。
	 */
	public static int call(String beforescriptfile, String afterscriptfile,
			Properties input, EasySetupEventListener esl)
			throws EasySetupInitException {
		// Passes no variable targets, so the script is copied without substitution, and the run
		// starts at the first task.
		return call(beforescriptfile, afterscriptfile, null, input, esl, null);
	}

	/**
	 * Easy Setupフレームワークの呼び出しです。
	 * 
	 * @param beforescriptfile
	 *            編集前スクリプトファイルのフルパスを指定します。
	 *            スクリプトファイルは、変数名を置換フィールド(&amp;変数名&amp;)として含みます。
	 * @param afterscriptfile
	 *            編集後スクリプトファイルのフルパスを指定します。
	 * @param target
	 *            ファイルの置換を行う変数名の集合です。nullの場合は置換を行いません。
	 * @param input
	 *            ユーザが指定した値の集合です。Key=変数名,Value=指定値のPropertiesです。
	 * @param esl
	 *            EasySetupEventListenerを実装したユーザのフレームワーク監視クラスのインスタンスを指定します。
	 * @return 戻り値。 Easy Setupを正常終了した場合は、 NORMAL_ENDを返します。 Easy Setupを異常終了した場合は、
	 *         ABNORMAL_ENDを返します。 Easy Setup終了契機が他スレッドからの呼び出しにより強制的に終了させられた場合は、
	 *         FORCE_ENDを返します。
	 * @exception EasySetupInitException
	 *                引数が不正の場合及びスクリプトファイルのIO失敗時等にスローされます。
	 */
	public static int call(String beforescriptfile, String afterscriptfile,
			Set<String> target, Properties input, EasySetupEventListener esl)
			throws EasySetupInitException {
		// Starts at the first task.
		return call(beforescriptfile, afterscriptfile, target, input, esl, null);
	}

	/**
	 * Easy Setupフレームワークの呼び出しです。
	 * 
	 * @param beforescriptfile
	 *            編集前スクリプトファイルのフルパスを指定します。
	 *            スクリプトファイルは、変数名を置換フィールド(&amp;変数名&amp;)として含みます。
	 * @param afterscriptfile
	 *            編集後スクリプトファイルのフルパスを指定します。
	 * @param input
	 *            ユーザが指定した値の集合です。Key=変数名,Value=指定値のPropertiesです。
	 * @param esl
	 *            EasySetupEventListenerを実装したユーザのフレームワーク監視クラスのインスタンスを指定します。
	 * @param id
	 *            実行を開始するタスクのidを指定します。nullの場合は先頭のタスクを実行します。
	 * @return 戻り値。 Easy Setupを正常終了した場合は、 NORMAL_ENDを返します。 Easy Setupを異常終了した場合は、
	 *         ABNORMAL_ENDを返します。 Easy Setup終了契機が他スレッドからの呼び出しにより強制的に終了させられた場合は、
	 *         FORCE_ENDを返します。
	 * @exception EasySetupInitException
	 *                引数が不正の場合及びスクリプトファイルのIO失敗時等にスローされます。
	 */
	public static int call(String beforescriptfile, String afterscriptfile,
			Properties input, EasySetupEventListener esl, String id)
			throws EasySetupInitException {
		// Copies the script without substitution and starts at the task with the given id.
		return call(beforescriptfile, afterscriptfile, null, input, esl, id);
	}

	/**
	 * Easy Setupフレームワークの呼び出しです。
	 * 
	 * @param beforescriptfile
	 *            編集前スクリプトファイルのフルパスを指定します。
	 *            スクリプトファイルは、変数名を置換フィールド(&amp;変数名&amp;)として含みます。
	 * @param afterscriptfile
	 *            編集後スクリプトファイルのフルパスを指定します。
	 * @param target
	 *            ファイルの置換を行う変数名の集合です。nullの場合は置換を行いません。
	 * @param input
	 *            ユーザが指定した値の集合です。Key=変数名,Value=指定値のPropertiesです。
	 * @param esl
	 *            EasySetupEventListenerを実装したユーザのフレームワーク監視クラスのインスタンスを指定します。
	 * @param id
	 *            実行を開始するタスクのidを指定します。nullの場合は先頭のタスクを実行します。
	 * @return 戻り値。 Easy Setupを正常終了した場合は、 NORMAL_ENDを返します。 Easy Setupを異常終了した場合は、
	 *         ABNORMAL_ENDを返します。 Easy Setup終了契機が他スレッドからの呼び出しにより強制的に終了させられた場合は、
	 *         FORCE_ENDを返します。
	 * @exception EasySetupInitException
	 *                引数が不正の場合及びスクリプトファイルのIO失敗時等にスローされます。
	 */
	public static synchronized int call(String beforescriptfile,
			String afterscriptfile, Set<String> target, Properties input,
			EasySetupEventListener esl, String id)
			throws EasySetupInitException {

		// An EasySetupInitException from inside passes through unchanged. Any other exception,
		// including I/O and task-class loading errors, is wrapped with its toString as the
		// message.
		try {

			// 引数のチェック
			if (beforescriptfile == null || beforescriptfile.length() == 0)
				throw new EasySetupInitException(SFWMsgManager.getMessage(
						"SWFMSG001", new String[] { "beforescriptfile",beforescriptfile }));
			if (afterscriptfile == null || afterscriptfile.length() == 0)
				throw new EasySetupInitException(SFWMsgManager.getMessage(
						"SWFMSG001", new String[] { "afterscriptfile",afterscriptfile }));
			
			if (input == null)
				throw new EasySetupInitException(SFWMsgManager.getMessage(
						"SWFMSG001",
						new String[] { "input",null }));
			if (esl == null)
				throw new EasySetupInitException(SFWMsgManager.getMessage(
						"SWFMSG001",
						new String[] { "esl",null }));
			
			//排他制御
			//プロセス間排他（ファイルロック）
			RandomAccessFile m_raf = null ;
			FileChannel m_fc = null;
			FileLock m_lock = null;
			
			// Kept so the lock file can be deleted in finally after the lock is released.
			File lockFile = new File(m_setupinfo + LOCK);
			try {
				m_raf = new RandomAccessFile( m_setupinfo + LOCK, "rw" ) ;
				m_fc = m_raf.getChannel() ;
				// tryLock returns null at once when another process holds the lock, so a
				// concurrent run fails with SWFMSG012 instead of waiting. Runs inside this JVM are
				// already serialized by synchronized.
				m_lock = m_fc.tryLock();
				if (m_lock == null){
					System.out.println("m_lock == null");
					throw new EasySetupInitException(SFWMsgManager.getMessage(
						"SWFMSG012"));
				}
				
				// 中断フラグ
				m_forceend = true;

				// 正常終了フラグ
				m_normalend = true;

				// リスタート
				m_id = id;

				// リスナー登録
				m_esl = esl;

				// 入力値
				m_input = input;
				
				// 文字コードの初期化
				String lang = "UTF-8";
				// The flags, start id, listener and input are reset just above, so leftovers from
				// the previous call cannot end or redirect this run. init writes afterscriptfile,
				// which is parsed right after.
				init(beforescriptfile, afterscriptfile, lang, target, m_input);

				// javaとしての終了コード
				int ans = -1;

				// リターン値
				int rtn = -1;

				// idの有無のフラグ
				// -1:未判定
				// 0:全タスクにidが無い
				// 1:全タスクにidが有る
				int idflg = -1;

				// Ids seen so far, used for the duplicate check.
				HashSet<String> ids = new HashSet<String>();

				Properties[] script = null;
				script = ScriptReader.getScript(afterscriptfile, lang, m_esl);

				// idがあるかチェックして、idとvalueをマップしておく
				Map<String,Integer> map = new HashMap<String,Integer>();
				
				Integer pc_tmp;

				// プログラムカウンタの初期化
				int pc = 0;

				// スクリプトの中身を確認＆idとプログラムカウンタのマップ作成
				for (; pc < script.length; pc++) {
					// The first line decides the mode (idflg 1 when it has an id, 0 when not), and
					// every later line must match that mode. For example, lines with ids a and b
					// followed by one without an id fail with SWFMSG003.
					String id_tmp = script[pc].getProperty("id");
					// idが全てについているかをチェック
					if (idflg == -1 && id_tmp == null) {
						idflg = 0;
					} else if (idflg == -1 && id_tmp != null) {
						idflg = 1;
					}
					if (idflg == 0 && id_tmp != null) {
						// 1つ目のタスクにはidが無いが、途中にidがあるものが有った場合エラー
						throw new EasySetupInitException(SFWMsgManager.getMessage(
								"SWFMSG003", new String[] { id_tmp }));
					}
					if (idflg == 1 && id_tmp == null) {
						// 1つ目のタスクにはidが有るが、途中にidがないものが有った場合エラー
						throw new EasySetupInitException(SFWMsgManager.getMessage(
								"SWFMSG003", new String[] { id_tmp }));
					}

					if (id_tmp != null){
						
						// 重複check
						if (ids.contains(id_tmp))
							throw new EasySetupInitException(SFWMsgManager
									.getMessage("SWFMSG004", new String[] { id_tmp }));
						ids.add(id_tmp);
						
						// When ids are used, the map holds only the ids, so an index string does
						// not work as a jump target.
						map.put(id_tmp,pc);
					} else{
						// Lines without ids are keyed by their index as text, so jumpTask("2") or
						// a start id of "2" selects the third task.
						map.put(Integer.toString(pc),pc);
					}
				}

				// タスクを順に実行
				for (pc = 0; pc < script.length; pc++) {
					
					// Checked before each task, so a jumpTask made during a task takes effect when
					// the next task would start. An unknown id ends the run with SWFMSG003, and
					// clearing the id makes the jump happen once.
					if (m_id != null){
						pc_tmp = map.get(m_id);
						if (pc_tmp == null)
							throw new EasySetupInitException(
									SFWMsgManager
											.getMessage("SWFMSG003", new String[] { m_id }));
						pc = pc_tmp.intValue();
						m_id = null;
					}
					
					Properties task = script[pc];
					
					// javaの実行クラスのFQCN（package + class）を取得
					String taskname = (String) task.getProperty("taskname");

					// タスク名を取得
					String taskdesc = (String) task.getProperty("taskdesc");

					Class clazz = null;

					Task tazk = null;

					// Announces the task with SWFMSG008 and its taskdesc before the class is
					// loaded.
					m_esi.clear();
					m_esi.setType(EasySetupInfo.ES_FWMSG);
					m_esi.setTask(task);
					m_esi.setFWMsg(SFWMsgManager.getMessage("SWFMSG008", new String[] { taskdesc }));
					m_esi.setCSCMsgType(EasySetupInfo.T_ETC);
					m_esl.putEvent(m_esi);

					// taskname must name a class with a public no-argument constructor that
					// implements Task. A missing class or a failed cast ends up wrapped in
					// EasySetupInitException.
					clazz = Class.forName(taskname);

					// Java実行クラスからインスタンスを生成
					tazk = (Task) clazz.newInstance();

					// taskの実行
					rtn = tazk.run(task, m_input, m_esl);

					// forceEndTasK doesn't continue task and Exit
					if (!m_forceend) {
						// The checks run in this order: a stop request wins over normalEndTask,
						// which wins over the task's return code, so a stop gives FORCE_END even
						// when the task failed.
						ans = FORCE_END;
						break;
					}else if (!m_normalend) {
						// normalEndTask ends the run as NORMAL_END even if the current task
						// returned non-zero.
						ans = NORMAL_END;
						break;
					} else if (rtn != 0) {
						ans = ABNORMAL_END;
						// A task line with a cont key, whatever its value, lets the run go on
						// after a failure. ans then reflects the last task run: if A fails with
						// cont and B then returns 0, the result is NORMAL_END.
						if (!task.containsKey("cont")) {
							break;
						}
					} else {
						ans = NORMAL_END;
					}
				}

				// An empty script never enters the loop and returns the initial -1, which equals
				// ABNORMAL_END.
				return ans;
			
			} finally {
				// The lock is released before its channel and file are closed.
				if (m_lock != null){
					m_lock.release() ;
				}
				if (m_fc != null){
					m_fc.close() ;
				}
				if (m_raf != null){
					m_raf.close() ;
				}
				// The lock file is deleted on every exit path, including failures, after the lock
				// and channel are released, but only when this call held the lock.
				if (m_lock != null){
					lockFile.delete();
				}
			}
		} catch (EasySetupInitException e) {
			// Keeps the message of framework errors unchanged.
			throw e;
		} catch (Exception e) {
			throw new EasySetupInitException(e.toString());
		}
	}

	/**
	 * タスクをジャンプさせます。
	 * 
	 * @param id
	 *            ジャンプ先オブジェクトのidです。
	 */
	public static void jumpTask(String id) {
		// Not synchronized, so a task or another thread can set it while call holds the class
		// lock; it is read at the top of the next loop iteration.
		m_id = id;
	}

	/**
	 * 全タスクの終了を宣言します。
	 * 
	 * 本メソッドは現在実行中のタスクの処理は中断せずに継続させ、以降のタスクを実行しません。
	 * Easy Setupの終了コードは、NORMAL_ENDとなります。
	 */
	public static void normalEndTask() {
		// Read only after the current task's run returns, so that task still completes.
		m_normalend = false;
	}

	/**
	 * 中断を宣言します。
	 *
	 * <p>
	 * <b>stopTask() または forceEndTask()</b>を呼び出されたことで、
	 * ContinueTask属性の有無に関わらずEasy Setupの終了コードは、FORCE_ENDとなります。
	 * 
	 * <p>
	 * forceEndTask()はstopTask()のエイリアスです。
	 */
	public static void forceEndTask() {
		stopTask();
	}

	/**
	 * 中断を宣言します。
	 * 
	 * 現在実行中のタスクがあれば、処理終了まで継続させられた後、以降の実行を中断します。
	 * <b>本メソッドを呼び出しただけでは実行中のタスクは中断されない点に注意</b>してください。
	 *
	 * <p>
	 * <b>stopTask() または forceEndTask()</b>を呼び出されたことで、 ContinueTask属性の有無に関わらず、 終了コードは、
	 * <b>FORCE_END</b>となります。
	 */
	public static void stopTask() {
		// Not synchronized, so another thread can call it while call() holds the class lock.
		m_forceend = false;
	}

	/**
	 * 入力値を設定します。
	 * 
	 * @param input
	 *            入力値の集合を渡します。
	 */
	public static synchronized void setInputProperties(Properties input) {
		// Synchronized on the class like call, so another thread blocks until call returns. A task
		// running inside call is on the locking thread and can replace the input for the tasks
		// after it.
		m_input = input;
	}

	/**
	 * Packs the edit parameters into a Properties with keys src, dest, lang, targetname0..n-1 and
	 * targetc=n, then runs the edit. With a null target, targetc is 0 and lines are copied
	 * unchanged.
	 */
	private static void init(String src, String dest, String lang,
			Set<String> target, Properties input) throws Exception {

		Properties task = new Properties();
		task.setProperty("src", src);
		task.setProperty("dest", dest);
		task.setProperty("lang", lang);

		int count = 0;
		if (target != null) {
			for (String value : target) {
				// Numbering follows the set's iteration order.
				task.setProperty("targetname" + count, value);
				count++;
			}
			task.setProperty("targetc", String.valueOf(count));
		} else {
			task.setProperty("targetc", String.valueOf(count));
		}

		fileEdit(task, input);

	}

	/**
	 * Reads src in lang, substitutes each target's &name& mark on every line, and buffers the
	 * result in memory before writing dest, so a failure while reading never opens dest. Sends
	 * three framework events: one at start, one after the parameters are read, and one when done.
	 */
	private static void fileEdit(Properties task, Properties input)
			throws Exception {
		m_esi.clear();
		m_esi.setType(EasySetupInfo.ES_FWMSG);
		m_esi.setTask(task);
		m_esi.setFWMsg(SFWMsgManager.getMessage("SWFMSG009"));
		m_esi.setCSCMsgID("KEOS53589-I");
		m_esi.setCSCMsgType(EasySetupInfo.T_IFB);
		m_esl.putEvent(m_esi);

		String src = task.getProperty("src");
		String dest = task.getProperty("dest");
		String lang = task.getProperty("lang");

		String cnt = task.getProperty("targetc");
		// init always sets targetc, so parseInt receives a digit string.
		int count = Integer.parseInt(cnt);
		
		m_esi.clear();
		m_esi.setType(EasySetupInfo.ES_FWMSG);
		m_esi.setTask(task);
		m_esi.setFWMsg(SFWMsgManager.getMessage("SWFMSG011"));
		m_esi.setCSCMsgID("KEOS53593-I");
		m_esi.setCSCMsgType(EasySetupInfo.T_IFB);
		m_esl.putEvent(m_esi);

		BufferedReader reader = null;

		ByteArrayOutputStream bout = null;

		BufferedWriter writer = null;

		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(src), lang));
			bout = new ByteArrayOutputStream();
			writer = new BufferedWriter(new OutputStreamWriter(bout, lang));

			String line = new String();
			for (line = reader.readLine(); line != null; line = reader
					.readLine()) {

				for (int i = 0; i < count; i++) {

					String targetname = task.getProperty("targetname" + i);
					// Input values come first; a missing name falls back to the environment
					// variable of the same name. When both are missing, the mark stays in the line
					// as it is.
					String targetvalue = input.getProperty(targetname);

					if (targetvalue == null) {
						targetvalue = System.getenv(targetname);
					}

					if (targetvalue != null) {
						// 値に含まれるカンマはスクリプトの区切り文字と衝突するためエスケープする
						targetvalue = targetvalue.replaceAll(",", "&COMMA&");
						// replace is literal, so every occurrence on the line is substituted and
						// regex characters in the name or value have no effect.
						line = line.replace(REPLACEMARK + targetname
								+ REPLACEMARK, targetvalue);
					}
				}
				// 改行が必要
				writer.write(line, 0, line.length());
				// Every line ends with the platform line separator, including the last, whatever
				// separator the source used.
				writer.newLine();
			}
			writer.flush();
		} finally {
			if (reader != null)
				reader.close();
		}

		FileOutputStream fout = null;

		try {
			fout = new FileOutputStream(dest);
			// FileOutputStream truncates dest before the buffered bytes are written.
			fout.write(bout.toByteArray());
		} finally {
			if (fout != null)
				fout.close();
		}
		m_esi.clear();
		m_esi.setType(EasySetupInfo.ES_FWMSG);
		m_esi.setTask(task);
		m_esi.setFWMsg(SFWMsgManager.getMessage("SWFMSG010"));
		m_esi.setCSCMsgID("KEOS53594-I");
		m_esi.setCSCMsgType(EasySetupInfo.T_IFE);
		m_esl.putEvent(m_esi);
	}


	
	/**
	 * API実行状態をファイルに保持する機能 
	 * 
	 * @param state
	 *            ファイルに保持する状態
	 * @exception IOException
	 *                ファイルのIO失敗時にスローされます。
	 */
	public static synchronized void setSetupState(String state) throws IOException{
		
		
		// Read-modify-write of the whole list: the current set is loaded, the state is added, and
		// the file is rewritten. A state already present is written once, and line order follows
		// HashSet iteration, not insertion.
		HashSet<String> staset = getSetupState();

		BufferedWriter writer = null;

		try {
			// 上書きモードで開く
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(m_setupinfo+CSCSFWLIST)));

		
			staset.add(state);
			Iterator ite = staset.iterator(); 
			
			while (ite.hasNext()) {
				String value = (String)ite.next();
				writer.write(value, 0, value.length());
				writer.newLine();
			}
			writer.flush();
		} finally {
			if (writer != null){
				writer.close();
			}
		}

		return;

	}
	
	/**
	 * Returns the non-empty lines of the state list as a set. A missing file gives an empty set,
	 * while a file that exists but cannot be opened raises IOException. Like the writers, it uses
	 * the platform default charset.
	 */
	public static synchronized HashSet<String> getSetupState() throws IOException{
	
		HashSet<String> state = new HashSet<String>();
	
		BufferedReader reader = null;
		String line = new String();
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(m_setupinfo+CSCSFWLIST)));
		
			while ((line = reader.readLine()) != null){
				if(line.length()!=0){
					state.add(line);
				}
			}
		} catch (FileNotFoundException e) {
			File listFile = new File(m_setupinfo+CSCSFWLIST);
			if(listFile.exists()){
				throw new IOException(e.toString());
			}else{
				return state;
			}
		} finally {
			
			if (reader != null){
				reader.close();
			}
		}
		return state;
	}
	
	/**
	 * Removing the last state deletes the file instead of writing an empty one, and getSetupState
	 * reads a missing file as empty. Removing a state that is not in the list still rewrites the
	 * file.
	 */
	public static synchronized void deleteSetupState(String state) throws IOException{
	
		HashSet<String> staset = getSetupState();
	
		BufferedWriter writer = null;
	
		staset.remove(state);
		if(staset.isEmpty()){
			File listFile = new File(m_setupinfo+CSCSFWLIST);
			listFile.delete();
		}else{
				
			try {
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(m_setupinfo+CSCSFWLIST)));
				Iterator ite = staset.iterator(); 
			
				while (ite.hasNext()) {
					String value = (String)ite.next();
					writer.write(value, 0, value.length());
					writer.newLine();
				}
				writer.flush();
			} finally {
				if (writer != null){
					writer.close();
				}
			}
		}
		
		return;
	}
}
