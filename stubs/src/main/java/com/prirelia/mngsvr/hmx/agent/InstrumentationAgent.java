/*
 * Stand-in for com.prirelia.mngsvr.hmx.agent.InstrumentationAgent of the management server's HMX
 * API: an agent that the server starts with its MBeanManager and its configuration file.
 */
package com.prirelia.mngsvr.hmx.agent;

import com.prirelia.mngsvr.hmx.mgmt.MBeanManager;

/**
 * An agent started and stopped with the server.
 */
public interface InstrumentationAgent {

    void start(MBeanManager manager, String configuration) throws Exception;

    void stop() throws Exception;
}
