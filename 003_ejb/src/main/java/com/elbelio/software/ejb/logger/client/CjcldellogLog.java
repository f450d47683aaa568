/*
 * Appends timestamped messages for the deletion tool to client/logs/cjcldellog.log under the
 * directory named by ejbserver.install.root, and echoes each one to standard output. Before each
 * write, checkLog rotates the file once it reaches 1 MiB by renaming it to a _save copy, replacing
 * any earlier copy. writeLogFile is synchronized, and exceptions raised during rotation or writing
 * are discarded.
 */
package com.elbelio.software.ejb.logger.client;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * クライアント容器ログ消去ユーティリティ用ログ出力(cjcldellog.log)クラス。
 */
public class CjcldellogLog {

  /**
   * ログファイルサイズ(byte)
   */
  private static final int CJCLDELLOG_SIZE = 1 * 1024 * 1024;

  /**
   * ファイルセパレータ
   */
  private static final String FILE_SEP =
                                  System.getProperty("file.separator");

  /**
   * ログファイルパス
   */
  private static final String CJCLDELLOG_LOGFILE  =
                                  new  StringBuffer("client")
                                  .append(FILE_SEP)
                                  .append("logs")
                                  .append(FILE_SEP)
                                  .append("cjcldellog.log")
                                  .toString();

  /**
   * ログファイルサイズチェック
   *
   * @param filename ログファイルパス
   *
   * @exception Exception 各種エラー時
   */
  private static void checkLog(String filename)
    throws Exception {

    File log1_file = new File(filename);

    if (log1_file.exists() && log1_file.length() >= CJCLDELLOG_SIZE) {
      StringBuffer log2_path = new StringBuffer(filename);
      // The last .log is located; for example cjcldellog.log becomes cjcldellog_save.log, and a
      // name without .log gets _save.log appended.
      int log_pos = filename.lastIndexOf(".log");

      if (log_pos !=  -1) {
        log2_path.insert(log_pos,"_save");
      } else {
        log2_path.append("_save.log");
      }

      File del_file = new File(log2_path.toString());

      // The earlier save file is removed first, because renameTo can fail when the target already
      // exists.
      if (del_file.exists()) {
        del_file.delete();
      }
      log1_file.renameTo(del_file);
    }
  }

  /**
   * ログファイル出力メイン
   *
   * @param id エラーメッセージID
   * @param msg メッセージ文字列
   */
  public static synchronized void writeLogFile(String id, String msg) {
    // The console echo happens before, and apart from, the file write, so it appears even when the
    // file cannot be written.
    System.out.println(new StringBuffer(id).append(" ").append(msg).toString());

    String install_root = System.getProperty("ejbserver.install.root");

    StringBuffer log_path = new StringBuffer(install_root);

    log_path.append(FILE_SEP).append(CJCLDELLOG_LOGFILE);

    try {
      checkLog(log_path.toString());
      // The file is opened in append mode after rotation, so a rotated log starts again empty.
      FileWriter log_file = new FileWriter(log_path.toString(),true);

      Date now = new Date();
      DateFormat df = DateFormat
                      .getDateTimeInstance(DateFormat.MEDIUM,
                                DateFormat.MEDIUM);
      StringBuffer temp = new StringBuffer(df.format(now));

      // Each line is the medium date-time, the id and the message, ended with the platform line
      // separator.
      temp.append(" ").append(id).append(" ").append(msg).append(System.getProperty("line.separator"));
      log_file.write(temp.toString());

      log_file.close();
      log_file = null;
    } catch (Exception e) {
    }
  }
}

// EOF
