package com.elbelio.software.web.resource.watcher;

/**
 * ResourceWatcherやそのhandlerで使用するプロパティに対する定数群を定義します。
 */
public class ResourceWatcherProperties {

    // threshold に設定可能な最小値
    public static int THRESHOLD_MIN = 1;
    // threshold に設定可能な最大値
    public static int THRESHOLD_MAX = 100; 

    // interval に設定可能な最小値
    public static int INTERVAL_MIN = 1;
    // interval に設定可能な最大値：Integerの最大値
    public static int INTERVAL_MAX = Integer.MAX_VALUE;

    // enabled/writefile に指定可能な文字列
    public static String TRUE = "true";
    /**
     * These fields are static but not final, so any code can reassign them and change the allowed
     * ranges for every watcher.
     */
    public static String FALSE = "false";
}
