/*
 * Holds a transport guarantee string plus a description kept as one string or a set of LangKeeper
 * entries.
 */
package com.elbelio.software.ejb.deployment.web;

import com.elbelio.software.ejb.deployment.LangKeeper;

import java.util.Set;

public interface UserDataConstraint {

    /**
     * The three transport-guarantee strings; setTransportGuarantee accepts any String, so matching
     * against these is left to callers or implementations.
     */
    public static final String NONE_TRANSPORT = "NONE";

    public static final String INTEGRAL_TRANSPORT = "INTEGRAL";

    public static final String CONFIDENTIAL_TRANSPORT = "CONFIDENTIAL";


    public String getDescription();

    public void setDescription(String description);

    public Set getDescriptionSet();

    public void addDescription(LangKeeper langKeeper);

    public void removeDescription(LangKeeper langKeeper);

    public String getTransportGuarantee();

    public void setTransportGuarantee(String guarantee);

}
