/*
 * Tracks how many pooled GSessions are in use against the configured maximum and logs a message
 * when that count lands on zero, on one of four usage steps near 20, 40, 60 and 80 percent, or on
 * the maximum. The steps are computed once in init, which must receive the application info first
 * because every message parameter array carries the J2EE and application names. Subclasses call
 * checkNumberOfGSessions with each new count. The last logged count is kept, so a level is
 * reported once until a different level is reported.
 */
package com.elbelio.software.was.sfo.server;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.sfo.core.SFOApplicationInfo;

/**
 * SvrGSessionFactoryの基本実装です。
 */
public abstract class SvrGSessionFactoryBase implements SvrGSessionFactory {
    /**
     * Drives every usage step and, in the memory subclass, how many sessions are pre-built.
     */
    protected int                 maxGSessions;          // アプリケーション内の最大GSession数
    protected int                 maxGSessionInfoSize;   // GSessionが保持する情報の最大バイト数
    protected int                 gSessionLockTimeout;   // GSessionロック待ちのタイムアウト時間
    protected SFOApplicationInfo sfoApplicationInfo;
    
    // メッセージ出力関連
    private int                   gSessions20pc;         // 最大数の20%（有効なGSession数の切り捨て値）
    private int                   gSessions40pc;         // 最大数の40%（有効なGSession数の切り捨て値）
    private int                   gSessions60pc;         // 最大数の60%（有効なGSession数の切り捨て値）
    private int                   gSessions80pc;         // 最大数の80%（有効なGSession数の切り捨て値）
    private String[]              gSessions20pcMsgParams;// gSessions20pcのメッセージ出力用パラメータ
    private String[]              gSessions40pcMsgParams;// gSessions40pcのメッセージ出力用パラメータ
    private String[]              gSessions60pcMsgParams;// gSessions60pcのメッセージ出力用パラメータ
    private String[]              gSessions80pcMsgParams;// gSessions80pcのメッセージ出力用パラメータ
    private String[]              maxGSessionsMsgParams; // maxGSessionsのメッセージ出力用パラメータ
    /**
     * Starts at 0, so the zero-count message is only logged after some other level has been
     * logged.
     */
    private int                   lastPrintMessageValue; // 最後に出力したnumberOfGSessions
    
    protected static Logger            logger = Logger.getLogger("FailOver");

    /**
     * SvrGSessionFactoryを生成します。
     * @param maxGSessions 最大GSession数
     * @param maxGSessionInfoSize GSessionが保持する情報の最大バイト数
     * @param gSessionLockTimeout GSessionロック待ちのタイムアウト時間
     */
    public SvrGSessionFactoryBase(int maxGSessions, int maxGSessionInfoSize, int gSessionLockTimeout){
        this.maxGSessions        = maxGSessions;
        this.maxGSessionInfoSize = maxGSessionInfoSize;
        this.gSessionLockTimeout = gSessionLockTimeout;

        // Steps stay -1 and the parameter arrays stay null until init calls createMessages.
        gSessions20pc = -1;
        gSessions40pc = -1;
        gSessions60pc = -1;
        gSessions80pc = -1;

        gSessions20pcMsgParams = null;
        gSessions40pcMsgParams = null;
        gSessions60pcMsgParams = null;
        gSessions80pcMsgParams = null;
        maxGSessionsMsgParams  = null;
        lastPrintMessageValue  = 0;
    }
    
    /* (非 Javadoc)
     * @see com.elbelio.software.was.sfo.server.SvrGSessionFactory#init(com.elbelio.software.was.sfo.core.SFOApplicationInfo)
     */
    public void init(SFOApplicationInfo sfoApplicationInfo){
        // Must be assigned before createMessages, which reads the application names from it.
        this.sfoApplicationInfo = sfoApplicationInfo;
        createMessages();
    }

