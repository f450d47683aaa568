/*
 * Gives registry entries such as services and packages a common base whose status, stability,
 * expiration and version accessors all refuse the call. Each of the eleven methods writes a trace
 * entry under message ID KDCCR2008-E naming itself. It then throws UnsupportedCapabilityException
 * carrying the text Helper loads for that same ID. Nothing is stored, so setters drop their
 * argument and no getter returns normally. Subclasses that inherit these methods behave the same
 * unless they override them.
 */
package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;
import java.util.Date;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.RegistryEntry;
import javax.xml.registry.infomodel.Versionable;

/**
 * <code>RegistryEntryImpl</code> is an implemention of RegistryEntry interface.
 * 
 * @see javax.xml.registry.infomodel.RegistryEntry
 */
public class RegistryEntryImpl extends RegistryObjectImpl implements RegistryEntry, Versionable, Serializable {

	
	/**
	 * Status has only a getter here; like the rest it logs before throwing, so every call leaves
	 * one trace record even when the caller catches the exception.
	 */
	public int getStatus() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::getStatus");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	public int getStability() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::getStability");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	/**
	 * The argument is ignored; a caller cannot expect a later getStability to see it, since that
	 * call throws too.
	 */
	public void setStability(int f_nStability) throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::setStability");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	public Date getExpiration() throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::getExpiration");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	/**
	 * No date is kept, so passing null and passing a real Date fail in the same way.
	 */
	public void setExpiration(Date f_objExpiration) throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::setExpiration");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	public int getMajorVersion() throws JAXRException {

		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::getMajorVersion");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	/**
	 * Version setters take the same path as the getters: log under KDCCR2008-E, then throw,
	 * leaving no version state on the object.
	 */
	public void setMajorVersion(int f_nMajorVersion) throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::setMajorVersion");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}

	public int getMinorVersion() throws JAXRException {

		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::getMinorVersion");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	public void setMinorVersion(int f_nMinorVersion) throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::setMinorVersion");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}

	public String getUserVersion() throws JAXRException {

		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::getUserVersion");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));

	}

	public void setUserVersion(String f_strUserVersion) throws JAXRException {
		Trace.addLog(2, "KDCCR2008-E", "ER",
				"RegistryEntryImpl::setUserVersion");
		throw new UnsupportedCapabilityException(Helper
				.loadStringWithMsgID("KDCCR2008-E"));
	}
}
