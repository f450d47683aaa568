/*
 * Turns a LogRecord into the text "logger, class, method, message", using the configured separator
 * and printing null fields as empty text. When the record carries a Throwable, its toString and
 * then each stack frame follow, each on a new line, using the platform line separator that init
 * reads once per instance. The record's parameters come last, each preceded by the separator.
 * RMIImplLogManager installs one instance on the handler it creates.
 */
package com.elbelio.software.ejb.rmi.logging;

import com.elbelio.software.ejb.logger.ExceptionLog;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
* RMIログのフォーマッタクラス。
*/
public final class RMIImplLogFormatter extends Formatter {
    // 文字列連結に使用する各項目を分割する文字列。
    private String mElemSeparator = ", ";

    // mElemSeparator の文字列長。
    private int mElemSeparatorLength = mElemSeparator.length();

    // 改行文字を表す文字列。
    private String mLineSeparator = "\n";

    // StringBuffer のサイズ。
    private static final int STRING_BUFFER_SIZE = 512;

    /**
    * RMIImplLogFormatter クラスのインスタンスを生成します。<br>
    * デフォルトの項目セパレータである ", "が設定されます。
    */
    public RMIImplLogFormatter() {
        super();
        // Both constructors end by calling init, so each instance resolves its line separator when
        // it is created.
        init();
    }

    /**
    * RMIImplLogFormatterクラスのインスタンスを生成します。
    * 
    * @param elemSeparator 項目セパレータ
    */
    public RMIImplLogFormatter(String elemSeparator) {
        if (elemSeparator != null) {
            mElemSeparator = elemSeparator;
        }
        // The length is recomputed here because the field initializer measured the default ", "
        // before the constructor body could replace it.
        mElemSeparatorLength = mElemSeparator.length();
        init();
    }

    /**
    * RMIImplLogFormatterの初期化処理を行います。
    * ログメッセージを整形するのに必要な値を取得します。
    */
    private void init(){ 

        // If getProperty throws, for example a SecurityException, the assignment never happens, so
        // the preset "\n" remains and the failure is only logged.
        try {
            //改行コードの設定
            mLineSeparator = System.getProperty("line.separator");
        }
        catch (Exception e) {
            //取得に失敗した場合はスタックトレースを出力する。
            ExceptionLog.putStackTraceLog(e);
        }

        // getProperty returns null when the property is unset, and this check falls back to "\n".
        if (mLineSeparator == null) {
            mLineSeparator = "\n";
        }
    }

    /**
    * LogRecordのフォーマッティングを行います。
    * 
    * @param rec アプリケーション内部で生成されたLogRecord
    * @return rec の文字列表現
    */
    public String format(LogRecord rec) {
        //---引数のチェック
        if (rec == null) {
            //引数なし
            return "";
        }

        //---必要な項目の取得
        String sourceName = rec.getLoggerName();
        if (sourceName == null) {
            sourceName = "";
        }
        String sourceClass = rec.getSourceClassName();
        if (sourceClass == null) {
            sourceClass = "";
        }
        String sourceMethod = rec.getSourceMethodName();
        if (sourceMethod == null) {
            sourceMethod = "";
        }
        String msg = rec.getMessage();
        if (msg == null) {
            msg = "";
        }
        Object[] args = null;

        //---フォーマット処理
        //LogRecordの Thrown( Throwable ) と引数の内容も出力する。

        // 出力する文字列の長さを算出。
        int len = (sourceName.length() + mElemSeparatorLength) +
                  (sourceName.length() + mElemSeparatorLength) +
                  (sourceClass.length() + mElemSeparatorLength) +
                  (sourceMethod.length() + mElemSeparatorLength) +
                  msg.length();

        // 出力する文字列を格納するバッファを StringBuffer としてサイズを指定して生成。
        StringBuffer sb = new StringBuffer(len);

        // For a logger "sun.rmi.server.call", class "A", method "m" and message "hi", the text so
        // far is "sun.rmi.server.call, A, m, hi".
        sb.append(sourceName).append(mElemSeparator);
        sb.append(sourceClass).append(mElemSeparator);
        sb.append(sourceMethod).append(mElemSeparator);
        sb.append(msg);

        //例外情報の出力
        Throwable ex = rec.getThrown();
        if (ex != null) {
            sb.append(mElemSeparator).append(mLineSeparator);
            sb.append(ex.toString());

            StackTraceElement[] stElems = ex.getStackTrace();
            for (StackTraceElement stElem : stElems) {
                sb.append(mLineSeparator);
                sb.append(stElem.getClassName());
                sb.append(".");
                sb.append(stElem.getMethodName());
                sb.append("(");
                // A negative line number, meaning the line is unknown, prints as empty
                // parentheses, for example "A.m()" instead of "A.m(42)".
                if (stElem.getLineNumber() >= 0) {
                    sb.append(stElem.getLineNumber());
                }
                sb.append(")");
            }
        }

        //引数の出力
        args = rec.getParameters();
        if (args != null) {
            // The line break is added only after stack frames. Without an exception, the
            // parameters continue the message line, for example "..., hi, 1, 2".
            if (ex != null) {
                sb.append(mLineSeparator);
            }
            for (Object arg : args) {
                sb.append(mElemSeparator);
                sb.append(arg.toString());
            }
        }

        return sb.toString();
    }
}
