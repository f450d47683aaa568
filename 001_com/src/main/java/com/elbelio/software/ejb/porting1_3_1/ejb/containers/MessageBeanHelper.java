package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import javax.jms.ServerSessionPool;
import javax.jms.Session;

/**
 * Connects a message-driven bean container to its JMS destination: setup() makes the connection,
 * the server session pool and the consumer, start() starts delivery, close() undoes both.
 */
public interface MessageBeanHelper {

	/**
	 * Runs before start(); getServerSessionPool() has a pool only after it.
	 */
	public void setup(MessageBeanContainer messageBeanContainer) throws Exception;

	public void start() throws Exception;

	public void close() throws Exception;

	/**
	 * A new session on the helper's connection, for one server session of the pool.
	 */
	public Session createSession() throws Exception;

	public ServerSessionPool getServerSessionPool();
}
