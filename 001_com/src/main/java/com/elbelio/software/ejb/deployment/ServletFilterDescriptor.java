package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.deployment.web.ServletFilter;

import java.util.Set;
import java.util.Vector;

/**
 * A filter that is also a Descriptor, with display names by language and an observation timeout.
 */
public interface ServletFilterDescriptor extends Descriptor, ServletFilter {

    public Set getDisplayNameSet();

    public void removeDisplayName(LangKeeper displayName);

    public void removeInitializationParameter(InitializationParameter initParam);

    /**
     * The parameters given more than once. Pass each one to
     * createMessageDuplicateInitializationParameter to get its text.
     */
    public Vector getDuplicateInitializationParameters();

    public String createMessageDuplicateInitializationParameter(InitializationParameter initParam);

    /**
     * The timeout is the descriptor's string and is not parsed.
     */
    public String getMethodObservationTimeout();

    public void setMethodObservationTimeout(String methodObservationTimeout);
}
