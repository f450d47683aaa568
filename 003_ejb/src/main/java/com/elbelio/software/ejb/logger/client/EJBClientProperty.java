/*
 * Resolves and checks the EJB client logging system properties, falls back to defaults with
 * warnings, creates the log directory tree and writes the final values back as system properties.
 * checkProperties is the entry point. It first calls setInstallDirectoryName, which fills the
 * shared static fields instdirname and userdir that every default log path is built from. It then
 * resolves the log directory, client name, trace path and application ID in that order, since each
 * later path sits under the earlier ones. Messages go through EJBClientLoggerProperty and
 * LoggerLog, or to standard output when no directory is known, and a directory that cannot be
 * created ends the process with exit status 1.
 */
package com.elbelio.software.ejb.logger.client;

import com.elbelio.software.ejb.logger.EJBClientLoggerProperty;
import com.elbelio.software.ejb.logger.LoggerLog;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * ログ出力に必要なプロパティを設定する
 *
 */
public class EJBClientProperty {

    // パス名の最大長
    private static final int MAX_PATH_LENGTH = 200;

    // サブディレクトリ指定数の最大値
    private static final int MAX_SUBDIR_NUM = 16;
    // サブディレクトリ指定数のデフォルト
    private static final int DEFAULT_SUBDIR_NUM = 8;
    // リトライ回数のデフォルト
    private static final int DEFAULT_RETRY_COUNT = 1000;
    // リトライ間隔のデフォルト
    private static final int DEFAULT_RETRY_INTERVAL = 10;
    // 自動フラッシュ機能のデフォルト
    private static final boolean DEFAULT_AUTO_FLUSH = true;

    /**
     * Install root, or the user.dir value when no install directory was found; set by
     * setInstallDirectoryName and read by checkProperties to build default log paths.
     */
    private static String instdirname = new String();
    /**
     * Set to true once setInstallDirectoryName falls back to user.dir; then the default log
     * directory is instdirname itself rather than instdirname plus client/logs.
     */
    private static boolean userdir = false;
    private static String fsp = System.getProperty("file.separator");

    /*
     * システムで発信するメッセージを出力する。
     *
     * @param String メッセージを出力するディレクトリ
     * @param String メッセージ種別ID
     * @param String[] メッセージに埋め込む文字列の配列
     *
     */
    private static void writeWarningMessage(String dirpath,
                                            String messageid,
                                            String[] args) {
        // Three fixed templates, picked by message ID below; any other ID leaves msgstr empty, so
        // only the ID is written.
        MessageFormat msgformat1 = 
          new MessageFormat("The directory name specified for the ejbserver.client.log.directory exceeds 200 bytes. The default value {0} will be used.");
        MessageFormat msgformat2 = 
          new MessageFormat("The specified value is invalid. The default value {0} will be used. property name = {1}");
        MessageFormat msgformat3 = 
          new MessageFormat("The default directory was not found. The EJB client application execution directory {0} will be used.");
        String msgstr = new String();

        if (messageid.equals("KDJE51001-W")) {
            msgstr = msgformat1.format(args);
        } else if (messageid.equals("KDJE51002-W")) {
            msgstr = msgformat2.format(args);
        } else if (messageid.equals("KDJE51004-W")) {
            msgstr = msgformat3.format(args);
        }
        // With no directory to log into, the message goes to standard output only; otherwise
        // logger properties are set up for dirpath before writing.
        if (dirpath == null || dirpath.length() == 0) {
            System.out.println(new StringBuffer(messageid)
                               .append(" ").append(msgstr).toString());
        } else {
            // cjlogger.propertiesの生成
            EJBClientLoggerProperty.initCjloggerProperties(dirpath);
            // メッセージ出力
            LoggerLog.writeLoggerMessage(messageid, msgstr);
        }
    }

