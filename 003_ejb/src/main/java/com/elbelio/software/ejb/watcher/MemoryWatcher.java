/*
 * Watches Java heap usage through the MemoryInfo class of a specific JVM product, and the
 * constructor first checks by reflection that this class is present. The constructor then reads
 * the enable, file-output, interval and threshold system properties, replacing missing or invalid
 * values with defaults and a KDJE34510-W warning. Each checkThreshold call reads the New (eden
 * plus survivor), Old and Permanent areas, derives three percentages, and builds a fresh 13-entry
 * row and a new ResourceWatcherResult. When any percentage reaches the threshold, checkGC stores
 * the warning ID and the values on that result for the base class to alert on.
 */
package com.elbelio.software.ejb.watcher;

import JP.co.Elbelio.soft.jvm.MemoryInfo;

import com.elbelio.software.ejb.watcher.util.MemoryWatcherLog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * MemoryWatcherクラスはリソースの閾値監視を担うクラスである<br>
 */
public class MemoryWatcher extends ResourceWatcher {
    //所有するResourceWatcherResultオブジェクトを保持する変数
    private ResourceWatcherResult   result =   null;
    
    //パラメータのデフォルトの定数
    private final boolean    DEFAULT_WATCH_MEMORY_ENABLED            =    true;
    /**
     * The threshold is a percentage, compared against each of the three rates in checkGC.
     */
    private final int        DEFAULT_WATCH_MEMORY_THRESHOLD          =    80;
    private final int        DEFAULT_WATCH_MEMORY_INTERVAL           =    60;
    private final boolean    DEFAULT_WATCH_MEMORY_WRITEFILE_ENABLED  =    true;

    //環境構築時に指定されるパラメータのためのメンバ変数
    private boolean          watchable =   DEFAULT_WATCH_MEMORY_ENABLED;
    private int              threshold =   DEFAULT_WATCH_MEMORY_THRESHOLD;
    private int              interval  =   DEFAULT_WATCH_MEMORY_INTERVAL;
    private boolean          writable  =   DEFAULT_WATCH_MEMORY_WRITEFILE_ENABLED;
    
    //ログファイルを出力するための変数
    private     String[] logValue;
    /**
     * This stays null unless file output is enabled at construction, so getTitle() returns null
     * when writing is off or the MemoryInfo class is missing.
     */
    private     String[] logTitle;
    
    //環境構築時に指定されるパラメータの設定項目を表すプロパティ
    private static final String PROPERTY_WATCH_MEMORY_ENABLED               =    "ejbserver.watch.memory.enabled";
    private static final String PROPERTY_WATCH_MEMORY_THRESHOLD             =    "ejbserver.watch.memory.threshold";
    private static final String PROPERTY_WATCH_MEMORY_INTERVAL              =    "ejbserver.watch.memory.interval";
    private static final String PROPERTY_WATCH_MEMORY_WRITEFILE_ENABLED     =    "ejbserver.watch.memory.writefile.enabled";
    
    //ログファイルに関する変数
    private static final String LOG_FILE_NAME               =       "MemoryWatchLogFile";
    /**
     * Number of columns: logTitle and logValue both use indices 0 to 12, in the same order.
     */
    private static final int    INFORMATION_LENGTH          =       13;
    
    //各列の名前を表す定数
    public  static final    String  TITLE_RATE_OLD          =       "Rate1";
    /**
     * Rate2 is not a usage rate. It is the New area total as a percentage of the Old area's
     * remaining room (Old max minus Old used), so it can exceed 100.
     */
    public  static final    String  TITLE_RATE_NEW_TO_OLD_FREE =    "Rate2";
    public  static final    String  TITLE_RATE_PERM         =       "Rate3";
    public  static final    String  TITLE_NEW_FREE          =       "Free [New]";
    public  static final    String  TITLE_NEW_TOTAL         =       "Total [New]";
    public  static final    String  TITLE_NEW_MAX           =       "Max [New]";
    public  static final    String  TITLE_OLD_FREE          =       "Free [Old]";
    public  static final    String  TITLE_OLD_TOTAL         =       "Total [Old]";
    public  static final    String  TITLE_OLD_MAX           =       "Max [Old]";
    public  static final    String  TITLE_PERM_FREE         =       "Free [Permanent]";
    public  static final    String  TITLE_PERM_TOTAL        =       "Total [Permanent]";
    public  static final    String  TITLE_PERM_MAX          =       "Max [Permanent]";
    public  static final    String  TITLE_THRESHOLD         =       "Threshold";
    