    /**
     * 出力メッセージ用のクラス変数を作成します。
     */
    private void createMessages(){
        // maxGSessionsが22の場合、20%で4.4と小数点付きになるため、切り捨てを行う。
        // このとき、減じた数を切り上げ、20%、40%、60%、80%の段階に均等に各々1ずつ分ける。
        // 例
        // maxGSessionsが22の場合、gSessions20pcには5、gSessions40pcには9、
        // gSessions60pcには14、gSessions80pcには18を設定する。
        // maxGSessionsが20の場合なら、gSessions20pcには4、gSessions40pcには8、
        // gSessions60pcには12、gSessions80pcには16を設定する。
        
        int add = maxGSessions%5 > 0 ? 1 : 0;
        
        // The casts truncate toward zero, so the fractional part is dropped before add is applied.
        gSessions80pc = (int)(maxGSessions*0.8) + add;
        gSessions60pc = (int)(maxGSessions*0.6) + add;
        gSessions40pc = (int)(maxGSessions*0.4) + add;
        gSessions20pc = (int)(maxGSessions*0.2) + add;
        
        String maxGSessionsText = Integer.toString(maxGSessions);
        
        // Each step is compared with the next higher one before that one can be cleared, and a tie
        // disables the lower step so the tied count is reported under the higher percentage.
        // Example: maxGSessions 3 gives add 1 and steps 1, 2, 2, 3. The 40 step ties the 60 step
        // and the 80 step ties the maximum, so both become -1, leaving 1, 2 and 3.
        if( gSessions20pc == gSessions40pc ){
            gSessions20pc = -1;
        }else{
            gSessions20pcMsgParams = createMessageParams(maxGSessionsText,
            		                                     "20",
            		                                     gSessions20pc);
        }
        
        if( gSessions40pc == gSessions60pc ){
            gSessions40pc = -1;
        }else{
            gSessions40pcMsgParams = createMessageParams(maxGSessionsText,
            		                                     "40",
            		                                     gSessions40pc);
        }
        
        if( gSessions60pc == gSessions80pc ){
            gSessions60pc = -1;
        }else{
            gSessions60pcMsgParams = createMessageParams(maxGSessionsText,
            		                                     "60",
            		                                     gSessions60pc);
        }
        
        // Because checkNumberOfGSessions tests the 80 step before the maximum, disabling it on a
        // tie lets the maximum's own message be logged.
        if( gSessions80pc == maxGSessions ){
            gSessions80pc = -1;
        }else{
            gSessions80pcMsgParams = createMessageParams(maxGSessionsText,
            		                                     "80",
            		                                     gSessions80pc);
        }
        
        // The zero and maximum messages share this array, which has no percentage or step fields,
        // unlike the arrays from createMessageParams.
        maxGSessionsMsgParams = new String[] {
        		sfoApplicationInfo.getJ2EEApplicationName(),
        		sfoApplicationInfo.getApplicationName(),
                maxGSessionsText
            };
    }
    
    /**
     * 値が変更された時に出力するメッセージ用パラメーターを作成します。
     * @param max 最大GSession数
     * @param ph パーセンテージのための行(「20」などを表すString)
     * @param gSessions 指定パーセンテージまでのindex値
     * @return メッセージ出力用パラメーター
     */
    private String[] createMessageParams(String    max,
                                         String    ph,
                                         int       gSessions){
        // Order is percentage label, step count, J2EE application name, application name, maximum.
        // For maxGSessions 22 and the 20 step this gives 20, 5, the two names and 22.
        String[] result = {ph,
                           Integer.toString(gSessions),
                           sfoApplicationInfo.getJ2EEApplicationName(),
                           sfoApplicationInfo.getApplicationName(),
                           max};
        return result;
    }

    /**
     * 起動時のGSessionの最大数と現在の数を比較し、値が変更された際にメッセージを
     * 出力します。
     * @param numberOfGSessions 見込みのGSession数
     */
    protected final void checkNumberOfGSessions(int numberOfGSessions){
        // Branches test exact equality in the order zero, 20, 40, 60 and 80 steps, then maximum,
        // and counts between steps log nothing. With maxGSessions 20, reaching 4 logs KDJE34023-I
        // once. Falling to 3 and returning to 4 logs nothing because lastPrintMessageValue is
        // still 4, while dropping to 0 logs KDJE34022-I and resets it.
        if(numberOfGSessions == 0){
            if(lastPrintMessageValue != 0){
                logger.message(1L,
                        "KDJE34022-I",
                        maxGSessionsMsgParams);
                lastPrintMessageValue = 0;
            }
        }else if(numberOfGSessions == gSessions20pc){
            if(lastPrintMessageValue != gSessions20pc){
                logger.message(1L,
                        "KDJE34023-I",
                        gSessions20pcMsgParams);
                lastPrintMessageValue = gSessions20pc;
            }
        }else if(numberOfGSessions == gSessions40pc){
            if(lastPrintMessageValue != gSessions40pc){
                logger.message(1L,
                        "KDJE34023-I",
                        gSessions40pcMsgParams);
                lastPrintMessageValue = gSessions40pc;
            }
        }else if(numberOfGSessions == gSessions60pc){
            if(lastPrintMessageValue != gSessions60pc){
                logger.message(1L,
                        "KDJE34023-I",
                        gSessions60pcMsgParams);
                lastPrintMessageValue = gSessions60pc;
            }
        }else if(numberOfGSessions == gSessions80pc){
            if(lastPrintMessageValue != gSessions80pc){
                // The 80 step uses its own message ID, distinct from the one shared by the 20, 40
                // and 60 steps.
                logger.message(1L,
                        "KDJE34024-W",
                        gSessions80pcMsgParams);
                lastPrintMessageValue = gSessions80pc;
            }
        }else if(numberOfGSessions == maxGSessions){
            if(lastPrintMessageValue != maxGSessions){
                logger.message(1L,
                        "KDJE34025-W",
                        maxGSessionsMsgParams);
                lastPrintMessageValue = maxGSessions;
            }
        }
    }
}
