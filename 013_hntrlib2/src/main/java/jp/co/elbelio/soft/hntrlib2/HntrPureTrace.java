/*
 * Writes timestamped, fixed-layout message lines to a ring of log files named basePath + n +
 * ".log", where n runs from 1 to fileNum. startTrace checks its arguments, creates the parent
 * directory and picks the most recently written file by modification time. It then opens that file
 * for append, moving to the next number if the file is already full. Every put method filters by
 * level through isLevelOk and passes into the synchronized putMsg, which builds the line, encodes
 * it and rolls to the next file once the running byte count reaches the size limit.
 * m_isInitialized gates the put, flush and backup calls, and endTrace clears it. The five-argument
 * startTrace adds per-write OS file locking, and separate helpers delete old logs by count or age
 * or join all files oldest-first into a backup.
 */
package jp.co.elbelio.soft.hntrlib2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * メッセージログ出力用（ファイル固定）ロガー
 */
public class HntrPureTrace implements HntrTrace
{
    /***
     *  オブジェクト生成時処理
     *  任意の文字コードを使用するための項目を取得しておきます。
     *  アプリ側でSystemプロパティに指定します。
     *  例：
     *      System.setProperty("hitachi.hntrlib.encoding","SJIS");
     *
     */
    /***
     * 取得失敗時は
     * 無指定（OS標準の文字コードでログ出力）モードとします。
     */
    public HntrPureTrace()
    {
        // System.getProperty can throw a SecurityException when a security manager denies the
        // read, so the catch treats that the same as an unset property.
        try
        {
            // A null result, whether the property is unset or the read failed, makes openTrace and
            // putMsg encode with the platform default charset.
            m_Encoding = System.getProperty("hitachi.hntrlib.encoding");
        }
        catch(Throwable e)
        {
            /*****
             * 失敗時は無指定扱いです。
             *
             */
            m_Encoding = null;
        }
    }

    /**
     * ファイル出力時の出力レベルです。
     */
    private int m_logLevel = 0;
    /**
     * 出力レベルで使用する閾値レベルです。
     */
    private int m_fileThreshold = 0;

    /**
     * 出力ファイルサイズです。
     */
    private long    m_fileSize = 0;
    /**
     * ファイル出力の出力ファイル最大数です。
     */
    private int     m_fileNum = 0;
    /**
     * ログファイルベースパスです。
     */
    private String  m_basePath = null;
    /**
     * アプリケーション名です。
     */
    private String  m_appName = null;
    /**
     * 現在使用中ログファイルです。
     */
    private File    m_file = null;
    /**
     * 現在使用中ログファイル出力用ストリームです。
     */
    private FileOutputStream    m_fileOut = null;
    /**
     * 初期化済みか否かのフラグです。
     */
    private boolean m_isInitialized = false;
    /**
     * 現在使用中ログファイル番号です。
     */
    private int     m_fileNo = 1;
    /**
     * 現在書き込みを行っているログファイルのサイズです。
     */
    private long    m_currentFileSize = 0;

    /**
     * メッセージ通し番号のカウント値です。
     */
    private static int  m_msgCount = 0;

    /**
     * エラーコードです。
     */
    private HntrErrCode m_errCode = new HntrErrCode();
    /**
     * ログファイル文字コードです。
     */
    private String m_Encoding;
    /**
     * 複数プロセス共有モード(5引数のstartTrace)か否か、ロックのリトライ回数と間隔(ミリ秒)です。
     */
    private boolean m_lockMode = false;
    /**
     * Number of extra tryLock attempts after the first one in lockTraceFile. With the defaults
     * there are up to 101 attempts and 100 sleeps of 10 ms, so a busy lock is waited on for about
     * one second before putMsg gives up.
     */
    private int m_lockRetryTimes = 100;
    /**
     * Pause in milliseconds between lock attempts, passed straight to Thread.sleep.
     */
    private int m_lockSleepTime = 10;

    /***
     * ログ出力レベルを設定します。
     *
     ***/
    public synchronized int setLogLevel(int level)
    {
        // The previous level is returned even when the new value is rejected, so the return value
        // alone does not show whether the change took effect.
        int oldLevel = m_logLevel;

        // Accepted range is -1 to 1000, and anything else such as 1001 or -2 is ignored. A value
        // of -1 makes isLevelOk reject every message.
        if( level >= -1                 // -1 =< level <= 1000
         && level <= 1000  )
        {
            m_logLevel = level;
        }

        return( oldLevel );
    }

    /**
     *  ログ出力レベルを取得します。
     */
    public int getLogLevel()
    {
        return m_logLevel;
    }

    /***
     * ログ出力ファイル時の閾値レベルを設定します。
     *
     ***/
    public synchronized int setFileThreshold(int threshold)
    {
        // As with setLogLevel, the old value is returned whether or not the new one is accepted.
        int oldThreshold = m_fileThreshold;

        // Same -1 to 1000 range, and -1 here also turns all output off through isLevelOk.
        if( threshold >= -1                    // -1 =< threshold <= 1000
         && threshold <= 1000 )
        {
            m_fileThreshold = threshold;
        }

        return( oldThreshold );
    }

    /***
     * 共有メモリは使用できません。
     ***/
    public int setShmThreshold(int shmThreshold)
    {
        // Always -1, because this logger writes only to files.
        return( -1 );
    }


