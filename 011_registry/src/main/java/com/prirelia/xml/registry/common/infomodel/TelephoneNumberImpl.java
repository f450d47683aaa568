/*
 * Holds a telephone number and its type, and refuses the country code, area code, extension and
 * URL parts. Each of those eight accessors logs under KDCCR2008-E and throws
 * UnsupportedCapabilityException with the loaded message, storing nothing. The number and type
 * accessors read and write two plain fields without checks.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.TelephoneNumber;

/**
 * <code>TelephoneNumberImpl</code> is an implemention of TelephoneNumber
 *
 * @see javax.xml.registry.infomodel.TelephoneNumber
 */
public final class TelephoneNumberImpl implements TelephoneNumber,
	Serializable {

    /**
     * Starts null, so getNumber returns null until setNumber is called.
     */
    private String m_strNumber = null;
    /**
     * Unlike the number, the type starts non-null, so getType returns null only after setType is
     * given null.
     */
    private String m_strType   = "";

    public String getCountryCode() throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::getCountryCode");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    /**
     * The argument is dropped; no call sequence can make getCountryCode return it.
     */
    public void setCountryCode(String f_strCountryCode) throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::setCountryCode");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    public String getAreaCode() throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::getAreaCode");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));
    }

    public void setAreaCode(String f_strAreaCode) throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::setAreaCode");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    public String getExtension() throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::getExtension");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    public void setExtension(String f_strExtension) throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::setExtension");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    /**
     * Like the other refused parts, the trace entry is written before the throw, so each rejected
     * call leaves a record.
     */
    public String getUrl() throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::getUrl");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    public void setUrl(String f_strUrl) throws JAXRException {
	// KDCCR2008-E
	Trace.addLog(2, "KDCCR2008-E", "ER",
		"TelephoneNumberImpl::setUrl");
	throw new UnsupportedCapabilityException(Helper
		.loadStringWithMsgID("KDCCR2008-E"));

    }

    /**
     * Only number and type keep state, so a telephone number built here carries no other parts.
     */
    public String getNumber() throws JAXRException {
	return m_strNumber;
    }

    public String getType() throws JAXRException {
	return m_strType;
    }

    /**
     * Any value, null included, is stored as given; no format is checked.
     */
    public void setNumber(String f_strNumber) throws JAXRException {
	this.m_strNumber = f_strNumber;
    }

    public void setType(String f_strType) throws JAXRException {
	this.m_strType = f_strType;
    }

}
