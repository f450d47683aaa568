/*
 * Component-side view of a monitored bean: its owning bean, a statistics switch, the recorder to
 * report to, and a remote flag.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetComponent
{
    public TargetEnterpriseBean __getTargetEnterpriseBean();

    public void __setCollectStatistics(boolean collectStatistics);
    public void __setComponentRecorder(MBeanComponentRecorder componentRecorder);

    public boolean __isRemote();
}
