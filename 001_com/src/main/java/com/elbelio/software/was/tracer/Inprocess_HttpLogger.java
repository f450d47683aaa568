package com.elbelio.software.was.tracer;

import com.elbelio.software.was.tracer.formatter.AccessLogFormatter;
import com.elbelio.software.was.tracer.formatter.CommTraceFormatter;
import com.elbelio.software.was.tracer.formatter.ThreadTraceFormatter;
import com.elbelio.software.was.tracer.handler.FileHandler;
import com.elbelio.software.was.tracer.handler.LoggerInitializeException;
import com.elbelio.software.was.tracer.handler.MultiDivisionHandler;
import com.elbelio.software.was.tracer.logrecord.AccessLogRecord;
import com.elbelio.software.was.tracer.logrecord.CommTraceLogRecord;
import com.elbelio.software.was.tracer.logrecord.LogRecord;
import com.elbelio.software.was.tracer.logrecord.ThreadTraceLogRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Process-wide singleton that routes trace and access records to their handlers. It also hands out
 * slots in the thread-area table and holds the shared lock on the trace management file.
 */
public class Inprocess_HttpLogger extends LoggerBase {

    /**
     * @判断項目 ログ出力に使用するハンドラ
     * @定数・変数概要 ログ出力に使用するハンドラを保持する変数
     */
    private MultiDivisionHandler threadTraceHandler = null;

    /**
     * @判断項目 ログ出力に使用するハンドラ
     * @定数・変数概要 ログ出力に使用するハンドラを保持する変数
     */
    private MultiDivisionHandler commTraceHandler = null;

    /**
     * @判断項目 ログ出力に使用するハンドラ
     * @定数・変数概要 ログ出力に使用するハンドラを保持する変数
     */
    private FileHandler accessLogHandler = null;

    /**
     * @判断項目 HTTPモニタのスレッド数
     * @定数・変数概要 HTTPモニタのスレッド数
     */
    private final int MONITOR_THREAD_COUNT = 1;

    /**
     * @判断項目 スレッドトレースのファイル識別子
     * @定数・変数概要 スレッドトレースのファイル識別子
     */
    private final String threadTraceIdentifier = "thr";

    /**
     * @判断項目 通信トレースのファイル識別子
     * @定数・変数概要 通信トレースのファイル識別子
     */
    private final String commTraceIdentifier = "comm";

    /**
     * @判断項目 アクセスログのファイル識別子
     * @定数・変数概要 アクセスログのファイル識別子
     */
    private final String accessLogIdentifier = "access";

    /**
     * @判断項目 プロパティに設定されたロガーの設定項目を保持する変数
     * @定数・変数概要 生成済みのプロパティパラメータオブジェクトを保持する変数
     */
    private PropertyParameters propertyParameters = null;

    /**
     * @判断項目 マネージメントエリア
     * @定数・変数概要 ロガー固有識別文字列その他の情報を記録しファイル
     */
    private RandomAccessFile randomAccessFile = null;

    /**
     * @判断項目 ロガーが使用するスレッドエリアを管理するテーブル
     * @定数・変数概要 スレッドエリアの使用状況を管理するテーブル
     */
    private boolean[] threadAreaManagementTable = null;

    /**
     * @判断項目 マネージメントエリアにロックをかけるファイルチャンネル
     * @定数・変数概要 マネージメントエリアにロックをかけるファイルチャンネル
     */
    private static FileChannel fileChannel = null;

    /**
     * @判断項目 マネージメントエリアのロックインスタンス
     * @定数・変数概要 マネージメントエリアのロックインスタンス
     */
    private static FileLock lock = null;

    /**
     * @判断項目 本クラスのインスタンス
     * @定数・変数概要 本クラスのインスタンスを保持する変数
     */
    private static Inprocess_HttpLogger instance = null;

    /**
     * @判断項目 トレース管理ファイル
     * @定数・変数概要 トレース管理ファイル
     */
    private static File managementFile = null;

    /**
     * @判断項目 調査のためのリクエスト処理スレッド数
     * @定数・変数概要 調査のためのリクエスト処理スレッド数
     */
    private int requestProcessingThreadAmount = 0;

