package com.elbelio.software.ejb.porting1_3_1.ejb.containers;

import javax.ejb.EJBObject;

/**
 * Base of the EJB objects of the containers of this package, the remote view of one bean
 * instance. The message-driven bean container has none (its contexts refuse to take one).
 */
public abstract class EJBObjectImpl implements EJBObject {
}
