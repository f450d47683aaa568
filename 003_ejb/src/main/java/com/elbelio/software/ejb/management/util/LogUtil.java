/*
 * Builds one shared Logger when the class loads and hands it out through getLogger. init takes the
 * implementation class from a system property. It falls back to the default class when that
 * property is absent, names the default, or cannot be instantiated, and reports each failure
 * through the separate EJBLog instance. Both methods synchronize on the class, so getLogger never
 * returns a value from a half-finished init. If the default class also fails, the stored logger is
 * null.
 */
package com.elbelio.software.ejb.management.util;

/**
 * ログ出力機能を利用するためのラッパークラスです。<br>
 *
 */
public class LogUtil {

    /**
     * メッセージ出力のエラー回避用ロガーインスタンスです。
     * Initializer異常の出力に使用されます。
     */
    private static com.elbelio.software.ejb.logger.Logger LOG =
        com.elbelio.software.ejb.logger.EJBLog.getInstance("Message");

    /**
     * システムプロパティ： Loggerの実装クラスを示すシステムプロパティのキーです。<br>
     * Loggerの実装クラスを切り替える必要がある場合に指定します。
     */
    public static final String PROP_IMPL_KEY =
        "com.elbelio.software.ejb.management.util.LoggerImpl";

    /**
     * デフォルトのLoggerの実装クラスです。
     */
    public static final String PROP_IMPL_DEF =
        "com.elbelio.software.ejb.management.util.logger.EjbLoggerImpl";

    /**
     * ログ出力用のオブジェクトです。
     */
    private static Logger m_logger;

    /**
     * お膳立て処理です。
     */
    static {
        // Runs at class load, so static fields such as MBeanResource.LOG and MBeanServerUtil.LOG
        // already get a value when they call getLogger.
        init();
    }

    /**
     * シングルトン化したLoggerを初期化します。<br>
     */
    public static synchronized void init() {

        Logger logger = null;

        // Loggerクラスの切り替えが指定されていたら、切り替えられるか試みる。
        String strClass = System.getProperty(PROP_IMPL_KEY);
        // When the property names the default class, this branch is skipped and the default is
        // created only once, below.
        if (strClass != null && !PROP_IMPL_DEF.equals(strClass)) {
            try {
                // The class needs an accessible no-argument constructor. An unknown class, a
                // failing constructor, or a class that is not a Logger all land in the catch and
                // leave logger null.
                logger = (Logger) (Class.forName(strClass).newInstance());
            } catch (Exception e) {
                // 切り替えられない時は警告を出力して通過する。
                LOG.logrb(1L, "KDJE53800-W",
                    new Object[] {PROP_IMPL_KEY, PROP_IMPL_DEF});
            }
            // 切り替わりが失敗したら、デフォルトのログ出力クラスに戻す。
        }
        // Reached both when no override was requested and when the override failed.
        if (logger == null) {
            // デフォルトのログ出力オブジェクトに切り替える。
            try {
                logger = (Logger) (Class.forName(PROP_IMPL_DEF).newInstance());
            } catch (Exception e) {
                // スタックトレースのログ出力を試みる。
                com.elbelio.software.ejb.logger.ExceptionLog.putStackTraceLog(e);
                // 例外情報のメッセージログ出力を行う。
                LOG.logrb(1L, "KDJE53812-E", new Object[] {e.toString()});
            }
        }

        // メッセージ・監査・トレース用のログ出力クラスを設定する。
        m_logger = logger;
    }

    /**
     * Loggerインスタンスを取得します。
     *
     * @return Logger インスタンス
     */
    public static synchronized Logger getLogger() {
        return m_logger;
    }
}
