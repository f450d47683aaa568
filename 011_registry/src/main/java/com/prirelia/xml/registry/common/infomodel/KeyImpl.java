package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Key;

/**
 * Wraps the registry id. The no-argument constructor leaves the id null.
 */
public final class KeyImpl implements Key, Serializable
{
    private String m_strId;

    public KeyImpl() {
        m_strId=null;
    }

    public KeyImpl(String f_strId) {
        this.m_strId= f_strId;
    }

    /**
     * Gets the unique id in the registry.
     *
     * @return String unique id
     *
     * @throws JAXRException - on an internal error.
     */
    public String getId() throws JAXRException {
        return m_strId;
    }

    /**
     * Sets the unique id in the registry.
     *
     * @param f_strId unique id
     *
     * @throws JAXRException - on an internal error.
     */
    public void setId(String f_strId) throws JAXRException {
        this.m_strId=f_strId;
    }
    
    /**
     * ID属性を元に同値性を比較する。
     */
    public boolean equals(Object l_objObject){
    	// Equal only to another KeyImpl with an equal, non-null id.
    	boolean flag = false;
    	try{
    		if(this.getId()!= null && l_objObject!= null && l_objObject instanceof KeyImpl 
    				&& this.getId().equals(((KeyImpl)l_objObject).getId())){
    			flag = true;
    		}
    	}catch (JAXRException l_objJAXRException){
    		// Exceptions are logged and treated as not equal, so equals never throws.
    		Trace.addLog(2, "KDCCR3005-E", "ER", "KeyImpl::equals",l_objJAXRException);
    	} catch (RuntimeException l_objException){
    		Trace.addLog(2, "KDCCR3005-E", "EC", "KeyImpl::equals",l_objException);
    	}
   		return flag;
    }

    /**
     * Hash code consistent with equals, based on the ID.
     */
    public int hashCode(){
    	// A null id hashes to 0. Keys that are equal share an id and therefore a hash.
    	return (m_strId == null) ? 0 : m_strId.hashCode();
    }
}
