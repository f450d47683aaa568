/*
 * Adds slight-exception notification and its cancellation to ExceptionEventListener, both per
 * Object connection.
 */
package com.elbelio.software.ejb.cm.spi;

public interface SlightExceptionEventListener extends ExceptionEventListener {
    public void slightExceptionOccurred(Object connection);

    public void cancelPreviousSlightException(Object connection);
}
