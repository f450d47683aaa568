package com.elbelio.software.ejb.tools;

import java.io.Serializable;

/**
 * Holds the status of a thread.
 * 
 */
public class ThreadStatus implements Serializable {

    /**
     * Name of the thread
     */
    public String name;
}
