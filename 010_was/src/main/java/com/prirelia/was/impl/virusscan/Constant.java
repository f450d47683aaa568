package com.prirelia.was.impl.virusscan;

/**
 * <p>
 * VirusScan機能で使う定数値クラス．
 * </p>
 *
 */
public class Constant {

    /** OPTIONSリクエストヘッダのキー名 */
    public static final String OPTIONS_REQUEST_HEADERS = "optionsRequestHeaders";

    /** OPTIONSレスポンスヘッダのキー名 */
    public static final String OPTIONS_RESPONSE_HEADERS = "optionsResponseHeaders";

    /** RESPMODリクエストヘッダのキー名 */
    public static final String RESPMOD_REQUEST_HEADERS = "respmodRequestHeaders";

    /** RESPMODレスポンスヘッダのキー名 */
    public static final String RESPMOD_RESPONSE_HEADERS = "respmodResponseHeaders";

    /** HTTPリクエストヘッダのキー名 */
    public static final String HTTP_REQUEST_HEADERS = "httpRequestHeaders";

    /** HTTPレスポンスヘッダのキー名 */
    public static final String HTTP_RESPONSE_HEADERS = "httpResponseHeaders";

    /** スキャンIDのキー名 */
    public static final String SCAN_ID = "scanId";

    /**
     * Constantクラスはインスタンス化させない
     */
    private Constant() {}

}
