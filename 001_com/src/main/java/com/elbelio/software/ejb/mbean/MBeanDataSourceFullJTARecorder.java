/*
 * Adds no methods to MBeanResourceRecorder, only a separate type to implement.
 */
package com.elbelio.software.ejb.mbean;

public interface MBeanDataSourceFullJTARecorder extends MBeanResourceRecorder
{
}
