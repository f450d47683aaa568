/*
 * Runs virus scans for the virus-check filter. During configuration, addProperty checks and stores
 * the host, port, timeout and preview-threshold settings as strings, and validate() requires a
 * host and then releases the parse info. On the first call to check, the scanner is built once
 * from those properties. Each check then scans the form field of the context's VirusCheckEntry and
 * stores a scan id and the result back on that entry.
 */
package com.prirelia.was.impl.filter.viruscheck;

import com.prirelia.was.impl.fileupload.FormField;
import com.prirelia.was.impl.filter.LogUtil;
import com.prirelia.was.impl.filter.SecurityCheckContext;
import com.prirelia.was.impl.filter.XMLParseInfo;
import com.prirelia.was.impl.logging.Log;
import com.prirelia.was.impl.logging.Message;
import com.prirelia.was.virusscan.VirusScanException;
import com.prirelia.was.virusscan.VirusScanResult;
import com.prirelia.was.virusscan.VirusScanSource;
import com.prirelia.was.virusscan.VirusScanner;
import com.prirelia.was.virusscan.VirusScannerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * ウイルスチェックを実施する。
 *
 */
public class VirusChecker {
    // ----- 定数 ---------------------------------------------------------------
    /** クラス名。 */
    private static final String CLASSNAME = VirusChecker.class.getName();

    /** デフォルトのプレビューを使用する {@code FormField} のサイズ。 (-1: プレビューを使用しない) */
    private static final int DEFAULT_FIELD_SIZE_USING_PREVIEW = -1;
    
    // ----- フィールド ---------------------------------------------------------
    /** {@link XMLParseInfo}。 */
    private XMLParseInfo _info;
    /** VirusScannerアライアンスAPIの {@code VirusScanner} インスタンス。 */
    private VirusScanner _scanner;
    /**
     * プレビューを使用する {@code FormField} のサイズ。
     * @see #DEFAULT_FIELD_SIZE_USING_PREVIEW
     */
    private int _fieldSizeUsingPreview = DEFAULT_FIELD_SIZE_USING_PREVIEW;
    /** ウイルスチェック時にVirusScannerアライアンスAPIへ渡すプロパティ集。 */
    private Map _map = new HashMap();
    
    // ----- コンストラクタ -----------------------------------------------------
    /**
     * ウイルスチェック処理を生成。
     * @param info XML解析時の情報オブジェ
     */
    public VirusChecker(XMLParseInfo info) {
        // The parse info is used only for configuration error messages and is cleared by
        // validate().
        _info = info;
    }
    
