/*
 * Holds one phone number with an optional use type and converts arrays of it to and from JAXR
 * TelephoneNumber objects. convertPhoneToTelephoneNumbers builds one TelephoneNumberImpl per
 * phone. convertTelephoneNumbersToPhone reads the number and type back from each TelephoneNumber
 * in a collection. Both keep the input order and skip null fields rather than setting them.
 */
package com.prirelia.xml.registry.uddi.bindings;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;
import com.prirelia.xml.registry.common.infomodel.TelephoneNumberImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnexpectedObjectException;
import javax.xml.registry.infomodel.TelephoneNumber;

/**
 * phone用構造クラス 
 */
public final class phone {

    /** 
     * phone 
     */
    private String m_strContent;

    /** 
     * 用途(Home,Mobile,SMSのような用途)を指定するオプションの属性 
     */
    private String m_strUseType;


    /**
     * Returns the number trimmed of surrounding whitespace, or null. The use type is returned as
     * stored.
     */
    public String getContent() {
    	if (m_strContent != null) {
    		return m_strContent.trim();
    	} else {
    		return m_strContent;
    	}
    }

    public String get00useType() {
        return m_strUseType;
    }

    public void setContent(String f_strContent) {
        m_strContent = f_strContent;
    }

    public void setUseType(String f_strUseType) {
        m_strUseType = f_strUseType;
    }

    /**
     * phone型をTelephoneNumberの集合に格納する。
     * @param f_arrPhoneNumbers
     *      引数
     * @throws JAXRException 一般的なJAXRの例外
     * @return TelephoneNumberの集合
     */
    static Collection convertPhoneToTelephoneNumbers(
                    phone[] f_arrPhoneNumbers)
                    throws JAXRException {

        Collection l_objPhoneNumbers = null;
        TelephoneNumberImpl l_objTelephoneNumbers = null;
        String l_strPhoneNumber = null;
        String l_strUseType = null;
        // A null array gives null, and an empty array gives an empty list. Each element must be
        // non-null, since its getters are called.
        if(f_arrPhoneNumbers != null) {
            l_objPhoneNumbers = new ArrayList();
            for(int l_intCounter = 0;
                    l_intCounter < f_arrPhoneNumbers.length;
                    l_intCounter ++) {
                l_objTelephoneNumbers = new TelephoneNumberImpl();
                l_strPhoneNumber = f_arrPhoneNumbers[l_intCounter].getContent();
                l_strUseType = f_arrPhoneNumbers[l_intCounter].get00useType();

                // Only non-null values are set, so a missing number or type means that setter is
                // never called.
                if (l_strPhoneNumber != null) {
                    try {
                        // A rejected number or type is only logged and the entry is still added,
                        // so the output has one TelephoneNumber per input phone.
                        l_objTelephoneNumbers.setNumber(l_strPhoneNumber);
                    } catch (JAXRException l_objJAXRException) {
                        Trace.addLog(2,
                                        "KDCCR3005-E",
                                        "ER",
                                        "phone::convertPhoneToTelephoneNumbers",
                                        l_objJAXRException);
                    }
                }
                if (l_strUseType != null) {
                    try {
                        l_objTelephoneNumbers.setType(l_strUseType);
                    } catch (JAXRException l_objJAXRException) {
                        Trace.addLog(2,
                                        "KDCCR3005-E",
                                        "ER",
                                        "phone::convertPhoneToTelephoneNumbers",
                                        l_objJAXRException);
                    }
                }
                l_objPhoneNumbers.add(l_objTelephoneNumbers);
            }
        }
        return l_objPhoneNumbers;
    }

    /**
     * TelephoneNumbers型をphone型配列に格納する。
     * @param f_arrTelePhoneNumbers
     *      引数
     * @throws JAXRException 一般的なJAXRの例外
     * @return phone型配列
     */
    static phone[] convertTelephoneNumbersToPhone(
                    Collection f_arrTelePhoneNumbers)
                    throws JAXRException {

        Collection l_arrPhones = null;
        String l_strPhoneNumber = null;
        String l_strUseType = null;
        // Unlike the opposite direction, an empty collection returns null, not an empty array.
        if (f_arrTelePhoneNumbers != null
                && !f_arrTelePhoneNumbers.isEmpty()) {
            Iterator l_objIter = f_arrTelePhoneNumbers.iterator();
            l_arrPhones = new ArrayList();
            while (l_objIter.hasNext()) {
                TelephoneNumber l_objTelePhoneNo = null;
                phone l_objPhone = new phone();

                try {
                    // An element that is not a TelephoneNumber stops the conversion with
                    // UnexpectedObjectException carrying the cause.
                    l_objTelePhoneNo = (TelephoneNumber)l_objIter.next();
                } catch (ClassCastException l_objClassCastException) {
                    Trace.addLog(
                        2,
                        "KDCCR2001-E",
                        "EC",
                        "phone::convertTelephoneNumbersToPhone",
                        l_objClassCastException);
                    throw new UnexpectedObjectException(
                            Helper.loadStringWithMsgID("KDCCR2001-E"),
                            l_objClassCastException);
                }
                try {
                    // Both variables are reassigned here on every pass, so a value never carries
                    // over from the previous element. A failure here is logged and rethrown, which
                    // ends the conversion.
                    l_strPhoneNumber = l_objTelePhoneNo.getNumber();
                    l_strUseType = l_objTelePhoneNo.getType();
                } catch (JAXRException l_objJAXRException) {
                    Trace.addLog(2,
                                "KDCCR3005-E",
                                "ER",
                                "phone::convertTelephoneNumbersToPhone",
                                l_objJAXRException);
                    throw l_objJAXRException;
                }
                // A null number or type leaves the matching field of the new phone null.
                if (l_strPhoneNumber != null) {
                    l_objPhone.setContent(l_strPhoneNumber);
                }
                if (l_strUseType != null) {
                    l_objPhone.setUseType(l_strUseType);
                }
                l_arrPhones.add(l_objPhone);
            }
            // The list is copied, in iteration order, into a typed array of exactly its size.
            return (phone[])l_arrPhones.toArray(
                    new phone[l_arrPhones.size()]);
        } else {
            return null;
        }
    }
}