    /**
     * @引数内容 serverName:サーバ名 serverPort:ポート番号 arg0:データ出力先 threadTrace:スレッドトレースのスレッド数
     * requestProcessingThreadAmount:リクエスト処理スレッド数 useAccessLogger:アクセスログを出力する場合：true、出力しない場合：false
     * @戻り値 なし
     * @処理内容 1. ファイル出力関連を初期化する。 (1) プロパティパラメータオブジェクトを生成する。 (2)
     * 引数 threadTrace と requestProcessingThreadAmount の大きい方のスレッドエリアを確保し、スレッドエリア管理テーブル (
     * threadAreaManagementTable ) を生成する。 (3) トレース管理ファイルと出力ハンドラを生成する。 (4) 引数
     * useAccessLogger が true のとき、アクセスログ出力ハンドラを生成する。
     */
    private Inprocess_HttpLogger(String serverName, int serverPort, String arg0, int threadTrace, int requestProcessingThreadAmount,
            boolean useAccessLogger) throws LoggerInitializeException {

        /**
         * 1. ファイル出力関連を初期化する
         */
        super(serverName, serverPort, arg0);

        /**
         * (1) プロパティパラメータオブジェクトを生成する
         */
        this.propertyParameters = new PropertyParameters(arg0);

        /**
         * (2) 引数threadTraceとrequestProcessingThreadAmountの大きい方のスレッドエリアを確保しスレッドエリア管理テーブルを生成する
         */
        if ((threadTrace > 0) && (requestProcessingThreadAmount > 0)) {
            // The table is sized to the larger count. When threadTrace is larger, the last slot is
            // reserved for type 1. For example, threadTrace=5 and amount=3 gives 5 slots, with
            // 0..3 for type 0 and slot 4 for type 1. Otherwise the table gets amount + 1 slots,
            // and the last slot, at index requestProcessingThreadAmount, is reserved for type 1.
            if (threadTrace > requestProcessingThreadAmount) {
                this.threadAreaManagementTable = new boolean[threadTrace];
                this.requestProcessingThreadAmount = threadTrace - 1;
            } else {
                this.threadAreaManagementTable = new boolean[requestProcessingThreadAmount + 1];
                this.requestProcessingThreadAmount = requestProcessingThreadAmount;
            }
        } else if ((threadTrace > 0) && (requestProcessingThreadAmount == 0)) {
            // With both counts 0 the table stays null. registThreadArea() and removeThreadArea()
            // then throw NullPointerException on the synchronized block, while
            // registThreadArea(int) returns -1.
            this.threadAreaManagementTable = new boolean[threadTrace];
            this.requestProcessingThreadAmount = threadTrace - 1;
        } else if ((threadTrace == 0) && (requestProcessingThreadAmount > 0)) {
            this.threadAreaManagementTable = new boolean[requestProcessingThreadAmount];
            this.requestProcessingThreadAmount = requestProcessingThreadAmount;
        }

        /**
         * (3) トレース管理ファイルと出力ハンドラを生成する
         */
        makeMemoryMappedFile(serverName, serverPort, arg0, threadTrace, requestProcessingThreadAmount);

        /**
         * (4) 引数 useAccessLogger が　true のとき、アクセスログ出力ハンドラを生成する
         */
        if (useAccessLogger == true) {
            this.accessLogHandler = new FileHandler(arg0, this.accessLogIdentifier, serverName, serverPort);
            this.accessLogHandler.setFormatter(new AccessLogFormatter(arg0, propertyParameters.getAccessLogfileUsageFormat(), serverName,
                    serverPort));
        }
    }

    /**
     * @引数内容 arg0 ：ログの識別子となるサーバ名 arg1 ：ログを取得するサーバのポート番号
     * arg2 :データ出力先
     * arg3：スレッドトレースのスレッド数
     * arg4：同時に動作して1つのリクエストを処理するスレッドの数の最大値
     * arg5:アクセスログを取得する場合はtrue,取得しない場合はfalseを設定する
     * @戻り値 インプロセスロガー
     * @処理内容 1. インスタンスが未生成の場合、コンストラクタを呼び出す。
     * 2. インスタンスを返して終了する。
     */
    public static Inprocess_HttpLogger getLogger(String arg0, int arg1, String arg2, int arg3, int arg4, boolean arg5)
            throws LoggerInitializeException {
        /**
         * 1. コンストラクタを呼び出す
         */
        if (instance == null) {
            // Lazy creation without its own locking. LogEngine.getLogger is synchronized, and
            // later calls return the first instance whatever arguments they pass.
            instance = new Inprocess_HttpLogger(arg0, arg1, arg2, arg3, arg4, arg5);
            /**
             * 2. インスタンスを返して終了する
             */
            return instance;
        } else {
            /**
             * 2. インスタンスを返して終了する
             */
            return instance;
        }
    }