    /**
     * <p>
     * クラスを初期化するためのコンストラクタです<br>
     * <p>
     * JavaVirtualMachineという特定のProductのAPIを使用しているため<br>
     * クラスの存在チェックをする必要がある<br>
     * クラスが存在しない場合はそれ以上処理を行わないようにする<br>
     */
    public MemoryWatcher() throws ClassNotFoundException {
        //JavaVirtualMachineクラスの存在チェック
        try {
            // Loading the class by name lets its absence be handled here, leaving a watcher that
            // is logged and disabled.
            Class.forName( "JP.co.Elbelio.soft.jvm.MemoryInfo" );
        } catch(ClassNotFoundException e) {
            MemoryWatcherLog.message("KDJE34513-I", null);
            
            //クラスが存在しない場合は処理を続けないようにする
            watchable = false;
            writable  = false;
            
            // Returning early leaves interval and threshold at their defaults and logTitle null.
            // With both flags false, startWatcher and endWatcher log nothing.
            return;
        }
        
        /*------------------
         * 環境構築パラメータの読み込み
         *------------------*/
        
        //常時監視を行うかどうか
        if("true".equals(System.getProperty(PROPERTY_WATCH_MEMORY_ENABLED)) ||
            "false".equals(System.getProperty(PROPERTY_WATCH_MEMORY_ENABLED))) {
            // Matching here is case-sensitive: only lowercase "true" or "false" is accepted, and a
            // missing property takes the warning path.
            watchable =    "true".equals( System.getProperty(PROPERTY_WATCH_MEMORY_ENABLED) );
        } else {
            //デフォルト値を使用する場合はログを吐かなければいけない
            //KDJE34510-W = 属性値が不正です。属性値を確認してください。 ({0}={1}) この属性によるアクションは定義済みデフォルト値 ({2}) で行います。
            MemoryWatcherLog.message("KDJE34510-W",
                new Object[] {  PROPERTY_WATCH_MEMORY_ENABLED,
                                System.getProperty(PROPERTY_WATCH_MEMORY_ENABLED),
                                Boolean.toString(DEFAULT_WATCH_MEMORY_ENABLED)
                            }
            );
            
            watchable =     DEFAULT_WATCH_MEMORY_ENABLED;
        }
        
        //ログファイルに書き込みを有効にするかどうか
        if("true".equals(System.getProperty(PROPERTY_WATCH_MEMORY_WRITEFILE_ENABLED)) ||
            "false".equals(System.getProperty(PROPERTY_WATCH_MEMORY_WRITEFILE_ENABLED))) {
            // Same case-sensitive rule as the enabled flag. An unset property logs the warning and
            // defaults to true.
            writable =     "true".equals(System.getProperty(PROPERTY_WATCH_MEMORY_WRITEFILE_ENABLED));
        } else {
            //デフォルト値を使用する場合はログを吐かなければいけない
            //KDJE34510-W = 属性値が不正です。属性値を確認してください。 ({0}={1}) この属性によるアクションは定義済みデフォルト値 ({2}) で行います。
            MemoryWatcherLog.message("KDJE34510-W",
                new Object[] {  PROPERTY_WATCH_MEMORY_WRITEFILE_ENABLED,
                                System.getProperty(PROPERTY_WATCH_MEMORY_WRITEFILE_ENABLED),
                                Boolean.toString(DEFAULT_WATCH_MEMORY_WRITEFILE_ENABLED)
                            }
                );
            writable =      DEFAULT_WATCH_MEMORY_WRITEFILE_ENABLED;
        }
        
        /*------------------
         * 監視処理を行う場合のみパラメータの読み込み
         *------------------*/
        if(watchable || writable) {
            
            //監視の間隔
            try {
                // parseInt throws NumberFormatException for a missing property, so an unset
                // interval also logs the warning and uses 60.
                interval = Integer.parseInt( System.getProperty(PROPERTY_WATCH_MEMORY_INTERVAL) );
                if( interval <= 0 ) {
                    //KDJE34510-W = 属性値が不正です。属性値を確認してください。 ({0}={1}) この属性によるアクションは定義済みデフォルト値 ({2}) で行います。
                    MemoryWatcherLog.message("KDJE34510-W",
                        new Object[] {  PROPERTY_WATCH_MEMORY_INTERVAL,
                                        System.getProperty(PROPERTY_WATCH_MEMORY_INTERVAL),
                                        Integer.toString(DEFAULT_WATCH_MEMORY_INTERVAL)
                                    }
                        );
                    interval = DEFAULT_WATCH_MEMORY_INTERVAL;
                }
            } catch(NumberFormatException e) {
                MemoryWatcherLog.message("KDJE34510-W",
                    new Object[] {  PROPERTY_WATCH_MEMORY_INTERVAL,
                                    System.getProperty(PROPERTY_WATCH_MEMORY_INTERVAL),
                                    Integer.toString(DEFAULT_WATCH_MEMORY_INTERVAL)
                                }
                );
                interval = DEFAULT_WATCH_MEMORY_INTERVAL;
            }
            //監視の閾値
            try {
                threshold = Integer.parseInt( System.getProperty(PROPERTY_WATCH_MEMORY_THRESHOLD) );
                // The threshold must lie between 1 and 100 inclusive because it is compared with
                // percentages. For example, 0 or 101 reverts to 80.
                if( threshold <= 0 || 100 < threshold ) {
                    //KDJE34510-W = 属性値が不正です。属性値を確認してください。 ({0}={1}) この属性によるアクションは定義済みデフォルト値 ({2}) で行います。
                    MemoryWatcherLog.message("KDJE34510-W",
                        new Object[] {  PROPERTY_WATCH_MEMORY_THRESHOLD,
                                        System.getProperty(PROPERTY_WATCH_MEMORY_THRESHOLD),
                                        Integer.toString(DEFAULT_WATCH_MEMORY_THRESHOLD)
                                    }
                        );
                    threshold = DEFAULT_WATCH_MEMORY_THRESHOLD;
                }
            } catch(NumberFormatException e) {
                MemoryWatcherLog.message("KDJE34510-W",
                    new Object[] {  PROPERTY_WATCH_MEMORY_THRESHOLD,
                                    System.getProperty(PROPERTY_WATCH_MEMORY_THRESHOLD),
                                    Integer.toString(DEFAULT_WATCH_MEMORY_THRESHOLD)
                                }
                );
                threshold = DEFAULT_WATCH_MEMORY_THRESHOLD;
            }
            
            //ファイルに書き込む処理を行う場合は書き込むタイトルのパラメータを読み込む
            if(writable) {
                //log用変数の設定
                logTitle    =   new String[INFORMATION_LENGTH];
                
                //logTitleの設定
                logTitle[0]      =    TITLE_RATE_OLD;
                // Column order here must match the logValue indices filled in checkThreshold.
                logTitle[1]      =    TITLE_RATE_NEW_TO_OLD_FREE;
                logTitle[2]      =    TITLE_RATE_PERM;
                logTitle[3]      =    TITLE_NEW_FREE;
                logTitle[4]      =    TITLE_NEW_TOTAL;
                logTitle[5]      =    TITLE_NEW_MAX;
                logTitle[6]      =    TITLE_OLD_FREE;
                logTitle[7]      =    TITLE_OLD_TOTAL;
                logTitle[8]      =    TITLE_OLD_MAX;
                logTitle[9]      =    TITLE_PERM_FREE;
                logTitle[10]     =    TITLE_PERM_TOTAL;
                logTitle[11]     =    TITLE_PERM_MAX;
                logTitle[12]     =    TITLE_THRESHOLD;
                
                //KDJE81020-I = メモリ監視開始
                if( MemoryWatcherLog.ON_INFORMATION )
                    MemoryWatcherLog.information("KDJE81020-I", null);
            }
        }
    }
    
