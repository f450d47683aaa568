package com.elbelio.software.ejb.server;

/* #####################################################################
  Surrogate for exception class at the time of update exclusive generates
  error  
 ##################################################################### */
public class ExclusiveException extends Exception {
    /**
     * Checked exception signalling an exclusive-control error during update.
     */
    public ExclusiveException(){
        super();
    }
    
    public ExclusiveException(String msg){
        super(msg);
    }    
    
}
