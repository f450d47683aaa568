/*
 * Exception for thread-control values that cannot be changed at run time; it is not final, so it
 * can be subclassed, and its constructors just forward.
 */
package com.elbelio.software.web.container;

/**
 * スレッド制御プロパティの更新ができなかった例外です。
 * この例外は、Webコンテナクラスのスレッド制御数更新に関わるメソッドで
 * 動的な更新ができなかった場合に投入されます。
 *
 */
public class ThreadControlDynamicModifyFailedException extends WebContainerException {
    public ThreadControlDynamicModifyFailedException() {
        super();
    }

    public ThreadControlDynamicModifyFailedException( String detail ) {
        super( detail );
    }

    public ThreadControlDynamicModifyFailedException( String detail, int code ) {
        super( detail, code );
    }
}
