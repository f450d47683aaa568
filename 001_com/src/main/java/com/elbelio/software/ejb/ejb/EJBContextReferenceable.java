/*
 * Builds a JNDI Reference for a stateless or stateful session bean context. The Reference names
 * that bean type's context class and gives EJBContextObjectFactoryImpl as its factory class.
 */
package com.elbelio.software.ejb.ejb;

import javax.naming.Reference;
import javax.naming.Referenceable;

public class EJBContextReferenceable implements Referenceable {

	/**
	 * Session bean types whose context can be bound locally,
	 * each with the class name of its context.
	 *
	 */
	public enum EjbType {

		STATELESS(SLSessionContextImpl.class.getName()),
		STATEFUL(SFSessionContextImpl.class.getName())

		;
	
		private final String ejbContextClassName;
	
		EjbType(String ejbContextClassName) {
			this.ejbContextClassName = ejbContextClassName;
		}

		public String getEjbContextClassName() {
			return ejbContextClassName;
		}
	}
	
	private static final String OBJECT_FACTORY_CLASS_NAME = 
		(EJBContextObjectFactoryImpl.class).getName();

	private final EjbType ejbType;
	
	public EJBContextReferenceable(EjbType type) {
		ejbType = type;

	}


	public Reference getReference() {
		// The reference holds no address entries, and its factory location is null.
		Reference ref = new Reference(ejbType.getEjbContextClassName(), OBJECT_FACTORY_CLASS_NAME, null);
		return ref;
	}



}
