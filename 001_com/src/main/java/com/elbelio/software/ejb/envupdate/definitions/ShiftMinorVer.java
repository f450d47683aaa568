package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

/**
 * 環境定義移行処理において、旧バージョンからの個別の引き継ぎ処理の共通の型。
 * The steps of the environment upgrade that carry over one older version's files: each subclass
 * does the steps of its version, and a step a subclass does not do has nothing to carry over.
 */
public class ShiftMinorVer {

    /**
     * No.1-No.2
     */
    public void shiftNo1andNo2() {
    }

    /**
     * No.1-No.3
     */
    public void shiftBetweenNo1andNo3() {
    }

    /**
     * No.6-No.10
     */
    public void shiftBetweenNo6andNo10() throws ConvertException {
    }

    /**
     * No.15
     */
    public void shiftNo15() throws ConvertException {
    }

    /**
     * Prepares the carrying over, recording its progress in the register.
     */
    public void prepareShift(RegisterString rs) throws ConvertException {
    }
}
