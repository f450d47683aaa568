package com.elbelio.software.web.container;

/**
 * アンデプロイに失敗した例外です。
 * この例外は、{@link WebContainer#undeploy}、
 * {@link WebContainer#undeployWebXml}が失敗した場合に
 * 発生します。
 *
 */
public class UndeployFailedException extends WebContainerException {
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public UndeployFailedException() {
        // Thrown when undeploy or undeployWebXml fails; it has no detail string or code.
        super();
    }

    //-----------------------------------------------------------------------
    /**
     * このエラーオブジェクトの詳細を表す文字列を指定しコンストラクタを
     * 生成します。
     *
     * @param		detail
     *		このオブジェクトが作成される理由となった例外（あるいはエラー）の
     *		詳細を表す文字列を指定します。
     */
    public UndeployFailedException(String detail) {
        // The detail string is passed unchanged to WebContainerException.
        super(detail);
    }

    //-----------------------------------------------------------------------
    /**
     * このエラーオブジェクトの詳細を表す文字列及び整数値のマイナーコードを指定し
     * コンストラクタを生成します。
     *
     * @param		detail
     *		このオブジェクトが作成される理由となった例外（あるいはエラー）の
     *		詳細を表す文字列を指定します。
     * @param		code
     *		このオブジェクトが作成される理由となった例外（あるいはエラー）の
     *		詳細を表す整数値のマイナーコードを指定します。
     */
    public UndeployFailedException(String detail, int code) {
        // The minor code goes to the parent so callers can check it without parsing the message.
        super(detail, code);
    }
}

/* end of UndeployFailedException.java */
