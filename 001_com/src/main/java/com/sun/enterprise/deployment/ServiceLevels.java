package com.sun.enterprise.deployment;

/**
 * Marks a manager that provides a level of service to the deployed components (the pool
 * manager: transaction-aware resource pooling).
 */
public interface ServiceLevels {
}
