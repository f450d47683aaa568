package com.prirelia.xml.registry.common.infomodel;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.PostalAddress;

/**
 * Implementation of the PostalAddress object.
 */
public final class PostalAddressImpl
    extends ExtensibleObjectImpl         
    implements PostalAddress {

    // Member attributes
    private String m_strStreetNumber;
    private String m_strStreet;
    private String m_strCity;
    private String m_strStateOrProvince;
    private String m_strCountry;
    private String m_strPostalCode;
    private String m_strType;
    private ClassificationScheme m_objClassificationScheme;

    /**
     * Default constructor.
     */
    public PostalAddressImpl() {
        super();
        m_strStreetNumber = new String();
        m_strStreet = new String();
        m_strCity = new String();
        m_strStateOrProvince = new String();
        m_strCountry = new String();
        m_strPostalCode = new String();
        m_strType = new String();
    }

    /**
     * Overloaded constructor.
     */
    public PostalAddressImpl(
			String f_strStreetNumber,
			String f_strStreet,
			String f_strCity,
			String f_strStateOrProvince,
			String f_strCountry,
			String f_strPostalCode,
			String f_strType) {

	    m_strStreetNumber = f_strStreetNumber;
	    m_strStreet = f_strStreet;
	    m_strCity = f_strCity;
	    m_strStateOrProvince = f_strStateOrProvince;
	    m_strCountry = f_strCountry;
	    m_strPostalCode = f_strPostalCode;
	    m_strType = f_strType;
    }
    //
    // Interface methods 
    //

    /**
     * @return  String representing street name
     */
    public java.lang.String getStreet() throws JAXRException {
        return m_strStreet;
    }

    /**
     * @param  f_strStreet String representing street name
     */
    public void setStreet(java.lang.String f_strStreet) 
    	throws JAXRException {
        // Each setter ignores null and keeps the previous value, so a field cannot be cleared by
        // passing null.
        if (f_strStreet == null) {
	    	return;
		}
	    else {
	    	m_strStreet = f_strStreet;
		}
    }

    /**
     * @return  String representing street number
     */
    public java.lang.String getStreetNumber() throws JAXRException {
        return m_strStreetNumber;
    }

    /**
     * @param  f_strStreetNumber String representing street number
     */
    public void setStreetNumber(java.lang.String f_strStreetNumber) 
    	throws JAXRException {
 		if (f_strStreetNumber == null) {
	    	return;
		}
	    else {
	    	m_strStreetNumber = f_strStreetNumber;
		}
    }

    /**
     * @return  String representing the city name
     */
    public java.lang.String getCity() throws JAXRException {
        return m_strCity;
    }

    /**
     * @param  f_strCity String representing the city name
     */
    public void setCity(java.lang.String f_strCity) 
    	throws JAXRException {
		if (f_strCity == null) {
	    	return;
		}
	    else {
		    m_strCity = f_strCity;
		}
    }

    /**
     * @return  String representing state or province name
     */
    public java.lang.String getStateOrProvince() throws JAXRException {
        return m_strStateOrProvince;
    }

    /**
     *  @param f_strStateOrProvince String representing state or province name
     */
    public void setStateOrProvince(java.lang.String f_strStateOrProvince) 
    	throws JAXRException {
		if (f_strStateOrProvince == null) {
	    	return;
		}
	    else {
		    m_strStateOrProvince = f_strStateOrProvince;
		}
    }

    /**
     * @return  String representing postal code
     */
    public java.lang.String getPostalCode() throws JAXRException {
        return m_strPostalCode;
    }

    /**
     * @param  f_strPostalCode String representing postal code
     */
    public void setPostalCode(java.lang.String f_strPostalCode) 
    	throws JAXRException {
		if (f_strPostalCode == null) {
	    	return;
		}
	    else {
		    m_strPostalCode = f_strPostalCode;
		}
    }

    /**
     * @return  String representing the country name
     */
    public java.lang.String getCountry() throws JAXRException {
        return m_strCountry;
    }

    /**
     * @param  f_strCountry String representing the country name
     */
    public void setCountry(java.lang.String f_strCountry) 
    	throws JAXRException {
		if (f_strCountry == null) {
	    	return;
		}
	    else {
		    m_strCountry = f_strCountry;
		}
    }

    /**
     * @return  String representing the type of address
     */
    public java.lang.String getType() throws JAXRException {
        return m_strType;
    }

    /**
     * @param  f_strType String representing the type of address
     */
    public void setType(java.lang.String f_strType) 
    	throws JAXRException {
		if (f_strType == null) {
	    	return;
		}
	    else {
		    m_strType = f_strType;
		}
    }

    /**
     * @param  f_objClassificationScheme ClassificationScheme object
     */
    public void setPostalScheme(ClassificationScheme f_objClassificationScheme) 
    	throws JAXRException {
       	// Null is ignored here as in the other setters, so once a scheme is set it cannot be reset
       	// to null.
       	if (f_objClassificationScheme == null) {
			return;
		}
       	m_objClassificationScheme = f_objClassificationScheme;
    }                           

    /**
     * @return  ClassificationScheme used for the postal address
     */
    public ClassificationScheme getPostalScheme() throws JAXRException {
        return m_objClassificationScheme;
    }
}
