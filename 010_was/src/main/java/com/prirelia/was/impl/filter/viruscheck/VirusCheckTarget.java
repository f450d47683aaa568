/*
 * Decides which parts of a multipart upload get a virus check. While the XML settings are read,
 * the setters and addField record the URL pattern, the field encoding, the auto flag and the
 * field-name patterns, and report bad values through the parse info. validate() then checks that
 * these settings fit together and releases the parse info, so it must come before any request is
 * handled. For each request, getVirusCheckEntries matches the request path against the URL
 * pattern, parses the body and builds one VirusCheckEntry per chosen field. In auto mode these are
 * the non-empty file fields; otherwise they are the non-empty fields whose name fits a pattern.
 */
package com.prirelia.was.impl.filter.viruscheck;

import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.MultipartFormDataRequest;
import com.prirelia.was.impl.filter.UrlPattern;
import com.prirelia.was.impl.filter.WildcardPattern;
import com.prirelia.was.impl.filter.XMLParseInfo;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

/**
 * ウイルスチェックの対象を表す。
 *
 */
public class VirusCheckTarget {
    // ----- 定数 ---------------------------------------------------------------
    /** クラス名。 */
    private static final String CLASSNAME = VirusCheckTarget.class.getName();
    
    // ----- フィールド ---------------------------------------------------------
    /** {@link XMLParseInfo}。 */
    private XMLParseInfo _info;
    /** ウイルスチェック対象のURLパターン。 */
    private UrlPattern _urlPattern;
    /** フィールド値に対するエンコーディング声明。 */
    private String _encoding;
    /** true: 内包するファイルを自動処理。false: 対象フィールド名を指定。 */
    private boolean _autoFlag;
    /** ウイルスチェック対象となる{@code FormField}名パターンのリスト。 */
    private List _fields = new ArrayList();
    
    // ----- コンストラクタ -----------------------------------------------------
    /**
     * ウイルスチェックの対象を生成。
     * @param info XML設定ファイル解析時の情報オブジェ
     */
    public VirusCheckTarget(XMLParseInfo info) {
        // The parse info is used only to build error messages during configuration; validate()
        // sets it to null afterwards.
        _info = info;
    }
    
    // ----- ゲッタ/セッタ ------------------------------------------------------
    /**
     * ウイルスチェック対象のURLパターンを設定。
     * @param urlPattern 対象のURLパターン
     */
    public void setUrlPattern(String urlPattern) {
        // A null argument leaves any earlier pattern in place; if none was ever set, validate()
        // reports the missing url-pattern attribute.
        if (urlPattern != null) {
            _urlPattern = new UrlPattern(urlPattern);
        }
    }
    
    /** 対象URLパターンを取得。 */
    public UrlPattern getUrlPattern() {
        return _urlPattern;
    }
    
    /**
     * フィールド値に対するエンコーディング声明を設定。
     * @param encoding エンコーディング声明
     * @throws ServletException サポート外のエンコーディングを設定に指定された場合
     */
    public void setEncoding(String encoding) throws ServletException {
        // A null encoding leaves _encoding unset, and getVirusCheckEntries then falls back to
        // UTF-8 when parsing.
        if (encoding != null) {
            if (! Charset.isSupported(encoding)) {
                String text = LogUtil.logInvalidAttrValue(_info, "target", "encoding", encoding);
                throw new ServletException(text);
            }
            _encoding = encoding;
        }
    }
    
    /**
     * true: 内包するファイルを自動処理。false: 対象フィールド名を指定。
     * @param autoFlag 自動処理するか否か
     * @throws ServletException autoFlagの指定値がon/offいずれでもなかった場合
     */
    public void setAutoFlag(String autoFlag) throws ServletException {
        // The comparison is case-sensitive, so "ON", an empty string or null all raise an
        // exception; if the setter is never called, the flag keeps its default of false (named
        // fields).
        if ("on".equals(autoFlag)) {
            _autoFlag = true;
        } else if ("off".equals(autoFlag)) {
            _autoFlag = false;
        } else {
            String text = LogUtil.logInvalidAttrValue(_info, "target", "auto", autoFlag);
            throw new ServletException(text);
        }
    }
    
