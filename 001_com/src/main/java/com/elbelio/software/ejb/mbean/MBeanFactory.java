/*
 * Pairs a create call and a remove call, each taking an arbitrary parameter object and a name.
 */
package com.elbelio.software.ejb.mbean;

public interface MBeanFactory {

    public void create(Object param, String name);
    public void remove(Object param, String name);

}
