/*
 * Static holder that returns the string from CprfWrapper.getRootApInfoString unchanged; its
 * private constructor keeps it from being instantiated.
 */
package com.elbelio.software.ejb.application.prf;

import com.elbelio.software.ejb.util.CprfWrapper;

/**
 * アクセスログ収集のトレースに関するクラスです
 */
public class CprfTrace {

    /**
     * CPRFのルートAPトレース情報を取得します
     *
     * @return CPRFのルートAPトレース情報
     */
    public static final String getRootApInfo() {
        return CprfWrapper.getRootApInfoString();
    }

    /**
     * インスタンス化を防ぐためのコンストラクタです
     */
    private CprfTrace() {
    }
}
