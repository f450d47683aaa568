package com.elbelio.software.web.container;

/**
 * Webアプリケーションの開始に失敗した例外です。
 * この例外は、{@link WebContainer#openContexts} をはじめとしたコンテナの
 * 起動に関わるメソッドでWebアプリケーションの開始に失敗した場合に投入されます。
 *
 */
public class StartFailedException extends WebContainerException
{
	/**
	 * This stays null unless setRootCause is called; no constructor sets it.
	 */
	private Throwable rootCause = null;
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public StartFailedException()
    {
        // No detail string or code is set, and the root cause stays null.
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
    public StartFailedException(String detail)
    {
        // The detail string goes to the parent; the root cause must be set apart from it.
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
    public StartFailedException(String detail, int code)
    {
        // The minor code goes to the parent; the root cause is still set only through
        // setRootCause.
        super(detail, code);
    }
    
    //-----------------------------------------------------------------------
    /**
     * Webアプリケーションの開始に失敗した例外の原因を取得します。
     *
     * @return Throwable	  	原因のException
     */
    public Throwable getRootCause() {
        // This may return null when no cause was recorded, so callers must check before use.
        return(rootCause);
    }

    //-----------------------------------------------------------------------
    /**
     * Webアプリケーションの開始に失敗した例外の原因を設定します。
     * 
     * @param rootCause		原因のException
     */
    public void setRootCause(Throwable rootCause) {
        // A later call replaces any cause set before, and null is accepted.
        this.rootCause = rootCause;
    }
}

/* end of StartFailedException.java */
