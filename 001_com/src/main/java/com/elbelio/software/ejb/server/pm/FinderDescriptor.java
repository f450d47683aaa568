package com.elbelio.software.ejb.server.pm;

import java.io.Serializable;

/**
 *  A class to contain the CMP finder methods description as found in the
 *  deployment descriptor
 */
public class FinderDescriptor implements Serializable {

	/**
	 * Name the finder is stored under in getFinders; matched against findByPrimaryKey ignoring
	 * case.
	 */
	private String finderMethod;

	/**
	 * A "#"-separated token list, not raw SQL; a description of only "#" marks an unmapped finder.
	 */
	private String finderDescription;

	/**
	 *  Constructor for the FinderDescriptor object
	 */
	public FinderDescriptor() {
	}

	/**
	 *  Constructor for the FinderDescriptor object
	 *
	 *@param  method  the method name
	 *@param  where   the WHERE clause as specified in the deployment descriptor
	 */
	public FinderDescriptor(String method, String where) {
		this.finderMethod = method;
		this.finderDescription = where;
	}

	/**
	 *  Return the finder description
	 *
	 *@return    the finder description
	 */
	public String getFinderDescription() {
		return finderDescription;
	}

	/**
	 *  Set the finder description
	 *
	 *@param  finderDescription  the finder description
	 */
	public void setFinderDescription(String finderDescription) {
		// Unlike the method name, this can be replaced any number of times.
		this.finderDescription = finderDescription;
	}

	/**
	 *  Set the finder method, only if it has not been set yet
	 *
	 *@param  finderMethod  the finder method
	 */
	public void setFinderMethod(String finderMethod) {
		// The first name that is set wins, and a name given to the constructor can never be
		// replaced.
		if (this.finderMethod == null) {
			this.finderMethod = finderMethod;
		}
	}

	/**
	 *  Return the finder method
	 *
	 *@return    the finder method
	 */
	public String getFinderMethod() {
		return finderMethod;
	}

	/**
	 *  Printable representation of this object
	 *
	 *@return    the string representation of this object
	 */
	public String toString() {
		return super.toString() + "." + finderMethod;
	}
}
