/*
 * Redirects the client to a configured location and stops the filter chain. The location comes
 * from the only accepted attribute, and validate requires it. act sends the redirect and then logs
 * the request URI and the target at warning level.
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
 * リダイレクトを行う際の処理を表現するクラス.
 */
public class SendRedirectAction extends Action {
    /** クラス名. */
    private static final String CLASSNAME = SendRedirectAction.class.getName();

    /** リダイレクト先の URL. */
    private String _location;

    /**
     * コンストラクタ.
     */
    public SendRedirectAction() {
    }

    /**
     * セットを行う.
     *
     * @param name name の値
     * @param value value の値
     * @throws ServletException ServletException
     */
    public void set(String name, String value) throws ServletException {
        // location is stored as given, with no syntax check. A repeated location overwrites the
        // earlier value, and any other attribute name throws.
        if ("location".equals(name)) {
            _location = value;
        } else {
            // 値が誤っているので例外.
            String ex = LogUtil.logInvalidAttribute(_info, "send-redirect", name);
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

        // Without a location act could not redirect, so its absence is a configuration error,
        // reported through the parse info before that info is released.
        if (_location == null) {
            // _location が未設定.
            String ex = LogUtil.logNoRequiredAttribute(_info, "send-redirect",
                    "location");
            throw new ServletException(ex);
        }

        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * リダイレクトを行う.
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
        // The configured location is passed to sendRedirect unchanged.
        res.sendRedirect(_location);

        if (Log.TRACE.isWarningEnabled()) {
            Message msg = Message.get("00170");
            String mes = msg.text(context.getRequest().getRequestURI(),
                                  _location);
            Log.MESSAGE.warn(msg.id(), mes);
            Log.TRACE.warn(msg.id(), mes);
        }

        Log.exiting(CLASSNAME, METHODNAME);
        // BLOCK, because the redirect already answers the request and later filters must not write
        // another response.
        return BLOCK;
    }

    /**
     * タグ名を返す.
     *
     * @return "send-redirect"
     */
    public String getName() {
        return "send-redirect";
    }
}
