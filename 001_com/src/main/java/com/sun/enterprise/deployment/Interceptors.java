/*
 * Holds a list of interceptor descriptors that the getter creates empty on first use and returns
 * itself; add and remove skip null arguments and change that same list.
 */
package com.sun.enterprise.deployment;

import java.util.Vector;

public class Interceptors extends Descriptor
    implements com.elbelio.software.ejb.deployment.Interceptors{

    private Vector inter;

    public Interceptors(){
        inter = null;
    }

    public Vector getInterceptor(){
        if(inter == null){
            inter = new Vector();
        }
        return inter;
    }

    public void addInterceptor(com.elbelio.software.ejb.deployment.Interceptor i){
        if(i != null){
            getInterceptor().add(i);
        }
    }
    
    public void removeInterceptor(com.elbelio.software.ejb.deployment.Interceptor i){
        if(i != null){
            getInterceptor().remove(i);
        }
    }

}
