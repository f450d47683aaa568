/*
 * Serializable snapshot of one application's state: its name, an int status and arrays of EJB, WAR
 * and client statuses, all set and read through plain accessors that store and return the arrays
 * without copying.
 */
package com.elbelio.software.ejb.server.deployment;

public class EJBAppStatus implements java.io.Serializable {
    public static final int CREATED =1;
    public static final int DEPLOYED =2;
    public static final int RUNNING =3;
    public static final int STOPPED =4;
    public static final int DEFUNCT =5;
    private String appName;
    private EJBStatus[] ejbStatus;
    private WARStatus[] warStatus;
    private AppClientStatus[] appClientStatus;
    /**
     * Starts at 0, which matches none of the constants above, until setStatus is called.
     */
    private int state;

    public EJBAppStatus(String appName) {
	this.appName = appName;
    }
    public String getName() {
	return appName;
    }

    public void setStatus(int state) {
	this.state = state;
    }
    public int getStatus() {
	return state;
    }

    public void setEJBStatus(EJBStatus[] ejbStatus) {
	this.ejbStatus = ejbStatus;
    }

    public EJBStatus[] getEJBStatus() {
	return ejbStatus;
    }

    /**
     * Linear search returning the first entry whose name equals ejbName, or null if none; it
     * throws NullPointerException if setEJBStatus was never called or an entry or its name is
     * null.
     */
    public EJBStatus getEJBStatus(String ejbName) {
	for (int i = 0; i < ejbStatus.length; i++) {
	    EJBStatus status = ejbStatus[i];
	    if (status.getName().equals(ejbName)) {
		return status;
	    }
	}
	return null;
    }

    public void setWARStatus(WARStatus[] warStatus) {
	this.warStatus = warStatus;
    }

    public WARStatus[] getWARStatus() {
	return warStatus;
    }

     public void setAppClientStatus(AppClientStatus[] appClientStatus) {
	this.appClientStatus = appClientStatus;
    }

    public AppClientStatus[] getAppClientStatus() {
	return appClientStatus;
    }
}
