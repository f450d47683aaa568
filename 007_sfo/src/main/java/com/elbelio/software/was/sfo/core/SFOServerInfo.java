package com.elbelio.software.was.sfo.core;

import java.io.Serializable;

/**
 *  Information about an SFO Server: its supported functions, J2EE server information
 *  and additional information.<br>
 */

public class SFOServerInfo implements Serializable {

    protected String[] supportedFunctions = null;
    protected J2EEServerInfo j2eeServerInfo = null;
    protected String[] extraInfo = null;

	/*
	 * Constructor of the SFO Server information class.
	 */
    public SFOServerInfo(String[] supportedFunctions, J2EEServerInfo j2eeServerInfo,
                       String[] extraInfo) {
        this.supportedFunctions = supportedFunctions;
        this.j2eeServerInfo = j2eeServerInfo;
        this.extraInfo = extraInfo;
    }

	/*
	 * Returns whether the specified function is supported.
	 */
    public boolean isSupportFunction(String key) {
	// A null function list means no function is supported. Elements must be non-null, and a null
	// key matches nothing.
	if (this.supportedFunctions == null) {
	    return false;
	}
	for (String one : this.supportedFunctions) {
	    if (one.equals(key)) {
		return true;
	    }
	}
	return false;
    }

	/*
	 * Returns the J2EE server information.
	 */
    public J2EEServerInfo getJ2EEServerInfo() {
        return this.j2eeServerInfo;
    }

	/*
	 * Returns the additional information.
	 */
    public String[] getExtraInfo() {
        return this.extraInfo;
    }


	/*
	 * Returns a string that represents the object.
	 */
    @Override
    public String toString() {
        // A null j2eeServerInfo prints as "null", and a null or empty array prints as "{}".
        StringBuilder buff = new StringBuilder(512);
        buff.append("support functions = {");
        addArrayInfo(buff, supportedFunctions);
        buff.append("}, J2EE server information = {").append(this.j2eeServerInfo);
        buff.append("}, extra information = {");
        addArrayInfo(buff, extraInfo);
        buff.append("}");
        return buff.toString();
    }

    // Appends the array elements separated by ", ".
    private void addArrayInfo(StringBuilder buff, String[] ary) {
	int lim;
        // A null or empty array appends nothing. For example, {"A", "B"} appends "A, B".
        if (ary == null) {
	    return;
	}
	if ((lim = ary.length) == 0) {
	    return;
	}
	buff.append(ary[0]);
	if (lim > 1) {
	    for (int i = 1; i < lim; i++) {
		buff.append(", ").append(ary[i]);
	    }
	}
    }
}
