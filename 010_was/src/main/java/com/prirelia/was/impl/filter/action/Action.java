package com.prirelia.was.impl.filter.action;

import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.filter.XMLParseInfo;
import com.prirelia.was.impl.logging.Log;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * セキュリティチェック結果を受け取った際に行う処理を表現する基底クラス.
 */
public abstract class Action {
    /** クラス名. */
    private static final String CLASSNAME = Action.class.getName();

    /** フィルタを次に進めるかを表すフラグ(次に進める). */
    public static final boolean PASS = false;

    /** フィルタを次に進めるかを表すフラグ(次に進めない). */
    public static final boolean BLOCK = true;

    /** 解析情報. */
    protected XMLParseInfo _info;

    /**
     * インスタンス生成を行うメソッド.
     * @param name name の値
     * @param info 解析情報
     * @return インスタンス
     * @throws ServletException ServletException
     */
    public static Action newInstance(String name, XMLParseInfo info) throws ServletException {
        // Maps the action tag name to a new instance; matching is exact and case-sensitive, and a
        // null or unknown name throws ServletException after logging the invalid element.
        final String METHODNAME = "newInstance";
        Log.entering(CLASSNAME, METHODNAME);

        Action action = null;
        if ("logging".equals(name)) {
            action = new LoggingAction();

        } else if ("notify".equals(name)) {
            action = new NotifyAction();

        } else if ("send-redirect".equals(name)) {
            action = new SendRedirectAction();

        } else if ("send-error".equals(name)) {
            action = new SendErrorAction();
        }

        if (action == null) {
            // 値が誤っているので例外.
            String ex = LogUtil.logInvalidElement(info, "action", name);
            throw new ServletException(ex);
        }
        // The parse info is kept only so later set/validate errors can report the file and line;
        // each subclass's validate nulls it again.
        action._info = info;
        Log.exiting(CLASSNAME, METHODNAME);
        return action;
    }

    /**
     * 属性の設定を行う.
     * @param name  name 属性
     * @param value value 値
     * @throws ServletException ServletException
     */
    public abstract void set(String name, String value) throws ServletException;

    /**
     * バリデーションを行う.
     * @throws ServletException ServletException
     */
    public abstract void validate() throws ServletException;

    /**
     * セキュリティチェック結果を受け取った際に、処理を行う.
     * @param context セキュリティチェックコンテキスト
     * @return 次のフィルタへ進めるか
     * @throws IOException      IOException
     * @throws ServletException ServletException
     */
    public abstract boolean act(SecurityCheckContext context) throws IOException, ServletException;

    /**
     * アクションのタグ名を返す.
     * @return アクションのタグ名
     */
    public abstract String getName();
}
