/*
 * Command-line tool that deletes old subdirectories below the directories given in the form -t
 * <n>h|<n>d [-f] dir.... main checks the arguments and records an audit occurrence. It then turns
 * the period into a cutoff time in milliseconds and hands that to deleteSubdir. deleteSubdir
 * treats each argument as a regular expression for siblings under its parent directory. It deletes
 * child directories of the matches that are older than the cutoff, and without -f only those
 * holding a client_process_end entry. Every error goes through printUsage or printMessage, which
 * log, audit the failure and end the JVM with status 1, so no code after them runs.
 */
package com.elbelio.software.ejb.logger.client;

import com.elbelio.software.auditlog.AuditLogException;
import com.elbelio.software.auditlog.AuditLogManager;
import com.elbelio.software.ejb.server.ContainerAuditLogger;
import com.elbelio.software.ejb.server.ContainerAuditText;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * クライアント容器ログ消去ユーティリティ。
*/
public class Cjcldellog {

  /**
   * ファイルセパレータ
   */
  private static final String FILE_SEP =
                                  System.getProperty("file.separator");

  /**
   * 1時間のミリ秒数
   */
  private static final long Millisecond1H = 1* 60* 60* 1000;

  /**
   * 24時間のミリ秒数
   */
  private static final long Millisecond24H = 24* 60* 60* 1000;

  /**
   * 1年は365日固定
   */
  private static final long DAYS_IN_A_YEAR = 365;

  /**
   * 1年は365日固定で24H*365D=8760H
   */
  private static final long HOURS_IN_A_YEAR = 8760;

   /**
   * コマンド名(消去ユーティリティ本体)
   */
  private static final String COMMANDNAME = "cjcldellog";

  /**
   * 消去ユーティリティ使用方法表示ルーチン
   */
  private static void printUsage() {
    // 共通ログutil呼び出し 消去文
    CjcldellogLog.writeLogFile("KDJE51006-I","Usage: cjcldellog -t <time>h | <days>d"
                               +" [-f] directoryname");
    // The failure is audited only when audit logging is enabled; an AuditLogException is logged as
    // KDJE37064-W and the exit still follows.
    try {
      AuditLogManager alm = AuditLogManager.getAuditLogManager();
      if (alm.isEnabled()) {
        ContainerAuditLogger.log("KDJE54137-E",COMMANDNAME, null,
                                 "Delete", "ConfigurationAccess", "",
                                 "Failure");
      }
    } catch (AuditLogException ale) {
      CjcldellogLog.writeLogFile("KDJE37064-W", ContainerAuditText
                         .getMessage("KDJE37064-W",new Object[] {
                         ale.getMessage()}));
    }
    // Status 1 ends the process, so callers never return from printUsage.
    System.exit(1);
  }

  /**
   * 各ログメッセージ出力用ルーチン
   *
   * @param errorId エラーメッセージID(onlyジェネリック)
   * @param param 出力対象ディレクトリ情報(+エラー対象パラメータ)
   */
  private static void printMessage(String errorId, String [] param) {
    // param[0] fills {0}; for example {"/a/b"} gives "An attempt to delete the directory /a/b has
    // failed."
    MessageFormat amsg= new MessageFormat("An attempt to delete"
                                          + " the directory {0} has failed.");
    MessageFormat pmsg=new MessageFormat("The specified value for the "
                                                     + "{0} option is invalid.");
    String smsg = new String("The specified directory is incorrect.");

    String out=new String();

    // Only these three ids have a text; any other id is logged with an empty message.
    if (errorId.equals("KDJE51005-W"))
        out = amsg.format(param);
    else if (errorId.equals("KDJE51007-E"))
        out = smsg;
    if (errorId.equals("KDJE51009-E"))
        out = pmsg.format(param);

    CjcldellogLog.writeLogFile(errorId,out);

    // 監査ログに失敗を記録して終了
    try {
      AuditLogManager alm = AuditLogManager.getAuditLogManager();
      if (alm.isEnabled()) {
        ContainerAuditLogger.log("KDJE54137-E",COMMANDNAME,
                                 null, "Delete", "ConfigurationAccess", "",
                                 "Failure");
      }
    } catch (AuditLogException ale) {
      CjcldellogLog.writeLogFile("KDJE37064-W", ContainerAuditText
                         .getMessage("KDJE37064-W",new Object[] {
                         ale.getMessage()}));
    }
    // Like printUsage, this always ends the process.
    System.exit(1);
  }


