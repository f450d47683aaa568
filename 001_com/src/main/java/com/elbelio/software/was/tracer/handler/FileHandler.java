/*
 * Writes formatted log records to a rotating set of numbered files, named by appending a number
 * and ".log" to a base path read from system properties, and keeps each file under a size limit.
 * The constructor reads the settings and calls init. init creates the parent directory, picks the
 * file most recently written to and opens it. Each publish formats a record. When no stream is
 * open, or when the text would reach the limit, publish closes the stream, moves to the next file
 * number (wrapping back to 1) and opens that file. publish is synchronized so that rotation and
 * the shared counters stay consistent across threads, and destroy closes the streams.
 */
package com.elbelio.software.was.tracer.handler;

import com.elbelio.software.was.tracer.HntrLibLogger;
import com.elbelio.software.was.tracer.logrecord.LogRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ファイル中にログ情報を書き込むハンドラを表すクラスです。このハンドラはローテーション機能を有します。複数個のファイルへ交互に出力することで、ログファイルのサイズの上限を超えないように管理します。
 */
public class FileHandler extends Handler {

  /**
   * アクセスログをファイルで出力する場合のファイルのパス名 システムプロパティwebserver.logger.access_log.<mode>.filenameから取得します。
   * 例：/opt/taio/las/<インスタンス名>/INS-log/test.log
   */
  private final String filename;

  /**
   * アクセスログをファイルで出力する場合のファイル一つ当たり最大サイズ単位はバイトです。 システムプロパティwebserver.logger.access_log.<mode>.filesizeから取得します。
   * 例：filenameを/opt/taio/las/<インスタンス名>/INS-log/test.logとした場合、 ログがtest1.log, test2.log, test3.logと分割されます。
   */
  private final int filesize;

  /**
   * アクセスログをファイルで出力する場合のファイルの最大個数 システムプロパティwebserver.logger.access_log.<mode>.filenumから取得します。
   * 例：filenameを/opt/taio/las/<インスタンス名>/INS-log/test.logとした場合、 ログがtest1.log, test2.log, test3.logが出力されます。
   */
  private final int filenum;

  /**
   * 現在出力しているファイル番号 ファイルローテーションの際はこのファイル番号を調整することで出力対象のファイル名を変更します。
   */
  private int currentFileNo;

  /**
   * 現在出力しているファイルのサイズ
   */
  private long currentFileSize;

  /**
   * ログファイル格納ディレクトリのパス名 filenameから取得します。
   */
  private String dirname = null;

  /**
   * ログファイルのタイプ 「thr」：thread_trace 「comm」：communication_trace
   */
  private final String type;

  /**
   * 書き込み先のファイルを示すファイルオブジェクトのRefarence
   */
  private File logFile = null;

  /**
   * 書き込み先のファイルに出力するFileOutputStreamオブジェクトのRefarence
   */
  private FileOutputStream fileOutputStream = null;

  /**
   * ファイルに出力するFileOutputStreamのバッファ
   */
  private BufferedOutputStream bufferedOutputStream = null;

  /**
   * FileHandlerのコンストラクタです。
   *
   * @param mode 動作モード
   * @param type ログタイプ
   * @param ipAddress IPアドレス
   * @param portnum ポート番号
   * @throws LoggerInitializeException 初期化に失敗した場合
   */
  public FileHandler(String mode, String type, String ipAddress, int portnum) throws LoggerInitializeException {
    super(mode, ipAddress, portnum);
    this.type = type;
    // The base path has '/' replaced by the platform separator, so settings written with forward
    // slashes also work on Windows.
    filename = System.getProperty("webserver.logger.access_log." + mode + ".filename").replace('/',
            File.separatorChar);
    // Integer.getInteger falls back to 0x400000 (4194304 bytes) when the property is missing or
    // not a valid integer.
    filesize = Integer.getInteger("webserver.logger.access_log." + mode + ".filesize", 0x400000);
    // Defaults to 16 files, and file numbers run from 1 to filenum.
    filenum = Integer.getInteger("webserver.logger.access_log." + mode + ".filenum", 16);
    // Must run after filename, filesize and filenum are set, because searchLogFile and openLogFile
    // read them.
    init(); // 初期化
  }

