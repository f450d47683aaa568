/*
 * Controls virus checking for requests. It holds one virus checker, targets kept sorted by URL
 * pattern, and two action lists: one for infected fields and one for clean fields. Configuration
 * calls the setters and add methods, then validate, which requires a checker and at least one
 * target. For each request, virusCheck picks the first target that yields entries and has the
 * checker scan each entry. It replaces infected upload fields with empty ones, runs the matching
 * action list, and stops as soon as an action blocks.
 */
package com.prirelia.was.impl.filter.viruscheck;

import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.fileupload.formfield.EmptyFormField;
import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.MultipartFormDataRequest;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.filter.UrlPattern;
import com.prirelia.was.impl.filter.XMLParseInfo;
import com.prirelia.was.impl.filter.action.ActionList;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * virus-check-component タグのエレメントが設定された場合に、
 * ウィルスチェックの実施の判断、ウィルスチェック結果判定時のアクションの
 * 呼び出しなど、ウィルスチェック全般の制御的な処理を表現するクラス.
 */
public class VirusCheckComponent {
    /** クラス名. */
    private static final String CLASSNAME = VirusCheckComponent.class.getName();

    /** VirusCheckTarget の比較に使用する Comparator. */
    private static final Comparator TARGET_COMPARATOR = new Comparator() {
        // Targets are ordered only by their URL patterns, so two targets with equal patterns count
        // as the same target in addTarget.
        public int compare(Object o1, Object o2) {
            UrlPattern p1 = ((VirusCheckTarget) o1).getUrlPattern();
            UrlPattern p2 = ((VirusCheckTarget) o2).getUrlPattern();
            return p1.compareTo(p2);
        }
    };

    /** 解析情報. */
    private XMLParseInfo _info;

    /** 説明. */
    private String _description;

    /** ウィルスチェッカー. */
    private VirusChecker _virusChecker;

    /** target タグのエレメントが格納される List. */
    private List _targets = new ArrayList();

    /** if=detect の場合に実行する action タグのエレメント. */
    private ActionList _detectAction;

    /** if=undetect の場合に実行する action タグのエレメント. */
    private ActionList _undetectAction;

    /**
     * コンストラクタ.
     *
     * @param info 解析情報
     */
    public VirusCheckComponent(XMLParseInfo info) {
        // The parse info is kept only for configuration error messages and is dropped in validate.
        _info = info;
    }

    /**
     * virus-check-component タグ配下の description 要素の設定を行う.
     * @param description description 要素の値
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * virus-check-component タグ配下の virus-checker 要素の設定を行う.
     * @param virusChecker virus-checker 要素で指定されたオブジェクト
     * @throws ServletException ServletException
     */
    public void setVirusChecker(VirusChecker virusChecker) throws ServletException {
        // A component may name only one virus checker; a second one is a configuration error.
        if (_virusChecker != null) {
            // 既に virus-checker 要素は設定済みなのでエラー.
            String ex = LogUtil.logInvalidElement(_info,
                    "virus-check-component", "virus-checker");
            throw new ServletException(ex);
        }
        _virusChecker = virusChecker;
    }