    /**
     * @引数内容 record トレースログ記録オブジェクト
     * @戻り値 なし
     * @処理内容 1. 引数 record の型に応じて、ログを出力する。 -record が通信トレースログのインスタンスの場合、commTraceHandler
     * を使用してログを出力する。 -record が スレッドトレースログのインスタンスの場合、threadTraceHandler を使用してログを出力する -record が　
     * アクセスログのインスタンスの場合、accessLogHandler を使用してログを出力する。
     */
    public void log(LogRecord record) {
        // Record types without a handler are dropped silently. Exceptions are only logged, not
        // passed to the caller.
        try {
            /**
             * 1. ログを出力する
             */
            if ((record instanceof CommTraceLogRecord) && (this.commTraceHandler != null)) {
                /**
                 * record が通信トレースログのインスタンスの場合
                 */
                commTraceHandler.publish(record);
            } else if ((record instanceof ThreadTraceLogRecord) && (this.threadTraceHandler != null)) {
                /** record がスレッドトレースログのインスタンスの場合 */
                threadTraceHandler.publish(record);
            } else if ((record instanceof AccessLogRecord) && (this.accessLogHandler != null)) {
                /** record がアクセスログのインスタンスの場合 */
                accessLogHandler.publish(record);
            }
        } catch (Exception e1) {
            HntrLibLogger.exception(HntrLibLogger.ERROR, e1);
        } finally {
            // The record is recycled in every case, including when it was not published or
            // publishing failed, so the caller must not reuse it afterwards.
            if (record != null) {
                record.recycle();
            }
        }
    }

    /**
     * @引数内容 なし
     * @戻り値 int：生成したスレッドエリアのID
     * @処理内容 1. スレッドエリア管理テーブルを排他処理し、使用されていないID を返す。 (1)
     * スレッドエリア管理テーブルを走査する。 -配列の値が false のエリアがみつかる   ①配列の値 true
     * に設定する。 ②配列の状況を確認するループを抜ける。 -みつからない   ①ログにを記録する。 ②-1 を返し、処理を終了する。 (2)
     * スレッドエリアIDを返す。
     */
    public int registThreadArea() {
        /**
         * 1. スレッドエリア管理テーブルを排他処理
         */
        int id = -1;
        // Takes the first free slot across the whole table, so the slot reserved for type 1 can
        // also be handed out here.
        synchronized (this.threadAreaManagementTable) {
            /**
             * (1)スレッドエリア管理テーブルを走査
             */
            for (id = 0; id < this.threadAreaManagementTable.length; id++) {
                if (this.threadAreaManagementTable[id] == false) {
                    /**
                     * false のエリアが見つかる
                     */
                    this.threadAreaManagementTable[id] = true;
                    /**
                     * ループを抜ける
                     */
                    break;
                }
            }

            if (id == this.threadAreaManagementTable.length) {
                /**
                 * みつからない
                 */
                HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81317-E");
                /**
                 * -1を返す
                 */
                return -1;
            }

            /* (2)スレッドエリア ID を返す */
            return id;
        }
    }

    /**
     * @引数内容 threadType int ログ種別
     * @戻り値 int：生成したスレッドエリアのID
     * @処理内容 1. スレッドエリア管理テーブルを排他処理し、使用されていないID を返す。 (1)
     * 引数 threadType でスレッドの種類を判断する。 -threadType == 0の場合   ①スレッドエリア管理テーブルの 0 ～
     * requestProcessingThreadAmount - 1の範囲で配列の値が false のエリアを探す。   -配列の値が false のエリアがみつかる    a配列の値
     * true に設定する。    b配列の状況を確認するループを抜ける。   -みつからない
     * aログに記録する。  b-1 とする。 -threadType == 1の場合   ①スレッドエリア管理テーブルの
     * requestProcessingThreadAmount の値を確認する。   -配列の値が false の場合    a配列の値 true
     * に設定する。   -true の場合    aログに記録する。  b-1 とする。 (2)
     * スレッドエリアIDを返す。
     */
    public int registThreadArea(int threadType) {
        /**
         * 1. スレッドエリア管理テーブルを排他処理
         */
        int id = -1;

        if (this.threadAreaManagementTable != null) {
            // Locking on the table object itself makes this method, the other overload and
            // removeThreadArea mutually exclusive.
            synchronized (this.threadAreaManagementTable) {
                if (threadType == 0) {
                    /**
                     * (1) 引数threadType でスレッドタイプを判断
                     */
                    for (id = 0; id < this.requestProcessingThreadAmount; id++) {
                        if (this.threadAreaManagementTable[id] == false) {
                            this.threadAreaManagementTable[id] = true;
                            /**
                             * ループを抜ける
                             */
                            break;
                        }
                    }

                    if (id == this.requestProcessingThreadAmount) {
                        /**
                         * 見つからない
                         */
                        HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81317-E");
                        /**
                         * -1を返す
                         */
                        id = -1;
                    }
                } else if (threadType == 1) {
                    // When requestProcessingThreadAmount equals the table length, this index is
                    // out of bounds and throws ArrayIndexOutOfBoundsException.
                    if (this.threadAreaManagementTable[this.requestProcessingThreadAmount] == true) {
                        HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81317-E");
                        /**
                         * -1を返す
                         */
                        id = -1;
                    } else {
                        this.threadAreaManagementTable[this.requestProcessingThreadAmount] = true;
                        id = this.requestProcessingThreadAmount;
                    }
                }
            }
        }
        return id;
    }