    /*
     * ↓↓↓↓↓ 所有する非公開メソッド ↓↓↓↓↓
     */
    
    /**
     * <p>
     * メモリ監視処理を開始します<br>
     * watchableまたはwritableがtrueの場合、開始メッセージを出力します<br>
     * </p>
     */
    protected void startWatcher() {
        
        if( watchable || writable ) {
            // Logged whenever either feature is on, regardless of the information-level switch
            // that gates KDJE81020-I.
            MemoryWatcherLog.message("KDJE34511-I", null);
        }
    }
    
    /**
     * <p>
     * リソースの閾値監視を行います<br>
     * </p>
     * 
     * @return	各項目の値を持つResourceWatcherResult<br>
     */
    protected synchronized ResourceWatcherResult checkThreshold() {
        
    /*------------------
     * 現時点でのResourceWatcherResultを作る
     *------------------*/
        
        //New領域の各項目
        long    newFreeMem  =   MemoryInfo.getEdenFreeMemory()  + MemoryInfo.getSurvivorFreeMemory();
        // Eden and survivor figures are summed, so the New area is treated as one pool in the log
        // and in the Rate2 calculation.
        long    newTotalMem =   MemoryInfo.getEdenTotalMemory() + MemoryInfo.getSurvivorTotalMemory();
        long    newMaxMem   =   MemoryInfo.getEdenMaxMemory()   + MemoryInfo.getSurvivorMaxMemory();
        
        //Old領域の各項目
        long    oldFreeMem  =   MemoryInfo.getTenuredFreeMemory();
        long    oldTotalMem =   MemoryInfo.getTenuredTotalMemory();
        long    oldMaxMem   =   MemoryInfo.getTenuredMaxMemory();
        
        //Perm領域の各項目
        long    permTotalMem=   MemoryInfo.getPermTotalMemory();
        long    permFreeMem =   MemoryInfo.getPermFreeMemory();
        long    permMaxMem  =   MemoryInfo.getPermMaxMemory();
        
        //各領域での使用量の計算
        long    oldUse  =   oldTotalMem - oldFreeMem;
        // Used amount is total minus free for each area. Old used also sets the Rate2 denominator.
        long    newUse  =   newTotalMem - newFreeMem;
        long    permUse =   permTotalMem - permFreeMem;
        
        //このメソッドの結果を入れる変数
        result = new ResourceWatcherResult();
        // A new result and row are created on each call, so this class does not touch an earlier
        // returned result again. checkGC reads these two fields, so it must run after they are
        // assigned here.
        logValue    =   new String[INFORMATION_LENGTH];
        
        String              rate;
        String              rateNew;
        String              ratePerm;
        
        //使用率の計算
        rate =          checkOldHeapGC( oldUse, oldTotalMem );
        // Rate2 divides the New total by the Old headroom. Example: Old max 500 and Old used 300
        // leave 200, and a New total of 150 gives "75".
        rateNew =       checkNewHeapGC(newTotalMem, (oldMaxMem - oldUse));
        ratePerm =      checkPermHeapGC( permUse, permTotalMem );
        
        //項目を配列にセットする
        logValue[0]     =   rate;
        logValue[1]     =   rateNew;
        logValue[2]     =   ratePerm;
        logValue[3]     =   Long.toString(newFreeMem);
        logValue[4]     =   Long.toString(newTotalMem);
        logValue[5]     =   Long.toString(newMaxMem);
        logValue[6]     =   Long.toString(oldFreeMem);
        logValue[7]     =   Long.toString(oldTotalMem);
        logValue[8]     =   Long.toString(oldMaxMem);
        logValue[9]     =   Long.toString(permFreeMem);
        logValue[10]    =   Long.toString(permTotalMem);
        logValue[11]    =   Long.toString(permMaxMem);
        // The threshold is logged as the last column, so each row records the limit it was checked
        // against.
        logValue[12]    =   Integer.toString(threshold);
        
        //項目をResourceWatcherResultに追加する
        if(writable)
            result.setValue( logValue );
        
        /*------------------
         * 監視値を越えている場合はアラームログと比較用の値を設定する
         *------------------*/
        if(watchable) {
            //最新の測定結果が閾値を超えていればログを出力する
            if( checkGC(Float.parseFloat(rate), Float.parseFloat(rateNew), Float.parseFloat(ratePerm)) ){
                //ResourceWatcherResultにアラームログと出力する項目を設定する
                result.setSendValue( logValue );
            }
            
            //KDJE81021-I = メモリ監視終了
            if( MemoryWatcherLog.ON_INFORMATION )
                MemoryWatcherLog.information("KDJE81021-I", null);
        }
        
        // When writable is false the row is not set as the value. When watchable is false, this
        // method sets no message ID and no send value.
        return result;
    }
    
