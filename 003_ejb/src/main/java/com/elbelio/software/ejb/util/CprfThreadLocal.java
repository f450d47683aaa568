package com.elbelio.software.ejb.util;

/** 
 * CPRFのスレッドローカルストレージ
 * <ul>
 * <li>子スレッドには親スレッドの値のコピーが引き継がれる
 * </ul>
 * @see java.lang.InheritableThreadLocal
 */
class CprfThreadLocal extends InheritableThreadLocal {

    /**
     * Creates a new CprfThreadLocal object. 
     */
    public CprfThreadLocal() {
    }

    /**
     * 初期値
     * @return CprfApInfoHolder
     */
    protected Object initialValue() {
        // Each thread starts with a holder whose two values are null.
        return new CprfApInfoHolder(null, null);
    }

    /**
     * A child thread gets its own holder, so later sets in either thread do not affect the other.
     */
    protected Object childValue(Object parentValue) {
        return new CprfApInfoHolder((CprfApInfoHolder) parentValue);
    }
}
