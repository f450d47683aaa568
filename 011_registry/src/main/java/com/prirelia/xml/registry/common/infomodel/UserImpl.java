package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.EmailAddress;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.PersonName;
import javax.xml.registry.infomodel.PostalAddress;
import javax.xml.registry.infomodel.TelephoneNumber;
import javax.xml.registry.infomodel.User;

/**
 * Represents information about a registered user within a client's registry.
 */
public final class UserImpl extends RegistryObjectImpl implements User, Serializable {

    private Organization m_objOrganization = null;
    private PersonName m_objPersonName = null;
    private ArrayList m_objEmailAdd = new ArrayList();
    private ArrayList m_objTelNumber = new ArrayList();
    private ArrayList m_objPostalAddress = new ArrayList();
    private String m_strType = null;

    /**
     * Gets the EmailAddresses of this User.
     *  @return A Collection of EmailAddress objects.
     */
    public Collection getEmailAddresses() throws JAXRException {
        // Returns the internal list itself, so a caller's changes to it change this User.
        return m_objEmailAdd;
    }

    /**
     * Gets the Organization that this User is associated with.
     *  @return The Organization object
     */
    public Organization getOrganization() throws JAXRException {
        return m_objOrganization;
    }

    /**
     * Gets the PersonName of this User.
     *  @return The PersonName object.
     */
    public PersonName getPersonName() throws JAXRException {
        return m_objPersonName;
    }

    /**
     * Gets the PostalAddresses of this User.
     *  @return A Collection of PostalAddress objects.
     */
    public Collection getPostalAddresses() throws JAXRException {
        // Returns the internal list itself, as getEmailAddresses does.
        return m_objPostalAddress;
    }

    /**
     * Gets the TelephoneNumbers of this User with the specified phoneType, or
     * a copy of all of them if the type is null.
     *  @param f_strPhoneType type of phone, example, "HOME", "OFFICE",
     *                 "MOBILE", "FAX"
     * @return A Collection of TelephoneNumber objects.
     */
    public Collection getTelephoneNumbers(String f_strPhoneType) throws JAXRException {
        if (f_strPhoneType == null) {
            // This is a shallow copy: the list is new but holds the same TelephoneNumber objects.
            return (Collection) m_objTelNumber.clone();
        }

        Collection l_PhNumbers = new ArrayList();

        if (m_objTelNumber != null) {
            Iterator l_iter = m_objTelNumber.iterator();
            while (l_iter.hasNext()) {
                TelephoneNumber l_number = (TelephoneNumber) l_iter.next();

                // The type comparison is exact and case-sensitive. Numbers with a null type are
                // never returned for a non-null type.
                if (l_number.getType() != null && l_number.getType().equals(f_strPhoneType)) {
                    l_PhNumbers.add(l_number);
                }
            }
        }

        return l_PhNumbers;
    }

    /**
     * Gets the (optional)type of this User.
     *  @return The type as a String.
     */
    public String getType() throws JAXRException {
        return m_strType;
    }

    /**
     * This method is not supported.
     *  @return The URL.
     */
    public URL getUrl() throws JAXRException {
        // Always throws, with no state change. getUrl and setUrl are not supported for a User.
        Trace.addLog(2, "KDCCR2008-E", "ER", "UserImpl::getUrl");
        throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * This method is not supported.
     *  @param f_objUrl The URL.
     */
    public void setUrl(URL f_objUrl) throws JAXRException {
        Trace.addLog(2, "KDCCR2008-E", "ER", "UserImpl::setUrl");
        throw new UnsupportedCapabilityException(Helper.loadStringWithMsgID("KDCCR2008-E"));
    }

    /**
     * Sets the EmailAddresses of this User.
     *  @param f_objEmailAdd A Collection of EmailAddress objects.
     */
    public void setEmailAddresses(Collection f_objEmailAdd) throws JAXRException {

        if (f_objEmailAdd == null) {
            Trace.addLog(2, "KDCCR2007-E", "ER", "UserImpl::setEmailAddresses");
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2007-E"));
        }
        // The old entries are cleared before the new ones are checked. A wrong element type
        // therefore leaves only the entries copied before it.
        m_objEmailAdd.clear();

        Iterator l_EmailaddIter = f_objEmailAdd.iterator();
        if (l_EmailaddIter != null) {
            while (l_EmailaddIter.hasNext()) {
                try {
                    // The elements are copied into this User's own list, so later changes to the
                    // argument collection have no effect. Null elements pass the cast and are
                    // stored.
                    EmailAddress l_objEmailAddress = (EmailAddress) l_EmailaddIter.next();
                    m_objEmailAdd.add(l_objEmailAddress);
                } catch (ClassCastException l_objCCE) {
                    Trace.addLog(2, "KDCCR2001-E", "EC", "UserImpl::setEmailAddresses", l_objCCE);
                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCE);
                }
            }
        }
    }

