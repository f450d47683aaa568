// Stand-in for the ORB product's API (com.mivotro.vbroker): holder of a decoded IOR, which IOR
// creation interceptors may replace.
package com.mivotro.vbroker.IOP;

public final class IORValueHolder {
    public IORValue value;

    public IORValueHolder() {
    }

    public IORValueHolder(IORValue value) {
        this.value = value;
    }
}
