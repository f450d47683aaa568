/*
 * Carries one upload field through a virus check: the field and its position in the request, the
 * scan result set by the checker, and request details used for logging. The component fills in the
 * description, URL and session ID before the check, and the checker sets the scan result and scan
 * ID. The message arrays read for logging are built on first read and then cached, so later
 * changes to the entry do not alter them. release frees the scan result's resources once the entry
 * is finished.
 */
package com.prirelia.was.impl.filter.viruscheck;

import com.prirelia.was.filter.VirusCheckResult;
import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.filter.SecurityCheckEntry;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.virusscan.VirusScanResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ウイルスチェックの結果のエントリを表現するクラス.
 */
public class VirusCheckEntry implements VirusCheckResult, SecurityCheckEntry {
    /** クラス名. */
    private static final String CLASSNAME = VirusCheckEntry.class.getName();

    /** EMPTY_STRING. */
    private static final String[] EMPTY_STRING = new String[0];

    /** フォームフィールド. */
    private FormField _field;

    /** フォームフィールド位置情報. */
    private int _pos;

    /** ウィルスチェックの結果. */
    private VirusScanResult _result;

    /** 説明として出力する値. */
    private String _description;

    /**
     * リクエストURL.
     * 説明としてログ出力するリクエスト URL.
     */
    private String _requestUrl;

    /**
     * セッション ID.
     * 説明としてログ出力するセッション ID.
     */
    private String _sessionId;

    /** スキャン ID. */
    private String _scanId;

    /** このエントリーを説明するメッセージ ID. */
    private String[] _messageId;

    /** このエントリーを説明するメッセージテキスト. */
    private String[] _messageText;

    /**
     * コンストラクタ.
     *
     * @param field フォームフィールド
     * @param pos リクエスト内でのフォームフィールドの位置
     */
    VirusCheckEntry(FormField field, int pos) {
        // A null field is logged and rejected at once, because getFieldName and message building
        // dereference it.
        if (field == null) {
            Message msg = Message.get("00002");
            String ex = msg.text("field");
            Log.MESSAGE.error(msg.id(), ex);
            Log.TRACE.error(msg.id(), ex);
            throw new NullPointerException(ex);
        }
        _field = field;
        // pos is the field's index in the request; the component uses it to overwrite that slot
        // when the field is infected.
        _pos = pos;
    }

    /**
     * 説明として出力する値の設定を行う.
     * @param description 説明として出力してほしい値
     */
    public void setDescription(String description) {
        _description = description;
    }

    /**
     * このエントリーに対するリクエストURLを設定する.
     * @param requestUrl リクエストURL
     */
    public void setRequestUrl(String requestUrl) {
        _requestUrl = requestUrl;
    }

    /**
     * このエントリーが示すセッションの ID を設定する.
     * @param new_sessionId セッションの ID
     */
    public void setSessionId(String new_sessionId) {
        _sessionId = new_sessionId;
    }

    /**
     * このエントリーのスキャンIDを設定する.
     * @param scanId スキャン ID
     */
    public void setScanId(String scanId) {
        _scanId = scanId;
    }

    /**
     * チェックした結果を設定する.
     * @param result チェックした結果
     */
    public void setVirusScanResult(VirusScanResult result) {
        _result = result;
    }

    /**
     * このエントリーのチェック対象にウィルスが検出されたかを返す.
     * setVirusScanResult による値の設定が行われなかった場合には
     * false を返す.
     * @return true - ウィルスが検出された false - ウィルス未検出
     */
    public boolean isInfected() {
        // Without a scan result the entry counts as clean, e.g. when the checker set none.
        return _result != null ? _result.isInfected() : false;
    }

    /**
     * このエントリーを生成するときに使用したフォームフィールドのフォー
     * ムのフィールド名を返す.
     * @return フォームのフィールド名
     */
    public String getFieldName() {
        return _field.getName();
    }

