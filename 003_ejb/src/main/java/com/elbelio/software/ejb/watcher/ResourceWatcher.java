package com.elbelio.software.ejb.watcher;

/**<p>
 * ResourceWatcherクラスはリソースの閾値監視を担うクラスである<br>
 * クラスを継承することでリソースを監視する
 * <p>
 * 要求に応じてResourceWatcherResultクラスを返す<br>
 * 属性に値を持たない場合はnullを返す事もある<br>
 */
public abstract class ResourceWatcher  {
	
	/** 自クラスを登録しているResourceWatcherManagerクラス */
	private ResourceWatcherManager watcherMng = null;
	
	/** 自クラスのResourceWatcherResultクラス:watchメソッドの戻り値 */
	private ResourceWatcherResult result = new ResourceWatcherResult();
	
	/** watch()を呼び出した時に渡された値 */
	protected Object paramWatch = null;
	
	/**<p>
	 * リソースの監視処理を行います<br>
	 * checkThreshold()の結果がnullの場合はnullを返す<br>
	 * </p>
	 * @return		ResourceWatcherResult
	 */
	public final ResourceWatcherResult watch() {
		ResourceWatcherResult ret = null;
		
		ResourceWatcherResult thresholdResult = checkThreshold();
		if(thresholdResult != null) {
			// alert is called whenever watching is enabled and a result exists; each subclass
			// decides by its own msgID or send values whether anything is worth alerting.
			if( isWatch() ) {
				//監視処理が有効な場合は閾値オーバーメッセージ出力
				watcherMng.alert( thresholdResult );
			}
			
			//ログファイルに出力するResourceWatcherResultは同期する
			synchronized (result) {
				result.setResult( thresholdResult );
				result.isWrite = false;
				// A copy from getResult is returned rather than the shared object, so callers do
				// not see later updates.
				ret = result.getResult();
			}
		}
		return ret;
	}
	
	/**<p>
	 * 引数paramWatchを保持してリソースの監視処理を行います<br>
	 * </p>
	 * 
	 * @param		paramWatch
	 * @return		ResourceWatcherResult
	 */
	public final ResourceWatcherResult watch(Object paramWatch){
		// Stored before watch() so checkThreshold in the subclass can read it during this cycle.
		this.paramWatch = paramWatch;
		return watch();
	}
	
	/**<p>
	 * ResourceWatcherManagerにファイル出力を依頼し、<br>
	 * 内部のResourceWatcherResultを出力済みにする
	 * </p>
	 */
	public final void write() {
		// Requires setWatcherManager to have been called first; watch, write and stop all
		// dereference watcherMng.
		watcherMng.write(this);
		if(result != null) {
			synchronized (result) {
				result.isWrite = true;
			}
		}
	}
	
	/**<p>
	 * リソース監視の処理を終了させます<br>
	 * </p>
	 */
	public final void stop() {
		// The manager is told first so the watcher is deregistered before the end message is
		// logged.
		watcherMng.stop(this);
		endWatcher();
	}
	
	/*
	 * ↓↓↓↓↓ 所有する非公開メソッド ↓↓↓↓↓
	 */
	
	/**<p>
	 * 非公開メソッドsetWatcherManagerです<br>
	 * 自クラスを登録するResourceWatcherManagerを設定します<br>
	 * 自クラスから呼ぶ事はない<br>
	 * </p>
	 * 
	 * @param		watcherMng
	 */
	final void setWatcherManager(ResourceWatcherManager watcherMng) {
		this.watcherMng = watcherMng;
	}
	
	/**<p>
	 * 非公開メソッドgetResultです<br>
	 * 自クラスのResourceWatcherResultを取得します<br>
	 * </p>
	 * 
	 * @return		ResourceWatcherResult
	 */
	final ResourceWatcherResult getResult() {
		return result.getResult();
	}
	
	/*
	 * ↓↓↓↓↓ 使用者が実装するメソッド ↓↓↓↓↓
	 */
	
	/**<p>
	 * リソース監視処理を行います<br>
	 * nullを返した場合、watch()は監視結果を取得しなかったものとしてnullを返す<br>
	 * </p>
	 * 
	 * @return		ResourceWatcherResult
	 */
	protected abstract ResourceWatcherResult	checkThreshold();
	
	/**<p>
	 * 監視対象を監視するかどうかを返却します。<br>
	 * 「trueなら監視する」。<br>
	 * 「falseなら監視しない」。<br>
	 * trueなら監視処理が有効/falseなら無効という意味である<br>
	 * </p>
	 * 
	 * @return		boolean
	 */
	protected abstract boolean				isWatch();
	
	/**<p>
	 * ファイル出力を行うかどうかを返却します。<br>
	 * 「trueならファイル出力する」。<br>
	 * 「falseならファイル出力しない」。<br>
	 * </p>
	 * 
	 * @return		boolean
	 */
	protected abstract boolean				isWrite();
	
	/**<p>
	 * リソース監視の監視間隔を返却します。<br>
	 * </p>
	 * 
	 * @return		int
	 */
	protected abstract int					getInterval();
	
	/**<p>
	 * ログファイルの名前を返却します。<br>
	 * </p>
	 * 
	 * @return		String
	 */
	protected abstract String				getName();
	
	/**<p>
	 * リソース監視のファイル出力の際にログファイルに出力するタイトルを返却します。<br>
	 * </p>
	 * 
	 * @return		Object[]
	 */
	protected abstract Object[]				getTitle();
	
	/**<p>
	 * リソース監視の監視処理を開始します。<br>
	 * </p>
	 */
	protected abstract void					startWatcher();
	
	/**<p>
	 * リソース監視の監視処理を終了します。<br>
	 * stop()から呼ばれる<br>
	 * </p>
	 */
	protected abstract void					endWatcher();
	
}
