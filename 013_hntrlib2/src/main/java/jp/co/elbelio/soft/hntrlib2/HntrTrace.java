package jp.co.elbelio.soft.hntrlib2;

/**
 * HNTRLib2トレース出力インターフェース 
 * <p>
 * NOTE：<br> <small>外部からトレースAPIを利用できます。<br>
 * インスタンスの生成はHntrTraceFactoryにより、 行います。詳細はHntrTraceFactoryを参照して下さい。 <br>
 * startTraceメソッドはアプリケーションで1 回のみ実行してください。 <br>
 * インスタンスはシングルトンとして扱って下さい。</small>
 * </p>
 */
public interface  HntrTrace{

    /**
     * HNTRLib2トレースの出力レベルを設定 <br>
     * <br>
     * <b>概要 :</b> HNTRLib2トレースの出力レベルを設定します。
     * 
     * @param nLevel
     *            トレース出力レベル <DD>引 数 :
     *            <DL>
     *            <DT>nLevel</DT>
     *            <DD>
     *            HNTRLib2トレースの出力レベルを指定します。<br>
     *            </DD>
     *            </DL>
     * 
     * 
     * @return 戻 り 値 : セット前のHNTRlib出力レベル<br>
     *         例外がスローされた場合はHntrErrCodeを参照して下さい。
     */
    public int setLogLevel(int nLevel);
    
    /**
     * 現在のHNTRLib2トレースの出力レベルを取得する <br>
     * <b>概要 :</b> 現在のHNTRLib2トレースの出力レベルを取得する
     * 
     * @return 現在のHNTRLib2トレース出力レベル<br>
     * 		 例外がスローされた場合はHntrErrCodeを参照して下さい。
     */
    public int getLogLevel();    

    /**
     * 指定したインスタンスがバインドするトレースファイルの出力しきい値を設定する。<br>
     * 
     * <b>概要 :</b> 指定したインスタンスがバインドするトレースファイルの出力しきい値を設定します。 <br>
     * 
     * @return 戻 り 値 : セット前のトレース出力しきい値
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     *         トレース出力しきい値： Hntrlib.LV_ERROR, Hntrlib.LV_WARN, Hntrlib.LV_CAUTION, Hntrlib.LV_INFO のいずれかを指定。
     */
    public int setFileThreshold(int nThreshold);

    /**
     * 指定したインスタンスがバインドするリングバッファの出力しきい値を設定する。<br>
     * 
     * <b>概要 :</b> 指定したインスタンスがバインドするリングバッファの出力しきい値を設定します。
     * 
     * 
     * @return セット前のトレース出力しきい値<br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		トレース出力しきい値： Hntrlib.LV_ERROR, Hntrlib.LV_WARN, Hntrlib.LV_CAUTION, Hntrlib.LV_INFO のいずれかを指定。
     */
    public int setShmThreshold(int nThreshold);

    /**
     * トレースの初期化を行う <br>
     * <br>
     * <b>概要 :</b> トレースの初期化を行う
     * 
     * @param szFileName
     *            トレース出力ファイル名１個分のフルパス<br>
     * 			例）d:/hntr/out/tr1.log <br>
     * @param szHntrHeader
     *            トレースファイル先頭に書き込む文字列<br>
     *            例)「TRACE HEADER」<br>
     * @param nRecSize
     *            リングバッファのトレースデータサイズ(byte)<br>
     *            (0=リングバッファ出力なし)<br>
     * @param nFileSize
     *            トレース出力ファイルのサイズ(byte)<br>
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br> 
     */ 
    public HntrErrCode startTrace(String szFileName, String szHntrHeader, int nRecSize, int nFileSize) ;


    /**
     * トレースの初期化を行う マルティバイト対応版 <br>
     * <b>概要 :</b><br>
     * MULTIBYTE対応版startTrace(szFileName, szFileName, nRecSize, nFileSize)<br>
     * トレースの初期化を行う<br>
     * 
     * @param szFileName
     *            トレース出力ファイル名１個分のフルパス
     * 			例）d:/hntr/out/tr1.log
     * @param szHntrHeader
     *            トレースファイル先頭に書き込む文字列
     *            例)「TRACE HEADER」
     * @param nRecSize
     *            リングバッファのトレースデータサイズ(byte)
     *            (0=リングバッファ出力なし)
     * @param nFileSize
     *            トレース出力ファイルのサイズ(byte)
     * 
     * @return HNTRLibエラーコード<br>
     * 		例外がスローされた場合はHntrErrCodeを参照して下さい。<br> 
     */        
    public HntrErrCode startTrace2(String szFileName, String szHntrHeader, int nRecSize, int nFileSize);

