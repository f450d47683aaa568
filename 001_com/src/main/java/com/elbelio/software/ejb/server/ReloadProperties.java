/*
 * Reads the reload-related system properties through modify and checks each one. A missing or
 * invalid value is replaced by a default, both in the system property and in a static field. From
 * the result it works out whether reloading is enabled. The static fields form a process-wide
 * cache read by the getters and stay at their Java defaults (null, 0, false) until modify runs, so
 * ReloadScope.equals in isReloadScope throws NullPointerException before then. Each fallback is
 * reported as KDJE42257-W when ContainerMessageText.ERROR_ENABLED is set. modify throws
 * EJBServerException only for app reload scope combined with all local invocation.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBServerException;

import java.io.File;

/**
 * 
 * この クラスはユーザが指定したシステムプロパティをチェックし
 * 固有の設定値を保持する。
 *
 */
public final class ReloadProperties
{
    //////////////////////////////
    // システムプロパティ名等
    //////////////////////////////

    public static final String TERM_J2EEFEATURE
    = "ejbserver.server.j2ee.feature";
    public static final String BASIC_J2EEFEATURE = "1.3basic";
    public static final String J2EE14_J2EEFEATURE = "1.4";

    // リロードスコープと排他するのでシステムプロパティを調べる
    public static final String TERM_LOCALINVOCATION =
        "ejbserver.rmi.localinvocation.scope";
    public static final String ALL_LOCALINVOCATION   = "all";
    public static final String APP_LOCALINVOCATION   = "app";
    public static final String NONE_LOCALINVOCATION  = "none";

    public static final String TERM_RELOADSCOPE =
        "ejbserver.deploy.context.reload_scope";

    public static final String TERM_CHECKINTERVAL =
        "ejbserver.deploy.context.check_interval";

    public static final String TERM_UPDATEINTERVAL =
        "ejbserver.deploy.context.update.interval";

    public static final String TERM_SESSIONWORKDIRECTORY =
        "ejbserver.deploy.session.work.directory";

    /**
     * The four accepted reload scope values; anything else, including a different letter case, is
     * replaced by app.
     */
    public static final String SCOPE_NONE = "none";
    public static final String SCOPE_APP  = "app";
    public static final String SCOPE_WEB  = "web";
    public static final String SCOPE_JSP  = "jsp";

    public static final int DEF_CHECKINTERVAL = 0;
    /**
     * Any parsed int passes this upper bound. Text beyond the int range, such as 2147483648,
     * already fails in Integer.parseInt and is handled as non-numeric; the same holds for the
     * update interval.
     */
    public static final int MAX_CHECKINTERVAL = Integer.MAX_VALUE;
    // 0から
    public static final int MIN_CHECKINTERVAL = 0;

    public static final int DEF_UPDATEINTERVAL = 0;
    public static final int MAX_UPDATEINTERVAL = Integer.MAX_VALUE;
    // 0から
    public static final int MIN_UPDATEINTERVAL = 0;


    //////////////////////////////
    // キャッシュ
    //////////////////////////////

    public static boolean IsReloadable;
    public static String  ReloadScope;

    // チェック間隔
    public static int CheckInterval;

    // 更新間隔
    public static int UpdateInterval;

    // セッションの作業ディレクトリ
    public static String SessionDirectory;

    //////////////////////////////
    // 変更
    //////////////////////////////

    /**
     * システムのリロード設定情報を変更する
     */
    public static void modify() throws EJBServerException {
        // リロードスコープ
        modifyReloadScope();

        // チェック間隔
        modifyCheckInterval();

        // 更新間隔
        modifyUpdateInterval();

        // セッション作業ディレクトリ
        modifySessionWorkDirectory();

        // 以上より、IsReloadableの計算
        checkReloadable();
    }