    // ----- その他 public メソッド ---------------------------------------------
    /**
     * ウイルスチェック対象となる{@code FormField}名を追加。
     * @param name フィールド名
     * @throws ServletException フィールド名指定が無かった場合、又はフィールド名がワイルドカード
     *                          パターンとして不正な場合
     */
    public void addField(String name) throws ServletException {
        // A missing name attribute is reported as a missing required attribute, and bad pattern
        // syntax as an invalid value.
        if (name == null) {
            String text = LogUtil.logNoRequiredAttribute(_info, "field", "name");
            throw new ServletException(text);
        }
        try {
            // The WildcardPattern constructor checks the syntax by throwing
            // IllegalArgumentException, which is wrapped with its cause; duplicate names are kept
            // as separate entries.
            WildcardPattern wcp = new WildcardPattern(name);
            _fields.add(wcp);
        } catch (IllegalArgumentException ex) {
            String text = LogUtil.logInvalidAttrValue(_info, "field", "name", name);
            throw new ServletException(text, ex);
        }
    }
    
    /**
     * 自身の状態整合性チェック。
     * @throws ServletException 必須の要素や属性が指定されなかった場合
     */
    public void validate() throws ServletException {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);
        // Besides the required URL pattern, the auto flag and the field list must agree: auto on
        // with fields is rejected as an invalid element, and auto off with no fields as a missing
        // one.
        if (_urlPattern == null) {
            String text = LogUtil.logNoRequiredAttribute(_info, "target", "url-pattern");
            throw new ServletException(text);
        }
        if (_autoFlag && ! _fields.isEmpty()) {
            String text = LogUtil.logInvalidElement(_info, "target", "field");
            throw new ServletException(text);
        }
        if (! _autoFlag && _fields.isEmpty()) {
            String text = LogUtil.logNoRequiredElement(_info, "target", "field");
            throw new ServletException(text);
        }
        // The settings summary goes to both logs only when trace info is enabled; a null encoding
        // is shown as the UTF-8 default applied later.
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00159");
            String text = msg.text(new String[] {
                    _urlPattern.toString(),
                    _encoding != null ? _encoding : "UTF-8(default)",
                    _autoFlag ? "on" : "off",
            });
            Log.MESSAGE.info(msg.id(), text);
            Log.TRACE.info(msg.id(), text);
            // フィールド名パターンの一覧を出力
            int size = _fields.size();
            // The patterns are joined with ", ", so "file*" and "doc" log as "file*, doc"; in auto
            // mode the list is empty and this line is skipped.
            if (size > 0) {
                StringBuffer buf = new StringBuffer();
                buf.append(((WildcardPattern) _fields.get(0)).toString());
                for (int i = 1; i < size; i++) {
                    buf.append(", ").append(((WildcardPattern) _fields.get(i)).toString());
                }
                msg = Message.get("00160");
                text = msg.text(buf.toString());
                Log.MESSAGE.info(msg.id(), text);
                Log.TRACE.info(msg.id(), text);
            }
        }
        // 不要になったデータをクリア
        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * 対象リクエストに該当するならば{@code VirusCheckEntry}のリストを返す。
     * @param request 対象リクエスト
     * @return {@code VirusCheckEntry}のリスト、又は該当しないものは{@code null(返却値なし)}
     * @throws IOException 本メソッドの処理中にI/O例外が発生した場合
     * @throws ServletException 未サポートのマルチパート フォーム データや未サポートの文字コードが指定された場合
     */
    public List getVirusCheckEntries(MultipartFormDataRequest request)
        throws IOException, ServletException {
        final String METHODNAME = "getVirusCheckEntries";
        Log.entering(CLASSNAME, METHODNAME);
        // Null means the URL did not match, while an empty list means it matched but no field was
        // chosen, so callers can tell the two cases apart.
        List entries = null;
        // 対象リクエストのURIと対象URLパターンを比較
        String servletPath = request.getServletPath();
        String pathInfo = request.getPathInfo();
        // Only servlet path and path info are matched, without context path or query string;
        // "/upload" plus "/doc" gives "/upload/doc", and a null path info adds nothing.
        String requestPath = servletPath + (pathInfo == null ? "" : pathInfo);
        if (_urlPattern.matches(requestPath)) {
            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00163");
                String text = msg.text(
                        request.getRequestURI(),
                        "match(" + _urlPattern.toString() + ")");
                Log.MESSAGE.info(msg.id(), text);
                Log.TRACE.info(msg.id(), text);
            }
            // 対象リクエスト
            entries = new ArrayList();
            // パース
            request.setFieldEncoding(_encoding != null ? _encoding : "UTF-8");
            request.parseContent();
            // マルチパート フォーム データの各項目について調査
            if (_autoFlag) {
                // Both helpers append to the same list; which one runs depends only on the flag
                // checked by validate().
                addFieldsAuto(request, entries);
            } else {
                addFieldsName(request, entries);
            }
        } else {
            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00163");
                String text = msg.text(
                        request.getRequestURI(),
                        "unmatch(" + _urlPattern.toString() + ")");
                // A non-matching URL is logged at debug level in the message log but at info level
                // in the trace log.
                Log.MESSAGE.debug(msg.id(), text);
                Log.TRACE.info(msg.id(), text);
            }
        }
        Log.exiting(CLASSNAME, METHODNAME);
        return entries;
    }

    // ----- その他 private メソッド --------------------------------------------
    /**
     * マルチパート フォーム データの各項目について調査し、ウイルスチェック対象を自動判別して追加。
     * @param request 対象リクエスト
     * @param entries {@code VirusCheckEntry}のリスト
     * @throws IOException 本メソッドの処理中にI/O例外が発生した場合
     * @throws ServletException 未サポートのマルチパート フォーム データや未サポートの文字コードが指定された場合
     */
    private void addFieldsAuto(MultipartFormDataRequest request, List entries)
        throws IOException, ServletException {
        final String METHODNAME = "addFieldsAuto";
        Log.entering(CLASSNAME, METHODNAME);
        VirusCheckEntry entry = null;
        // The loop index is stored in each entry as the field's position within the request's form
        // fields.
        int count = request.getFormFieldCount();
        for (int i = 0; i < count; i++) {
            FormField field = request.getFormField(i);
            // Zero-length fields are never checked, even when they are files, and are logged as
            // empty.
            boolean empty = (field.getContentLength() == 0);
            boolean match = false;
            if (! empty) {
                // ファイル判定されたら無条件でチェック対象
                if (field.isFile()) {
                    entry = new VirusCheckEntry(field, i);
                    entries.add(entry);
                    match = true;
                }
            }
            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00164");
                // The status is "match(auto)" for a checked file, "unmatch(auto:empty)" for zero
                // length, and "unmatch(auto)" for non-file content.
                String text = msg.text(
                        field.getName(),
                        match ? "match(auto)" :
                                empty ? "unmatch(auto:empty)" :
                                    "unmatch(auto)");
                if (match) {
                    Log.MESSAGE.info(msg.id(), text);
                } else {
                    Log.MESSAGE.debug(msg.id(), text);
                }
                Log.TRACE.info(msg.id(), text);
            }
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }
    
    /**
     * マルチパート フォーム データの各項目について調査し、ウイルスチェック対象をフィールド名指定で判別して追加。
     * @param request 対象リクエスト
     * @param entries {@code VirusCheckEntry}のリスト
     * @throws IOException 本メソッドの処理中にI/O例外が発生した場合
     * @throws ServletException 未サポートのマルチパート フォーム データや未サポートの文字コードが指定された場合
     */
    private void addFieldsName(MultipartFormDataRequest request, List entries)
        throws IOException, ServletException {
        final String METHODNAME = "addFieldsName";
        Log.entering(CLASSNAME, METHODNAME);
        VirusCheckEntry entry = null;
        int count = request.getFormFieldCount();
        for (int i = 0; i < count; i++) {
            FormField field = request.getFormField(i);
            boolean empty = (field.getContentLength() == 0);
            boolean match = false;
            String fieldPattern = null;
            if (! empty) {
                WildcardPattern wcp;
                // Patterns are tried in the order they were added, and the break stops at the
                // first match, so a field gets at most one entry even if several patterns fit it.
                int size = _fields.size();
                for (int j = 0; j < size; j++) {
                    // ワイルドカードパターンにマッチしたらチェック対象
                    wcp = (WildcardPattern) _fields.get(j);
                    // Only the field name is matched; file status does not matter in this mode.
                    if (wcp.matches(field.getName())) {
                        entry = new VirusCheckEntry(field, i);
                        entries.add(entry);
                        // The matching pattern is kept so the log shows which one selected the
                        // field, e.g. "match(name:file*)".
                        fieldPattern = wcp.toString();
                        match = true;
                        break;
                    }
                }
            }
            if (Log.TRACE.isInformationEnabled()) {
                Message msg = Message.get("00164");
                String text = msg.text(
                        field.getName(),
                        match ? "match(name:" + fieldPattern + ")" :
                            empty ? "unmatch(name:empty)" :
                                "unmatch(name)");
                if (match) {
                    Log.MESSAGE.info(msg.id(), text);
                } else {
                    Log.MESSAGE.debug(msg.id(), text);
                }
                Log.TRACE.info(msg.id(), text);
            }
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

}
