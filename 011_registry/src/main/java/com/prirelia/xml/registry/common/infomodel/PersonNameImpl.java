package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.PersonName;

/**
 * Stub implementation of the PersonName interface.
 * All methods of this class throw an UnsupportedCapabilityException 
 * except setFullName() and getFullName().
 */
public final class PersonNameImpl implements PersonName {
	// Member variable
	private String m_strFullName;

	/**
	 * Constructor for PersonName.
	 */
	public PersonNameImpl() {
		// Starts as an empty string rather than null, so getFullName never returns null.
		m_strFullName = "";
	}

	/**
     * Returns the last name of the person.
     *
     * @return  String representing the LastName
     * @throws  UnsupportedCapabilityException Always thrown
     */
    public java.lang.String getLastName() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "PersonNameImpl::getLastName");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Sets the last name for the PersonName object
     *
     * @param  f_strLastName String representing the LastName
     * @throws UnsupportedCapabilityException Always thrown
     */
    public void setLastName(java.lang.String f_strLastName) 
    	throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "PersonNameImpl::setLastName");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Returns the first name for the PersonName object
     *
     * @return String representing the FirstName
     * @throws UnsupportedCapabilityException Always thrown
     */
    public java.lang.String getFirstName() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "PersonNameImpl::getFirstName");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Sets the first name for the PersonName object
     *
     * @param  f_srtFirstName String representing the FirstName
     * @throws UnsupportedCapabilityException Always thrown
     */
    public void setFirstName(java.lang.String f_srtFirstName) 
    	throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "PersonNameImpl::setFirstName");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

	/**
     * Returns the middle name for the PersonName object
     *
     * @return String representing the MiddleName
     * @throws UnsupportedCapabilityException Always thrown
     */
    public java.lang.String getMiddleName() throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "PersonNameImpl::getMiddleName");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Sets the middle name for the PersonName object
     *
     * @param  f_strMiddleName String representing the MiddleName
     * @throws UnsupportedCapabilityException Always thrown
     */
    public void setMiddleName(java.lang.String f_strMiddleName) 
    	throws JAXRException {
        Trace.addLog(
        	2,
        	"KDCCR2008-E",
            "ER",
            "PersonNameImpl::setMiddleName");
        throw new UnsupportedCapabilityException(
            Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

	/**
     * Returns the full name for the PersonName object
     *
     * @return String representing the FullName
     */
    public java.lang.String getFullName() throws JAXRException {
		return m_strFullName;
    }

    /**
     * Sets the Full name for the PersonName object; null is ignored.
     *
     * @param f_strFullName String representing the FullName
     */
    public void setFullName(java.lang.String f_strFullName) 
    	throws JAXRException {
		// A null argument is ignored, which keeps m_strFullName non-null and leaves the previous
		// name in place.
		if (f_strFullName == null) {
	    	return;
		}
		m_strFullName = f_strFullName;
    }
}
