/*
 * Holds the actions for one check outcome: at most one logging action and at most one other action
 * (notify, send-error or send-redirect). Actions are added during configuration, and validate then
 * requires at least one of them. At run time, act runs the logging action before the other one and
 * returns the other one's verdict when it is present.
 */
package com.prirelia.was.impl.filter.action;

import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.filter.XMLParseInfo;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * セキュリティチェック結果を受け取った際に行う処理を表現するリストクラス.
 */
public class ActionList {
    /** クラス名. */
    private static final String CLASSNAME = ActionList.class.getName();

    /** 解析情報. */
    private XMLParseInfo _info;

    /** logging アクション. */
    private Action _loggingAction;

    /** logging 以外のアクション. */
    private Action _otherAction;

    /**
     * コンストラクタ.
     * @param info 解析情報
     */
    public ActionList(XMLParseInfo info) {
        _info = info;
    }

    /**
     * リストにアクションを追加する.
     * @param action アクション
     * @throws ServletException ServletException
     */
    public void add(Action action) throws ServletException {
        // A null action is ignored: it fills no slot and raises no error.
        if (action != null) {
            // Slots are chosen by type, with any LoggingAction going to the first slot and every
            // other Action to the second; adding a second action for a filled slot throws, e.g.
            // notify followed by send-error.
            if (action instanceof LoggingAction) {
                // LoggingActionは1つのみ保持
                if (_loggingAction != null) {
                    // 既にloggingAction追加済みなので例外
                    String ex = LogUtil.logInvalidElement(_info, "action",
                            action.getName());
                    throw new ServletException(ex);
                }
                _loggingAction = action;
            } else {
                // notify | send-error | send-redirectのいずれか
                if (_otherAction != null) {
                    // 既にother追加済みなので例外
                    String ex = LogUtil.logInvalidElement(_info, "action",
                            action.getName());
                    throw new ServletException(ex);
                }
                _otherAction = action;
            }
        }
    }

    /**
     * バリデーションを行う.
     * @throws ServletException ServletException
     */
    public void validate() throws ServletException {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);
        // Emptiness is checked here rather than in add, because add sees only one action at a
        // time.
        if (_loggingAction == null && _otherAction == null) {
            // 1つもaddされていない場合は例外
            String ex = LogUtil.logNoRequiredElement(_info, "action",
                     "logging | notify | send-error | send-redirect");
            throw new ServletException(ex);
        }
        // add reports its errors through the parse info, so every add belongs before this call.
        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * セキュリティチェックの結果を受け取った際に、処理を行う.
     * @param result セキュリティチェックコンテキスト
     * @return 次のフィルタへ進めるか
     * @throws IOException IOException
     * @throws ServletException ServletException
     */
    public boolean act(SecurityCheckContext result) throws IOException, ServletException {
        final String METHODNAME = "act";
        Log.entering(CLASSNAME, METHODNAME);

        // A null context is logged to MESSAGE and TRACE before the exception is thrown.
        if (result == null) {
            Message msg = Message.get("00002");
            String ex = msg.text("context");
            Log.MESSAGE.error(msg.id(), ex);
            Log.TRACE.error(msg.id(), ex);
            throw new NullPointerException(ex);
        }

        boolean filterHold = Action.PASS;

        if (_loggingAction != null) {
            // logging アクションを先に実行
            filterHold = _loggingAction.act(result);
        }

        // This overwrites the logging action's result, so with both slots filled the second action
        // decides; e.g. logging plus send-error returns BLOCK.
        if (_otherAction != null) {
            filterHold = _otherAction.act(result);
        }
        Log.exiting(CLASSNAME, METHODNAME);
        return filterHold;
    }

    /**
     * 実行されるアクションのリストを返す.
     * @return アクションリスト
     */
    public String toString() {
        // Builds the tag names for trace output, e.g. "logging, send-error", "notify", or "" when
        // the list is empty.
        StringBuffer buf = new StringBuffer();
        if (_loggingAction != null) {
            buf.append(_loggingAction.getName());
        }
        if (_otherAction != null) {
            if (_loggingAction != null) {
                buf.append(", ");
            }
            buf.append(_otherAction.getName());
        }
        return buf.toString();
    }
}
