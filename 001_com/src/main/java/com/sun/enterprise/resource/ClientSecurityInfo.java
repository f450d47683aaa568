package com.sun.enterprise.resource;

import javax.resource.spi.ConnectionRequestInfo;

/**
 * <p/>
 * The security information of the client a resource was allocated for: either
 * the resource principal used to sign on, or, when the container does not sign
 * on, the connection request info of the application. The pool hands a resource
 * out again only to a caller with equal security information.
 * <p/>
 */
public class ClientSecurityInfo {

    /**
     * Integer(1).hashCode() is 1: the hash of an info holding nothing.
     */
    private static final int NULL_HASH_CODE = new Integer(1).hashCode();

    private ResourcePrincipal prin;

    private ConnectionRequestInfo info;

    public ClientSecurityInfo(ResourcePrincipal prin) {
        this.prin = prin;
    }

    public ClientSecurityInfo(ConnectionRequestInfo info) {
        this.info = info;
    }

    public ResourcePrincipal getPrincipal() {
        return prin;
    }

    public ConnectionRequestInfo getConnectionRequestInfo() {
        return info;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ClientSecurityInfo) {
            ClientSecurityInfo other = (ClientSecurityInfo) obj;
            // Both parts must match. A principal-built info leaves info null and a
            // request-info-built one leaves prin null, so the two kinds are equal only when both
            // were built from null.
            return isEqual(prin, other.prin) && isEqual(info, other.info);
        }
        return false;
    }

    /**
     * Sums the parts onto a base of 1, so infos that are equal by equals hash alike; an info whose
     * principal and request info are both null hashes to 1.
     */
    public int hashCode() {
        int hashcode = NULL_HASH_CODE;
        if (prin != null) {
            hashcode += prin.hashCode();
        }
        if (info != null) {
            hashcode += info.hashCode();
        }
        return hashcode;
    }

    public String toString() {
        return "ClientSecurityInfo: prin=" + prin + " info=" + info;
    }

    // null-safe equality check
    private boolean isEqual(Object a, Object b) {
        // Null equals only null; otherwise the first object's equals decides.
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }
}