  /**
   * ログ情報を出力します。
   *
   * @param record LogRecord
   */
  @Override
  public synchronized void publish(LogRecord record) {

    // LogRecordのチェック
    if (record == null) {
      // A null record is reported as a maintenance message and dropped without touching the file.
      HntrLibLogger.maintenance(1L, "KDJE81300-E", "LogRecord is null.");
      return;
    }

    // フォーマッタのチェック
    if (formatter == null) {
      // setFormatter must be called before records are published; until then every record is
      // dropped here.
      HntrLibLogger.maintenance(1L, "KDJE81305-E", "Formatter is not set.");
      return;
    }

    // ログレコードのフォーマットを取得
    Object out = formatter.format(record);
    // A null result from the formatter means there is nothing to write for this record.
    if (out == null) {
      return;
    }
    // The cast expects the formatter to return a String; any other type throws ClassCastException.
    String message = (String) out;

    // Rotation happens when no stream is open, for example after a failed open, or when the file
    // would reach filesize. With filesize 4194304 and 4194300 already counted, a 4-character
    // message rotates. Sizes are counted in characters of the message.
    if (bufferedOutputStream == null || currentFileSize + message.length() >= filesize) {
      // ストリームが未オープン、またはファイルサイズを超える場合は
      // 次のログファイルへ切り替える
      closeLogFile();
      // 次のファイルname.nに変更する
      currentFileNo++;
      // With filenum 16, file 16 is followed by file 1, which openLogFile truncates if it is
      // already full.
      if (currentFileNo > filenum) {
        currentFileNo = 1;
      }
      openLogFile();
      // The message goes into the new file whole, even if it alone is longer than filesize.
      writeString(message);
    } else {
      writeString(message);
    }

  }

  /**
   * 指定した文字列をバッファに書き込み、ファイルへフラッシュします。
   *
   * @param message 書き込みメッセージ
   */
  private final void writeString(String message) {
    // If the file could not be opened, the message is dropped here without a report.
    if (bufferedOutputStream == null) {
      return;
    }
    try {
      // getBytes encodes with the platform default charset.
      bufferedOutputStream.write(message.getBytes());
      currentFileSize += message.length();
      // Flushing after every message hands each record to the file at once instead of keeping it
      // in the buffer.
      bufferedOutputStream.flush();
    } catch (IOException ioexception) {
      // On a write failure the record is lost and the handler keeps using the current file.
      HntrLibLogger.message(
              1L,
              "KDJE52920-E",
              "An error has occurred during writing the message {0} into the file {1}.",
              new String[] { logFile.getName(), message });
      HntrLibLogger.exception(1L, ioexception);
    }
  }

  /**
   * FileHandlerを初期化します。 コンストラクタから必ずコールされます。
   *
   * @throws LoggerInitializeException 初期化に失敗した場合
   */
  @Override
  public void init() throws LoggerInitializeException {

    String filename = this.filename;
    // ログファイルを生成するディレクトリの存在を確認する
    int i = filename.lastIndexOf(File.separatorChar);
    // A path with no separator has no directory part, so dirname stays null and the file is
    // created relative to the working directory.
    if (i != -1) {
      dirname = filename.substring(0, i);
      // ディレクトリの作成
      createDirectory(dirname);
    }
    // searchLogFile sets currentFileNo, which openLogFile needs to build the file name, so the
    // order cannot change.
    searchLogFile(); // 現時点で最新であるログファイルを調べる
    openLogFile(); // 現時点で最新であるログファイルをオープンする

  }

  /**
   * ディレクトリの作成
   *
   * @param dirPath ディレクトリのパス
   * @throws LoggerInitializeException 初期化に失敗した場合
   */
  private void createDirectory(String dirPath) throws LoggerInitializeException {
    File dir = new File(dirPath);
    if (!dir.exists()) {
      // mkdirs returns false if another process created the directory first; that case is
      // accepted, and only a directory that is still missing throws.
      if (!dir.mkdirs()) {
        if (!dir.exists() && !dir.isDirectory()) {
          throw new LoggerInitializeException("The directory " + dir.getAbsolutePath() + " was not able to be made.");
        }
      }
    } else {
      // An existing plain file at the path is fatal, because no log file could be created under
      // it.
      if (!dir.isDirectory()) {
        throw new LoggerInitializeException("Because the file exists in " + dir.getAbsolutePath()
                + " in the specified directory, the directory cannot be made.");
      }
    }
  }

