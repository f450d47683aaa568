/*
 * Web descriptor whose getName and setName redeclare the pair already inherited from
 * WebDescriptor.
 */
package com.elbelio.software.ejb.deployment.web;

public interface SecurityRole extends WebDescriptor {

    public String getName();

    public void setName(String name);

}