    /**
     * ログなどに設定するためのスキャン ID を返す.
     * 未設定の場合は null を返す.
     * @return ログなどに設定するためのスキャン ID
     */
    public String getScanId() {
        return _scanId;
    }

    /**
     * description タグ配下の文字列を返す. タグ未設定の場合は "" を返す.
     * @return description タグ配下の文字列
     */
    public String getDescription() {
        // An unset description becomes "", so this message parameter is never null.
        return _description != null ? _description : "";
    }

    /**
     * このエントリーの FormField を返す.
     *
     * @return FormField
     */
    public FormField getFormField() {
        return _field;
    }

    /**
     * リクエスト内でのフォームフィールドの位置を返す.
     * @return フォームフィールドの位置
     */
    public int getFormFieldPosition() {
        return _pos;
    }

    /**
     * このエントリーを説明するメッセージ ID を返す.
     *
     * @return このエントリーを説明するメッセージ ID
     */
    public String[] getMessageId() {
        // Both getters share one lazily built cache, so the first call to either getter builds
        // both arrays.
        createMessage();
        return _messageId;
    }

    /**
     * このエントリーを説明するメッセージテキストを返す.
     *
     * @return このエントリーを説明するメッセージテキスト
     */
    public String[] getMessageText() {
        createMessage();
        return _messageText;
    }

    /**
     * ウィルスチェック結果のリソースを解放する.
     */
    public void release() throws IOException {
        final String METHODNAME = "release";
        Log.entering(CLASSNAME, METHODNAME);
        if (_result != null) {
            // Only a result that was set holds resources; with none, release does nothing beyond
            // trace logging.
            _result.release();
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * このエントリの説明メッセージを作成して保存する.
     */
    private void createMessage() {
        final String METHODNAME = "createMessage";
        Log.entering(CLASSNAME, METHODNAME);
        // Cached arrays are returned as they are, so setters called after the first read have no
        // effect on the messages.
        if (_messageId != null && _messageText != null) {
            Log.exiting(CLASSNAME, METHODNAME);
            return;
        }

        List idList = new ArrayList();
        List txList = new ArrayList();

        // ウイルスチェック対象のチェック結果エントリー
        Message msg;
        String text;
        // Each null value is replaced by "", so the summary message gets six non-null parameters:
        // detect or undetect, URL, field name, session ID, description and virus definition info.
        String wipeSt = isInfected() ? "detect" : "undetect";
        String wipeU = (_requestUrl != null) ? _requestUrl : "";
        String wipeS = (_sessionId != null) ? _sessionId : "";
        Object o = (_result != null) ? _result.getProperty("virusDefinitionInfo") : null;
        // The definition info is used only when the result property is a String; any other type or
        // a missing value gives "".
        String wipeV = (o == null || !(o instanceof String)) ? "" : (String) o;
        String[] param = new String[] { wipeSt, wipeU, getFieldName(), wipeS,
                                        getDescription(), wipeV   };
        msg = Message.get("00140");
        text = msg.text(param);
        idList.add(msg.id());
        txList.add(text);

        // One 00141 message per infected-file record follows the summary. A result with two such
        // records gives three id and text pairs, while a clean entry gives one.
        if (isInfected()) {
            // 感染ファイル情報
            VirusScanResult.InfectedInfo[] ii = _result.getInfectedInfo();
            for (int i = 0; i < ii.length; i++) {
                msg = Message.get("00141");
                text = msg.text(ii[i].getInfectedFilename(), ii[i].getVirusname());
                idList.add(msg.id());
                txList.add(text);
            }
        }

        // The empty array only supplies the element type; toArray returns a new String array sized
        // to the list.
        _messageId = (String[]) (String[]) idList.toArray(EMPTY_STRING);
        _messageText = (String[]) (String[]) txList.toArray(EMPTY_STRING);

        Log.exiting(CLASSNAME, METHODNAME);
    }
}
