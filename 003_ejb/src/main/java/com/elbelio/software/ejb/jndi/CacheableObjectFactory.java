package com.elbelio.software.ejb.jndi;

//----------------------------//
// Interface (CacheableObjectFactory) //
//----------------------------//
public
    interface CacheableObjectFactory {

}