  /**
   * 引数から削除期間を取得(msec単位に変換して返却)
   *
   * @param arg 引数から取り出した期間数値+単位(h/d)
   * @param date 現在時刻
   *
   * @return long 削除対象時刻設定(msec)
   */
  private static long convertBoundaryMilliSec(String arg, Date date) {
    // main has already checked that the last character is h or d, so it is stripped as the unit.
    long tmp = 0;
    // 末尾一文字からhかdで単位を取得、引数確認
    StringBuffer buf = new StringBuffer(arg);
    // 単位のh/d1文字を削除
    buf.deleteCharAt(buf.length() -1);
    String str = buf.toString();

    // A count that is not a whole number, such as xh, 1.5d or a bare h, exits here with
    // KDJE51009-E.
    try {
      // 数値のみ取り出す
      long targetNum = Long.valueOf(str);
      tmp = targetNum;
    } catch (NumberFormatException nfe) {
      // 数値変換に失敗
      printMessage("KDJE51009-E",new String[]{"-t"});
    }
    // Zero and negative counts are rejected, so the cutoff always lies before the current time.
    if (tmp <= 0) {
      printMessage("KDJE51009-E",new String[]{"-t"});
    }

    long ret = 0;
    if (arg.endsWith("h")) {
      // Hours are limited to 8760; for example 48h gives a cutoff of now minus 172,800,000 ms.
      if (tmp > HOURS_IN_A_YEAR) {
        printMessage("KDJE51009-E",new String[]{"-t"});
      }
      ret = date.getTime() - (Millisecond1H * tmp);
    }

    // Days are limited to 365 and are counted from the start of today, not from the current time.
    if (arg.endsWith("d")) {
      if (tmp > DAYS_IN_A_YEAR) {
        printMessage("KDJE51009-E",new String[]{"-t"});
      }

      // 日付のみ取り出す作業
      DateFormat sdf = DateFormat.getDateInstance();
      // Formatting the date without its time and parsing it back yields midnight of the current
      // day in the default time zone.
      String today = sdf.format(date);
      String todayStr = new String(today);

      try {
        // DateFormatはスレッドセーフでないため同期
        Date today0 = null;
        synchronized (sdf) {
          today0 = sdf.parse(todayStr);
        }
        if (today0 != null) {
          long tmp0 = today0.getTime();
          // For example 1d gives midnight today and 3d gives midnight two days earlier, so only
          // directories last changed before that point qualify.
          ret = tmp0 - (Millisecond24H * (tmp-1));
        } else {
          ret = 0;
        }
      } catch (ParseException pe) {
        // A failed parse leaves the cutoff at 0, which main reports as a failure to delete.
        ret = 0;
      }
    }
    return ret;
  }


