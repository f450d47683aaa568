/*
 * Writes each message of the current check entry to the SECURITY log and then lets the request
 * continue. It accepts no configuration attributes, and its validate only drops the parse info.
 */
package com.prirelia.was.impl.filter.action;

import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.filter.SecurityCheckEntry;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import javax.servlet.ServletException;

/**
 * セキュリティチェック結果をロギングする際の処理を表現するクラス.
 */
public class LoggingAction extends Action {
    /** クラス名. */
    private static final String CLASSNAME = LoggingAction.class.getName();

    /**
     * コンストラクタ.
     */
    public LoggingAction() {
    }

    /**
     * 何もせずに例外をスローする.
     * @param name name
     * @param value value
     * @throws ServletException ServletException
     */
    public void set(String name, String value) throws ServletException {
        // 該当するものはないため、例外
        String ex = LogUtil.logInvalidAttribute(_info, "logging", name);
        // Any attribute name is rejected, since the logging element defines none.
        throw new ServletException(ex);
    }

    /**
     * バリデーションを行う.
     */
    public void validate() {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);
        // There is nothing to check; the parse info is released because it is only used for
        // configuration-time error messages.
        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * セキュリティチェック結果のメッセージを SECURITY ログに出力する.
     *
     * @param context セキュリティチェックコンテキスト
     * @return 次のフィルタへ進めるか
     */
    public boolean act(SecurityCheckContext context) {
        final String METHODNAME = "act";
        Log.entering(CLASSNAME, METHODNAME);

        SecurityCheckEntry entry = context.getEntry();
        // The id and text arrays are read as parallel arrays, where index i of one matches index i
        // of the other.
        String[] id = entry.getMessageId();
        String[] text = entry.getMessageText();
        for (int i = 0; i < id.length; i++) {
            Log.SECURITY.error(id[i], text[i]);
        }

        // The request URI is formatted and logged only when TRACE info level is on.
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00166");
            String mes = msg.text(context.getRequest().getRequestURI());
            Log.MESSAGE.info(msg.id(), mes);
            Log.TRACE.info(msg.id(), mes);
        }
        Log.exiting(CLASSNAME, METHODNAME);

        // Always PASS, so logging never stops the filter chain by itself.
        return PASS;
    }

    /**
     * タグ名を返す.
     *
     * @return "logging"
     */
    public String getName() {
        return "logging";
    }
}