    /**
     * @引数内容 threadId int スレッドエリアID
     * @戻り値 なし
     * @処理内容 1. 引数 threadId の値に相当する スレッドエリア管理テーブルを排他処理し、判断処理し OK なら配列の値を false に設定する。 (1) 引数
     * threadId の値を判断する。 -threadId の値がスレッドエリア管理テーブルの配列内でない                      or
     * スレッドエリア管理テーブルの配列の値が false                 ①ログを出力する。 ②処理を終了する。 (2) スレッドエリア管理テーブルの配列の値を
     * false に設定する。
     */
    public void removeThreadArea(int threadId) {
        /**
         * 1. スレッドエリア管理テーブルを排他処理
         */
        synchronized (this.threadAreaManagementTable) {
            /**
             * (1) 引数threadIdの値を判定
             */
            if ((threadId < 0) || (threadId >= this.threadAreaManagementTable.length) || (this.threadAreaManagementTable[threadId] == false)) {
                /* ログ出力 */
                /* 終了 */
                HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81318-E", new String[]{Integer.toString(threadId)});
                return;
            }
            /**
             * (2) 引数 threadId に相当するスレッドエリア管理テーブルの値を false に設定する
             */
            this.threadAreaManagementTable[threadId] = false;
        }
    }

    /**
     * @引数内容 なし
     * @戻り値 なし
     * @処理内容 1. ロガーの終了処理を行う。 (1) ファイルロックを開放する。 (2) ファイルチャンネルを閉じる。
     */
    public synchronized void destroyLogger() {
        /*
         * (1) ファイルロックを開放する
         */
        try {
            // The release is attempted first, and the channel is closed even if that fails.
            if (lock != null) {
                lock.release();
            }
        } catch (IOException e1) {
            HntrLibLogger.exception(HntrLibLogger.ERROR, e1);
            HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81319-E");
        }

        /**
         * (2) チャネルを閉じる
         */
        try {
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (IOException e2) {
            HntrLibLogger.exception(HntrLibLogger.ERROR, e2);
            HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81320-E");
        }
        // The clock is stopped even if releasing or closing failed.
        WallClock.destroyClock();
    }

    /**
     * @引数内容 なし
     * @戻り値 なし
     * @処理内容 トレース管理ファイルに共有ロックをかける。
     */
    static void mmfLock() {
        if (fileChannel == null) {
            return;
        }
        try {
            // A shared lock over the whole file. tryLock returns null instead of waiting when the
            // lock cannot be taken.
            lock = fileChannel.tryLock(0, Long.MAX_VALUE, true); // 共有ロック
            if (lock == null) {
                HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81315-E");
            }
        } catch (Exception e) {
            HntrLibLogger.exception(HntrLibLogger.ERROR, e);
            HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81316-E");
        }
    }

    static void mmfRelease() {
        if (lock != null) {
            try {
                lock.release();
                // The field is cleared only after a successful release, so after a failure
                // mmfIsLock still reports the old lock.
                lock = null;
            } catch (IOException e) {
                HntrLibLogger.exception(HntrLibLogger.ERROR, e);
                HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81316-E");
            }
        }
    }

    static boolean mmfIsLock() {
        if (lock != null) {
            return lock.isValid();
        } else {
            return false;
        }
    }

    /**
     * @引数内容 serverName:サーバ名 serverPort:ポート番号 workDirectory:データ出力先 threadTrace:スレッドトレースのスレッド数
     * responseTime:通信トレースのスレッド数
     * @戻り値 なし
     * @処理内容 1. トレース管理ファイルを生成する。 (1) threadTrace が 1 以上の場合 ①スレッドトレース用出力ハンドラを生成する。
     * (2) responseTime が 1 以上の場合 ①通信トレース用出力ハンドラを生成する。 2. ハンドラの管理情報を、トレース
     * 管理ファイルに書き込む。
     */
    private void makeMemoryMappedFile(String serverName, int serverPort, String workDirectory, int threadTrace, int responseTime)
            throws LoggerInitializeException {
        // The management file is created only when at least one trace handler is needed. Each
        // handler then writes its management info as one line.
        if ((threadTrace > 0) || (responseTime > 0)) {
            makeTraceManagementFile();

            if (threadTrace > 0) {
                this.threadTraceHandler = new MultiDivisionHandler(workDirectory, this.threadTraceIdentifier, serverName, serverPort,
                        threadTrace);
                this.threadTraceHandler.setFormatter(new ThreadTraceFormatter());
                try {
                    // getBytes uses the platform default charset.
                    randomAccessFile.write((threadTraceHandler.getManagemntInfo() + "\n").getBytes());
                } catch (IOException e1) {
                    HntrLibLogger.exception(HntrLibLogger.ERROR, e1);
                    HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81314-E");
                    throw new LoggerInitializeException(
                            "An attempt to write some informaion to the trace management file has faild.");
                }
            }
            if (responseTime > 0) {
                this.commTraceHandler = new MultiDivisionHandler(workDirectory, this.commTraceIdentifier, serverName, serverPort, responseTime);
                this.commTraceHandler.setFormatter(new CommTraceFormatter(workDirectory));
                try {
                    randomAccessFile.write((commTraceHandler.getManagemntInfo() + "\n").getBytes());
                } catch (IOException e2) {
                    HntrLibLogger.exception(HntrLibLogger.ERROR, e2);
                    HntrLibLogger.maintenance(HntrLibLogger.ERROR, "KDJE81314-E");
                    throw new LoggerInitializeException(
                            "An attempt to write some information to the trace management file has faild.");
                }
            }
        }
    }

    /**
     * @引数内容 なし
     * @戻り値 なし
     * @処理内容 1. トレース管理ファイルを生成する。 (1) ファイル名を組み立てる。 (2) 同名のファイルが存在する場合は削除する。
     * (3) ファイルを開き、末尾に位置付けてファイルチャンネルを取得する。
     */
    private void makeTraceManagementFile() throws LoggerInitializeException {
        try {
            /**
             * 1. トレース管理ファイルを生成する
             */
            if (managementFile == null) {
                /**
                 * (1) 指定されたファイル名にもとづいて、ファイルを生成する
                 */
                StringBuffer lockPath = new StringBuffer(PRIRELIA_HOME);
                lockPath.append(File.separator);
                lockPath.append("CC").append(File.separator);
                lockPath.append("spool").append(File.separator);
                lockPath.append(EJBSERVER_NAME);
                lockPath.append(File.separator);
                lockPath.append("Cosmi_CC_Web_Logger.lock");

                managementFile = new File(lockPath.toString());
            }

            /**
             * 2. 同名のファイルが存在するかチェックする
             */
            // 同名ファイルが存在する場合はファイルを削除する
            if (managementFile.exists()) {
                // The result of delete() is not checked. If deletion fails, the seek below moves
                // to the old end, so the new lines are appended after the old content.
                managementFile.delete();
            }
            /**
             * ファイルに書き込むためのストリームを生成する
             */
            randomAccessFile = new RandomAccessFile(managementFile, "rw"); // ファイルへの書き込みとファイルから読み込み以外に、RandomAccessFileはファイル内でのランダムアクセスも認めています。
            long fileSize = randomAccessFile.length();
            randomAccessFile.seek(fileSize);
            fileChannel = randomAccessFile.getChannel();
        } catch (IOException e) {
            HntrLibLogger.exception(HntrLibLogger.ERROR, e);
            HntrLibLogger.message(HntrLibLogger.ERROR, "KDJE52922-E");
            throw new LoggerInitializeException("An attempt to make the trace management file has faild.");
        }

    }
}
