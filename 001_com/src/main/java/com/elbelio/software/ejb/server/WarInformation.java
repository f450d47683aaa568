package com.elbelio.software.ejb.server;

import java.util.Vector;

/**
 * information of a war file.
 *
 */
public class WarInformation {
	/**
	 * Plain holder for a war name, its context root and external EJB references; no field is
	 * checked, so any may be null.
	 */
	private String war;
	private String contextRoot;
	private Vector externalEjbRef;
	
	
	public WarInformation() {}
	
	public WarInformation(String war, String contextRoot) {
		this.war = war;
		this.contextRoot = contextRoot;
	}

	public WarInformation(String war, String contextRoot, Vector externalEjbRef) {
		this.war = war;
		this.contextRoot = contextRoot;
		this.externalEjbRef = externalEjbRef;
	}

	/**
	 * @return the war
	 */
	public String getWar() {
		return war;
	}

	/**
	 * @param war the war to set
	 */
	public void setWar(String war) {
		this.war = war;
	}

	/**
	 * @return the contextRoot
	 */
	public String getContextRoot() {
		return contextRoot;
	}

	/**
	 * @param contextRoot the contextRoot to set
	 */
	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}
	
	/**
	 * Set EJB-reference information at external application.
	 * @param externalEjbRef EJB-reference information 
	 */
	public void setExternalEjbRef(Vector externalEjbRef) {
		this.externalEjbRef = externalEjbRef;
	}

	/**
	 * Retrieve EJB-reference information at external application.
	 * @return EJB-reference information 
	 */
	public Vector getExternalEjbRef() {
		return externalEjbRef;
	}	

}