    /***
     * 初期化を行います。
     ***/
    public HntrErrCode startTrace(String appName, String basePath, int fileNum, int fileSize)
    {
        HntrErrCode errCode = null;

        // A second start without endTrace is refused with code 9. The put methods return the same
        // code when no trace is running, so code 9 marks a call made in the wrong state.
        if (m_isInitialized)
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 6 ],
                HntrErrCode.cs_errPos[ 11 ] );
            errCode.setApiIdAndCode( 5, 9 );
            return( errCode );
        }

        // The checks run in order: fileNum must be 1 to 16, fileSize at least 4096 bytes, and
        // basePath non-null. All three failures return the same position and code 1.
        if (fileNum < 1 || fileNum > 16 )
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 6 ],
                HntrErrCode.cs_errPos[ 1 ] );
            errCode.setApiIdAndCode( 5, 1 );
            return( errCode );
        }

        if ( fileSize < 4096 )
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 6 ],
                HntrErrCode.cs_errPos[ 1 ] );
            errCode.setApiIdAndCode( 5, 1 );
            return( errCode );
        }

        if ( basePath == null )
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 6 ],
                HntrErrCode.cs_errPos[ 1 ] );
            errCode.setApiIdAndCode( 5, 1 );
            return( errCode );
        }

        // A null appName becomes an empty string, so a line written with no per-call name gets a
        // 16-space application column.
        m_appName   = (appName != null) ? new String( appName) : new String("");
        // basePath is a prefix, not a directory. For example, "logs/app" with file number 3 gives
        // "logs/app3.log". Slashes are converted to the platform separator later, when paths are
        // built.
        m_basePath  = basePath;
        m_fileNum   = fileNum;
        m_fileSize  = fileSize;

        // The fields above are already overwritten, but on failure m_isInitialized stays false, so
        // startTrace can simply be called again.
        errCode = openTraceFile();
        if ( errCode != null )
        {
            // The error from openTraceFile is returned with this API's name and id added through
            // addApiNameAndId.
            errCode.addApiNameAndId( HntrErrCode.cs_apiName[ 6 ], 5 );
            m_isInitialized = false;
        }
        else
        {
            m_isInitialized = true;
        }

        return( errCode );
    }

    /***
     * 初期化を行います。処理内容はstartTraceと同じです。
     * メッセージログの文字コードはSystem.setProperty()で指定します。
     * 例：
     * System.setProperty("hitachi.hntrlib.encoding","SJIS");
     *
     * 指定した文字コードが利用できない場合は、OS標準の文字コードを使用します。
     *
     ***/
    public HntrErrCode startTrace2(String appName, String basePath, int fileNum, int fileSize)
    {
        HntrErrCode errCode = null;

        // Does nothing beyond startTrace. The encoding was already taken from the system property
        // in the constructor, or from setEncoding.
        errCode = startTrace(appName, basePath, fileNum, fileSize);
        if (errCode != null)
        {
            errCode.addApiNameAndId( "HntrTrace.startTrace2", 28 );
        }

        return(errCode);
    }

    /***
     * 複数プロセスで共有するファイルへの初期化を行います。
     * 書き込みの度にファイルをロックします。
     ***/
    public HntrErrCode startTrace(String appName, String basePath, int fileNum, int fileSize, int mode)
    {
        // The mode value is not read. Any call to this overload asks for locking.
        HntrErrCode errCode = startTrace(appName, basePath, fileNum, fileSize);
        // Lock mode is set from the outcome: true only when this call initialized the trace, and
        // false when it returned an error.
        m_lockMode = (errCode == null);
        return( errCode );
    }

    public synchronized int setLockRetryTimes(int times)
    {
        // There is no range check. Zero or a negative count makes lockTraceFile try exactly once.
        int old = m_lockRetryTimes;
        m_lockRetryTimes = times;
        return( old );
    }

    public synchronized int setLockSleepTime(int millis)
    {
        // The value goes to Thread.sleep. A negative value makes sleep throw as soon as a retry is
        // needed, and putMsg's catch reports that as code 8.
        int old = m_lockSleepTime;
        m_lockSleepTime = millis;
        return( old );
    }

    /***
     * 書き込み済みのデータをファイルへ書き出します。
     ***/
    public synchronized HntrErrCode flushBuffer()
    {
        // A failure in flush or sync becomes code 10, while a call with no open stream falls
        // through to code 9 below.
        try
        {
            if (m_isInitialized && m_fileOut != null)
            {
                m_fileOut.flush();
                // flush alone only pushes bytes to the OS. sync on the file descriptor forces them
                // out to the storage device.
                m_fileOut.getFD().sync();
                return( null );
            }
        }
        catch(Throwable e)
        {
            HntrErrCode errCode = new HntrErrCode();
            errCode.setApiNameAndPos( "HntrTrace.flushBuffer", e.getMessage() );
            errCode.setApiIdAndCode( 25, 10 );
            return( errCode );
        }
        // Reached only when the trace is not initialized or has no stream.
        HntrErrCode errCode = new HntrErrCode();
        errCode.setApiNameAndPos( "HntrTrace.flushBuffer", HntrErrCode.cs_errPos[ 11 ] );
        errCode.setApiIdAndCode( 25, 9 );
        return( errCode );
    }

    /***
     * 共有モードでは、他プロセスがロックを持つ間、間隔を置いて取得を再試行します。
     ***/
    private java.nio.channels.FileLock lockTraceFile() throws IOException, InterruptedException
    {
        // The loop tries the lock once, then retries until retry reaches m_lockRetryTimes. It
        // returns null if every attempt fails.
        for (int retry = 0; ; retry++)
        {
            java.nio.channels.FileLock lock = null;
            try
            {
                // tryLock returns null when another process holds an overlapping lock.
                // OverlappingFileLockException means this JVM already holds one, and the code
                // treats both cases as busy.
                lock = m_fileOut.getChannel().tryLock();
            }
            catch(java.nio.channels.OverlappingFileLockException e)
            {
            }
            // The check comes before the sleep, so no wait follows the last attempt.
            if (lock != null || retry >= m_lockRetryTimes)
            {
                return( lock );
            }
            // An InterruptedException thrown here leaves the method and reaches putMsg's catch,
            // which turns it into code 8.
            Thread.sleep(m_lockSleepTime);
        }
    }

    /***
     * トレースの終了処理をします。
     ***/
    public HntrErrCode endTrace()
    {
        HntrErrCode     errCode = null;

        if (m_isInitialized)
        {
            // Both flags are cleared before the close is attempted, so even if the close fails the
            // instance counts as stopped and can be started again.
            m_isInitialized = false;
            m_lockMode = false;
            errCode = closeTraceFile();
            if (errCode != null)
            {
                errCode.addApiNameAndId( HntrErrCode.cs_apiName[ 7 ], 6 );
            }
        }
        else
        {
            // Calling endTrace without a running trace returns code 9.
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 7 ],
                HntrErrCode.cs_errPos[ 11 ] );
            errCode.setApiIdAndCode( 6, 9 );
        }

        return( errCode );
    }

    /***
     * メッセージを出力します。
     ***/
    public HntrErrCode putWithId(int level, String msgId, String message)
    {
        HntrErrCode     errCode = null;

        if (m_isInitialized)
        {
            // A filtered-out level still returns null, so callers cannot tell "written" apart from
            // "dropped by level".
            if ( ! isLevelOk(level) )
            {
                return( null );     // okだけどメッセージは出力しない。
            }

            // The instance's application name is always used here. putWithIdEx is the variant that
            // takes a per-call name.
            errCode = putMsg(m_appName, msgId, null, message);
            if (errCode != null)
            {
                errCode.addApiNameAndId( HntrErrCode.cs_apiName[ 9 ], 7 );
            }
        }
        else
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 9 ],
                HntrErrCode.cs_errPos[ 11 ] );
            errCode.setApiIdAndCode( 7, 9 );
        }

        return( errCode );
    }

    /***
     * 設定された文字コードでメッセージを出力します。
     ***/
    public HntrErrCode putWithIdMb(int level, String msgId, String message)
    {
        HntrErrCode     errCode = null;

        // The Mb variant writes with the same m_Encoding as putWithId and only adds its own name
        // and id to any error.
        errCode = putWithId(level, msgId, message);
        if (errCode != null)
        {
            errCode.addApiNameAndId( "HntrTrace.putWithIdMb", 8 );
        }

        return( errCode );
    }

    /***
     * 個別のアプリケーション名でメッセージを出力します。
     ***/
    public HntrErrCode putWithIdEx(int level, String appName, String msgId, String message)
    {
        // appName may be null, in which case putMsg falls back to the name given to startTrace.
        HntrErrCode     errCode = null;

        if (m_isInitialized)
        {
            if ( ! isLevelOk(level) )
            {
                return( null );     // okだけどメッセージは出力しない。
            }

            // No message type is passed, so the id gets the full 21-character column.
            errCode = putMsg(appName, msgId, null, message);
            if (errCode != null)
            {
                errCode.addApiNameAndId( HntrErrCode.cs_apiName[ 35 ], 9 );
            }
        }
        else
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 35 ],
                HntrErrCode.cs_errPos[ 11 ] );
            errCode.setApiIdAndCode( 9, 9 );
        }

        return( errCode );
    }

    /***
     * 設定された文字コード・任意アプリ名でメッセージを出力します。
     ***/
    public HntrErrCode putWithIdExMb(int level, String appName, String msgId, String message)
    {
        HntrErrCode     errCode = null;

        // Same behaviour as putWithIdEx. Only the error tag differs.
        errCode = putWithIdEx(level, appName, msgId, message);
        if (errCode != null)
        {
            errCode.addApiNameAndId( "HntrTrace.putWithIdExMb", 10 );
        }

        return( errCode );
    }

    /***
     * メッセージタイプ付きで出力します。
     ***/
    public HntrErrCode putWithMsgType(int level,
        String appName, String msgId, String msgType, String message)
    {
        HntrErrCode     errCode = null;

        if (m_isInitialized)
        {
            if ( ! isLevelOk(level) )
            {
                return( null );     // okだけどメッセージは出力しない。
            }

            // A non-null msgType shrinks the id column to 16 characters and adds a 4-character
            // type column, as laid out in putMsg.
            errCode = putMsg(appName, msgId, msgType, message);
            if (errCode != null)
            {
                errCode.addApiNameAndId( HntrErrCode.cs_apiName[ 36 ], 11 );
            }
        }
        else
        {
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 36 ],
                HntrErrCode.cs_errPos[ 11 ] );
            errCode.setApiIdAndCode( 11, 9 );
        }

        return( errCode );
    }

    /***
     * 設定された文字コードで、メッセージタイプ付きで出力します。
     ***/
    public HntrErrCode putWithMsgTypeMb(int level,
        String appName, String msgId, String msgType, String message)
    {
        HntrErrCode     errCode = null;

        // Same behaviour as putWithMsgType. Only the error tag differs.
        errCode = putWithMsgType(level, appName, msgId, msgType, message);
        if (errCode != null)
        {
            errCode.addApiNameAndId( "HntrTrace.putWithMsgTypeMb", 12 );
        }

        return( errCode );
    }

    /***
     * 新しい順に指定数だけ残し、それ以外のログファイルを消去します。
     ***/
    public HntrErrCode logFileClearByNum(String fname, int num)
    {
        HntrErrCode     errCode = null;
        // num 0 deletes every matching file, and a negative num is rejected with code 1.
        if ( (fname == null) || (num < 0) )
        {
            return( new HntrErrCode( "HntrTrace.logFileClearByNum",
                HntrErrCode.cs_errPos[ 1 ], 13, 1) );
        }

        try
        {
            // '/' is accepted on every platform. The part after the last separator is matched
            // against directory entries by HntrFnameFilter.
            String normFname = fname.replace('/', File.separatorChar);

            String[] fileNameList = getSpecifiedFilelist(normFname);
            // getSpecifiedFilelist returns null when the directory does not exist or the path ends
            // with a separator.
            if ( fileNameList == null)
            {
                errCode = new HntrErrCode();
                errCode.setApiNameAndPos( "HntrTrace.logFileClearByNum",
                    HntrErrCode.cs_errPos[ 13 ] );
                errCode.setApiIdAndCode( 13, 11 );
                return( errCode );
            }

            // 更新日時の新しい順に並べます。
            Vector  fileList = new Vector( Array.getLength(fileNameList) );
            int     i;
            File    fobj;
            long    ftime;
            // This builds the list with an insertion sort. Each file is placed before the first
            // entry for which workEntry.isOlder(fentry) holds, and is appended when there is no
            // such entry.
            for (i = 0; i < Array.getLength(fileNameList); i++)
            {
                fobj = new File( fileNameList[i] );
                // Directories are skipped, so they neither count toward num nor get deleted.
                if ( fobj.isDirectory() )
                {
                    continue;
                }
                ftime = fobj.lastModified();

                HntrFileOrderInfo fentry = 
                    new HntrFileOrderInfo(fobj, ftime);

                int     ix;
                // 新しいのがfileListの最初部に来るようにする。
                for (ix = 0; ix < fileList.size(); ix++)
                {
                    HntrFileOrderInfo workEntry =
                        (HntrFileOrderInfo)fileList.elementAt(ix);

                    if ( workEntry.isOlder(fentry) )
                    {
                        break;
                    }
                }

                if (ix < fileList.size())
                {
                    fileList.insertElementAt(fentry, ix);
                }
                else
                {
                    fileList.addElement(fentry);
                }
            }

            // Entries from index num onward are deleted, so the first num entries of the sorted
            // list are kept.
            for (i = num; i < fileList.size(); i++)
            {
                HntrFileOrderInfo    workEntry =
                    (HntrFileOrderInfo)fileList.elementAt(i);

                // A failed delete does not stop the loop. Each failure sets the same code 7, so
                // the result only shows that at least one file stayed.
                if ( ! workEntry.m_file.delete() )
                {
                    // 該当ファイルが削除できなかった場合です。
                    errCode = new HntrErrCode();
                    errCode.setApiNameAndPos( "HntrTrace.logFileClearByNum",
                        HntrErrCode.cs_errPos[ 8 ] );
                    errCode.setApiIdAndCode( 13, 7 );
                }
            }
        }
        catch(Throwable e)
        {
            // Any exception, such as a SecurityException, replaces any earlier delete error with
            // code 8.
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( "HntrTrace.logFileClearByNum",
                e.getMessage() );
            errCode.setApiIdAndCode( 13, 8 );
        }

        return( errCode );
    }

    /***
     * 指定秒数より古いログファイルを消去します。
     ***/
    public HntrErrCode logFileClearByTime(String fname, int tLimit)
    {
        try
        {
            // tLimit is an age in seconds. Zero selects every file whose timestamp is earlier than
            // now.
            if ( (fname == null) || (tLimit < 0) )
            {
                return( new HntrErrCode( "HntrTrace.logFileClearByTime",
                    HntrErrCode.cs_errPos[ 1 ], 14, 1) );
            }

            long    lClear = System.currentTimeMillis();
            // The cast to long prevents int overflow. For example, tLimit 86400 gives 86,400,000
            // ms, which is one day before now.
            long    lLimit = lClear - ((long)tLimit * 1000L);
            if ( lLimit > lClear )
            {
                return( new HntrErrCode( "HntrTrace.logFileClearByTime",
                    HntrErrCode.cs_errPos[ 1 ], 14, 1) );
            }

            // Path handling matches logFileClearByNum: '/' is converted and the file-name part is
            // matched by HntrFnameFilter.
            String normFname = fname.replace('/', File.separatorChar);

            String[] fileNameList = getSpecifiedFilelist(normFname);
            if ( fileNameList == null)
            {
                return( new HntrErrCode( "HntrTrace.logFileClearByTime",
                    HntrErrCode.cs_errPos[ 13 ], 14, 11) );
            }

            boolean isOk = true;
            for (int i = 0; i < Array.getLength(fileNameList); i++)
            {
                File    fobj = new File( fileNameList[i] );
                long    ftime = fobj.lastModified();
                // File.lastModified returns 0 for a missing file or on an I/O error, so those
                // entries are skipped. Only regular files older than the limit are deleted.
                if (   (fobj.isFile())
                    && (ftime != 0)
                    && (ftime < lLimit)  )
                {
                    // &= keeps the loop going after a failure. Every other old file is still
                    // deleted, but the call then returns code 7.
                    isOk &= fobj.delete();
                }
            }

            if (isOk)
            {
                return( null );
            }
            else
            {
                // 該当ファイルが削除できなかった場合です。
                return( new HntrErrCode( "HntrTrace.logFileClearByTime",
                    HntrErrCode.cs_errPos[ 8 ], 14, 7) );
            }
        }
        catch(Throwable e)
        {
            return( new HntrErrCode( "HntrTrace.logFileClearByTime",
                e.getMessage(), 14, 8) );
        }
    }

    /**
     *  全ログファイルを古い順に連結して、指定されたファイルへ出力します。
     **/
    public HntrErrCode traceBackup(String bkupFName)
    {
        /**
         * 初期化されていない場合は抜けます。
         **/
        if (!m_isInitialized)
        {
            // The backup needs m_fileNo and m_fileNum from a running trace, so it is refused with
            // code 9 otherwise.
            HntrErrCode errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 14 ],
                HntrErrCode.cs_errPos[ 11 ] );
            errCode.setApiIdAndCode( 15, 9 );
            return( errCode );
        }

        try
        {
            // A null bkupFName makes the File constructor throw, and the Throwable catch reports
            // it as code 8.
            File outFile = new File(bkupFName);

            /**
             * 出力先ファイルが存在したら一旦削除します。
             **/ 
            if (outFile.exists() )
            {
                // The result of delete is not checked. Opening the FileOutputStream below
                // truncates an existing file in any case.
                outFile.delete();
            }

            /**
             * 出力先ファイル用ストリームを作成します。
             **/ 
            FileOutputStream logFileOut = new FileOutputStream(outFile);

            /**
             * 最も古いログファイルからログファイル数だけ順に読み込み、
             * 出力先ファイル用ストリームへ出力します。
             **/ 
            StringBuffer        fName;
            File                inFile;
            int i;

            /**
             * 一番古いファイルを特定します。
             **/ 
            i = m_fileNo + 1;
            // The oldest file is taken to be the one after the current file in the ring. For
            // example, with fileNum 4 and current file 2 the order is 3, 4, 1, 2, so the file
            // being written comes last.
            if (i > m_fileNum)
            {
                i = 1;
            }

            /**
             * 読み込みバッファを確保します。
             **/ 
            int     rbufLen = 1024;
            byte[]  rbuf = new byte[rbufLen];

            int     loop = 1;
            // Exactly m_fileNum slot numbers are visited, wrapping past m_fileNum back to 1.
            // Numbers with no file are skipped.
            while(loop <= m_fileNum)
            {
                if (i > m_fileNum)
                {
                    i = 1;
                }

                // The name is built from m_basePath as stored, the same way openTrace builds the
                // names it writes.
                fName = new StringBuffer(m_basePath);
                fName.append(i);
                fName.append(".log");

                inFile = new File(fName.toString() );
                if (inFile.isFile())
                {
                    FileInputStream logFileIn = new FileInputStream(inFile);
                    int rcnt;
                    // read returns -1 at end of file. Each pass copies at most 1024 bytes, exactly
                    // as many as were read.
                    while( (rcnt = logFileIn.read(rbuf)) >= 0)
                    {
                        logFileOut.write(rbuf, 0, rcnt);
                    }
                    logFileIn.close();
                }
                loop++;
                i++;
            }

            // 最後にファイルをクローズします。
            logFileOut.close();

            // 処理OK 
            return( null );
        }
        catch(IOException e)
        {
            // An IOException and any other Throwable are both reported as code 8 with the
            // exception message as the position text.
            HntrErrCode errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 14 ],
                e.getMessage() );
            errCode.setApiIdAndCode( 15, 8 );
            return errCode;
        }
        catch(Throwable e)
        {
            HntrErrCode errCode = new HntrErrCode();
            errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 14 ],
                e.getMessage() );
            errCode.setApiIdAndCode( 15, 8 );
            return errCode;
        }
    }

    /***
     *  メッセージログの文字コードを設定します。
     *
     *  @param      encode 文字コード
     *                      null を指定すると、文字コードを指定しません。
     */
    public HntrErrCode setEncoding(String encode)
    {
        /*****
         * 指定した文字コードが利用できるか、チェックします。
         */
        if (encode != null)
        {
            String sample="abc";
            try
            {
                // getBytes with a charset name throws UnsupportedEncodingException when the JVM
                // does not support that charset. The test encoding of a short string is used only
                // for this check.
                sample.getBytes(encode);
            }
            catch (UnsupportedEncodingException e) 
            {
                HntrErrCode errCode = new HntrErrCode();
                errCode.setApiNameAndPos( "HntrTrace.setEncoding","Unsupported Encoding.");
                errCode.setApiIdAndCode( 16, 23 );
                return(errCode);
            }
        }

        /*****
         * 属性にセットし、更新します。
         *****/
        m_Encoding = encode;
        // The new encoding applies from the next written line. Text already in the file keeps its
        // old encoding, and a header is written only when a file is opened.
        return(null);
    }

    /***
     *  メッセージログの文字コードを取得します。
     *
     *  @return     null 文字コードを使用しない。
     *
     */
    public String getEncoding()
    {
        // null means lines are encoded with the platform default charset. putMsg or openTrace can
        // also reset this to null when the charset turns out to be unusable.
        return(m_Encoding);
    }

    /***
     * JavaのAPIではサポートしてない APIです。
     ***/
    public HntrErrCode chFileAttr(int fileAttr)
    {
        // Always returns code 21, whatever attribute value is passed.
        HntrErrCode errCode = new HntrErrCode();
        errCode.setApiNameAndPos( HntrErrCode.cs_apiName[ 37 ],
            HntrErrCode.cs_errPos[ 28 ] );
        errCode.setApiIdAndCode( 18, 21 );

        return( errCode );
    }

    /**
     * ファイル出力可否チェック処理です。
     * 
     * @param level : メッセージ出力レベル
     * 
     * @return 出力可能なら、true / 不能なら false
     */
    private boolean isLevelOk(int level)
    {
        // -1 in either the level or the threshold disables all output.
        if (   m_logLevel == -1
            || m_fileThreshold == -1)
        {
            return( false );
        }
        // A message passes when m_fileThreshold <= level <= m_logLevel. For example, with level 50
        // and threshold 10, levels 10 to 50 are written and 5 or 60 are dropped. With both at
        // their default of 0, only level 0 passes.
        if ( ! (m_logLevel >= level) )
        {
            return( false );
        }
        if ( ! (level >= m_fileThreshold) )
        {
            return( false );
        }

        return( true );
    }

    /**
    *  ファイル名部分にワイルドカードを含む
    *  ファイル情報取得
    */
    private String[] getSpecifiedFilelist(String fname)
    {
        String  dirName   = null;
        String  baseName  = null;

        int       ix;

        // With no separator the pattern is matched in the current working directory, which new
        // File("").getAbsolutePath() resolves.
        ix = fname.lastIndexOf( File.separatorChar );
        if ( ix == -1 )
        {
            dirName = new File("").getAbsolutePath();
            baseName = fname;
        }
        else
        {
            dirName = fname.substring(0, ix);
            // A trailing separator leaves no file-name part to match, so null is returned.
            if (ix + 1 == fname.length())
            {
                return( null );
            }
            baseName = fname.substring( ix+1 );
        }

        File    ldir = new File(dirName);
        if (! ldir.isDirectory() )
        {
            return( null );
        }

        // File.list returns bare names of entries that the filter accepts.
        String[] workList = 
            ldir.list( new HntrFnameFilter(dirName, baseName) );

        for (int i = 0; i < Array.getLength(workList); i++)
        {
            // Each bare name gets the directory prefixed so callers can build File objects for the
            // entries directly.
            workList[i] = dirName + File.separatorChar + workList[i];
        }

        return( workList );
    }

    /***
     * ディレクトリのチェック、ないしは作成を行います。
     ***/
    private HntrErrCode chkAndMkDir(String path)
    {
        HntrErrCode     errCode = null;

        try
        {
            File    dir = new File(path);
            if (! dir.exists())
            {
                // Missing parents are created first, from the root down. The recursion ends when
                // getParent() returns null, and the directory is then created directly.
                errCode = (dir.getParent() != null) ? chkAndMkDir( dir.getParent() ) : null;
                if (errCode != null)
                {
                    return( errCode );
                }

                // mkdir returning false, for example when permission is denied, gives code 15 with
                // an empty API name. Callers add their own.
                if (! dir.mkdir() )
                {
                    errCode = new HntrErrCode();
                    errCode.setApiNameAndPos( "",
                        HntrErrCode.cs_errPos[ 21 ] );
                    errCode.setApiIdAndCode( 0, 15 );
                    return( errCode );
                }
            }
            else if (! dir.isDirectory())
            {
                // The path exists but is a regular file, so the logs cannot be placed under it.
                // This is code 13.
                errCode = new HntrErrCode();
                errCode.setApiNameAndPos( "",
                    HntrErrCode.cs_errPos[ 17 ] );
                errCode.setApiIdAndCode( 0, 13 );
                return( errCode );
            }
        }
        catch(Throwable e)
        {
            // Unexpected exceptions become code 8 with the message as position text.
            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( "", e.getMessage() );
            errCode.setApiIdAndCode( 0, 8 );
            return( errCode );
        }

        // 処理OK 
        return( null );
    }

    /***
     *  最新のトレースファイルを検索し、そのファイル番号を設定します。
     ***/
    private void searchNewestTraceFileName()
    {
        // Scans files 1 to m_fileNum and chooses the newest by modification time as the file to
        // continue writing.
        String      fName   = m_basePath.replace('/', File.separatorChar);
        File        inFile  = null;
        int         i       = 0;
        long        ftime;
        // fsize is the rollover limit. It is used to tell whether a tied candidate is full.
        long        fsize   = m_fileSize;
        int         targNo  = 0;
        long        targTm  = 0;
        long        targSz  = fsize;

        try
        {
            for (i = 1; i <= m_fileNum; i++)
            {
                StringBuffer    space = new StringBuffer(fName);
                space.append(i);
                space.append(".log");

                inFile = new File(space.toString());

                if( inFile.exists())
                {
                    ftime = inFile.lastModified();

                    // 最初に見つかったファイル
                    if (targNo == 0)
                    {
                        targNo = i;
                        targTm = ftime;
                        targSz = inFile.length();
                        continue;
                    }

                    // 時刻チェック
                    if (ftime > targTm)
                    {
                        targNo = i;
                        targTm = ftime;
                        targSz = inFile.length();
                        continue;
                    }

                    // 時刻が同じで番号が連続している場合は、
                    // 候補がフルなら次のファイルを採用します。
                    if (ftime == targTm)
                    {
                        if( (i - targNo) == 1 )
                        {
                            if( targSz < fsize)
                            {
                                if( targSz >= inFile.length() )
                                {
                                    targNo = i;
                                    targTm = ftime;
                                    targSz = inFile.length();
                                    continue;
                                }
                            }
                            else
                            {
                                targNo = i;
                                targTm = ftime;
                                targSz = inFile.length();
                                continue;
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable e)
        {
        }

        // When no file exists, or an exception ended the scan before any file was found, writing
        // starts at file 1.
        if (targNo == 0)
        {
            m_fileNo        = 1;
        }
        else
        {
            m_fileNo = targNo;
        }
    }

    /**
     * change=true means append to the current file if it has room. Otherwise the current or next
     * file is truncated and written from the start. Synchronized with putMsg, because both update
     * the file fields.
     */
    private synchronized HntrErrCode openTrace(boolean change)
    {
        HntrErrCode     errCode = null;

        try{

            // Clamps an out-of-range number, such as the initial 0 or a value left from an
            // earlier, larger fileNum, back to 1.
            if( (m_fileNo < 1) || (m_fileNo > m_fileNum) )
            {
                m_fileNo = 1;
            }

            String fname = m_basePath.replace('/', File.separatorChar)+m_fileNo+".log";
            m_file   = new File(fname);

            // For example, with a 4096-byte limit and file 2 already 4096 bytes, file 3 is chosen
            // and opened truncated. With fileNum 3, file 3 would wrap to file 1.
            if (change && m_file.exists() && m_file.length() >= m_fileSize)
            {
                /**
                 * ファイルが一杯なので次のファイル番号へ遷移し、新規に書き込みます。
                 **/
                m_fileNo++;
                if ( m_fileNo > m_fileNum )
                {
                    m_fileNo = 1;
                }

                fname = m_basePath.replace('/', File.separatorChar)+m_fileNo+".log";
                change = false;
                m_file = new File(fname);
            }

            // Truncating resets the byte count to 0, while appending starts from the file's
            // existing length.
            if (!change)
            {
                m_currentFileSize = 0;
            }
            else
            {
                m_currentFileSize = m_file.length();
            }

            try{

                // The second argument is the append flag, so change=false truncates the file.
                m_fileOut = new FileOutputStream(m_file.toString(), change);

            }catch(Throwable e1){

                // Setting the count to the limit makes the next putMsg treat the file as full and
                // attempt another rotation.
                m_currentFileSize = m_fileSize;

                errCode = new HntrErrCode();
                errCode.setApiNameAndPos( "",
                    e1.getMessage() );
                errCode.setApiIdAndCode( 0, 8 );
                return( errCode );
            }
            // A header line is written every time a file is opened, including when appending to an
            // existing file.
            String headLineMsg = createHeadLineMsg();
            /*****
             * 文字コードの取り扱いについては
             * 例外で処理します。
             */
            if(m_Encoding != null)
            {
                try
                {
                    // If the configured charset is unsupported, the encoding is reset to null
                    // permanently and the platform default is used from then on.
                    m_fileOut.write(headLineMsg.getBytes(m_Encoding));
                }
                catch(UnsupportedEncodingException e)
                {
                    /*****
                     * 文字コードが使用できない場合。
                     * 記録時に使用する文字コードを無指定とし、
                     * OS標準の文字コードにて出力します。
                     */
                    m_Encoding = null;
                    m_fileOut.write(headLineMsg.getBytes());
                }
            }
            else
            {
                m_fileOut.write(headLineMsg.getBytes());
            }

            // Adds the header's length in characters, not its encoded byte count.
            m_currentFileSize += headLineMsg.length();
        }
        catch(Throwable e2){

            errCode = new HntrErrCode();
            errCode.setApiNameAndPos( "",
              e2.getMessage() );
            errCode.setApiIdAndCode( 0, 8 );
            return( errCode );

        }

        // 処理OK 
        return( null );
    }

    /***
     * ログファイルをオープンします。
     ***/
    private HntrErrCode openTraceFile()
    {
        int ix = -1;

        HntrErrCode     errCode = null;
        String  dirName = null;
        
        /*****
         * 出力ファイルディレクトリのチェックを行います。
         */
        dirName = m_basePath.replace('/', File.separatorChar);
        // Only the directory part of basePath is checked. For example, "logs/app" ensures "logs"
        // exists, and a prefix without a separator needs no directory.
        ix = dirName.lastIndexOf(File.separatorChar);
        if ( ix  != -1 )
        {
            // chkAndMkDir creates any missing parent directories as well.
            errCode=chkAndMkDir( dirName.substring(0, ix) );
            if(errCode!=null)
            {
                return(errCode);
            }
        }

        // オープンの直前に、最新のファイル条件から
        // 自身のファイル位置を導き出します。
        searchNewestTraceFileName();
        /**
         * 引数でtrueを渡します。
         * これは現在のファイルに追記できるかをチェックし、
         * 一杯なら次のファイルに遷移することを意味します。
         **/
        errCode = openTrace(true); 

        // An error from openTrace is returned unchanged, and startTrace adds its own tag.
        return( errCode);
    }

    /***
     * ログファイルをクローズします。
     ***/
    private HntrErrCode closeTraceFile()
    {
        HntrErrCode     errCode = null;
        try{

            // m_fileOut can be null if an earlier open failed.
            if( m_fileOut != null)
            {
                m_fileOut.close();
            }
            // Nulling m_file is the signal putMsg checks before it writes to reopen a file.
            m_fileOut = null;
            m_file= null;

        }catch(Throwable e){

            errCode = new HntrErrCode();
            errCode.setApiNameAndPos("", e.getMessage());
            errCode.setApiIdAndCode(0, 8);
            return( errCode);

        }

        // 処理OK 
        return( null);
    }

    /***
     * ログファイル出力処理です。
     ***/
    private synchronized HntrErrCode putMsg(String appName, String msgId,
        String msgType, String message)
    {
        HntrErrCode     errCode = null;
        byte[]          asBuf;
        byte[]          upBuf;
        byte[]          lfBuf = null;
        byte[]          assBuf;
        StringBuffer    fullmsg = null;
        java.nio.channels.FileLock lock = null;

        try{

            // A null id or message is rejected with code 1 before anything is written or counted.
            if( (msgId == null) || (message == null) )
            {
                errCode = new HntrErrCode();
                errCode.setApiNameAndPos("", HntrErrCode.cs_errPos[ 1 ] );
                errCode.setApiIdAndCode(0, 1);
                return( errCode);
            }

            String app;
            if(appName == null)
            {
                app = m_appName;
            }
            else
            {
                app = appName;
            }

            StringBuffer    workSbuf;

            // In both layouts the id field is 22 characters wide: 21 plus a space, or 16 + space +
            // 4 + space. The message text therefore always starts in the same column.
            if (msgType == null)
            {
                workSbuf = new StringBuffer(22);
                workSbuf.append(msgId);
                workSbuf = modifyString(workSbuf, 21);
                workSbuf.append(" ");
            }
            else
            {
                workSbuf = new StringBuffer(22);
                workSbuf.append(msgId);
                workSbuf = modifyString(workSbuf, 16);
                workSbuf.append(" ");

                workSbuf.append(
                    modifyString( new StringBuffer(4).append(msgType), 4 ) );
                workSbuf.append(" ");
            }

            // Line layout: a 4-digit counter, a space, a 23-character date, 5 spaces, the
            // application padded to 16, then two 8-digit hex values and the id field, each
            // separated by a space. This matches the captions in the header line.
            fullmsg = new StringBuffer(100);
            // m_msgCount is static, so all instances share one counter. It wraps from 9999 back to
            // 0 to keep four digits.
            fullmsg.append( intString(m_msgCount, 4) );
            fullmsg.append(" ");
            fullmsg.append( dateString() );
            fullmsg.append("     ");
            fullmsg.append( modifyString(new StringBuffer(app), 16) );
            fullmsg.append(" ");
            // The values under the pid and tid captions are the hashCode of the Runtime object and
            // of the current Thread object.
            fullmsg.append( hexString( Runtime.getRuntime().hashCode() ) );
            fullmsg.append(" ");
            fullmsg.append( hexString( Thread.currentThread().hashCode() ) );
            fullmsg.append(" ");
            fullmsg.append( workSbuf );

            m_msgCount++;
            if (m_msgCount >= 10000)
            {
                m_msgCount = 0;
            }

            /**
             * ログファイルのストリームが作成されていない、又は一杯になっていた場合には、
             * 次のファイルを新規にオープンし直します。
             **/

            if ( (m_file == null) || (m_currentFileSize >= m_fileSize) )
            {
                // Rotation happens before the write, so a file can pass the limit by one line. For
                // example, at 4000 of 4096 bytes a 200-byte line is still written and the next
                // call rotates. The next file is truncated, and with fileNum 3 file 3 wraps to 1.
                closeTraceFile(); 
                m_fileNo++;
                if (m_fileNo > m_fileNum)
                {
                    m_fileNo = 1;
                }
                errCode = openTrace(false);
                if (errCode != null)
                {
                    return( errCode);
                }
            }

            /****
             * メッセージをログファイル出力用ストリームへ書き込みます。
             * ヘッダー、本文、改行の長さから最終的なバッファ長を算出し、
             * そのサイズでただ一度だけ出力を発行します。
             * 本文は最大4095バイトまで出力します。
             *****
             */

            int     dataLen;
            int     llLen = 0;
            // In lock mode the lock is held only for the write below and released after the flush.
            if (m_lockMode)
            {
                lock = lockTraceFile();
                // Lock attempts ran out, so the call returns code 16 and nothing is written.
                if (lock == null)
                {
                    errCode = new HntrErrCode();
                    errCode.setApiNameAndPos("", HntrErrCode.cs_errPos[ 22 ] );
                    errCode.setApiIdAndCode(0, 16);
                    return( errCode);
                }
                // 他プロセスの書き込みの後ろに追記します。
                m_currentFileSize = m_fileOut.getChannel().size();
                m_fileOut.getChannel().position(m_currentFileSize);
            }

            asBuf=null;
            upBuf=null;
            // A charset failure here also resets m_Encoding to null, so every later line and
            // header uses the platform default.
            if(m_Encoding != null)
            {
                try
                {
                    asBuf = fullmsg.toString().getBytes(m_Encoding);
                }
                catch(UnsupportedEncodingException ee1)
                {
                    /*****
                     * 文字コードが使用できない場合。
                     * 記録時に使用する文字コードを無指定とし、
                     * OS標準の文字コードにて出力します。
                     */
                    m_Encoding = null;
                    asBuf = fullmsg.toString().getBytes();
                }
            }
            else
            {
                asBuf = fullmsg.toString().getBytes();
            }
            assBuf = asBuf;
            int     procLen = 0;

            // 改行コード(CR LF)です。
            lfBuf = new byte[2];
            // CR LF ends every line regardless of the platform, matching the "\r\n" in the header.
            lfBuf[0] = 0xd;
            lfBuf[1] = 0xa;
            llLen = lfBuf.length;
            procLen = assBuf.length;

            if(m_Encoding!= null)
            {
                try
                {
                    upBuf = message.getBytes(m_Encoding);
                }
                catch(UnsupportedEncodingException ee1)
                {
                    /*****
                     * 文字コードが使用できない場合。
                     * 記録時に使用する文字コードを無指定とし、
                     * OS標準の文字コードにて出力します。
                     */
                    m_Encoding = null;
                    upBuf =  message.getBytes();
                }
            }
            else
            {
                upBuf =  message.getBytes();
            }
            // The body is cut to 4095 bytes by byte count. For example, a 5000-byte message keeps
            // its first 4095 bytes, and the cut can split a multibyte character.
            if(upBuf.length >= 4096)
            {
                dataLen = procLen + 4095 + llLen;
                byte[] ucar = new byte[dataLen];
                System.arraycopy(assBuf, 0, ucar, 0, procLen); 
                System.arraycopy(upBuf, 0, ucar, procLen, 4095);
                System.arraycopy(lfBuf, 0, ucar, procLen+4095, llLen);
                // Header, body and line end go out in one write call, so a line is never split
                // between separate write calls.
                m_fileOut.write(ucar);

            }else{

                dataLen = procLen + upBuf.length + llLen;
                byte[] ucar = new byte[dataLen];
                System.arraycopy( assBuf , 0, ucar, 0, procLen); 
                System.arraycopy( upBuf , 0, ucar, procLen, upBuf.length);
                System.arraycopy( lfBuf , 0, ucar, procLen+upBuf.length, llLen);

                m_fileOut.write(ucar);
            }

            // The flush comes before the lock release, so another process taking the lock sees the
            // complete line.
            m_fileOut.flush();
            if (lock != null)
            {
                lock.release();
                lock = null;
            }

            /****
             * 書き込んだサイズを現在のファイルサイズに加算します。
             */
            m_currentFileSize += dataLen;

        }catch(Throwable e){

            // The lock is released on failure so other processes are not blocked. An IOException
            // during release is ignored so the original error is reported.
            try{ if (lock != null) lock.release(); }catch(IOException e1){}

            errCode = new HntrErrCode();
            errCode.setApiNameAndPos("", e.getMessage());
            errCode.setApiIdAndCode(0, 8);
            return( errCode);

        }

        // 処理OK 
        return( null);
    }

    /***
     * 文字列の長さを指定されたサイズに修正します。
     * 長い場合は切り詰め、短い場合は空白で埋めます。
     ***/
    private StringBuffer modifyString(StringBuffer sStr, int maxLen)
    {
        int strLen;

        strLen = sStr.length();
        // An equal length returns the same buffer, a longer one returns a new truncated buffer,
        // and a shorter one is padded in place. For example, "ABC" with 5 becomes "ABC  ".
        if ( strLen == maxLen )
        {
            return( sStr);
        }
        else if ( strLen > maxLen )
        {
            String tempStr;

            tempStr = sStr.toString();
            // Truncation is by characters, not bytes.
            return ( new StringBuffer( tempStr.substring(0, maxLen) ) );
        }
        else
        {
            // 文字列の長さが指定された長さより短い場合には、スペースを詰めます。
            int i;
            for (i = strLen; i < maxLen; i++)
            {
                sStr.append(' ');
            }
        }

        return( sStr);
    }

    /***
     * int値を8桁の16進文字列で返します。
     ***/
    private StringBuffer hexString(int num)
    {
        StringBuffer        sb = new StringBuffer(8);
        // Gives uppercase hex left-padded with zeros, so 0x1a2b becomes "00001A2B". Negative
        // values already give 8 digits.
        sb.append(Integer.toHexString(num).toUpperCase());
        int size = sb.length();
        for(int ix=size;ix<8;ix++)
        {
            sb.insert(0, '0');
        }
        return(sb);
    }

    /***
     * (int値)を指定桁数まで0埋めした数字で返します
     ***/
    private StringBuffer intString(int num, int maxLen)
    {
        StringBuffer        sb = new StringBuffer(4);

        // Left-pads with zeros to maxLen and never truncates. For example, 7 with 4 gives "0007",
        // and 12345 with 4 stays "12345".
        sb.append(num);
        int size = sb.length();    
        for (int ix=size; ix<maxLen; ix++)
        {
            sb.insert(0, '0');
        }
        return(sb);
    }

    /***
     * yyyy/mm/dd hh:mi:ss.sss 形式の日付文字列を返します
     ***/
    private StringBuffer dateString()
    {
        // Uses the default time zone and locale, the same zone whose ID createHeadLineMsg writes.
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to print January as "01".
        int month = currentDate.get(Calendar.MONTH)+1;
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        int hour = currentDate.get(Calendar.HOUR_OF_DAY);
        int min = currentDate.get(Calendar.MINUTE);
        int sec = currentDate.get(Calendar.SECOND);
        int msec = currentDate.get(Calendar.MILLISECOND);
        StringBuffer        sb = new StringBuffer(24);
        sb.append( intString(year,4) );
        sb.append("/");
        sb.append( intString(month, 2) );
        sb.append("/");
        sb.append( intString(day, 2) );
        sb.append(" ");
        sb.append( intString(hour, 2) );
        sb.append(":");
        sb.append( intString(min, 2) );
        sb.append(":");
        sb.append( intString(sec, 2) );
        sb.append(".");
        sb.append( intString(msec, 3) );
        return(sb);
    }

    /***
     * ヘッダーメッセージを返します。
     ***/
    private String createHeadLineMsg()
    {
        // Builds two lines. The first holds the OS name and version padded to 60, the time-zone ID
        // padded to 32 and the open time. The second holds column captions aligned with the fields
        // putMsg writes.
        StringBuffer sb = new StringBuffer("**** ");
        sb.append(
            modifyString( new StringBuffer(System.getProperty("os.name"))
                    .append(" ").append(System.getProperty("os.version")), 60) );
        sb.append(" ");
        sb.append("                 ");
        TimeZone tz = TimeZone.getDefault();
        String temStr = new StringBuffer("TZ=").append(tz.getID()).toString();
        sb.append( modifyString( new StringBuffer(temStr), 32) );
        sb.append(" ");
        sb.append( dateString() );
        sb.append("\r\n     yyyy/mm/dd hh:mm:ss.sss                      pid      tid      ");
        sb.append("message-id            ");
        // Records the language code of the default locale, so a reader knows which language the
        // messages are in.
        sb.append("message(LANG=").append(Locale.getDefault().getLanguage()).append(")");
        sb.append("\r\n");
        return sb.toString();
    }

}
