package com.elbelio.software.web.mbean;

/**
 * ContainerViewMBean is an interface for the abstract class, ContainerView.
 *
 */
public interface ContainerViewMBean 
  extends GroupStatisticsViewMBean
{

}
