/*
 * Reports a fixed registry capability profile, level 0 and version "2", read through
 * getCapabilityLevel and getVersion from a single lazily created instance.
 */
package com.prirelia.xml.registry.common;

import javax.xml.registry.CapabilityProfile;
import javax.xml.registry.JAXRException;

public final class CapabilityProfileImpl implements CapabilityProfile {

//-- CapabilityProfile methods

    public int getCapabilityLevel() throws JAXRException {
        return m_nCapabilityLevel;
    }

    public String getVersion() throws JAXRException {
        return m_strVersion;
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CapabilityProfileImpl newInstance() {
        if (m_instance == null) {
            m_instance = new CapabilityProfileImpl();
        }
        return m_instance;
    }

    private final int    m_nCapabilityLevel = 0;
    private final String m_strVersion = "2";

    private static CapabilityProfileImpl m_instance = null;

}
