package com.elbelio.software.web.container;

/**
 * 管理用HTTPサービスの停止に失敗した例外です。
 * この例外は、stopAdminServiceメソッドでAdmin HTTP Serviceの停止に
 * 失敗した場合に投入されます。
 *
 */
public final class StopAdminHttpServiceFailedException extends WebContainerException
{
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public StopAdminHttpServiceFailedException()
    {
        // Used when the admin HTTP service fails to stop; it has no detail string or code.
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
    public StopAdminHttpServiceFailedException(String detail)
    {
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
    public StopAdminHttpServiceFailedException(String detail, int code)
    {
        // The minor code goes to the parent so callers can check it without parsing the detail
        // text.
        super(detail, code);
    }
}

/* end of StopAdminHttpServiceFailedException.java */
