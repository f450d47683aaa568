/*
 * Error type for fatal processor failures; it extends WebContainerError without adding any state,
 * so each constructor just hands its arguments to the superclass.
 */
package com.elbelio.software.web.connector;

import com.elbelio.software.web.container.WebContainerError;

/**
 * プロセッサでの致命的な障害を表現するために継承されるクラスです。
 *
 */
public class ProcessorFatalError extends WebContainerError
{
    //-----------------------------------------------------------------------
    /**
     * コンストラクタです。
     */
    public ProcessorFatalError()
    {
        // No detail text is supplied in this form.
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
    public ProcessorFatalError(String detail)
    {
        // The detail string goes to the superclass unchanged; null is not checked here.
        super(detail);
    }

}

/* end of ProcessorFatalError.java */
