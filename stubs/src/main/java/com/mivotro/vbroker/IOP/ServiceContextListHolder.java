// Stand-in for the ORB product's API (com.mivotro.vbroker): holder of a service context list,
// to which request interceptors add their contexts.
package com.mivotro.vbroker.IOP;

public final class ServiceContextListHolder {
    public ServiceContext[] value;

    public ServiceContextListHolder() {
    }

    public ServiceContextListHolder(ServiceContext[] value) {
        this.value = value;
    }
}
