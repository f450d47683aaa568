package com.prirelia.xml.registry.common.infomodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Slot;

/**
 * <code>SlotImpl</code> is an implemention of Slot interface.
 *
 * @see javax.xml.registry.infomodel.Slot
 */
public final class SlotImpl implements Slot, Serializable {

    private String     m_strName;
    private String     m_strSlotType;
    /**
     * This list is never null. getValues returns it directly, so caller changes act on this slot.
     */
    private ArrayList  m_objValues    = new ArrayList();

    public SlotImpl(){
    }

    /**
     *  Creates a slot with the given name, a single value and a type.
     *  @param f_strName the name of this slot
     *  @param f_strValue the value to be added to this slot.
     *  @param f_strType the type of this slot.
     */
    public SlotImpl( String f_strName, String f_strValue, String f_strType ){
	this();
	this.m_strName = f_strName;
	this.m_strSlotType = f_strType;
	// The value is added even when it is null, so this constructor always leaves exactly one
	// element.
	m_objValues.add( f_strValue );
    }


    public String getName() throws JAXRException {
	return m_strName;
    }

    public void setName(String f_strName) throws JAXRException {
	this.m_strName      =  f_strName;
    }

    public String getSlotType() throws JAXRException {
	return m_strSlotType;
    }

    public void setSlotType(String f_strSlotType) throws JAXRException {
	m_strSlotType    =  f_strSlotType;
    }

    public Collection getValues() throws JAXRException {
	return m_objValues;
    }

    public void setValues(Collection f_objValues) throws JAXRException {

	// A null collection leaves the current values unchanged.
	if (f_objValues != null) {
            ArrayList l_objNewValues = new ArrayList(f_objValues);
            m_objValues.clear();
            m_objValues.addAll(l_objNewValues);
        }

    }

}
