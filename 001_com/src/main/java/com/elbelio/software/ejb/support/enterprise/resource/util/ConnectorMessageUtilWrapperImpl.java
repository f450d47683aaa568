/*
 * Implements the wrapper by delegating each lookup to ConnectorMessageUtil's static getValue,
 * which keeps its null-on-failure behavior.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

public class ConnectorMessageUtilWrapperImpl
    implements ConnectorMessageUtilWrapper
{

    public ConnectorMessageUtilWrapperImpl()
    {
    }

    public String getValue(String key)
    {
        return ConnectorMessageUtil.getValue(key);
    }
}
