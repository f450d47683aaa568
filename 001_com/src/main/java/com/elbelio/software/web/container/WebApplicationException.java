/*
 * Reports runtime failures inside a web application. It is not final and just passes its arguments
 * to WebContainerException.
 */
package com.elbelio.software.web.container;

/**
 * Webアプリケーション内部の実行時エラーを表す例外です。
 *
 */
public class WebApplicationException extends WebContainerException {
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public WebApplicationException() {
        // Nothing is passed on, so neither a detail nor a code is set here.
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
    public WebApplicationException(String detail) {
        // The detail string is passed as is.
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
    public WebApplicationException(String detail, int code) {
        // The detail and the minor code are both passed as is.
        super(detail, code);
    }
}