    // ----- ゲッタ/セッタ ------------------------------------------------------
    /**
     * VirusScannerアライアンスブリッジAPIのファクトリクラスへ入力情報を渡すためのプロパティのセット
     * <br>
     * 本メソッドで指定されたプロパティは、VirusScannerアライアンスブリッジAPIにおいて
     * {@code VirusScannerFactory.setProperty} メソッドに引き継がれる。
     * 
     * @param name プロパティ名
     * @param value プロパティの値
     * @throws ServletException プロパティ名または値の指定が無いか不正な場合
     */
    public void addProperty(String name, String value) throws ServletException {
        final String METHODNAME = "addProperty";
        Log.entering(CLASSNAME, METHODNAME);
        // The flag is set by the range checks below or by a NumberFormatException, and one shared
        // error covers every bad value.
        boolean invalid = false;
        if (name == null) {
            String text = LogUtil.logNoRequiredAttribute(_info, "property", "name");
            throw new ServletException(text);
        }
        if (value == null) {
            String text = LogUtil.logNoRequiredAttribute(_info, "property", "value");
            throw new ServletException(text);
        }
        // プロパティの名前と値の妥当性チェック
        try {
            if ("host".equals(name)) {
                // The host is put into the map before its check because validate() looks for this
                // key; an empty string is still rejected as an invalid value.
                _map.put(name, value);  // validate処理で参照
                invalid = (value.length() == 0);
            } else if ("port".equals(name)) {
                // A port must be an integer from 0 to 65535; non-numeric text such as "80a"
                // reaches the NumberFormatException handler.
                int port = Integer.parseInt(value);
                invalid = (port < 0 || 65535 < port);
            } else if ("timeout".equals(name)) {
                // Only the sign of the timeout is checked; the map keeps the original string, not
                // the parsed number.
                int timeout = Integer.parseInt(value);
                invalid = (timeout < 0);
            } else if ("field-size-using-preview".equals(name)) {
                // Any value of -1 or more is accepted, where -1 turns preview off; "-2" is
                // rejected, and the parsed value is also kept in a field for use in check.
                _fieldSizeUsingPreview = Integer.parseInt(value);
                invalid = (_fieldSizeUsingPreview < DEFAULT_FIELD_SIZE_USING_PREVIEW);
            } else {
                // name属性のうち、上記以外の属性値は不正
                String text = LogUtil.logInvalidAttrValue(_info, "property", "name", name);
                throw new ServletException(text);
            }
        } catch (NumberFormatException ex) {
            invalid = true;
        }
        if (invalid) {
            // name属性値は正しいが、その値が設定できない場合
            String text = LogUtil.logInvalidAttrValue(_info, "property", "value", value);
            throw new ServletException(text);
        }
        // Values are stored as strings, and a repeated name replaces the earlier value.
        _map.put(name, value);
        if (Log.TRACE.isInformationEnabled()) {
            Message msg = Message.get("00158");
            String text = msg.text(name, value);
            Log.MESSAGE.info(msg.id(), text);
            Log.TRACE.info(msg.id(), text);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }
    
    // ----- その他 public メソッド ---------------------------------------------
    /**
     * 自身の状態整合性チェック。
     * @throws ServletException 必須の要素や属性が指定されなかった場合
     */
    public void validate() throws ServletException {
        final String METHODNAME = "validate";
        Log.entering(CLASSNAME, METHODNAME);
        // Host is the only required property; port and timeout are optional.
        if (_map.get("host") == null) {
            String text = LogUtil.logNoRequiredElement(_info, "virus-checker", "property");
            throw new ServletException(text);
        }
        // 不要になったデータをクリア
        _info = null;
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * VirusScannerアライアンスブリッジAPIの VirusScannerを準備する。
     * 
     * @throws ServletException 初期化が失敗した場合
     */
    private synchronized void setupVirusScanner() throws ServletException {
        final String METHODNAME = "setupVirusScanner";
        Log.entering(CLASSNAME, METHODNAME);
        try {
            // The method is synchronized and checks for null, so concurrent first calls build
            // exactly one scanner, and later calls return without rebuilding it.
            if (_scanner == null) {  // 先着1スレッドのみ初期化実施
                VirusScannerFactory factory = VirusScannerFactory.newInstance();
                Iterator ite = _map.entrySet().iterator();
                while (ite.hasNext()) {
                    // Mapには文字列のみ指定され、Iterator取得してもObject型になってしまうためキャスト。
                    Map.Entry entry = (Map.Entry) ite.next();
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // This threshold is used only by check and is not passed to the factory.
                    if ("field-size-using-preview".equals(name)) {
                        continue;  // 本ウイルスチェックフィルタ独自プロパティは除去
                    }
                    factory.setProperty(name, value);
                }
                _scanner = factory.newVirusScanner();
            }
        } catch (VirusScanException ex) {
            // Factory and scanner creation failures are logged as message 00112 and wrapped in
            // ServletException; a null detail message becomes an empty string.
            Message msg = Message.get("00112");
            String detail = ex.getMessage();
            if (detail == null) {
                detail = "";
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new ServletException(text, ex);
        } catch (IOException ex) {
            Message msg = Message.get("00112");
            String detail = ex.getMessage();
            if (detail == null) {
                detail = "";
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new ServletException(text, ex);
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

    /**
     * ウイルスチェックを実行する。
     * 
     * @param context セキュリティチェック用コンテキスト
     * @throws IOException ウイルスチェック処理内でI/Oエラーが発生した場合（VirusScannerアライアンスブリッジAPIから転送）
     * @throws ServletException 初期化の失敗、VirusScannerアライアンスブリッジAPIエラー発生時に設定
     */
    public void check(SecurityCheckContext context) throws IOException, ServletException {
        final String METHODNAME = "check";
        Log.entering(CLASSNAME, METHODNAME);
        // The scanner is created lazily, so configuration errors from the factory show up on the
        // first request, not at startup.
        setupVirusScanner();
        // The context's entry must be a VirusCheckEntry, as built by VirusCheckTarget.
        VirusCheckEntry entry = (VirusCheckEntry) context.getEntry();
        FormField field = entry.getFormField();
        InputStream is = field.getInputStream();
        String filename = field.getFilename();
        // Fields without a file name are sent to the scanner under their form field name.
        if (filename == null) {
            // ファイル名が無い場合はフィールド名を使用
            filename = field.getName();
        }
        try {
            VirusScanSource scanSource = _scanner.newSource(is, filename);
            // スキャンIDのセット
            String scanId = context.getIdGenerator().nextHexStr();
            entry.setScanId(scanId);
            scanSource.setProperty("scanId", scanId);
            // その他のプロパティをセット
            // noContentResponseAllowed / doPreview
            scanSource.setProperty("noContentResponseAllowed", Boolean.TRUE);
            // Preview is requested only when a threshold is set and the content length reaches it;
            // with threshold 1024, a 2048-byte field uses preview and a 500-byte field does not.
            if ((_fieldSizeUsingPreview != DEFAULT_FIELD_SIZE_USING_PREVIEW)
                    && (field.getContentLength() >= _fieldSizeUsingPreview)) {
                scanSource.setProperty("doPreview", Boolean.TRUE);
            }
            VirusScanResult result = _scanner.scan(scanSource);
            entry.setVirusScanResult(result);
        } catch (IOException ex) {
            Message msg = Message.get("00114");
            String detail = ex.getMessage();
            if (detail == null) {
                detail = "";
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw ex;
        } catch (VirusScanException ex) {
            Message msg = Message.get("00114");
            String detail = ex.getMessage();
            if (detail == null) {
                detail = "";
            }
            String text = msg.text(detail);
            Log.MESSAGE.error(msg.id(), text);
            Log.TRACE.error(msg.id(), text);
            throw new ServletException(text, ex);
        } finally {
           // The field's stream is closed in every case, whether the scan succeeds or fails.
           is.close();
        }
        Log.exiting(CLASSNAME, METHODNAME);
    }

}
