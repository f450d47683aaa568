/*
 * Answers the request with an HTTP error status and stops the filter chain. The status comes from
 * a required status-code attribute, with an optional message attribute. set parses and
 * range-checks values as they arrive, validate confirms a status code was given, and act sends the
 * error.
 */
package com.prirelia.was.impl.filter.action;

import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * エラーレスポンスを返す際の処理を表現するクラス.
 */
public class SendErrorAction extends Action {
    /** クラス名. */
    private static final String CLASSNAME = SendErrorAction.class.getName();

    /** ステータスコード. */
    private int _sc = -1;

    /** メッセージ. */
    private String _msg;

    /**
     * コンストラクタ.
     */
    public SendErrorAction() {
    }

    /**
     * 属性の値を設定する.
     *
     * @param name name の値
     * @param value value の値
     * @throws ServletException ServletException
     */
    public void set(String name, String value) throws ServletException {
        // status-code must parse as an integer from 100 to 999 inclusive. A non-numeric value is
        // mapped to Integer.MIN_VALUE so it fails the same range check; e.g. "abc" and "1000" both
        // throw, while "404" is stored.
        if ("status-code".equals(name)) {
            // value値が数値以外 → MIN_VALUE.
            try {
                _sc = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                _sc = Integer.MIN_VALUE;
            }
            if (_sc < 100 || 999 < _sc) {
                // 値が誤っているので例外.
                String ex = LogUtil.logInvalidAttrValue(_info, "send-error",
                        name, value);
                throw new ServletException(ex);
            }
        } else if ("message".equals(name)) {
            // The message is stored as given; when it never arrives, act sends only the status
            // code.
            _msg = value;
        } else {
            // 値が誤っているので例外.
            String ex = LogUtil.logInvalidAttribute(_info, "send-error", name);
            throw new ServletException(ex);
        }
    }

    /**
     * バリデーションを行う.
     *
     * @throws ServletException ServletException
     */
    public void validate() throws ServletException {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);

        // -1 marks an unset status code. set can never store -1 because it lies below 100, so
        // reaching here with -1 means status-code was absent.
        if (_sc == -1) {
            // _sc が未設定
            String ex = LogUtil.logNoRequiredAttribute(_info, "send-error",
                     "status-code");
            throw new ServletException(ex);
        }
        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * エラーレスポンスを返す.
     *
     * @param context セキュリティチェックコンテキスト
     * @return 次のフィルタへ進めるか
     * @throws IOException IOException
     * @throws ServletException ServletException
     */
    public boolean act(SecurityCheckContext context) throws IOException, ServletException {
        final String METHODNAME = "act";
        Log.entering(CLASSNAME, METHODNAME);

        HttpServletResponse res = context.getResponse();
        if (_msg != null) {
            res.sendError(_sc, _msg);
        } else {
            res.sendError(_sc);
        }

        // The log parameters include _msg, which is null when no message was configured.
        if (Log.TRACE.isWarningEnabled()) {
            Message msg = Message.get("00169");
            String mes = msg.text(new String[] {context.getRequest().getRequestURI(),
                                                Integer.toString(_sc), _msg });
            Log.MESSAGE.warn(msg.id(), mes);
            Log.TRACE.warn(msg.id(), mes);
        }

        Log.exiting(CLASSNAME, METHODNAME);

        // BLOCK stops the chain, since the error response has already been sent.
        return BLOCK;
    }

    /**
     * タグ名を返す.
     *
     * @return "send-error"
     */
    public String getName() {
        return "send-error";
    }
}