    /**
     * <p>
     * 常時監視するかどうか取得します<br>
     * </p>
     * 
     * @return	boolean	常時監視するかどうか<br>
     */
    protected boolean isWatch() {
        // ResourceWatcher.watch() alerts through the manager only while this is true.
        return watchable;
    }
    /**
     * <p>
     * ログファイルに書き込みを行うかどうか<br>
     * </p>
     * 
     * @return	boolean	ログファイル出力を行うかどうか<br>
     */
    protected boolean isWrite() {
        // While this is false, checkThreshold leaves the row off the result.
        return writable;
    }
    /**
     * <p>
     * 常時監視間隔を取得します<br>
     * </p>
     * 
     * @return	int	監視間隔<br>
     */
    protected int getInterval() {
        return interval;
    }
    
    /**
     * <p>
     * ログファイルのファイル名を取得します<br>
     * </p>
     * 
     * @return	String	ログファイルの名前<br>
     */
    protected String getName() {
        return LOG_FILE_NAME;
    }
    /**
     * <p>
     * ログファイルのタイトルを取得します<br>
     * </p>
     * 
     * @return	Object[]	ログファイルのタイトル<br>
     */
    protected Object[] getTitle() {
        // Null when file output was disabled at construction.
        return logTitle;
    }
    
    /**
     * <p>
     * メモリ監視処理を終了します<br>
     * watchableまたはwritableがtrueの場合、終了メッセージを出力します<br>
     * </p>
     */
    protected void endWatcher() {
    
        // Called from ResourceWatcher.stop() after the manager stops this watcher.
        if( watchable || writable ) {
    
            //KDJE34512-I = メモリ監視処理を終了しました。
            MemoryWatcherLog.message("KDJE34512-I", null);
    
        }
        
    }
    