    /**
     * virus-check-component タグ配下の target 要素で指定された値を格納する.
     *
     * @param target target 要素から生成された VirusCheckTarget
     */
    public void addTarget(VirusCheckTarget target) {
        final String METHODNAME = "addTarget";
        Log.entering(CLASSNAME, METHODNAME);
        if (target != null) {
            // binarySearch keeps _targets sorted without a full sort. It returns the index of an
            // equal element, or -(insertion point) - 1 when there is none.
            int idx = Collections.binarySearch(_targets, target, TARGET_COMPARATOR);
            // A duplicate pattern is logged and the new target dropped without an exception, so
            // configuration continues with the first target.
            if (idx >= 0) {
                // ウィルスチェック対象を重複登録
                Message msg = Message.get("00171");
                String mes = msg.text(new String[] { _info.getFile(),
                        _info.getLine(), target.getUrlPattern().toString() });
                Log.MESSAGE.error(msg.id(), mes);
                Log.TRACE.error(msg.id(), mes);
            } else {
                // Converts the negative search result back to the insertion point; e.g. idx -3
                // gives position 2, which keeps the list in comparator order.
                _targets.add(-idx - 1, target);
            }
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * virus-checkタグ配下のaction要素で指定された値を格納する.
     * @param ifCondition ウイルスチェックタグのif属性
     * @param actList action要素で指定された値
     * @throws ServletException ServletException
     */
    public void addActionList(String ifCondition, ActionList actList) throws ServletException {
        final String METHODNAME = "addActionList";
        Log.entering(CLASSNAME, METHODNAME);
        if (actList != null) {
            // A later list with the same if value replaces the earlier one, and any if value other
            // than detect or undetect throws. A null list is skipped without checking the
            // condition.
            if ("detect".equals(ifCondition)) {
                _detectAction = actList;
            } else if ("undetect".equals(ifCondition)) {
                _undetectAction = actList;
            } else {
                String ex = LogUtil.logInvalidAttrValue(_info, "action", "if", ifCondition);
                throw new ServletException(ex);
            }

            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00161");
                String mes = msg.text(ifCondition, actList.toString());
                Log.MESSAGE.info(msg.id(), mes);
                Log.TRACE.info(msg.id(), mes);
            }
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * 設定された内容が正常かどうか判定する.
     *
     * @throws ServletException ServletException
     */
    public void validate() throws ServletException {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);

        if (_virusChecker == null) {
            String ex = LogUtil.logNoRequiredElement(_info,
                    "virus-check-component", "virus-checker");
            throw new ServletException(ex);
        }

        // Action lists are not required here; when no list exists for a result, virusCheck runs no
        // action for that entry.
        if (_targets.isEmpty()) {
            String ex = LogUtil.logNoRequiredElement(_info,
                    "virus-check-component", "target");
            throw new ServletException(ex);
        }

        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * ウイルスチェックを実施する.
     *
     * @param context セキュリティチェックコンテキスト
     * @return true…アクションの結果、以降のフィルタを実行しない
     *         false…次フィルタ以降を実行する
     * @throws IOException IOException
     * @throws ServletException ServletException
     */
    public boolean virusCheck(SecurityCheckContext context) throws IOException, ServletException {
        final String METHODNAME = "virusCheck";
        Log.entering(CLASSNAME, METHODNAME);

        MultipartFormDataRequest req = context.getRequest();
        // URIではなくURLが取れるためURL
        String requestUrl = req.getRequestURL().toString();

        // Passing false stops a session being created just for the check; without a session the
        // entry gets an empty id.
        HttpSession session = req.getSession(false);
        String sessionId = (session != null) ? session.getId() : "";

        List entries = null; // CheckEntries
        boolean filterHold = false;
        VirusCheckTarget target;

        // Targets are tried in sorted order, and the first one returning a non-null list decides
        // the entries. With no match the entry loop below runs zero times and the method returns
        // false.
        for (int i = 0; i < _targets.size(); i++) {
            target = (VirusCheckTarget) _targets.get(i);
            entries = target.getVirusCheckEntries(req);
            if (entries != null) { // 対象あり
                break;
            }
        }

        int entSize = entries != null ? entries.size() : 0;
        for (int i = 0; i < entSize; i++) {
            VirusCheckEntry entry = (VirusCheckEntry) entries.get(i);

            entry.setDescription(_description);
            entry.setRequestUrl(requestUrl);
            entry.setSessionId(sessionId);
            // The entry is stored in the context before checking, since the checker and the
            // actions read it from there.
            context.setEntry(entry);

            try {
                // The checker is expected to set the scan result on the entry; isInfected below
                // reports false when no result was set.
                _virusChecker.check(context);

                // エントリーの情報をまとめてログに残す.
                boolean detect = entry.isInfected();
                // Infected results are logged at warning level and clean ones at info level, each
                // only when that level is enabled.
                if ((detect && Log.TRACE.isWarningEnabled())
                        || (!detect && Log.TRACE.isInformationEnabled())) {
                    Message msg = Message.get("00165");
                    String[] param = new String[] { req.getRequestURI(),
                         entry.getFieldName(),
                         entry.getScanId(),
                         detect ? "detect" : "undetect" };
                    String mes = msg.text(param);
                    if (detect) {
                        Log.MESSAGE.warn(msg.id(), mes);
                        Log.TRACE.warn(msg.id(), mes);
                    } else {
                        Log.MESSAGE.info(msg.id(), mes);
                        Log.TRACE.info(msg.id(), mes);
                    }
                }

                ActionList actList = _undetectAction;
                if (detect) {
                    // ウイルス検出時だけ, エントリー毎に空のフォームフィールドに置き換える.
                    actList = _detectAction;
                    // The empty replacement keeps the name, file name and content type of the
                    // infected field but has length 0, so later code still sees the field without
                    // its content.
                    FormField ef = entry.getFormField();
                    int pos = entry.getFormFieldPosition();
                    EmptyFormField emptyField = new EmptyFormField();
                    emptyField.setName(ef.getName());
                    emptyField.setFilename(ef.getFilename());
                    emptyField.setContentType(ef.getContentType());
                    emptyField.setContentLength(0L);
                    // The original field is deleted before its slot at the same position is
                    // overwritten, since afterwards the request no longer refers to it.
                    ef.delete(); // 差し替え前に元のフォームフィールドを削除.
                    req.setFormField(pos, emptyField);
                    if (Log.TRACE.isInformationEnabled()) {
                        Message msg = Message.get("00168");
                        String mes = msg.text(req.getRequestURI(),
                                              emptyField.getName());
                        Log.MESSAGE.info(msg.id(), mes);
                        Log.TRACE.info(msg.id(), mes);
                    }
                }

                // filterHold is overwritten per entry, but the loop exits as soon as it becomes
                // true, so a true return comes from the last action list run.
                if (actList != null) {
                    filterHold = actList.act(context);
                }

                if (filterHold) {
                    break; // 他CheckEntryがあっても抜ける.
                }
            } finally {
                // Releasing in finally frees the scan resources of every entry reached, even when
                // the checker or an action throws or the loop breaks.
                entry.release();
            }
        }

        Log.exiting(CLASSNAME, METHODNAME);
        return filterHold;
    }
}
