/*
 * Serializable snapshot of one pooled connection, holding most values as strings and flags set
 * through plain setters. Two HashSets gather associated handles and user connections, so repeated
 * adds of one string keep a single entry. Associated handles can only be read back as one joined
 * string, while the user-connection set is returned as the live object.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RIResourceConnectionStatus
    implements Serializable {
    private String id;

    private boolean isTransactional;

    private String xaConnection;

    private String xaResource;

    /**
     * Single value kept apart from the userConnections set; setting one does not touch the other.
     */
    private String userConnection;

    private String component;

    private int shareCount;

    private boolean isEnlisted;

    private boolean isFree;

    private long timeStamp;

    private boolean isUnreuse;

    private boolean isNocount;

    private Set associateResourceHandles = new HashSet();

    private Set userConnections = new HashSet();

    private String localConnection;

    private String delegateResourceHandle;

    /**
     * Initialised to false explicitly, which equals the default for a boolean field.
     */
    private boolean jdbcFlag = false;

    private String jdbcDbCon;

    private String handleOfCW;

    public RIResourceConnectionStatus() {

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Boolean setters drop the is prefix that their getters keep, e.g. setFree pairs with isFree.
     */
    public void setTransactional(boolean isTransactional) {
        this.isTransactional = isTransactional;
    }

    public boolean isTransactional() {
        return isTransactional;
    }

    public void setXAConnection(String xaConnection) {
        this.xaConnection = xaConnection;
    }

    public String getXAConnection() {
        return xaConnection;
    }

    public void setXAResource(String xaResource) {
        this.xaResource = xaResource;
    }

    public String getXAResource() {
        return xaResource;
    }

    public void setUserConnection(String userConnection) {
        this.userConnection = userConnection;
    }

    public String getUserConnection() {
        return userConnection;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getComponent() {
        return component;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setEnlisted(boolean isEnlisted) {
        this.isEnlisted = isEnlisted;
    }

    public boolean isEnlisted() {
        return isEnlisted;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setUnreuse(boolean isUnreuse) {
        this.isUnreuse = isUnreuse;
    }

    public boolean isUnreuse() {
        return isUnreuse;
    }

    public void setNocount(boolean isNocount) {
        this.isNocount = isNocount;
    }

    public boolean isNocount() {
        return this.isNocount;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Only this method fills the set, so every element is a String or null; a null is later
     * printed as the text null.
     */
    public void addAssociateResourceHandle(String associateResourceHandle) {
        associateResourceHandles.add(associateResourceHandle);
    }

    public void addUserConnection(String userConnection) {
        this.userConnections.add(userConnection);
    }

    /**
     * Returns the set itself, so changes made by the caller alter this snapshot.
     */
    public Set getUserConnections() {
        return this.userConnections;
    }

    /**
     * Joins the handles with a comma after each one, trailing comma included, and returns none
     * when the set is empty; for handles a and b the result is a,b, or b,a, since HashSet order is
     * not fixed.
     */
    public String getAssociateResourceHandles() {
        // 500 is only the starting capacity; the buffer grows past it for longer output.
        StringBuffer adbs = new StringBuffer(500);
        if (!associateResourceHandles.isEmpty()) {
            Iterator iter = associateResourceHandles.iterator();
            String s;
            while (iter.hasNext()) {
                s = (String) iter.next();
                adbs.append(s);
                adbs.append(',');
            }
            return adbs.toString();
        } else {
            return "none";
        }
    }

    public void setLocalCon(String localConnection) {
        this.localConnection = localConnection;
    }

    public String getLocalCon() {
        return this.localConnection;
    }

    public void setDelegateRH(String delegateResourceHandle) {
        this.delegateResourceHandle = delegateResourceHandle;
    }

    public String getDelegateRH() {
        return this.delegateResourceHandle;
    }

    /**
     * The flag and jdbcDbCon are set separately; neither setter changes the other.
     */
    public void setJdbcFlag(boolean flag) {
        this.jdbcFlag = flag;
    }

    public boolean getJdbcFlag() {
        return jdbcFlag;
    }

    public void setJdbcDbCon(String jdbcDbCon) {
        this.jdbcDbCon = jdbcDbCon;
    }

    public String getJdbcDbCon() {
        return this.jdbcDbCon;
    }

    public void setHandleOfCW(String handleOfCW) {
        this.handleOfCW = handleOfCW;
    }

    public String getHandleOfCW() {
        return this.handleOfCW;
    }

}
