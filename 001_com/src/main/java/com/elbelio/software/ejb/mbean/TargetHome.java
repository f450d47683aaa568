/*
 * Home-side counterpart of TargetComponent, wired to an MBeanHomeRecorder and without a remote
 * flag.
 */
package com.elbelio.software.ejb.mbean;

public interface TargetHome
{
    public TargetEnterpriseBean __getTargetEnterpriseBean();

    public void __setCollectStatistics(boolean collectStatistics);
    public void __setHomeRecorder(MBeanHomeRecorder homeRecorder);
}
