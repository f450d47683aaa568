package com.elbelio.software.web.container;

/**
 * すべてのコンテキストがクローズできなかった例外です。
 * この例外は、{@link WebContainer#closeContexts}メソッドが失敗
 * したときに発生します。
 *
 */
public final class CloseContextsFailedException extends WebContainerException
{
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public CloseContextsFailedException()
    {
        // This is thrown when closeContexts fails; it has no detail string or code.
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
    public CloseContextsFailedException(String detail)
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
    public CloseContextsFailedException(String detail, int code)
    {
        // The minor code is kept beside the detail so callers can tell failures apart without
        // parsing text.
        super(detail, code);
    }
}

/* end of CloseContextsFailedException.java */
