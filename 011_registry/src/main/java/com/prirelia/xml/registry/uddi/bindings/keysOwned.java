package com.prirelia.xml.registry.uddi.bindings;

/**
 * 
 * A wrapper class holding the range of keys owned, given as a fromKey and a
 * toKey.
 * 
 */
public final class keysOwned {
    // this class is a container for a pair of classes, fromKey and toKey.
    private fromKey m_objFromKey;
    /**
     * The fromKey and toKey values are set separately, and either one can be null.
     */
    private toKey m_objToKey;

    /**
     * Returns null until setfromKey has been called.
     */
    public fromKey get00fromKey() {
        return m_objFromKey;
    }

    public void setfromKey(fromKey f_objFromKey) {
        m_objFromKey = f_objFromKey;
    }

    /**
     * Returns null until settoKey has been called.
     */
    public toKey get01toKey() {
        return m_objToKey;
    }

    public void settoKey(toKey f_objToKey) {
        m_objToKey = f_objToKey;
    }
}
