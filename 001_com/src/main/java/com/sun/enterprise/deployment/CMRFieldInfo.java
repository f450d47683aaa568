/*
 * Final subclass of the base package's CMRFieldInfo, declaring no members of its own.
 */
package com.sun.enterprise.deployment;

public final class CMRFieldInfo extends com.elbelio.software.ejb.deployment.CMRFieldInfo
{
}
