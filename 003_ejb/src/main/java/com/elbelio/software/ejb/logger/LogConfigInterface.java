package com.elbelio.software.ejb.logger;

/**
 * Interface for support of JavaRMI and others.
 * (we need bindable object for that one.)
 */
public interface LogConfigInterface extends LogConfig
{
}