    /**
     * 複数プロセスで共有するトレースファイルの初期化を行う。nModeはモードオプション。
     * ロックを取らない実装では startTrace(4引数) と同じ。
     */
    default HntrErrCode startTrace(String szFileName, String szHntrHeader, int nRecSize, int nFileSize, int nMode) {
        return startTrace(szFileName, szHntrHeader, nRecSize, nFileSize);
    }

    /** ファイルロック取得のリトライ回数を設定し、前の値を返す。 */
    default int setLockRetryTimes(int nTimes) { return 0; }

    /** ファイルロック取得のリトライ間隔(ミリ秒)を設定し、前の値を返す。 */
    default int setLockSleepTime(int nMillis) { return 0; }

    /** バッファに残ったトレースをファイルへ書き出す。バッファを持たない実装では何もしない。 */
    default HntrErrCode flushBuffer() { return null; }

    /**
     * HNTRLib2トレースの終了を行う <br>
     * <br>
     * <b>概要 :</b> トレースの終了を行う<br>
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br> 
     */         
    public HntrErrCode endTrace();

    
    /**
     * 指定した種別の内容を出力する <br>
     * <br>
     * <b>概要 :</b> 指定したトレースレベルの内容を出力する <br>
     * 
     * @param nLevel 
     *            トレースレベル <br>
     *            Hntrlib.LV_ERROR:ERROR レベルのログを出力<br> 
     *			   Hntrlib.LV_WARN:WARN レベルのログを出力<br> 
     *			   Hntrlib.LV_CAUTION:CAUTION レベルのログを出力<br> 
     *			   Hntrlib.LV_INFO:INFORMALL レベルのログを出力<br> 
     *			   Hntrlib.LV_MAX:最大値<br> 
     *		注意：引数がHntrlib.LV_ERROR,Hntrlib.LV_WARN,<br>
     *			  Hntrlib.LV_CAUTION,Hntrlib.LV_INFO,Hntrlib.LV_MAX<br>
     *			  以外の場合はFATALとして出力されます。<br>     
     * @param szMsgId           
     *            開発攻数毎に定めるMessageID を指定します。<br>
     *            例)"KTM50001"<br>
     * @param szMsg
     *            トレース出力文字列<br>
     *            例)（システムで任意の文字列）<br>
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br> 
     */
    public HntrErrCode putWithId(int nLevel, String szMsgId, String szMsg);


    /**
     * マルチバイト対応版指定した種別の内容を出力する<br>
     * <br>
     * <b>概要 :</b> MULTIBYTE対応版putWithId()<br>
     * 指定したトレースレベルの内容を出力する<br>
     * 
     * @param nLevel
     *            トレースレベル <br>
     *            Hntrlib.LV_ERROR:ERROR レベルのログを出力<br> 
     *			   Hntrlib.LV_WARN:WARN レベルのログを出力<br> 
     *			   Hntrlib.LV_CAUTION:CAUTION レベルのログを出力<br> 
     *			   Hntrlib.LV_INFO:INFORMALL レベルのログを出力<br> 
     *			   Hntrlib.LV_MAX:最大値<br> 
     *		注意：引数がHntrlib.LV_ERROR,Hntrlib.LV_WARN,<br>
     *			  Hntrlib.LV_CAUTION,Hntrlib.LV_INFO,Hntrlib.LV_MAX<br>
     *			  以外の場合はFATALとして出力されます。     
     * @param szMsgId
     *            開発攻数毎に定めるMessageID を指定します。<br>
     *            例)"KTM50000"<br>
     * @param szMsg
     *            トレース出力文字列<br>
     *            例)（システムで任意の文字列）<br>
     *            
     * @return HNTRLibエラーコード<br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>          
     */
    public HntrErrCode putWithIdMb(int nLevel, String szMsgId, String szMsg);