    /**
     * Always leaves ReloadScope set to one of the four scope strings. When the property is unset
     * or not one of them, app is written back into the system property.
     */
    private static void modifyReloadScope() {
        String reloadScope =
            System.getProperty(TERM_RELOADSCOPE);

        boolean goodProp = true;
        if (reloadScope == null) {
            goodProp = false;
        }
        else if ((reloadScope.equals(    ReloadProperties.SCOPE_NONE) | //リロードしない
                  reloadScope.equals(    ReloadProperties.SCOPE_APP)  | //アプリ一括
                  reloadScope.equals(    ReloadProperties.SCOPE_WEB)  | //web一括
                  reloadScope.equals(    ReloadProperties.SCOPE_JSP))){  //jsp単位
            goodProp = true;
        }
        else {
            goodProp = false;
        }

        // Example: a value of APP fails the case-sensitive comparisons, so the property is reset
        // to app, the warning carries the rejected APP, and ReloadScope becomes app.
        if(goodProp == false) {
            //setされていないか不正値の場合はアプリ一括を設定
            System.setProperty(TERM_RELOADSCOPE, SCOPE_APP);
            if(ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42257-W",
                                new String[]{"ejbserver.deploy.context.reload_scope", reloadScope, "app"});
            }
            reloadScope = SCOPE_APP;
        }
        //ここに来る時点でreloadScopeは正しい値
        ReloadScope = reloadScope;
    }

    /**
     * Sets CheckInterval from the system property. The property is reset to 0 when it is unset,
     * not an integer, or below 0, so later readers of the system property see the same value as
     * the cache.
     */
    private static void modifyCheckInterval() {
        String interval
        = System.getProperty(TERM_CHECKINTERVAL);

        int checkInterval = 0;

        // An unset property also counts as a fallback, so the warning is logged here too, with
        // null as the rejected value.
        if(interval == null) {
            System.setProperty(     ReloadProperties.TERM_CHECKINTERVAL,
                   Integer.toString(ReloadProperties.DEF_CHECKINTERVAL));
            if(ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42257-W",
                                new String[]{"ejbserver.deploy.context.check_interval", interval, Integer.toString(DEF_CHECKINTERVAL)});
            }
            CheckInterval = ReloadProperties.DEF_CHECKINTERVAL;
            return;
        }

        boolean isError = false;
        try {
            // Example: -5 parses but is below MIN_CHECKINTERVAL, so isError is set; abc throws
            // NumberFormatException. Both end with the property rewritten to 0 and CheckInterval
            // set to 0.
            checkInterval = Integer.parseInt(interval);
            if( checkInterval < ReloadProperties.MIN_CHECKINTERVAL ||
                checkInterval > ReloadProperties.MAX_CHECKINTERVAL ) {
                //下限未満および上限超過はエラー
                isError = true;
            }
        }
        catch(NumberFormatException e) {
            //整数でなければエラー
            ExceptionLog.putCatchTrace("NumberFormatException", e,
                    "com.elbelio.software.ejb.server.ReloadProperties.modifyCheckInterval",
                    "com/elbelio/software/ejb/server/ReloadProperties.java", 216);
            ExceptionLog.putStackTraceLog(e);
            isError = true;
        }

        if(isError) {
            System.setProperty(ReloadProperties.TERM_CHECKINTERVAL,
                               Integer.toString(DEF_CHECKINTERVAL));
            if(ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42257-W",
                                new String[]{"ejbserver.deploy.context.check_interval", interval, Integer.toString(DEF_CHECKINTERVAL)});
            }
            CheckInterval = ReloadProperties.DEF_CHECKINTERVAL;
            return;
        }

        // Reached only for a parsed value in range; the system property keeps the text as written,
        // so 007 stays 007 while CheckInterval becomes 7.
        CheckInterval = checkInterval;
    }

    /**
     * Same checks and fallbacks as modifyCheckInterval, applied to the update interval property
     * and UpdateInterval.
     */
    private static void modifyUpdateInterval() {
        String interval
        = System.getProperty(TERM_UPDATEINTERVAL);

        int updateInterval = 0;

        if(interval == null) {
            System.setProperty(     ReloadProperties.TERM_UPDATEINTERVAL,
                    Integer.toString(ReloadProperties.DEF_UPDATEINTERVAL));
            if(ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42257-W",
                                new String[]{"ejbserver.deploy.context.update.interval", interval, Integer.toString(DEF_UPDATEINTERVAL)});
            }
            UpdateInterval = ReloadProperties.DEF_UPDATEINTERVAL;
            return;
        }

        boolean isError = false;
        try {
            updateInterval = Integer.parseInt(interval);
            if( updateInterval < ReloadProperties.MIN_UPDATEINTERVAL ||
                updateInterval > ReloadProperties.MAX_UPDATEINTERVAL ) {
                //下限未満および上限超過はエラー
                isError = true;
            }
        }
        catch(NumberFormatException e) {
            //整数でなければエラー
            ExceptionLog.putCatchTrace("NumberFormatException", e,
                    "com.elbelio.software.ejb.server.ReloadProperties.modifyUpdateInterval",
                    "com/elbelio/software/ejb/server/ReloadProperties.java", 268);
            ExceptionLog.putStackTraceLog(e);
            isError = true;
        }

        if(isError) {
            System.setProperty(ReloadProperties.TERM_UPDATEINTERVAL,
                               Integer.toString(DEF_UPDATEINTERVAL));
            if(ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42257-W",
                                new String[]{"ejbserver.deploy.context.update.interval", interval, Integer.toString(DEF_UPDATEINTERVAL)});
            }
            UpdateInterval = ReloadProperties.DEF_UPDATEINTERVAL;
            return;
        }

        UpdateInterval = updateInterval;
    }

    /**
     * Resolves the session work directory to a canonical absolute path and stores it in both
     * SessionDirectory and the system property; the directory is not created or checked for
     * existence here.
     */
    private static void modifySessionWorkDirectory() {
        String directory
        = System.getProperty(TERM_SESSIONWORKDIRECTORY);

        // まずユーザが指定した値でチェックする
        boolean isError = false;
        if(directory != null) {
            File check_dir = new File(directory);
            try {
                // 正規化された絶対パス名
                SessionDirectory = check_dir.getCanonicalPath();
                // システムプロパティは正規化されたものに変更しておく。
                System.setProperty(ReloadProperties.TERM_SESSIONWORKDIRECTORY,
                                   SessionDirectory);

                isError = false;
            }
            catch(Throwable e) {
                //ファイルとして表現できなさそうな値はエラー
                ExceptionLog.putStackTraceLog(e);
                // getCanonicalPath can throw IOException for a path the file system cannot
                // resolve. Throwable is caught so that any such failure switches to the default
                // directory.
                isError = true;
            }
        }
        else{
            isError = true;
        }

        // 問題がある場合はサーバー名を含んだデフォルト値を設定する
        if(isError) {
            // The default joins install root, server, repository and server name with the platform
            // separator, for example root/server/repository/name on Unix. StringBuffer appends an
            // unset property as the text null.
            String install_root =
                System.getProperty("ejbserver.install.root");
            String server_name =
                System.getProperty("ejbserver.serverName");

            StringBuffer sb = new StringBuffer();
            sb.append(install_root).append(File.separator)
            .append("server")    .append(File.separator)
            .append("repository").append(File.separator)
            .append(server_name);

            String working_dir = sb.toString();

            System.setProperty(     ReloadProperties.TERM_SESSIONWORKDIRECTORY,
                    working_dir);

           if(ContainerMessageText.ERROR_ENABLED) {
               ContainerMessageText.error("KDJE42257-W",
                           new String[]{"ejbserver.deploy.session.work.directory", directory, working_dir});
            }
            // In this fallback SessionDirectory holds the joined string as built, not a canonical
            // path.
            SessionDirectory = working_dir;
        }
    }

    //////////////////////////////
    // チェック
    //////////////////////////////

    private static void checkReloadable() throws EJBServerException{
        // LOCALINVOCATION
        String localinvocation
        = System.getProperty(TERM_LOCALINVOCATION);

        // Depends on modifyReloadScope having run, since isReloadScope reads ReloadScope. The
        // local invocation property is compared case-sensitively, so only the exact text all
        // conflicts with app scope.
        if(ReloadProperties.isReloadScope(ReloadProperties.SCOPE_APP) &&
           ReloadProperties.ALL_LOCALINVOCATION.equals(localinvocation)) {
            // リロードスコープappとローカル呼び出しallは併用できない
            if(ContainerMessageText.ERROR_ENABLED) {
                ContainerMessageText.error("KDJE42274-E");
            }

            // The error is logged when enabled and then thrown. The throw stops modify before
            // IsReloadable is assigned, so IsReloadable keeps its previous value.
            String message = MessageLogger.formatrb("KDJE42274-E");
            throw new EJBServerException("KDJE42274-E", message);
        }

        // Reloadableの判断
        boolean is_reload_on = true;

        // none でRELOADを無効化
        if(ReloadProperties.ReloadScope.equals(
                ReloadProperties.SCOPE_NONE))
            is_reload_on = false;

        // Reloading is off only for scope none; app, web and jsp all set IsReloadable to true.
        if(is_reload_on){
            IsReloadable = true;
        }
        else {
            IsReloadable = false;
        }
    }


    //////////////////////////////
    // 外部に提供する情報
    //////////////////////////////
    /**
     *   リロード可能かどうかを取得する。
     */
    public static boolean isReloadable(){
        return IsReloadable;
    }

    /**
     *   リロードスコープを取得する。
     */
    public static String getReloadScope(){
        return ReloadScope;
    }

    /**
     *   リロードスコープが指定された値と一致するかどうか。
     */
    public static boolean isReloadScope(String scope) {
        return ReloadScope.equals(scope);
    }

    /**
     *   セッションの作業ディレクトリ
     */
    public static String getSessionDirectory() {
        return SessionDirectory;
    }

    /**
     *   チェック間隔を取得する。
     */
    public static int getCheckInterval() {
        return CheckInterval;
    }

    /**
     *   更新間隔を取得する。
     */
    public static int getUpdateInterval() {
        return UpdateInterval;
    }

   /**
    *   自動リロードする設定になっているかどうか
    *   チェックインターバルが0になっていたら
    *   自動リロードしないと設定されているものとみなす
    */
   public static boolean isAutoReload() {
       // Example: scope web with check interval 0 gives false, because a zero interval means no
       // automatic checking; scope none gives false for any interval.
       if(ReloadProperties.IsReloadable) {
           if(ReloadProperties.CheckInterval!=0) {
               return true;
           }
       }
       return false;
   }
}
