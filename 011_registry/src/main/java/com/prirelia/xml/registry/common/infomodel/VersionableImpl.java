package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.Versionable;

/**
 * This class implements the Versionable Infomation Model of the JAXR.
 * None of its operations are supported.
 *
 **/
public final class VersionableImpl implements Versionable {

	/**
	 * Gets the majorVersion of the current infomation object
	 *
	 * @return The major version associated with this object.
	 * @throws JAXRException Always, as this capability is not supported
	 */
	public int getMajorVersion() throws JAXRException {
		// The error is logged before the throw, so every unsupported call leaves a trace entry
		// even when the caller catches the exception.
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"VersionableImpl::getMajorVersion");
		// UnsupportedCapabilityException is a JAXRException, which keeps this within the declared
		// throws clause of the Versionable interface.
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Sets the majorVersion of the current infomation object
	 *
	 * @param l_intMajorVersion The major version number
	 * @throws JAXRException	 Always, as this capability is not supported
	 */
	public void setMajorVersion(int l_intMajorVersion) throws JAXRException {
		// Setting a version never stores anything; the argument is ignored and the same
		// unsupported error is raised.
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"VersionableImpl::setMajorVersion");
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Gets the minorVersion of the current infomation object
	 *
	 * @return int
	 * @throws JAXRException Always, as this capability is not supported
	 */
	public int getMinorVersion() throws JAXRException {
		// The minor version behaves like the major one: the same message ID is logged and thrown,
		// so callers cannot tell the two apart by message.
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"VersionableImpl::getMinorVersion");
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Sets the minorVersion of the current infomation object
	 *
	 * @param l_intMinorVersion The minor version number
	 * @throws JAXRException Always, as this capability is not supported
	 */
	public void setMinorVersion(int l_intMinorVersion) throws JAXRException {
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"VersionableImpl::setMinorVersion");
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Gets the User defined version of of the current infomation object
	 *
	 * @return The String User defined version
	 * @throws JAXRException Always, as this capability is not supported
	 */
	public String getUserVersion() throws JAXRException {
		// No default user version is ever returned; a caller must catch the exception, not test
		// for null.
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"VersionableImpl::getUserVersion");
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Sets the User defined version of of the current infomation object
	 *
	 * @param l_strUserVersion User defined version of the current infomation
	 * @throws JAXRException Always, as this capability is not supported
	 */
	public void setUserVersion(java.lang.String l_strUserVersion) throws JAXRException {
		// A null argument is accepted and ignored, because the method throws before it looks at
		// the value.
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"VersionableImpl::setUserVersion");
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

}
