/*
 * Holds one bean's limits, running totals and current counts as plain int and long fields that
 * callers fill through setters and read back through getters. No method checks, adds to or derives
 * any value, so each getter returns exactly what the last setter stored, or the field's zero or
 * null default. Being Serializable and free of behaviour, an instance can be copied as a snapshot
 * of the figures it held when it was filled.
 */
package com.elbelio.software.ejb.server.deployment;

import java.io.Serializable;

/**
 * This object holds statistical information for a deployed application
 */

public class EJBStatus implements Serializable {

	/**
	 * The status codes and the bean type codes below reuse the same small integers (RUNNING and
	 * STATEFUL_SESSION are both 1), so an int alone does not tell which group it belongs to;
	 * setStatus and setBeanType store any int unchecked.
	 */
	static final public int RUNNING = 1;
	static final public int STOPPED = 2;

	static final public int STATEFUL_SESSION  = 1;
	static final public int STATELESS_SESSION = 2;
	static final public int ENTITY            = 3;
	static final public int MESSAGE_DRIVEN    = 4;

	/**
	 * Neither constructor sets appName, so it stays null until setAppName is called.
	 */
	private String appName = null;
	private String beanName = null;
	private int beanType = 0;

	private int maxClients = 0;
	private int maxActive = 0;
	private int minInstancePoolSize = 0;
	private int maxInstancePoolSize = 0;
	private int maxActiveTime = 0;

	private int totalClients = 0;
	private int totalClientRejections = 0;
	private int totalMethodCalls = 0;
	private int totalTransactions = 0;

	private int totalRollbacks = 0;
	private int totalPassivates = 0;
	private int totalErrors = 0;
	private int totalActiveWaits = 0;

	private int currentActiveInstances = 0;
	private int currentInactiveInstances = 0;
	private int currentActiveWaits = 0;
	private int currentMethodsInProgress = 0;
	/**
	 * Declared long, while every other counter here is int.
	 */
	private long accumRuntime = 0;

	private int status = 0;


	/**
	 * Leaves every field at its default; the name and type then come only from setBeanName and
	 * setBeanType.
	 */
	public EJBStatus(){}

	/**
	 * Sets only the name and type; all counters start at zero and the application name at null.
	 */
	public EJBStatus(String name, int beanfamily) {
		this.beanName = name;
		this.beanType = beanfamily;
	}

	public void setAppName(String name) {
		this.appName = name;
	}

	public String getAppName() {
		return appName;
	}

	public void setBeanName(String name) {
		this.beanName = name;
	}
	
	/**
	 * Returns the same field as getBeanName, so the two are interchangeable.
	 */
	public String getName() {
		return this.beanName;
	}

	public String getBeanName()  {
		return this.beanName;
	}

	public void setBeanType(int type) {
		this.beanType = type;
	}
  
	public void setMaxClients(int m) {
		this.maxClients = m;
	}

	public int getMaxClients() {
		return this.maxClients;
	}

	public void setMaxActive(int m)  {
		this.maxActive = m;
	}

	public int getMaxActive()  {
		return this.maxActive;
	}

	public void setActiveTimeMax(int m) {
		this.maxActiveTime = m;
	}

	public int getActiveTimeMax() {
		return this.maxActiveTime;
	}
   
	public void setTotalClients(int i) {
		this.totalClients = i;
	}

	public int getTotalClients() {
		return this.totalClients;
	}

	public void setInstancePoolMinSize(int i) {
		this.minInstancePoolSize = i;
	}

	public int getInstancePoolMinSize() {
		return this.minInstancePoolSize;
	}

	public void setInstancePoolMaxSize(int i) {
		this.maxInstancePoolSize = i;
	}

	public int getInstancePoolMaxSize() {
		return this.maxInstancePoolSize;
	}

	public void setTotalClientRejections(int i) {
		this.totalClientRejections = i;
	}

	public int getTotalClientRejections() {
		return this.totalClientRejections;
	}

	public void setTotalMethodCalls(int i) {
		this.totalMethodCalls = i;
	}

	public int getTotalTransactions() {
		return this.totalTransactions;
	}

	public void setTotalTransactions(int i) {
		this.totalTransactions = i;
	}

	public int getTotalRollbacks() {
		return this.totalRollbacks;
	}

	public void setTotalRollbacks(int i) {
		this.totalRollbacks = i;
	}

	public int getTotalPassivates() {
		return this.totalPassivates;
	}

	public void setTotalPassivates(int i) {
		this.totalPassivates = i;
	}
   
	public void setAccumRuntime(long l) {
		this.accumRuntime = l;
	}

	public long getAccumRuntime() {
		return this.accumRuntime;
	}

	public void setCurrentActiveInstances(int i) {
		this.currentActiveInstances = i;
 	}

	public int getCurrentActiveInstances() {
		return this.currentActiveInstances;
	}

	public void setCurrentMethodsInProgress(int i) {
		this.currentMethodsInProgress = i;
	}

	public int getCurrentMethodsInProgress() {
		return this.currentMethodsInProgress;
	}

	public void setCurrentInactiveInstances(int i) {
		this.currentInactiveInstances = i;
	}

	public int getCurrentInactiveInstances() {
		return this.currentInactiveInstances;
	}

	public void setCurrentActiveWaits(int i) {
		this.currentActiveWaits = i;
	}

	public int getCurrentActiveWaits() {
		return this.currentActiveWaits;
	}

	public void setTotalActiveWaits(int i) {
		this.totalActiveWaits = i;
	}

	public void setTotalErrors(int i) {
		this.totalErrors = i;
	}

	public int getErrors() {
		return this.totalErrors;
	}
   
	public void setStatus(int i) {
		this.status = i;
 	}

	public int getStatus() {
		return status;
	}
}
