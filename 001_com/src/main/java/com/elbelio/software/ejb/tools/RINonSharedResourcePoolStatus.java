/*
 * Serializable snapshot of one pool. Scalar fields are set one by one, while connection, XA
 * resource and free-resource entries are appended through add methods and the transaction table is
 * replaced whole. Getters return the held objects themselves, so changes made through a returned
 * Vector show up in this snapshot.
 */
package com.elbelio.software.ejb.tools;

import java.io.Serializable;
import java.util.Vector;

public class RINonSharedResourcePoolStatus
    implements Serializable {
    private String name;

    private long idleTime;

    private int maxConnections;

    private int minConnections;

    /**
     * The three counts are stored independently; nothing here checks that used plus free equals
     * this total.
     */
    private int connectionCount;

    private int usedConnectionCount;

    private int freeConnectionCount;

    /**
     * Each list starts empty, so its getter returns an empty Vector, not null, until something is
     * added; duplicates are kept in add order.
     */
    private Vector connectionStatuses = new Vector();

    private Vector xaresourceStatuses = new Vector();

    /**
     * Holds resource names as plain strings, not status objects.
     */
    private Vector free = new Vector();

    private long currentTime;

    private Vector transTable = new Vector();

    public RINonSharedResourcePoolStatus() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMinConnections(int minConnections) {
        this.minConnections = minConnections;
    }

    public int getMinConnections() {
        return minConnections;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setUsedConnectionCount(int usedConnectionCount) {
        this.usedConnectionCount = usedConnectionCount;
    }

    public int getUsedConnectionCount() {
        return usedConnectionCount;
    }

    public void setFreeConnectionCount(int freeConnectionCount) {
        this.freeConnectionCount = freeConnectionCount;
    }

    public int getFreeConnectionCount() {
        return freeConnectionCount;
    }

    public void addConnectionStatus(RIResourceConnectionStatus rcs) {
        connectionStatuses.add(rcs);
    }

    public Vector getConnectionStatuses() {
        return this.connectionStatuses;
    }

    public void addXAResourceStatus(RIXAResourceWrapperStatus xars) {
        xaresourceStatuses.add(xars);
    }

    public Vector getXAResourceStatuses() {
        return xaresourceStatuses;
    }

    public void addFreeResource(String name) {
        free.add(name);
    }

    public Vector getFreeResources() {
        return free;
    }

    /**
     * Replaces the Vector rather than appending to it; passing null makes getTransTable return
     * null.
     */
    public void setTransTable(Vector transTable) {
        this.transTable = transTable;
    }

    public Vector getTransTable() {
        return transTable;
    }
}