    /**
     * Sets the PersonName of this User.
     *  @param f_objPersonName The PersonName object.
     */
    public void setPersonName(PersonName f_objPersonName) throws JAXRException {
        m_objPersonName = f_objPersonName;
    }

    /**
     * Sets the PostalAddresses of this User.
     *  @param f_objPostalAddress A Collection of PostalAddress objects.
     */
    public void setPostalAddresses(Collection f_objPostalAddress) throws JAXRException {

        if (f_objPostalAddress == null) {
            Trace.addLog(2, "KDCCR2007-E", "ER", "UserImpl::setPostalAddresses");
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2007-E"));
        }

        // Clears before copying, with the same partial-result rule as setEmailAddresses.
        m_objPostalAddress.clear();

        Iterator l_objPostalAddressIter = f_objPostalAddress.iterator();
        if (l_objPostalAddressIter != null) {
            while (l_objPostalAddressIter.hasNext()) {
                try {
                    PostalAddress l_objPostalAddress = (PostalAddress) l_objPostalAddressIter.next();
                    m_objPostalAddress.add(l_objPostalAddress);
                } catch (ClassCastException l_objCCE) {
                    Trace.addLog(2, "KDCCR2001-E", "EC", "UserImpl::setPostalAddresses", l_objCCE);
                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCE);
                }
            }
        }
    }

    /**
     * Sets the TelephoneNumbers of this User.
     *  @param f_objTelephoneNumbers A Collection of TelephoneNumber objects.
     */
    public void setTelephoneNumbers(Collection f_objTelephoneNumbers) throws JAXRException {

        if (f_objTelephoneNumbers == null) {
            Trace.addLog(2, "KDCCR2007-E", "ER", "UserImpl::setTelephoneNumbers");
            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2007-E"));
        }

        // Clears before copying, with the same partial-result rule as setEmailAddresses.
        m_objTelNumber.clear();

        Iterator l_objTelNumberIter = f_objTelephoneNumbers.iterator();
        if (l_objTelNumberIter != null) {
            while (l_objTelNumberIter.hasNext()) {
                try {
                    TelephoneNumber l_objTelephoneNumber = (TelephoneNumber) l_objTelNumberIter.next();
                    m_objTelNumber.add(l_objTelephoneNumber);
                } catch (ClassCastException l_objCCE) {
                    Trace.addLog(2, "KDCCR2001-E", "EC", "UserImpl::setTelephoneNumbers", l_objCCE);
                    throw new UnexpectedObjectException(Helper.loadStringWithMsgID("KDCCR2001-E"), l_objCCE);
                }
            }
        }
    }

    /**
     * Sets the (optional)type of this User.
     *  @param f_strType The type as a String.
     */
    public void setType(String f_strType) throws JAXRException {
        m_strType = f_strType;
    }

    /**
     * Sets the Organization of this User; null is ignored.
     *  @param f_objOrganization The Organization object.
     */
    public void setOrganization(Organization f_objOrganization) throws JAXRException {
        // A null argument is ignored, so once an organization is set, this setter cannot clear it.
        if (f_objOrganization != null)
            m_objOrganization = f_objOrganization;
    }

    /**
     * Sets the submitting Organization of this User; null is ignored.
     *  @param f_objOrganization The Organization object.
     */
    public void setSubmittingOrganization(Organization f_objOrganization) {
        // Sets the inherited submitting-organization field directly. A null argument leaves it
        // unchanged.
        if (f_objOrganization != null)
            m_objSubmittingOrganization = f_objOrganization;
    }
}
