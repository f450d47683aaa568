/*
 * Message-driven bean view that adds a destination type, a raw List snapshot and a statistics
 * switch.
 */
package com.elbelio.software.ejb.mbean;

import java.util.List;

public interface TargetMessageDrivenBean extends TargetEnterpriseBean
{
    public String getDestinationType();
    public List getSnapshot();
    public void setCollectStatistics(boolean collectStatistics);
}
