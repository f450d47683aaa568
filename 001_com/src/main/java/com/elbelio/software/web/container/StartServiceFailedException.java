package com.elbelio.software.web.container;

/**
 * 既にサービスが開始されていた場合に投入される例外です。
 * この例外は、Webコンテナクラスの{@link WebContainer#openContexts}などの各種メソッドで、
 * Webサービスが開始されていた場合に投入されます。
 *
 */
public final class StartServiceFailedException extends WebContainerException
{
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public StartServiceFailedException()
    {
        // Thrown when the service was already started; it has no detail string or code.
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
    public StartServiceFailedException(String detail)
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
    public StartServiceFailedException(String detail, int code)
    {
        // The minor code goes to the parent so callers can check it without parsing the message.
        super(detail, code);
    }
}

/* end of StartServiceFailedException.java */