  /**
   * 引数から削除対象サブディレクトリ一覧を取得して削除
   *
   * @param arg cjcldellogコマンド引数一覧
   * @param lastWrite 引数から取り出した期間数値(msec)
   */
  private static void deleteSubdir(String []arg, long lastWrite) {
      // args[0] and args[1] hold -t and its value, so directory arguments start at index 2, or at
      // 3 when -f follows.
      int baseIndex = 2;
      boolean force_flg = false;

      // 削除対象サブディレクトリハッシュマップキー(指定ディレクトリ)、
      // 削除対象サブディレクトリハッシュマップ値(親ディレクトリ)
      Map tgtMap = new HashMap();

      // 2) forceオプション判定
      if (arg[baseIndex].equals("-f")) {
        force_flg = true;
        baseIndex = 3;
      }

      // 3) 操作ディレクトリを取得
      for (int i = baseIndex; i < arg.length; i++) {
        // 表記ゆれ(基底のサブ)を無視するための処理
        // 1:操作ディレクトリパス取得
        // 2:ファイルオブジェクト作成
        // 3:親ディレクトリのFileインスタンスを取得
        File base ;
        File baseParent;
        // A bare name such as logs has no parent and ends the run with KDJE51007-E, as does a
        // parent that is not an existing directory.
        String bp = new File(arg[i]).getParent();

        if ((bp != null) && (! bp.equals(""))) {
          baseParent = new File(bp);
          if (baseParent.isDirectory()) {
            // The map is keyed by the argument text, so a repeated argument collapses to one
            // entry.
            tgtMap.put(arg[i],baseParent);
          } else {
            printMessage("KDJE51007-E",new String[]
                         {""});
          }
          bp = null;
          baseParent = null;
        } else {
          printMessage("KDJE51007-E",new String[] {""});
        }
        base = null;
     }

     // 操作対象ディレクトリファイルオブジェクト保有リスト
     Set tgtList = new HashSet();

     // 3) 操作ディレクトリリストを正規表現対応

     // 各ディレクトリごとに実施
     Iterator it = tgtMap.keySet().iterator();
     while (it.hasNext()) {
       // 親ディレクトリの配下ディレクトリ一覧を保持
       File [] tmpSubs;

       String dir = (String)it.next();
       // listFiles returns null when the parent cannot be listed, and that argument then selects
       // nothing.
       tmpSubs = ((File)tgtMap.get(dir)).listFiles();

       // 指定パスを正規表現として扱うため'\'をエスケープ
       String pattern = dir.replaceAll("\\\\","\\\\\\\\");
       if (tmpSubs != null) {
         for (int i=0; i < tmpSubs.length; i++) {
           try {
             // An invalid pattern ends the run with KDJE51007-E, but only when the parent has at
             // least one entry to test.
             Pattern pat = Pattern.compile(pattern);
             Matcher mat =
                 pat.matcher(tmpSubs[i].getAbsolutePath());
             if (mat.matches()) {
               if (tmpSubs[i].isDirectory()) {
                 // A set keeps directories matched by more than one argument from being processed
                 // twice.
                 tgtList.add(tmpSubs[i]);
               }
             }
           } catch ( PatternSyntaxException pse)  {
             // 正規表現記述エラー
             printMessage("KDJE51007-E",new String[]
                          {""});
           }
         }
       }
     }

     // foreach 引数ディレクトリ
     Iterator bdi = tgtList.iterator();
     while (bdi.hasNext()) {
         File [] sublist;
         File current;

       current = (File) bdi.next();
       // The children of each matched directory are the candidates for deletion.
       sublist = current.listFiles();

       Set fileset = new HashSet();
       // 該当ディレクトリ配下のサブディレクトリを列挙
       if (sublist != null) {
         for (int i=0; i < sublist.length; i++) {
           // 該当サブディレクトリ「だけ」に対し削除要求要求準備
           if (sublist[i].isDirectory()) {
             // 監理対象ディレクトリの最終ファイル読み書き時間
             long aytim = sublist[i].lastModified();

             // 期間指定より古い
             if (aytim < lastWrite) {
               // forceオプションの判断(client_process_end)
               if (!force_flg) {
                 // Without -f, an old subdirectory qualifies only if it contains an entry named
                 // client_process_end.
                 StringBuffer sb = new StringBuffer(sublist[i].toString());
                 sb.append(FILE_SEP + "client_process_end");

                 if (new File(sb.toString()).exists()) {
                   // ファイル削除対象として修正
                   fileset.add(sublist[i].toString());
                 }
                 sb = null;
               } else {
                 fileset.add(sublist[i].toString());
               }
             }
           }
         }

         // ↓ここから削除処理(本番)
         Iterator del = fileset.iterator();
         while (del.hasNext()) {
           // ファイル一件ずつ処理にまわしす（メソッド切り出しへの流用可能性）
           int i=0;
           File fileDel =
               (File) new File((String) del.next());

           // Only direct entries are deleted and their results are ignored. A nested non-empty
           // directory survives, so the directory delete below fails and the run ends with
           // KDJE51005-W.
           File [] rootDelFiles = fileDel.listFiles();

           if (rootDelFiles != null) {
             for (i=0; i < rootDelFiles.length; i++) {
               rootDelFiles[i].delete();
             }
           }

           // 最下位の配下が空になるとディレクトリも削除
           if (! fileDel.delete()) {
             // 削除できないディレクトリが存在すると
             // あとは再帰削除しようしてもしようないので
             // ここで処理を中にかえす。
             printMessage("KDJE51005-W",new String[] {fileDel.toString()});
           }

           fileDel = null;
           i = 0;
           rootDelFiles = null;
         }

         del = null;
         fileset = null;
       }
     }
  }

