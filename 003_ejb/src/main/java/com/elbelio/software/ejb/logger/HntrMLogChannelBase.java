/*
 * Shared base for channels that write through an HNTRLib HntrTrace, with optional flushing after
 * each message. The constructor stores the raw settings, and setDefault validates them: an
 * absolute filename, 1 to 64 files, and 4096 to 16777216 bytes per file. Bad values are replaced
 * by defaults and a warning is logged. A subclass then passes a configured trace to startTrace,
 * which opens the files under the name from getAppName or exits the process on failure. send
 * writes each message at a level derived from its severity bits and flushes when autoFlush is set,
 * and finalize ends the trace.
 */
package com.elbelio.software.ejb.logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

/**
 * HNTRLibへ出力するHntrMLogChannelの基底クラス
 * 
 */
public abstract class HntrMLogChannelBase extends LogChannelImpl
								implements LogChannel {
    private static final boolean DEBUGGING = false;
    protected static final int LOGEXITCODE = 1;
    protected static final String DEFAULT_FILENAME = "ejbserver";

    protected static final String CHANNEL_FILENUM_PARAMETER = "filenum";
    protected static final String CHANNEL_FILESIZE_PARAMETER = "filesize";
    protected static final String DEFAULT_FILENUM = "2";
    protected static final String DEFAULT_FILESIZE = "1048576";

    // アプリケーション名
    protected static final String DEFAULT_APPNAME = "HEJB";

    // 詳細メッセージの置き換え文字
    protected static final String CHANNEL_FILENAME_PARAMETER_DESCRIPTION = "A log filename prefix for the log file";
    protected static final String CHANNEL_FILENUM_PARAMETER_DESCRIPTION = "number of log files";
    protected static final String CHANNEL_FILESIZE_PARAMETER_DESCRIPTION = "Size of a log file in byte";


    /**
     * Channel names for which getAppName keeps the default application name when the compatible
     * option is "true".
     */
    private static final String CHANNEL_MESSAGE_LOG = "MessageLogFile";
    private static final String CHANNEL_EXCEPTION_LOG = "ExceptionLogFile";

    private static final String KEY_LOGFILE_COMPATIBLE = "ejbserver.cui.logfile.compatible";
    /**
     * Read once, when the class loads, so later changes to this property are not seen.
     * KEY_LOGFILE_COMPATIBLE, by contrast, is read by getAppName on every call.
     */
    private static final String COMMAND_NAME = System.getProperty("ejbserver.current.commandname");

    protected String filename;
    protected String fnum;
    protected String fsize;
    protected int filenum;
    protected int filesize;

    /**
     * False until the subclass constructor sets it, which happens before startTrace is called.
     */
    protected boolean autoFlush;

    protected HntrTrace trace;

    /**
     * コンストラクタ(protected)
     * 
     * @param name 名前
     * @param description 説明
     * @param filename ログファイル名
     * @param fnum ログファイルセット数
     * @param fsize ログファイルサイズ
     */
    protected HntrMLogChannelBase(String name, String description, 
								String filename, String fnum, String fsize)
    {
        super(name, description);
        this.filename = filename;
        this.fnum = fnum;
        this.fsize = fsize;
        setDefault();
    }

    protected void
    startTrace(HntrTrace trace)
    {
        this.trace = trace;

        // getAppName compares this.name, which setDefault has already filled, so a channel created
        // with a null name is matched under its default name.
        HntrErrCode rc = this.trace.startTrace(getAppName(), filename,filenum,filesize,32);
        if (rc != null) {
			try {
				StringBuffer sb = new StringBuffer();
				sb.append("The log file ");
				sb.append(filename).append("?.log cannot be opened. Method = ");
				sb.append(rc.getApiName()).append(", Detailed message = ").append(rc.getErrPosInfo());
				LoggerLog.writeLoggerMessage("KDJE90002-E",sb.toString());
				// FileDescriptor.out reaches the process's standard output even if System.out has
				// been redirected.
				PrintStream prstream = new PrintStream(new FileOutputStream(FileDescriptor.out));
				prstream.println("KDJE90002-E " + sb.toString());
			}catch (Throwable t) {	// 障害ログ障害時にメッセージログが出力されなくても、無視する。
			}
            // If the log cannot be opened, the server must be also stopped.
            System.exit(LOGEXITCODE);
        }
        else {
            this.trace.setLogLevel(1000);
        }
    }

    protected void finalize()
    {
        if(trace != null) {
            trace.endTrace();
        }
    }

    /**
     * 名称のデフォルト値を取得する
     * 
     * @return String 名称のデフォルト値
     */
    protected abstract String getDefaultChannelName();
    
    /**
     * 説明のデフォルト値を取得する
     * 
     * @return String 説明のデフォルト値
     */
    protected abstract String getDefaultChannelDescription();

    /**
     * FlatRing型用のデフォルト値を設定する
     */
    protected void setDefault() {
        if(name == null) {
            name = getDefaultChannelName();
        }
        if(description == null) {
            description = getDefaultChannelDescription();
        }

        if(filename == null) {
            filename = DEFAULT_FILENAME;
        }
        // A relative prefix is resolved against the working directory before the trace uses it.
        File file = new File(filename);
        filename = file.getAbsolutePath();

        if(fnum == null) {
            fnum = DEFAULT_FILENUM;
        }
        try {
            filenum = Integer.parseInt(fnum);
            // The range here is 1 to 64: "64" is kept, while "65" or "0" becomes 2 with a
            // KDJE90005-W warning.
            if ((filenum < 1) || (64 < filenum)) {
                throw new NumberFormatException();
            }
        } catch(NumberFormatException e){
            filenum = Integer.parseInt(DEFAULT_FILENUM);
            StringBuffer sb = new StringBuffer();
            sb.append("The default value ");
            sb.append(DEFAULT_FILENUM);
            sb.append(" will be used because the value of filenum property for ");
            sb.append(name);
            sb.append(" is invalid.");
			LoggerLog.writeLoggerMessage("KDJE90005-W",sb.toString());
        }
        if(fsize == null) {
            fsize = DEFAULT_FILESIZE;
        }
        try {
            filesize = Integer.parseInt(fsize);
            // Bounded on both sides: "4096" and "16777216" (16 MiB) are kept, while "2048" or
            // "16777217" becomes 1048576 with a KDJE90006-W warning.
            if ((filesize < 4096) || (16777216 < filesize)) {
                throw new NumberFormatException();
            }
        } catch(NumberFormatException e){
            filesize = Integer.parseInt(DEFAULT_FILESIZE);
            StringBuffer sb = new StringBuffer();
            sb.append("The default value 1MB will be used because the value of filesize property for ");
            sb.append(name);
            sb.append(" is invalid.");
			LoggerLog.writeLoggerMessage("KDJE90006-W",sb.toString());
        }
    }

    /** ログファイル名を取得する
     * @return String ログファイル名
     */
    public String getChannelFilename () {
        return filename;
    }

    // ログの重要度ビットをHNTRLibのトレースレベルに変換する
    protected int
    HntrLibSeverity(long severity)
    {
        int hntrlibSeverity;
        // The lowest set bit among 1, 2 and 4 decides the level. Severity 5 yields 0, 4 yields 20,
        // and 8 yields 30.
        if ((severity & 1L) != 0L) {
            hntrlibSeverity = 0;
        }
        else if ((severity & 2L) != 0L) {
            hntrlibSeverity = 10;
        }
        else if ((severity & 4L) != 0L) {
            hntrlibSeverity = 20;
        }
        else {
            hntrlibSeverity = 30;
        }
        return hntrlibSeverity;
    }

    public boolean send(LogMessageInterface lmi) {
        boolean rc;

        if (trace == null) {
            rc = false;
		}
        else {
        	int severity = HntrLibSeverity(lmi.getMessageSeverity());
        	String key = lmi.getMessageKey();
        	if (key == null){
				key = "";
			}
        	String apname = lmi.getApName();
        	HntrErrCode rstcode;
        	if (apname == null){
            	rstcode = trace.putWithIdMb(severity, key, lmi.simpleFormat());
			}
        	else{
				rstcode = trace.putWithIdExMb(severity, apname, key, lmi.simpleFormat());
			}
            // A failed write returns false and skips the flush.
            if (rstcode != null) {
                rc = false;
				StringBuffer sb = new StringBuffer();
				sb.append("The ").append(rstcode.getApiName()).append(" method of HNTRLib returned an error.");
				LoggerLog.writeLoggerMessage("KDJE90003-E",sb.toString());
            } else {
                rc = true;
                // Flushes after each successful write. A flush error is reported under
                // KDJE90003-E, but rc stays true because the write itself succeeded.
                if (autoFlush){
					rstcode = trace.flushBuffer();
					if (rstcode != null){
						StringBuffer sb = new StringBuffer();
						sb.append("The ").append(rstcode.getApiName()).append(" method of HNTRLib returned an error.");
						LoggerLog.writeLoggerMessage("KDJE90003-E",sb.toString());
					}
                }
            }
        }
        return rc;
    }

    /**
     * @return アプリケーション名
     */
    protected final String getAppName() {
        // Suppose the command-name property is "cmd" and the compatible option is "true":
        // MessageLogFile and ExceptionLogFile get "HEJB" and any other channel gets "cmd". With
        // the option "false", every channel gets "cmd". If either property is unset, the result is
        // "HEJB".
        final String compatibleOption = System.getProperty(KEY_LOGFILE_COMPATIBLE);
        String cmdName = DEFAULT_APPNAME;
        if (COMMAND_NAME != null && compatibleOption != null) {
            if ("true".equals(compatibleOption) &&
                    (CHANNEL_MESSAGE_LOG.equals(this.name) ||
                     CHANNEL_EXCEPTION_LOG.equals(this.name)) ) {
                cmdName = DEFAULT_APPNAME;
            }
            else {
                cmdName = COMMAND_NAME;
            }
        }
        return cmdName;
    }
}
