/*
 * Declares the logging calls connector code uses: message-id logging with optional text and
 * arguments, exception logging, and access to a raw output stream.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

import java.io.OutputStream;

public interface ConnectorLogger
{

    abstract boolean log(String msgId, String msg, Object args[]);

    abstract boolean log(String msgId, String msg);

    abstract boolean log(String msgId);

    abstract boolean log(Exception exception);

    abstract OutputStream getOutputStream();
}