    /*
     * ↓↓↓↓↓ 自クラス内で使用する非公開メソッド ↓↓↓↓↓
     */
    
    
    /**
     * <p>
     * メモリ使用率を確認するメソッドです<br>
     * </p>
     * 
     * @param   value1   Old領域の使用率<br>
     * @param   value2   New領域とOld領域空き容量の比率<br>
     * @param   value3   Perm領域の使用率<br>
     * @return  boolean  メモリ使用率が閾値を越えているかどうか<br>
     */
    
    private boolean checkGC( float value1,float value2,float value3 ) {
        
        // Each comparison is inclusive, and each rate is checked on its own. With threshold 80,
        // rates of 50, 20 and 80 still trigger, because the third equals the threshold.
        boolean ret1 = value1 >= threshold;
        boolean ret2 = value2 >= threshold;
        boolean ret3 = value3 >= threshold;
        
        /*----
         * 一つの領域で閾値を越えている場合は処理を行う
         */
        if( ret1 || ret2 || ret3) {
            // Sets the message ID and message values on the result created in the current
            // checkThreshold call, using the same row that goes to the file log.
            result.setMsgID("KDJE34500-W");
            result.setMsgValue(logValue);
            return true;
        }
    
        return false;
    }
    
    /**
     * <p>
     * OldHeapの使用率を計算するメソッドです<br>
     * </p>
     * 
     * @param   value1   使用量<br>
     * @param   value2   領域の総量<br>
     * @return  String  使用率<br>
     */
    private String checkOldHeapGC( long value1, long value2 ) {
    
        // A total of zero or less yields "100", which meets any valid threshold (1 to 100), so
        // such an area raises the warning when watching is on. Example: 300 used of a 400 total
        // gives 75.0, formatted as "75".
        if( value2 <= 0 ) {
            return "100";
        }
        else {
            return format( (float)value1 / (float)value2 * 100 );
        }
    
    }
    
    /**
     * <p>
     * NewHeapの比率を計算するメソッドです<br>
     * </p>
     * 
     * @param   value1   New領域の総量<br>
     * @param   value2   Old領域の空き容量<br>
     * @return  String  比率<br>
     */
    private String checkNewHeapGC(long value1, long value2) {
    
        // Zero or negative Old headroom (Old used at or above Old max) also returns "100".
        if( value2 <= 0 ) {
            return "100";
        }
        else {
            return format( (float)value1 / (float)value2 * 100 );
        }
    }
    
    /**
     * <p>
     * PermHeapの使用率を計算するメソッドです<br>
     * </p>
     * 
     * @param   value1   使用量<br>
     * @param   value2   領域の総量<br>
     * @return  String  使用率<br>
     */
    private String checkPermHeapGC(long value1, long value2) {

        // Example: a Permanent total of 100 with 10 free gives 90 used and a rate of "90".
        if( value2 <= 0 ) {
            return "100";
        }
        else {
            return format( (float)value1 / (float)value2 * 100 );
        }
    }
    
    /**
     * <p>
     * 使用率を変換するメソッドです<br>
     * </p>
     * 
     * @param   value   数値<br>
     * @return  String  数値を加工した使用率<br>
     */
    private String format( float value ) {
    
        // Float.parseFloatで読み戻すため小数点は常に"."とする
        NumberFormat rateFormat = NumberFormat.getInstance(Locale.US);
        // At most one decimal digit, so 66.666 becomes "66.7", and whole values print without a
        // decimal point.
        rateFormat.setMaximumFractionDigits(1);
        // Grouping is off because a separator, as in "1,234.5", would make Float.parseFloat throw
        // in checkThreshold. Rate2 can go above 999.
        rateFormat.setGroupingUsed(false);
        
        // The float is boxed so it can be passed to NumberFormat.format as a Number.
        return rateFormat.format( new Float(value) );
    }
    
}
