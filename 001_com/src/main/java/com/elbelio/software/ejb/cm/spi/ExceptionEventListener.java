/*
 * EventListener told, through an Object connection argument, that an exception occurred.
 */
package com.elbelio.software.ejb.cm.spi;

import java.util.EventListener;

public interface ExceptionEventListener extends EventListener {
    public void exceptionOccurred(Object connection);
}
