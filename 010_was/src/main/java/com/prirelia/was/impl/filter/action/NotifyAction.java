/*
 * Records the current check entry in a SecurityCheckContainer stored as a request attribute, so a
 * later Web application can read the results of the checks on that request. It takes no attributes
 * and always lets the request go on.
 */
package com.prirelia.was.impl.filter.action;

import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.MultipartFormDataRequest;
import com.prirelia.was.impl.filter.SecurityCheckContainer;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import javax.servlet.ServletException;

/**
 * 後続のWebアプリケーションにセキュリティチェックの結果を通知する
 * アクションを表現したクラス.
 *
 */
public class NotifyAction extends Action {
    /** クラス名. */
    private static final String CLASSNAME = NotifyAction.class.getName();

    /**
     * コンストラクタ.
     */
    public NotifyAction() {
    }

    /**
     * セットを行う.
     * 該当するものは無い為、常に例外
     * @param name name
     * @param value value
     * @throws ServletException ServletException
     */
    public void set(String name, String value) throws ServletException {
        // Every attribute name is rejected because notify has none.
        String ex = LogUtil.logInvalidAttribute(_info, "notify", name);
        throw new ServletException(ex);
    }

    /**
     * バリデーションを行う.
     */
    public void validate() {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);
        // Only releases the parse info, which is needed solely for configuration errors.
        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * セキュリティチェック結果を後続のフィルタに通知する.
     *
     * @param result セキュリティチェックコンテキスト
     * @return 次のフィルタへ進めるか
     */
    public boolean act(SecurityCheckContext result) {
        final String METHODNAME = "act";
        Log.entering(CLASSNAME, METHODNAME);

        SecurityCheckContainer container;

        MultipartFormDataRequest request = result.getRequest();
        //SecurityCheckContainer を取得
        Object obj = request.getAttribute("com.prirelia.was.filter.securitycheckresults");
        // The attribute is reused only when it holds a SecurityCheckContainer. A missing value, or
        // a value of another type, is replaced by a new container, so results from several checks
        // in one request collect in the same container.
        if (obj != null && obj instanceof SecurityCheckContainer) {
            // 既にコンテナがある場合 → コンテナを再利用する.
            container = (SecurityCheckContainer) obj;
        } else {
            // コンテナが無い場合 → コンテナを新規作成して、リクエスト属性に設定する.
            container = new SecurityCheckContainer();
            request.setAttribute("com.prirelia.was.filter.securitycheckresults", container);
        }
        //個別のセキュリティチェック結果を追加する.
        container.addEntry(result.getEntry());
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00167");
            String mes = msg.text(request.getRequestURI());
            Log.MESSAGE.info(msg.id(), mes);
            Log.TRACE.info(msg.id(), mes);
        }
        Log.exiting(CLASSNAME, METHODNAME);
        // Returns PASS so the request still reaches the later application that reads the
        // container.
        return PASS;
    }

    /**
     * タグ名を返す.
     *
     * @return "notify"
     */
    public String getName() {
        return "notify";
    }
}
