package com.prirelia.was.impl.filter;

import javax.servlet.http.HttpServletResponse;

/**
 * セキュリティチェック処理の引数となるコンテキスト.
 */
public class SecurityCheckContext {

    /**
     * ラップされた要求オブジェクト.
     */
    private MultipartFormDataRequest _request;

    /**
     * HTTP応答オブジェクト.
     */
    private HttpServletResponse _response;

    /**
     * セキュリティチェック内で使用されるId.
     */
    private IdGenerator _idGen;

    /**
     * 結果情報からメッセージID, 文言を取得する時用.
     */
    private SecurityCheckEntry _entry;

    /**
     * HTTP要求を取得する.
     *
     * @return    HTTP要求
     */
    public MultipartFormDataRequest getRequest() {
        // This holds the wrapper, not the raw request, so checks can read parsed form fields.
        return _request;
    }

    /**
     * HTTP要求を格納する.
     *
     * @param request HTTP要求
     */
    public void setRequest(MultipartFormDataRequest request) {
        _request = request;
    }

    /**
     * HTTP応答を取得する.
     *
     * @return    HTTP応答
     */
    public HttpServletResponse getResponse() {
        return _response;
    }

    /**
     * HTTP応答を格納する.
     *
     * @param    response    HTTP応答
     */
    public void setResponse(HttpServletResponse response) {
        _response = response;
    }

    /**
     * IdGeneratorを設定する.
     *
     * @param idGen ID
     */
    public void setIdGenerator(IdGenerator idGen) {
        _idGen = idGen;
    }

    /**
     * IDを取得する.
     *
     * @return    ID
     */
    public IdGenerator getIdGenerator() {
        return _idGen;
    }

    /**
     * セキュリティチェック結果情報を取得する.
     *
     * @return セキュリティチェック結果情報
     */
    public SecurityCheckEntry getEntry() {
        // The entry is kept so message IDs and texts from the result can be read later; it is null
        // until set.
        return _entry;
    }

    /**
     * セキュリティチェック結果情報を格納する.
     *
     * @param entry    セキュリティチェック結果情報
     */
    public void setEntry(SecurityCheckEntry entry) {
        _entry = entry;
    }

}
