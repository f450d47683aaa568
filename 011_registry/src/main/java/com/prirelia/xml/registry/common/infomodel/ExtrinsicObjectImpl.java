package com.prirelia.xml.registry.common.infomodel;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.io.Serializable;

import javax.activation.DataHandler;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;
import javax.xml.registry.infomodel.ExtrinsicObject;

/**
 * Every ExtrinsicObject-specific accessor logs KDCCR2008-E and throws
 * UnsupportedCapabilityException. Only the behaviour inherited from RegistryEntryImpl is usable.
 */
public final class ExtrinsicObjectImpl extends RegistryEntryImpl
		implements ExtrinsicObject, Serializable
{
	/**
	 * Getting the MIME type is not supported.
	 * 
	 * @throws UnsupportedCapabilityException
	 *             always.
	 */
	public String getMimeType() throws JAXRException
	{
		// The error is logged before the exception is thrown, so every unsupported call leaves a
		// trace. Each method below follows the same pattern whatever its arguments.
		Trace.addLog(
				2,
					"KDCCR2008-E",
					"ER",
					"ExtrinsicObjectImpl::getMimeType");// ローカル実装ではサポートされていない機能です。
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));

	}

	/**
	 * Setting the MIME type is not supported.
	 * 
	 * @param mimeType
	 *            ignored.
	 * 
	 * @throws UnsupportedCapabilityException
	 *             always.
	 */
	public void setMimeType(String mimeType) throws JAXRException
	{
		Trace.addLog(
				2,
					"KDCCR2008-E",
					"ER",
					"ExtrinsicObjectImpl::setMimeType");// ローカル実装ではサポートされていない機能です。
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Querying opaqueness is not supported.
	 * 
	 * @throws UnsupportedCapabilityException
	 *             always.
	 */
	public boolean isOpaque() throws JAXRException
	{
		Trace.addLog(
				2,
					"KDCCR2008-E",
					"ER",
					"ExtrinsicObjectImpl::isOpaque");// ローカル実装ではサポートされていない機能です。
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));

	}

	/**
	 * Setting opaqueness is not supported.
	 * 
	 * @param isOpaque
	 *            ignored.
	 * 
	 * @throws UnsupportedCapabilityException
	 *             always.
	 */
	public void setOpaque(boolean isOpaque) throws JAXRException
	{
		Trace.addLog(
				2,
					"KDCCR2008-E",
					"ER",
					"ExtrinsicObjectImpl::setOpaque");// ローカル実装ではサポートされていない機能です。
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Getting the repository item is not supported.
	 * 
	 * @throws UnsupportedCapabilityException
	 *             always.
	 */
	public DataHandler getRepositoryItem() throws JAXRException
	{
		Trace.addLog(
				2,
					"KDCCR2008-E",
					"ER",
					"ExtrinsicObjectImpl::getRepositoryItem");// ローカル実装ではサポートされていない機能です。
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Setting the repository item is not supported.
	 * 
	 * @param repositoryItem
	 *            ignored.
	 * 
	 * @throws UnsupportedCapabilityException
	 *             always.
	 */
	public void setRepositoryItem(DataHandler repositoryItem)
			throws UnsupportedCapabilityException, JAXRException
	{
		Trace.addLog(
				2,
					"KDCCR2008-E",
					"ER",
					"ExtrinsicObjectImpl::setRepositoryItem");// ローカル実装ではサポートされていない機能です。
		throw new UnsupportedCapabilityException(
				Helper.loadStringWithMsgID("KDCCR2008-E"));
	}
}