    /**
     * 引数の内容を記録する<br>
     * <br>
     * <b>概要 :</b> 引数の内容を記録する<br>
     * 
     * @param nLevel
     *            トレースレベル <br>
     *            Hntrlib.LV_ERROR:ERROR レベルのログを出力<br> 
     *			   Hntrlib.LV_WARN:WARN レベルのログを出力<br> 
     *			   Hntrlib.LV_CAUTION:CAUTION レベルのログを出力<br> 
     *			   Hntrlib.LV_INFO:INFORMALL レベルのログを出力<br> 
     *			   Hntrlib.LV_MAX:最大値<br> 
     *		注意：引数がHntrlib.LV_ERROR,Hntrlib.LV_WARN,<br>
     *			  Hntrlib.LV_CAUTION,Hntrlib.LV_INFO,Hntrlib.LV_MAX<br>
     *			  以外の場合はFATALとして出力されます。     
     * @param szMsgId
     *            開発攻数毎に定めるMessageID を指定します.<br>
     *            例)"KTM50000"<br>
     * @param szMsg
     *            トレース出力文字列<br>
     *            (システムで任意の文字列)<br>
     * @param szDetail
     *            トレース詳細出力文字列<br>
     *            (システムで任意の文字列)<br>
     *            
     * @return HNTRLibエラーコード<br> 
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>    
     */
    public HntrErrCode putWithIdEx(int nLevel,String szMsgId, String szMsg, String szDetail);



    /**
     * マルティバイト対応版引数の内容を記録する<br>
     * <br>
     * <b>概要 :</b><br>
     * MULTIBYTE対応版putWithIdEx()<br>
     * 引数の内容を記録する<br>
     * 
     * @param nLevel
     *            トレースレベル <br>
     *            Hntrlib.LV_ERROR:ERROR レベルのログを出力<br> 
     *			   Hntrlib.LV_WARN:WARN レベルのログを出力<br> 
     *			   Hntrlib.LV_CAUTION:CAUTION レベルのログを出力<br> 
     *			   Hntrlib.LV_INFO:INFORMALL レベルのログを出力<br> 
     *			   Hntrlib.LV_MAX:最大値<br> 
     *		注意：引数がHntrlib.LV_ERROR,Hntrlib.LV_WARN,<br>
     *			  Hntrlib.LV_CAUTION,Hntrlib.LV_INFO,Hntrlib.LV_MAX<br>
     *			  以外の場合はFATALとして出力されます。    
     * @param szMsgId
     *            開発攻数毎に定めるMessageID を指定します.<br>
     *            例)"KTM50000"<br>
     * @param szMsg
     *            トレース出力文字列<br>
     *            (システムで任意の文字列)<br>
     * @param szDetail
     *            トレース詳細出力文字列<br>
     *            (システムで任意の文字列)<br>
     *            
     * @return HNTRLibエラーコード<br> 
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>
     */
    public HntrErrCode putWithIdExMb(int nLevel,String szMsgId, String szMsg, String szDetail);



    /**
     * 引数の内容を記録する<br>
     * <br>
     * <b>概要 :</b> 引数の内容を記録する<br>
     * 
     * @param nLevel
     *            トレースレベル <br>
     *            Hntrlib.LV_ERROR:ERROR レベルのログを出力<br> 
     *			   Hntrlib.LV_WARN:WARN レベルのログを出力<br> 
     *			   Hntrlib.LV_CAUTION:CAUTION レベルのログを出力<br> 
     *			   Hntrlib.LV_INFO:INFORMALL レベルのログを出力<br> 
     *			   Hntrlib.LV_MAX:最大値<br> 
     *		注意：引数がHntrlib.LV_ERROR,Hntrlib.LV_WARN,<br>
     *			  Hntrlib.LV_CAUTION,Hntrlib.LV_INFO,Hntrlib.LV_MAX<br>
     *			  以外の場合はFATALとして出力されます。
     * @param szMsgId
     *            開発攻数毎に定めるMessageID を指定します。<br>
     *            例)"KTM50000"<br>
     * @param szMsg
     *            トレース出力文字列<br>
     *            例)（システムで任意の文字列）<br>
     * @param szDetail
     *            トレース詳細出力文字列<br>
     *            (システムで任意の文字列)<br>
     * @param szMsgType
     *            メッセージ種別<br>
     *            例) "MSG0"<br>
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>
     */
    public HntrErrCode putWithMsgType(int nLevel,String szMsgId, String szMsg, String szDetail, String szMsgType);