  /**
   * 現時点で最新のログファイルを調べる
   */
  private void searchLogFile() {

    // ログファイルのベース名を取得する
    String filename = this.filename;
    File lastFileObject = null;
    long lastmodify = 0L;
    // Overwritten as soon as any numbered file is found.
    long lastsize = filesize;
    boolean first = true;
    int filenumber = 0;

    // ファイルの数だけループ
    for (int i = 1; i <= filenum; i++) {
      // 繰り返されるファイル名を取得する(例: <filename>1.log)
      // ファイルが存在するかどうかをチェックする
      String fn = filename + i + ".log";
      File current = new File(fn);
      if (current.exists()) {
        // ファイルが存在する場合
        // そのファイルが存在する場合、ファイルが最後に変更された時間
        // を取得する
        long newlastmodify = current.lastModified();
        // The first existing file seeds the choice, whatever its time or size.
        if (first) {
          // 最初に該当するファイルを見つけた場合には無条件に
          // そのファイルを最新として設定しておく
          first = false;
          lastFileObject = current;
          filenumber = i;
          lastmodify = newlastmodify;
          lastsize = current.length();
        } else {
          // A strictly newer modification time always wins.
          if (newlastmodify > lastmodify) {
            // 全体として保持しているファイルの最終更新時間より現在
            // のファイルの最終更新時間が後である場合
            lastFileObject = current;
            filenumber = i;
            lastmodify = newlastmodify;
            lastsize = current.length();
          } else if (newlastmodify == lastmodify) {
            // 全体として保持しているファイルの最終更新時間が等しい場合
            // そして、順番が連続している場合
            if ((i - filenumber) == 1) {
              // On equal times, only the file numbered right after the chosen one can take over.
              // If the chosen file is not full, the later file wins only when it is no larger. If
              // the chosen file is full, the later file wins. For example, with filesize 100, file
              // 3 at 100 bytes and file 4 at 20 bytes with the same time, file 4 is picked.
              if (lastsize < filesize) {
                // 最終ファイルは満杯になってない 連番の後ろが有効
                if (lastsize >= current.length()) {
                  lastFileObject = current;
                  filenumber = i;
                  lastmodify = newlastmodify;
                  lastsize = current.length();
                }
              } else {
                // 最終ファイルが満杯になっている 連番の後ろが有効
                lastFileObject = current;
                filenumber = i;
                lastmodify = newlastmodify;
                lastsize = current.length();
              }

            }
          }
        }
      }
    }
    // With no existing files, numbering starts at 1.
    if (lastFileObject == null) {
      // ログファイルが存在しない場合は1番から開始する
      currentFileNo = 1;
    } else {
      // 最新のログファイルの番号を設定する
      currentFileNo = filenumber;
    }
  }

  /**
   * 次に出力すべきログファイルを開く
   */
  private void openLogFile() {
    // ログファイル名を生成
    String filename = this.filename;
    filename = filename.replace('/', File.separatorChar);
    // For example, base logs/test and currentFileNo 3 give logs/test3.log.
    String fn = filename + currentFileNo + ".log";
    logFile = new File(fn);

    if (logFile.exists()) {
      // ファイルが存在する場合の処理
      if (logFile.length() >= filesize) {
        // ファイルの大きさがfilesize以上の場合はファイルの先頭から書き込む
        try {
          // A file at or over filesize is being reused after wraparound, so it is opened without
          // append, which truncates it.
          fileOutputStream = new FileOutputStream(logFile, false);
          bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

        } catch (FileNotFoundException fe) {
          // When an open fails, the stream fields stay null, so writeString drops messages and the
          // next publish rotates again.
          HntrLibLogger.message(1L, "KDJE52921-E",
                  "The writing stream was not able to be opened to file {0}.",
                  new String[] { logFile.getAbsolutePath() });
          HntrLibLogger.exception(1L, fe);
        }
        // After truncation the length reads 0, which restarts the size count.
        currentFileSize = logFile.length();
      } else {
        // ファイルの大きさがfilesize未満の場合はファイルの末尾から書き込む（appendモード）
        try {
          // A partly filled file is appended to, and counting continues from its current length.
          fileOutputStream = new FileOutputStream(logFile, true);
          bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        } catch (FileNotFoundException fe) {
          HntrLibLogger.message(1L, "KDJE52921-E",
                  "The writing stream was not able to be opened to file {0}.",
                  new String[] { logFile.getAbsolutePath() });
          HntrLibLogger.exception(1L, fe);
        }
        currentFileSize = logFile.length();
      }
    } else {
      // ファイルを新規に生成し、そのファイルの先頭から書き込む
      try {
        fileOutputStream = new FileOutputStream(logFile);
        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        // A newly created file is empty, so the count starts at 0.
        currentFileSize = logFile.length();
      } catch (FileNotFoundException fe) {
        HntrLibLogger.message(1L, "KDJE52921-E",
                "The writing stream was not able to be opened to file {0}.",
                new String[] { logFile.getAbsolutePath() });
        HntrLibLogger.exception(1L, fe);
      }
    }
  }

  /**
   * 現在使用中のログファイルを閉じる
   */
  private void closeLogFile() {
    // Each field is set to null even when close fails, so publish always sees a null stream
    // afterwards and opens a new file.
    if (bufferedOutputStream != null) {
      try {
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
      } catch (IOException ioexception) {
        HntrLibLogger.maintenance(1L, "KDJE81327-E",
                "An attempt to close the file {0} has failed.",
                new String[] { logFile.getAbsolutePath() });
        HntrLibLogger.exception(1L, ioexception);
      }
      bufferedOutputStream = null;
    }
    if (fileOutputStream != null) {
      try {
        fileOutputStream.flush();
        fileOutputStream.close();
      } catch (IOException ioexception) {
        HntrLibLogger.maintenance(1L, "KDJE81327-E",
                "An attempt to close the file {0} has failed.",
                new String[] { logFile.getAbsolutePath() });
        HntrLibLogger.exception(1L, ioexception);
      }
      fileOutputStream = null;
    }
  }

  /**
   * 終了処理
   */
  @Override
  public void destroy() {
    // A publish after destroy finds no stream open and rotates to the next file number.
    closeLogFile();
  }
}
