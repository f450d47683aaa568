/*
 * Describes an application exception class by name, the descriptor that owns it, and a rollback
 * setting held as a string.
 */
package com.elbelio.software.ejb.deployment;

public interface ApplicationException extends Descriptor {

    Descriptor getOwnerDescriptor();
    
    void setOwnerDescriptor(Descriptor ownerDescriptor);
    
    void setExceptionClass(String newException);
    
    String getExceptionClass();
    
    void setRollback(String tf);
    
    String getRollback();
}