    /*
     * システムで発信するメッセージを出力する。
     *
     * @param String メッセージを出力するディレクトリ
     * @param String メッセージ種別ID
     * @param String[] メッセージに埋め込む文字列の配列
     *
     */
    private static void writeErrorMessage(String dirpath,
                                            String messageid,
                                            String[] args) {
        MessageFormat msgformat1 = 
          new MessageFormat("The directory {0} cannot be accessed. Processing will now stop.");
        String msgstr = new String();

        if (messageid.equals("KDJE51003-E")) {
            msgstr = msgformat1.format(args);
        }
        // メッセージ出力
        System.out.println(new StringBuffer(messageid)
                           .append(" ").append(msgstr).toString());
        // Unlike writeWarningMessage, the message has already been printed to standard output, and
        // it is also logged only when a directory is known.
        if (dirpath != null && dirpath.length() != 0) {
            // cjlogger.propertiesの生成
            EJBClientLoggerProperty.initCjloggerProperties(dirpath);
            // クライアントエラーログへのメッセージ出力
            LoggerLog.writeLoggerMessage(messageid, msgstr);
        }
    }

    /*
     * サブディレクトリ名を作成する
     *
     * @return String サブディレクトリ名
     *
     */
    private static String makeSubdirectoryName() {

        // サブディレクトリ名を作成
        // サブディレクトリ名は以下の構成。
        // cjcl{月を16進数で}{日時分秒ミリ秒を固定長で}_{実行環境ID}
        // (実行環境IDが取得できない場合は_{実行環境ID}を付加しない)

        // サブディレクトリ名
        String subdirname = "";

        // サブディレクトリ名の組み立て
        StringBuffer subdirname_tmp = new StringBuffer("cjcl");

        // 現在の時刻から月を求める
        int nowmonth = Calendar.getInstance().get(Calendar.MONTH)+1;
        // 月を16進数に変換して付加
        subdirname_tmp.append(Integer.toHexString(nowmonth));

        // 現在の時刻を日時分秒ミリ秒の順に付加
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmssSSS");
        // The month is one hex digit (1 to c) and the day-to-millisecond part is a fixed 11
        // digits, so the base name is always 16 characters; for example 25 December 13:04:05.678
        // gives cjclc25130405678.
        subdirname_tmp.append(sdf.format(new Date()));

        // 実行環境IDを取得しサブディレクトリ名に付加
        String procid = System.getProperty("vbroker.orb.procId", "");
        // The underscore and process ID are added only when the vbroker.orb.procId system property
        // is set and non-empty.
        if (!procid.equals("")) {
            subdirname_tmp.append("_").append(procid);
        }

        // サブディレクトリ名を返す
        return subdirname_tmp.toString();
    }

    /*
     * インストールディレクトリ名を設定する
     * 取得できない場合はユーザディレクトリを使用する
     *
     */
    private static void setInstallDirectoryName() {

        // JREディレクトリ文字列
        String tmpstr = new StringBuffer("jdk").append(fsp).append("jre").toString();
        String jre = new String();

        // システムインストールディレクトリ文字列
        String instdir = "Client";
        StringBuffer tmpstr2 = new StringBuffer(System.getProperty("java.home"));

        // JREディレクトリ文字列を除いた文字列を取得
        // この時点ではインストールを行ったディレクトリが取得できたことになる
        int tmpindex = tmpstr2.toString().toLowerCase().lastIndexOf(tmpstr);
        // java.home is searched case-insensitively for the last jdk<sep>jre, and everything from
        // there on is cut, so a java.home of /opt/x/jdk/jre leaves /opt/x/.
        if (tmpindex != -1) {
            tmpstr2.delete(tmpindex,tmpstr2.length());
        } else {
            // When java.home holds no jdk<sep>jre, the user directory is used and
            // ejbserver.install.root is not set.
            userdir = true;
            instdirname = System.getProperty("user.dir");
            return;
        }

        // パッケージのインストールタイトルを取得し、基準ディレクトリ名を組み込む。
        String install_title = (EJBClientProperty.class.getPackage())
            .getSpecificationTitle();

        // The candidate install directory is the cut java.home plus CCL when the package
        // specification title contains Client, and plus CC otherwise, including when the title is
        // missing.
        if (install_title != null) {
            StringBuffer tmp_install_title = new StringBuffer(install_title);
            if (tmp_install_title.indexOf(instdir) == -1){
                tmpstr2.append("CC");
            } else {
                tmpstr2.append("CCL");
            }
        } else {
            // マニフェストが異常の場合
            tmpstr2.append("CC");
        }
        File tmp = new File(tmpstr2.toString());
        // The candidate is used only if it exists as a directory; it is then also published as the
        // ejbserver.install.root system property.
        if ( tmp.isDirectory() ) {
            // インストールディレクトリ
            instdirname = tmpstr2.toString();
            System.setProperty("ejbserver.install.root",instdirname);
        } else {
            // インストールディレクトリ取得なし
            userdir = true;
            // ユーザディレクトリ取得
            instdirname = System.getProperty("user.dir");
        }
    }

