package com.prirelia.xml.registry.common;

import javax.xml.registry.JAXRException;

/**
 * Base Class for the ExecuteCommand pattern.
 */
 public abstract class ExecuteCommand
 {
	/** 
	 * Executes the command
	 */	
	public abstract void execute() throws JAXRException;	
 }
