/*
 * Management interface of CollEnterpriseBeanMethod: read-only statistics and name getters, the
 * writable collectStatistics and samplingTime attributes, and the reset and printAll operations.
 */
package com.elbelio.software.ejb.mbean;

public interface CollEnterpriseBeanMethodMBean {

    public String getName();

    public long getResponseMaxTime();

    public long getResponseMinTime();

    public double getResponseAveTime();

    public long getResponseEjbMaxTime();

    public long getResponseEjbMinTime();

    public double getResponseEjbAveTime();
    
    public int getMethodCallCount();
    
    public String getMBeanName();

    public boolean getCollectStatistics();
    
    public void setCollectStatistics(boolean b);

    public long getStartTime();

    public int getSamplingTime();
    
    public void setSamplingTime(int time);
    
    public void reset();
    
    public void printAll();
    
}