  /**
   *  main
   * @param args コマンド引数一覧
   */
  public static void main(String[] args) {

    // 現在時刻
    Date dt = new Date();

    // Collects the directory arguments, without -f, as the detail text for the audit records.
    StringBuffer buffer = new StringBuffer();

    // 1)コマンド引数チェック
    if (args.length < 3) {
      // Fewer than three arguments, a first argument other than -t, or a period not ending in h or
      // d all end the run here.
      printUsage();
    } else if (!args[0].equals("-t")) {
      printUsage();
    } else if (!args[1].endsWith("h") && !args[1].endsWith("d")) {
      printUsage();
    }

    // 引数文字列から監査ログ用の文字列を作成
    for(int i=2, j=2; i < args.length; i++, j++) {
      // -f is accepted only at index 2 and only when a directory follows it. -t 3d -f and -t 3d a
      // -f both print the usage text and exit.
      if (args[i].equals("-f")) {
        if (i==2) {
          if ( args.length == 3 ) {
            printUsage();
          }
        }
        else {
          printUsage();
        }
      } else {
        buffer.append(args[i]);
        // j moves with i, so every argument but the last gets a trailing space; for example -t 3d
        // -f a b gives "a b".
        if (j < args.length-1) {
          buffer.append(" ");
        }
      }
    }
    try {
      AuditLogManager alm = AuditLogManager.getAuditLogManager();
      if (alm.isEnabled()) {
        // The occurrence record carries the full argument array; the failure and success records
        // pass null instead.
        ContainerAuditLogger.log("KDJE54135-I",COMMANDNAME,
                                 args, "Delete", "ConfigurationAccess",
                                 buffer.toString(), "Occurrence");
      }
    } catch (AuditLogException ale) {
      CjcldellogLog.writeLogFile("KDJE37064-W", ContainerAuditText
                         .getMessage("KDJE37064-W",new Object[] {
                         ale.getMessage()}));
    }

    // Any invalid period exits inside the conversion, so lastWrite is either a real cutoff or 0.
    long lastWrite =
      convertBoundaryMilliSec(args[1],dt);

    // A cutoff of 0 is reported against args[3] when there are exactly four arguments, otherwise
    // against args[2], and the run then exits.
    if (lastWrite != 0) {
        // delete subdirs older than the period
      deleteSubdir(args,lastWrite);
    } else {
     // 当日のみ操作対象の場合操作対象サブディレクトリ無しと判断
      if (args.length == 4) {
        printMessage("KDJE51005-W", new String[] {args[3]});
      } else {
        printMessage("KDJE51005-W", new String[] {args[2]});
      }
    }

    dt = null;
    try {
      AuditLogManager alm = AuditLogManager.getAuditLogManager();
      if (alm.isEnabled()) {
        // Success is audited only when no earlier step exited; a failed deletion ends the run
        // before this point.
        ContainerAuditLogger.log("KDJE54136-I",COMMANDNAME,
                                 null, "Delete", "ConfigurationAccess",
                                 buffer.toString(), "Success");
      }
    } catch (AuditLogException ale) {
      CjcldellogLog.writeLogFile("KDJE37064-W", ContainerAuditText
                         .getMessage("KDJE37064-W",new Object[] {
                         ale.getMessage()}));
    }
  }
}

// EOF
