/*
 * Carries a failed import's message id, format pattern, arguments, keyed detail messages and a
 * lookup name across a remote call. The shorter constructors all end in the five-argument one,
 * which builds the message text once, while the LocalDeploymentException constructor copies every
 * value from that exception. getMessage returns the stored text instead of the superclass message.
 */
package com.elbelio.software.ejb.server.deployment;

import com.elbelio.software.ejb.server.LocalDeploymentException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;

/**
 * Remote exception carrying the details of a failed application import.
 * It can be built from the corresponding
 * com.elbelio.software.ejb.server.LocalDeploymentException.
 */
public final class ImportAppException extends RemoteException {

	private String exId = null;
	private String exMessage = null;
	private String exFormat = null;
	private Serializable[] exArguments = null;
	private KeyedMessage[] exDetails = null;
	private String exlookupName = null;

	private ImportAppException() {
	}

	public ImportAppException(String id, String format, String lookupName) {
		this(id, format, null, null, lookupName);
	}

	public ImportAppException(String id, String format, Serializable arguments[], String lookupName) {
		this(id, format, arguments, null, lookupName);
	}

	public ImportAppException(String id, String format, KeyedMessage keyed[], String lookupName) {
		this(id, format, null, keyed, lookupName);
	}

	public ImportAppException(String id, String format, Serializable[] arguments, KeyedMessage[] keyed, String lookupName) {
		this.exId = id;
		this.exFormat = format;
		this.exArguments = arguments;
		// MessageFormat substitutes the arguments into the pattern, so the format "Cannot import
		// {0}" with {"a.ear"} gives "Cannot import a.ear"; a single quote in the pattern starts
		// quoted text, so an apostrophe must be written twice.
		this.exMessage = MessageFormat.format(this.exFormat, this.exArguments);
		this.exDetails = keyed;
		this.exlookupName = lookupName;
	}

	public ImportAppException(LocalDeploymentException x, String lookupName) {
		this.exId = x.getID();
		this.exFormat = x.getFormat();
		// Takes the already formatted message from the source exception rather than formatting
		// again, so both exceptions report the same text.
		this.exMessage = x.getMessage();
		this.exArguments = x.getArguments();
		this.exDetails = x.getKeyedMessages();
		this.exlookupName = lookupName;
	}

	public String getID() {
		return this.exId;
	}

	public String getFormat() {
		return this.exFormat;
	}

	public String getMessage() {
		return this.exMessage;
	}

	public Serializable[] getArguments() {
		return this.exArguments;
	}

	public KeyedMessage[] getKeyedMessages() {
		return this.exDetails;
	}

	public String getLookupName() {
		return this.exlookupName;
	}
}
