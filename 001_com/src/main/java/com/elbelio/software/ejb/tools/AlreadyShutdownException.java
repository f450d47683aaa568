package com.elbelio.software.ejb.tools;

/**
 * <P>
 * Thrown to indicate that deployment-tool has already
 * shutted down.
 * </P>
 */
public class AlreadyShutdownException extends Exception {
}