    /*
     * プロパティ内を検査する。
     *　内容が異常の場合はデフォルト値へ置き換え
     *　パラメータ設定に応じファイル関連についてセットアップ
     */
    public static void checkProperties() {
        // ログ出力ディレクトリ
        String prop_logdir = "ejbserver.client.log.directory";
        // EJBクライアント名
        String prop_ejblog = "ejbserver.client.ejb.log";
        // サブディレクトリ出力数
        String prop_subdir = "ejbserver.client.log.directorynum";
        // アプリケーションID
        String prop_appid = "ejbserver.client.log.appid";
        // リトライ回数
        String prop_retrycount = "ejbserver.client.log.lockRetryCount";
        // リトライ間隔
        String prop_retryinterval = "ejbserver.client.log.lockInterval";
        // 自動フラッシュ機能
        String prop_autoflush = "ejbserver.client.log.autoFlush.enabled";

        // デフォルト値
        // EJBクライアント名
        String default_ejbname = "ejb";
        // サブディレクトリ共有モード時のユーザ指定しないときの固定値
        String default_ejbname_subdir = "system";
        // サブディレクトリ共有モード時のユーザ指定しないときの固定値
        String default_appid_subdir = "ejbcl";
        // リトライ回数
        int default_retrycount = DEFAULT_RETRY_COUNT;
        // リトライ間隔
        int default_retryinterval = DEFAULT_RETRY_INTERVAL;
        // 自動フラッシュ機能
        boolean default_autoflush = DEFAULT_AUTO_FLUSH;

        // 新しいプロパティ名(旧プロパティ未指定時に参照)
        String new_prop_logdir = "ejbclient.log.directory";
        String new_prop_ejblog = "ejbclient.ejb.log";
        String new_prop_appid = "ejbclient.log.appid";

        // クライアントログ出力ディレクトリ
        String logdirname = "";
        // EJBクライアント名
        String ejblogname = new String();

        // インストールディレクトリからのクライアントログ格納ディレクトリ
        String clientlogname = new StringBuffer(fsp).append("client")
                               .append(fsp).append("logs").toString();

        // サブディレクトリ指定数
        int subdir = 0;

        // property設定応用
        String tmpstr = new String();
        String sysproperty = new String();
        String sysproperty2 = new String();

        // インストールディレクトリの指定
        setInstallDirectoryName();

        // ログ出力ディレクトリの設定 デフォルトユーザ指定
        sysproperty = System.getProperty(prop_logdir);
        // In sub-directory share mode with the old log directory property unset or empty, the new
        // property name is read instead and compatible mode is turned off; in every other case
        // compatible mode is on and only the old name is read.
        if (EJBClientLoggerProperty.isSubDirShareMode() &&
           (sysproperty == null || sysproperty.equals(""))) {
            EJBClientLoggerProperty.setLogDirCompatibleMode(false);
            sysproperty = System.getProperty(new_prop_logdir);
        } else {
            EJBClientLoggerProperty.setLogDirCompatibleMode(true);
        }

        // A non-empty value is used as given unless it is longer than 200 characters, in which
        // case the default directory is used and warning 51001 is raised.
        if (sysproperty != null && !sysproperty.equals("")) {
            if (sysproperty.length() > MAX_PATH_LENGTH) {
                // 指定されたディレクトリ名の長さが上限を超えた場合
                if (userdir) {
                    logdirname = instdirname;
                } else {
                    // Default log directory is instdirname followed by <sep>client<sep>logs, for
                    // example /opt/x/CC/client/logs.
                    logdirname = new StringBuffer(instdirname)
                                              .append(clientlogname).toString();
                }
                // 最大文字数を越えている場合は、システムデフォルト値を使用する旨を通知
                writeWarningMessage(logdirname,"KDJE51001-W", new String[]{logdirname});
            } else {
                logdirname = sysproperty;
            }
        }else {
            // No value and no install root: the user directory becomes the log directory and
            // warning 51004 reports it.
            if (userdir) {
                // インストールディレクトリ取得なし
                logdirname = instdirname;
                writeWarningMessage(instdirname,"KDJE51004-W", new String[]{instdirname});
            } else {
                logdirname = new StringBuffer(instdirname)
                                          .append(clientlogname).toString();
                // Only an empty string raises warning 51002, not an absent property; in share mode
                // sysproperty here holds the new property's value.
                if (sysproperty != null) {
                    // 空文字が指定された場合に通知する(nullの場合は通知しない)
                    writeWarningMessage(logdirname,"KDJE51002-W", new String[]{logdirname,prop_logdir});
                }
            }
        }
       
        // クライアントログ出力ディレクトリ
        File logdir = new File(logdirname);

        // EJBクライアント名の設定
        sysproperty = System.getProperty(prop_ejblog,"");
        // The old client name property wins; the new name is read only when the old one is unset
        // or empty.
        if (sysproperty.equals("")) {
            sysproperty = System.getProperty(new_prop_ejblog,""); 
        }

        long logdirlen = sysproperty.length();
        // A name of 1 to 16 characters is accepted; otherwise system is used in share mode and ejb
        // outside it.
        if (!sysproperty.equals("") && logdirlen <= 16) {
            ejblogname = sysproperty;
        } else {
            if (EJBClientLoggerProperty.isSubDirShareMode()) {
                ejblogname = default_ejbname_subdir;
            } else {
                ejblogname = default_ejbname;
            }
        }
        // Only an over-long name raises warning 51002, naming the default chosen; an absent or
        // empty name falls back silently.
        if (logdirlen > 16) {
            writeWarningMessage(logdirname,"KDJE51002-W", new String[]{ejblogname,prop_ejblog});
        }
        // EJBクライアント名のディレクトリ
        tmpstr = logdirname.concat(fsp).concat(ejblogname);

        // Only the log directory itself is created here; the client name level is created by the
        // later mkdirs calls for paths beneath it.
        if (!logdir.isDirectory()) {
            if (!logdir.mkdirs()) {
                writeErrorMessage(logdirname,"KDJE51003-E", new String[]{logdirname});
                // Creation failure is printed and logged, then the JVM stops with status 1, so
                // nothing after this runs without a log directory.
                System.exit(1);
            }
        }

        // 連携トレース格納ディレクトリ設定確認
        String htctracepath = System.getProperty("vbroker.orb.htc.tracePath","");
        // デフォルトの連携トレース格納ディレクトリ作成
        if (htctracepath.equals("")) {
            // デフォルト位置に格納するよう連携トレースプロパティを設定
            StringBuffer htctrace = new StringBuffer(tmpstr);
            // With no trace path configured it defaults to <log dir>/<client name>/TPB/logj and is
            // written back to vbroker.orb.htc.tracePath; TPB thus sits beside the application ID
            // directories.
            htctrace.append(fsp).append("TPB").append(fsp).append("logj");
            System.setProperty("vbroker.orb.htc.tracePath",htctrace.toString());
            // 格納ルートディレクトリ作成
            File tmptrc = new File(new StringBuffer(htctrace.toString()).append(fsp).append("comtrc").toString());
            // The comtrc and mdltrc folders under the trace path are created up front; either one
            // failing ends the process with status 1.
            if (!tmptrc.isDirectory()) {
                if (!tmptrc.mkdirs()) {
                    writeErrorMessage(logdirname,"KDJE51003-E", new String[]{tmptrc.toString()});
                    System.exit(1);
                }
            }
            // 格納ルートディレクトリ作成
            tmptrc = new File(new StringBuffer(htctrace.toString()).append(fsp).append("mdltrc").toString());
            if (!tmptrc.isDirectory()) {
                if (!tmptrc.mkdirs()) {
                    writeErrorMessage(logdirname,"KDJE51003-E", new String[]{tmptrc.toString()});
                    System.exit(1);
                }
            }
        }

        //サブディレクトリ/アプリケーションIDの設定
        sysproperty = System.getProperty(prop_appid,"");
        // The application ID is read the same way as the client name: old property first, new one
        // only when the old is unset or empty.
        if (sysproperty.equals("")){
            sysproperty = System.getProperty(new_prop_appid,"");
        }

        sysproperty2 = sysproperty;
        long appidlen = sysproperty2.length();
        // An empty or over-16-character application ID is replaced, by the fixed ejbcl in share
        // mode, otherwise by a generated time-stamped name with old directories pruned.
        if (sysproperty2.equals("") || appidlen > 16) {
            if (EJBClientLoggerProperty.isSubDirShareMode()) {
                sysproperty2 = default_appid_subdir;
            } else {
                // サブディレクトリ指定数を決定する
                if (appidlen > 16) {
                    // An over-long ID skips reading the directory count and takes the default 8
                    // without a count warning.
                    subdir = DEFAULT_SUBDIR_NUM;
                } else {
                    // Integer.getInteger returns null when the property is absent or not a decimal
                    // integer, and both cases take the default 8 with a warning.
                    Integer subint = Integer.getInteger(prop_subdir);
                    if (subint != null) {
                        subdir = subint;
                    } else {
                        // システムデフォルト値を使用する旨を通知
                        subdir = DEFAULT_SUBDIR_NUM;
                        writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Integer.toString(subdir),prop_subdir});
                    }
    
                    // 設定値が0-MAX_SUBDIR_NUM以外は無効とする
                    if (subdir < 0 || subdir > MAX_SUBDIR_NUM) {
                        // システムデフォルト値を使用する旨を通知
                        subdir = DEFAULT_SUBDIR_NUM;
                        // Counts outside 0 to 16 also fall back to 8; 0 is kept and turns pruning
                        // off below.
                        writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Integer.toString(subdir),prop_subdir});
                   }
                }

                // サブディレクトリ名を作成し、アプリケーションIDとして設定
                sysproperty2 = makeSubdirectoryName();
                // With a limit set, one extra slot is allowed when this run created the TPB trace
                // folder, since it sits in the same parent and is counted as a directory; the
                // default 8 becomes 9. Pruning runs before the new application ID directory
                // exists.
                if (subdir != 0) {
                    if (htctracepath.equals("")) {
                        // 作成した連携トレース格納ディレクトリの分を加算する
                        subdir++;
                    }
                    // 不要なディレクトリ削除
                    LogDirectoryController.checkSubDirNum(tmpstr, subdir);
                }
            }
                
            // The warning reports the replacement actually chosen, either ejbcl or the generated
            // name.
            if (appidlen > 16) {
                // 最大文字数を越えている場合は、システムデフォルト値を使用する旨を通知
                writeWarningMessage(logdirname,"KDJE51002-W", new String[]{sysproperty2,prop_appid});
            }
        }

        // Retry count, retry interval and auto flush are checked and written back only in share
        // mode.
        if (EJBClientLoggerProperty.isSubDirShareMode()) {
            // リトライ回数のチェック
            sysproperty = System.getProperty(prop_retrycount);
            if (sysproperty != null) {
                try {
                    // A value that does not parse keeps the default 1000 with a warning; a parsed
                    // negative value is reset to 1000 with a warning.
                    default_retrycount = Integer.parseInt(sysproperty);
                } catch (NumberFormatException e) {
                    // システムデフォルト値を使用する旨を通知
                    writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Integer.toString(default_retrycount),prop_retrycount});
                }
            }

            if (default_retrycount < 0) {
                default_retrycount = DEFAULT_RETRY_COUNT;
                // リトライ回数の値が不正な場合は、デフォルト値を使用し、通知する
                writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Integer.toString(default_retrycount),prop_retrycount});
            }
            // リトライ回数の値をシステムプロパティに設定する。
            if (default_retrycount < Integer.MAX_VALUE) {
                // リトライ回数に1を加算する
                default_retrycount++;
            }
            // The stored count is one more than the configured one unless it is already
            // Integer.MAX_VALUE, which avoids overflow; for example 5 is written as 6 and the
            // default as 1001.
            System.setProperty(prop_retrycount ,Integer.toString(default_retrycount));

            // リトライ間隔のチェック
            sysproperty = System.getProperty(prop_retryinterval);
            if (sysproperty != null) {
                try {
                    // The interval follows the same parse and negative-value rules with default
                    // 10, but is stored without adjustment.
                    default_retryinterval = Integer.parseInt(sysproperty);
                } catch (NumberFormatException e) {
                    // システムデフォルト値を使用する旨を通知
                    writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Integer.toString(default_retryinterval),prop_retryinterval});
                }
            }
            if (default_retryinterval < 0) {
                default_retryinterval = DEFAULT_RETRY_INTERVAL;
                // リトライ間隔の値が不正な場合は、デフォルト値を使用し、通知する
                writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Integer.toString(default_retryinterval),prop_retryinterval});
            }
            // リトライ間隔の値をシステムプロパティに設定する。
            System.setProperty(prop_retryinterval ,Integer.toString(default_retryinterval));

            // 自動フラッシュ機能のチェック
            sysproperty = System.getProperty(prop_autoflush);
            if (sysproperty != null) {
                // Only true or false, ignoring case, is accepted; anything else keeps true with a
                // warning, while an absent property silently keeps true.
                if (sysproperty.equalsIgnoreCase("true")) {
                    default_autoflush = true;
                } else if (sysproperty.equalsIgnoreCase("false")) {
                    default_autoflush = false;
                } else {
                    // システムデフォルト値を使用する旨を通知
                    writeWarningMessage(logdirname,"KDJE51002-W", new String[]{Boolean.toString(default_autoflush),prop_autoflush});
                }
            }
            // 自動フラッシュ機能の値をシステムプロパティに設定する。
            System.setProperty(prop_autoflush ,Boolean.toString(default_autoflush));
        }

        // クライアントログ出力用ディレクトリ作成
        tmpstr = new StringBuffer(tmpstr).append(fsp).append(sysproperty2).toString();
        // Final directory is <log dir>/<client name>/<application ID>; mkdirs also creates any
        // missing parents, including the client name level.
        File tmp = new File(tmpstr);
        if (!tmp.isDirectory()) {
            if (!tmp.mkdirs()) {
                writeErrorMessage(logdirname,"KDJE51003-E", new String[]{tmpstr});
                System.exit(1);
            }
        }
        // Resolved values overwrite the original properties, so createClientEndFlagFile and other
        // readers see the defaults chosen here; the directory count written is 0 whenever no
        // pruning limit was applied.
        System.setProperty(prop_logdir,logdirname);
        System.setProperty(prop_ejblog,ejblogname);
        System.setProperty(prop_appid,sysproperty2);
        System.setProperty(prop_subdir,Integer.toString(subdir));

    }
}
