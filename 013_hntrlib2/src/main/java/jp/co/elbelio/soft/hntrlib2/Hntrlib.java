/*
 * Holds shared integer constants for trace levels and log priorities; it has no state and cannot
 * be instantiated.
 */
package jp.co.elbelio.soft.hntrlib2;

/**
 * hntrlib2定数定義
 */
public class Hntrlib {
	private Hntrlib() {}
// hntlib2 トレース・ロギング共通パラメータ
    // hntlib2トレースレベル LV_
    public static final int TRACE_OFF = (-1);
    
    /**
     * Named trace levels, spaced ten apart from LV_ERROR at 0 up to LV_INFO at 30, with LV_MAX at
     * 1000.
     */
    public static final int LV_ERROR = 0;
    public static final int LV_WARN = 10; 
    public static final int LV_CAUTION = 20; 
    public static final int LV_INFO =30; 
    public static final int LV_MAX = 1000;
    
    /**
     * LV_0 through LV_30 equal LV_ERROR through LV_INFO.
     */
    public static final int LV_0 = 0;
    public static final int LV_10 = 10; 
    public static final int LV_20 = 20; 
    public static final int LV_30 = 30; 
    public static final int LV_40 = 40;
    public static final int LV_50 = 50; 
    public static final int LV_100 = 100; 
    
    //PriorityLevel Priority
    public static final int EMERGENCY = 0;
    /**
     * Priorities 0 to 6 match the LOG_EMERG to LOG_INFO values used by the system-log classes.
     */
    public static final int ALERT = 1; 
    public static final int CRITICAL = 2; 
    public static final int APP_ERROR =3; 
    public static final int WARNING = 4;
    public static final int NOTICE = 5; 
    public static final int INFORMATION = 6;
    
    
             
}
