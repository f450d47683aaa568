/*
 * Shared base for channels that write through an HNTRLib HntrTrace. The constructor stores the raw
 * string settings, and setDefault turns them into checked values: an absolute filename, a file
 * count from 1 to 16, and a file size of at least 4096 bytes. Invalid settings are replaced by
 * defaults with a warning. A subclass then hands a trace to startTrace, which opens the files with
 * those values or reports the failure and exits the process. After that, send maps each message's
 * severity bits to an HNTRLib level and writes it, and finalize ends the trace.
 */
package com.elbelio.software.ejb.logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

import jp.co.elbelio.soft.hntrlib2.HntrErrCode;
import jp.co.elbelio.soft.hntrlib2.HntrTrace;

/**
 * HNTRLibへ出力するHntrLogChannelの基底クラス
 * 
 */
public abstract class HntrLogChannelBase extends LogChannelImpl
								implements LogChannel {
    private static final boolean DEBUGGING = false;
    /**
     * Exit status used by startTrace when the log files cannot be opened.
     */
    protected static final int LOGEXITCODE = 1;
    protected static final String DEFAULT_FILENAME = "ejbserver";

    protected static final String CHANNEL_FILENUM_PARAMETER = "filenum";
    protected static final String CHANNEL_FILESIZE_PARAMETER = "filesize";
    protected static final String DEFAULT_FILENUM = "2";
    /**
     * 1048576 bytes, which is the 1MB named in the KDJE90006-W warning text.
     */
    protected static final String DEFAULT_FILESIZE = "1048576";

    // アプリケーション名
    protected static final String DEFAULT_APPNAME = "HEJB";

    // 詳細メッセージの置き換え文字
    protected static final String CHANNEL_FILENAME_PARAMETER_DESCRIPTION = "A log filename prefix for the log file";
    protected static final String CHANNEL_FILENUM_PARAMETER_DESCRIPTION = "number of log files";
    protected static final String CHANNEL_FILESIZE_PARAMETER_DESCRIPTION = "Size of a log file in byte";

    protected String filename;
    protected String fnum;
    protected String fsize;
    /**
     * Parsed forms of fnum and fsize, set by setDefault and passed to the trace. Subclasses report
     * these numbers, not the raw strings, as the actual values.
     */
    protected int filenum;
    protected int filesize;

    /**
     * Null until a subclass calls startTrace; send returns false while it is null.
     */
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
    protected HntrLogChannelBase(String name, String description, 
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

        // A non-null result is an error code, and null means the trace started.
        HntrErrCode rc = this.trace.startTrace(DEFAULT_APPNAME, filename,filenum,filesize);
        if (rc != null) {
			try {
				StringBuffer sb = new StringBuffer();
				sb.append("The log file ");
				sb.append(filename).append("?.log cannot be opened. Method = ");
				sb.append(rc.getApiName()).append(", Detailed message = ").append(rc.getErrPosInfo());
				LoggerLog.writeLoggerMessage("KDJE90002-E",sb.toString());
				// Writes to the process's standard output descriptor directly, so the message
				// still reaches the console if System.out has been replaced.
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
            // Called only when the channel is finalized, so the trace stays open for the object's
            // whole life.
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
        // Runs inside the constructor, so the defaults come from subclass methods that must not
        // rely on subclass instance fields.
        if(name == null) {
            name = getDefaultChannelName();
        }
        if(description == null) {
            description = getDefaultChannelDescription();
        }

        if(filename == null) {
            filename = DEFAULT_FILENAME;
        }
        File file = new File(filename);
        // A relative name is resolved against the working directory. For example, "ejbserver"
        // becomes "<working dir>/ejbserver", and this absolute prefix is what the trace and
        // getChannelFilename use.
        filename = file.getAbsolutePath();

        if(fnum == null) {
            fnum = DEFAULT_FILENUM;
        }
        try {
            filenum = Integer.parseInt(fnum);
            // Out-of-range counts share the parse-failure path, so "0", "17" and "abc" all yield 2
            // with a KDJE90005-W warning.
            if ((filenum < 1) || (16 < filenum)) {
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
            // There is no upper bound here. "1000", or a value beyond the int range, falls back to
            // 1048576 with a KDJE90006-W warning.
            if (filesize < 4096) {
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
        // The lowest set bit among 1, 2 and 4 decides the level. Severity 6 has bits 2 and 4 and
        // yields 10, while 0, or only higher bits, yields 30.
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

    public boolean send(LogMessageInterface lmi){
        boolean rc;

        if(trace == null){
			rc = false;
		}
        else{
        	int severity = HntrLibSeverity(lmi.getMessageSeverity());
        	String key = lmi.getMessageKey();
        	// An empty key replaces a missing one so that the trace call always receives a string.
        	if (key == null){
				key = "";
			}
        	String apname = lmi.getApName();
        	HntrErrCode rstcode;
        	// The Ex variant is used only when the message carries an application name; otherwise
        	// the call goes without one.
        	if (apname == null){
            	rstcode = trace.putWithIdMb(severity, key, lmi.simpleFormat());
			}
        	else{
				rstcode = trace.putWithIdExMb(severity, apname, key, lmi.simpleFormat());
			}
            // A non-null code means the write failed. It is reported under KDJE90003-E and the
            // method returns false instead of throwing.
            if (rstcode != null) {
                rc = false;
				StringBuffer sb = new StringBuffer();
				sb.append("The ").append(rstcode.getApiName()).append(" method of HNTRLib returned an error.");
				LoggerLog.writeLoggerMessage("KDJE90003-E",sb.toString());
            } else {
                rc = true;
            }
        }
        return rc;

    }
}
