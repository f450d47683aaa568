/*
 * Narrower for the no-ORB case; narrow returns its argument unchanged, null included.
 */
package com.elbelio.software.ejb.ejb.lookup;

/**
 * narrow処理を実施しないNarrower実装クラスです。<br>
 */
public class DoNothingNarrower implements Narrower {

    /**
     * オブジェクトの拡大は何も行いません。<br>
     * @return 渡された引数がそのまま返されます。
     */
    public Object narrow(Object narrowFrom) {
        return narrowFrom;
    }
}