    /**
     * マルティバイト対応版引数の内容を記録する <br>
     * <br>
     * <b>概要 :</b> MULTIBYTE対応版putWithMsgType()<br>
     * 引数の内容を記録する<br>
     * 
     * @param nLevel
     *            トレースレベル <br>
     *            Hntrlib.LV_ERROR:ERROR レベルのログを出力<br> 
     *			   Hntrlib.LV_WARN:WARN レベルのログを出力<br> 
     *			   Hntrlib.LV_CAUTION:CAUTION レベルのログを出力<br> 
     *			   Hntrlib.LV_INFO:INFORMALL レベルのログを出力<br> 
     *			   Hntrlib.LV_MAX:最大値<br> 
     * 	注意：引数がHntrlib.LV_ERROR,Hntrlib.LV_WARN,<br>
     *			  Hntrlib.LV_CAUTION,Hntrlib.LV_INFO,Hntrlib.LV_MAX<br>
     *			  以外の場合はFATALとして出力されます。
     * @param szMsgId
     *            開発攻数毎に定めるMessageID を指定します。<br>
     *            例)"KTM50000"<br>
     * @param szMsg
     *            トレース出力文字列<br>
     *            例)（システムで任意の文字列）<br>
     * @param szDetail
     *            トレース詳細出力文字列<br>
     *            (システムで任意の文字列)<br>
     * @param szMsgType
     *            メッセージ種別<BR>
     *            例) "MSG0"<br>
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>
     */
    public HntrErrCode putWithMsgTypeMb(int nLevel,String szMsgId, String szMsg, String szDetail, String szMsgType);


    /**
     * バックアップファイルの存在数を制御する<br>
     * <br>
     * <b>概要 :</b> 特定のパスに存在するバックアップファイル数を制御する<br>
     * 
     * @param szPath
     *            バックアップファイルのフルパス<br>
     *            例)"D://ABC//DEF"<br>
     * @param nKeepNum
     *            残すファイル数<br>
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br> 
     */
    public HntrErrCode logFileClearByNum(String szPath, int nKeepNum);



    /**
     * 特定の日数より古いバックアップファイルを削除する<br>
     * <br>
     * <b>概要 :</b> 特定の日数より古いログを削除する<br>
     * 
     * @param szPath
     *            バックアップファイルのフルパス<br>
     *            例)"D://ABC//DEF"<br>
     * @param nKeepTime
     *    	残すファイルの日数<br>
     * 
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br> 
     */ 
    public HntrErrCode logFileClearByTime(String szPath, int nKeepTime);
    

    /**
     * リングバッファの内容をバックアップにコピーする<br>
     * <br>
     * <b>概要 :</b> リングバッファに含まれる全ログをバックアップファイルにコピーする<br>
     * 
     * @param szTrname
     *            バックアップファイル名<BR>
     *            例)"D:/log/LOGFILE_BACKUP"<br>
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>
     */
    public HntrErrCode traceBackup(String szTrname);


    /**
     * ログファイルのエンコーディングをセットする<br>
     * <br>
     * <b>概要 :</b> ログファイルのエンコーディングを切り替える<br>
     * 
     * @param szEncoding
     *            新しく設定するファイルのエンコーディング<br> 
     *    ()の中に記述するエンコーディング名は以下の通り<br>
     *        Unicode --> "UTF8"もしくは UTF16(指定がない場合UTF16になる)<br>
     * 	Shift-JIS --> "MS932"もしくは"Shift-JIS" <br>        
     *          
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>
     */
    public HntrErrCode setEncoding(String szEncoding);



    /**
     * 現在のエンコーディングを取得する<br>
     * <br>
     * <b>概要 :</b> 現在のログファイルに設定されたエンコーディングを取得する<br>
     * 
     * @return エンコード名<br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     */
    public String getEncoding();



    /**
     * ログファイルの属性を設定する <br>
     * <br>
     * <b>概要 :</b> ログファイルに与える属性を変更する<br>
     * 
     * @param nAttr
     *            追加する属性<br>
     *            HntrTrace属性　のいずれかを指定<br>
     *            属性はポリモーフィックフィールドを使用しているため"|"で同時に指定が可能<br>
     *            <br>
     *            HntrTrace属性<br>
     *            HTA_OPEN_DROP <br>
     *            HTA_OPEN_BATCH <br>
     * 
     * 
     * @return HNTRLibエラーコード <br>
     * 例外がスローされた場合はHntrErrCodeを参照して下さい。<br>
     * 		実行結果からのエラー詳細を返す。<br>
     */
    public HntrErrCode  chFileAttr(int nAttr);
} // end trace IF
