/*
 * Contract to create a Remote for a primary key and release it.
 */
package com.elbelio.software.ejb.rmi;

import java.rmi.Remote;

public interface ObjectFactory {
    Remote create(Object primaryKey);
    void release(Object remote);
}
