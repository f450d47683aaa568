/*
 * Serializable wrapper that carries one RIPoolManagerStatus, null until setPoolManagerStatus is
 * called.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;

public class RICjsvStatus
    implements Serializable {
    private RIPoolManagerStatus rims;

    public void setPoolManagerStatus(RIPoolManagerStatus rims) {
        this.rims = rims;
    }

    public RIPoolManagerStatus getPoolManagerStatus() {
        return rims;
    }
}
