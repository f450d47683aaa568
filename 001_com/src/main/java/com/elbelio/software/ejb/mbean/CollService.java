/*
 * Holds a service's name and type as plain settable strings and gives each instance a sequence id
 * from a counter shared by the whole class. The no-arg constructor copies its own getters' results
 * into the fields before they are set, so in this class both stay null.
 */
package com.elbelio.software.ejb.mbean;

public class CollService implements CollServiceMBean {

    private String Name;

    private String ServiceType;
    private long instanceID;

    private static long counter = 0;

    public CollService() {

        Name = getName();

        ServiceType = getServiceType();

        // The class lock keeps the non-atomic counter++ from handing two instances the same id.
        synchronized (CollService.class) {
            this.instanceID = counter++;
        }
    }

    public CollService(String Name, String Value) {

        this.Name = Name;
        ServiceType = Value;

        synchronized (CollService.class) {
            this.instanceID = counter++;
        }
    }

    public long getInstanceID() {
        return instanceID;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getServiceType() {
        return this.ServiceType;
    }

    public void setServiceType(String ServiceType) {
        this.ServiceType = ServiceType;
    }
}
