package com.elbelio.software.ejb.ext.ejb.container;

/**
 * The PoolOptimizer.
 *
 */
public interface EJBPoolOptimizer
{
}
