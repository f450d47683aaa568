/*
 * Sorts the methods of an enterprise bean class and of its remote and local component and home
 * interfaces into groups by name prefix, or by whether the interface itself or the EJB base type
 * (EJBObject, EJBHome, EJBLocalObject, EJBLocalHome) declares them. The six class reflectors are
 * fixed at construction. Every find method checks that the one class it reads is present, then
 * computes its group once and caches it in a field. Later calls return that same cached array or
 * reflector. No call order is required, since each group is computed on its own.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

public final class ClassRelationshipReflector extends Reflector {
    /**
     * Any of these six may be null. Each find method checks only the class it reads and throws
     * IllegalStateException when that one is missing, so a bean with no local interfaces can still
     * answer every remote query.
     */
    private final ClassReflector ejbClass;
    private final ClassReflector remoteComponentClass;
    private final ClassReflector remoteHomeClass;
    private final ClassReflector localComponentClass;
    private final ClassReflector localHomeClass;
    private final ClassReflector primaryKeyClass;
    
    /**
     * Each cache stays null until its find method first runs. After that, a non-null value marks
     * the group as computed, including a zero-length array when nothing matched, so the scan is
     * not repeated.
     */
    private MethodReflector[] ejbCreateMethods = null;
    private MethodReflector[] ejbPostCreateMethods = null;
    private MethodReflector[] ejbFindMethods = null;
    private MethodReflector[] ejbSelectMethods = null;
    private MethodReflector[] ejbHomeMethods = null;
    /**
     * These hold the single lifecycle callbacks found by name with no parameters, cached in the
     * same way as the arrays above.
     */
    private MethodReflector ejbActivateMethod = null;
    private MethodReflector ejbLoadMethod = null;
    private MethodReflector ejbStoreMethod = null;
    private MethodReflector ejbPassivateMethod = null;
    private MethodReflector ejbRemoveMethod = null;
    private MethodReflector[] remoteEjbMethods = null;
    private MethodReflector[] remoteFactoryMethods = null;
    private MethodReflector[] remoteCreateMethods = null;
    private MethodReflector[] remoteFindMethods = null;
    private MethodReflector[] remoteHomeMethods = null;
    private MethodReflector[] localEjbMethods = null;
    private MethodReflector[] localFactoryMethods = null;
    private MethodReflector[] localCreateMethods = null;
    private MethodReflector[] localFindMethods = null;
    private MethodReflector[] localHomeMethods = null;
    
    public ClassRelationshipReflector(
	ClassReflector ejbClass, ClassReflector remoteComponentClass,
	ClassReflector remoteHomeClass, ClassReflector localComponentClass,
	ClassReflector localHomeClass, ClassReflector primaryKeyClass) {
	// Passes 0 where ConstructorReflector passes a constructor's modifier bits, because this
	// object stands for a group of classes rather than one member.
	super(0);
	this.ejbClass = ejbClass;
	this.remoteComponentClass = remoteComponentClass;
	this.remoteHomeClass = remoteHomeClass;
	this.localComponentClass = localComponentClass;
	this.localHomeClass = localHomeClass;
	this.primaryKeyClass = primaryKeyClass;
    }
    
    public final ClassReflector getEjbClass() {
	return ejbClass;
    }
    
    public final ClassReflector getRemoteComponentClass() {
	return remoteComponentClass;
    }
    
    public final ClassReflector getRemoteHomeClass() {
	return remoteHomeClass;
    }
    
    public final ClassReflector getLocalComponentClass() {
	return localComponentClass;
    }
    
    public final ClassReflector getLocalHomeClass() {
	return localHomeClass;
    }
    
    public final ClassReflector getPrimaryKeyClass() {
	return primaryKeyClass;
    }
    
    /**
     * Scans every method of the bean class and keeps those whose name begins with "ejbCreate". The
     * ArrayList keeps them in the order that getMethods returned them.
     */
    public final MethodReflector[] findEjbCreateMethods()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbCreateMethods)
	    return ejbCreateMethods;
	MethodReflector[] methods = ejbClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // This is a plain prefix test. For ejbCreate(), ejbCreateWithName(String) and
	    // ejbPostCreate() the group holds the first two, since "ejbPostCreate" does not begin with
	    // "ejbCreate".
	    if (methods[i].getName().startsWith("ejbCreate"))
		collection.add(methods[i]);
	}
	// The array is presized to the match count, so toArray fills it and returns it. The cast is
	// needed because the raw Collection's toArray is typed as Object[].
	ejbCreateMethods = new MethodReflector[collection.size()];
	ejbCreateMethods = (MethodReflector[])
	collection.toArray(ejbCreateMethods);
	// Callers receive the cached array itself, so changing its elements changes what every later
	// call returns.
	return ejbCreateMethods;
    }
    
    public final MethodReflector[] findEjbPostCreateMethods()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbPostCreateMethods)
	    return ejbPostCreateMethods;
	MethodReflector[] methods = ejbClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Matches names such as ejbPostCreate() and ejbPostCreateWithName(String). The create scan
	    // above never picks these up, and this scan never picks up plain ejbCreate methods.
	    if (methods[i].getName().startsWith("ejbPostCreate"))
		collection.add(methods[i]);
	}
	ejbPostCreateMethods = new MethodReflector[collection.size()];
	ejbPostCreateMethods = (MethodReflector[])
	collection.toArray(ejbPostCreateMethods);
	return ejbPostCreateMethods;
    }
    
    public final MethodReflector[] findEjbFindMethods()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbFindMethods)
	    return ejbFindMethods;
	MethodReflector[] methods = ejbClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Any bean method whose name starts with "ejbFind" is kept, for example
	    // ejbFindByPrimaryKey and ejbFindAll, whatever its parameters or return type.
	    if (methods[i].getName().startsWith("ejbFind"))
		collection.add(methods[i]);
	}
	ejbFindMethods = new MethodReflector[collection.size()];
	ejbFindMethods = (MethodReflector[])
	collection.toArray(ejbFindMethods);
	return ejbFindMethods;
    }
    
    public final MethodReflector[] findEjbSelectMethods()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbSelectMethods)
	    return ejbSelectMethods;
	MethodReflector[] methods = ejbClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Uses the same prefix test with "ejbSelect". The bean class is rescanned rather than
	    // reusing another group's cache.
	    if (methods[i].getName().startsWith("ejbSelect"))
		collection.add(methods[i]);
	}
	ejbSelectMethods = new MethodReflector[collection.size()];
	ejbSelectMethods = (MethodReflector[])
	collection.toArray(ejbSelectMethods);
	return ejbSelectMethods;
    }
    
    public final MethodReflector[] findEjbHomeMethods()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbHomeMethods)
	    return ejbHomeMethods;
	MethodReflector[] methods = ejbClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Uses the same prefix test with "ejbHome", over the full method list of the bean class.
	    if (methods[i].getName().startsWith("ejbHome"))
		collection.add(methods[i]);
	}
	ejbHomeMethods = new MethodReflector[collection.size()];
	ejbHomeMethods = (MethodReflector[])
	collection.toArray(ejbHomeMethods);
	return ejbHomeMethods;
    }
    
    public final MethodReflector findEjbActivateMethod()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbActivateMethod)
	    return ejbActivateMethod;
	// The empty Class array asks for the overload that takes no parameters, so ejbActivate(int)
	// would not be found. If the lookup yields null, the null check above fails on the next call
	// and the lookup runs again.
	ejbActivateMethod = ejbClass.findMethod("ejbActivate", new Class[0]);
	return ejbActivateMethod;
    }
    
    public final MethodReflector findEjbLoadMethod()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbLoadMethod)
	    return ejbLoadMethod;
	// Looks up the no-argument ejbLoad in the same way. A null result is not cached.
	ejbLoadMethod = ejbClass.findMethod("ejbLoad", new Class[0]);
	return ejbLoadMethod;
    }
    
    public final MethodReflector findEjbStoreMethod()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbStoreMethod)
	    return ejbStoreMethod;
	// Looks up the no-argument ejbStore in the same way.
	ejbStoreMethod = ejbClass.findMethod("ejbStore", new Class[0]);
	return ejbStoreMethod;
    }
    
    public final MethodReflector findEjbPassivateMethod()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbPassivateMethod)
	    return ejbPassivateMethod;
	// Looks up the no-argument ejbPassivate in the same way.
	ejbPassivateMethod = ejbClass.findMethod("ejbPassivate", new Class[0]);
	return ejbPassivateMethod;
    }
    
    public final MethodReflector findEjbRemoveMethod()
	throws IllegalStateException, SecurityException {
	if (null == ejbClass)
	    throw new IllegalStateException("Enterprise bean class does not exist");
	if (null != ejbRemoveMethod)
	    return ejbRemoveMethod;
	// Only ejbRemove() with no parameters is returned. An overload with parameters is ignored.
	ejbRemoveMethod = ejbClass.findMethod("ejbRemove", new Class[0]);
	return ejbRemoveMethod;
    }
    
    /**
     * Returns the business methods of the remote component interface: every method except those
     * whose declaring class is EJBObject.
     */
    public final MethodReflector[] findRemoteEjbMethods()
	throws IllegalStateException, SecurityException {
	if (null == remoteComponentClass)
	    throw new IllegalStateException("Remote component interface does not exist");
	if (null != remoteEjbMethods)
	    return remoteEjbMethods;
	MethodReflector[] methods = remoteComponentClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // The filter uses the declaring class, not the name. A method with the same signature that
	    // the interface declares again is therefore kept.
	    if (!methods[i].getDeclaringClass().equals(EJBObject.class))
		collection.add(methods[i]);
	}
	remoteEjbMethods = new MethodReflector[collection.size()];
	remoteEjbMethods = (MethodReflector[])
	collection.toArray(remoteEjbMethods);
	return remoteEjbMethods;
    }
    
    /**
     * Returns every remote home method not declared by EJBHome. This equals the union of the
     * create, find and home groups below.
     */
    public final MethodReflector[] findRemoteFactoryMethods()
	throws IllegalStateException, SecurityException {
	if (null == remoteHomeClass)
	    throw new IllegalStateException("Remote home interface does not exist");
	if (null != remoteFactoryMethods)
	    return remoteFactoryMethods;
	MethodReflector[] methods = remoteHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // For a home with create(String), findByPrimaryKey(Object) and countAll(), plus the
	    // methods inherited from EJBHome, all three of its own methods pass this test.
	    if (!methods[i].getDeclaringClass().equals(EJBHome.class))
		collection.add(methods[i]);
	}
	remoteFactoryMethods = new MethodReflector[collection.size()];
	remoteFactoryMethods = (MethodReflector[])
	collection.toArray(remoteFactoryMethods);
	return remoteFactoryMethods;
    }
    
    public final MethodReflector[] findRemoteCreateMethods()
	throws IllegalStateException, SecurityException {
	if (null == remoteHomeClass)
	    throw new IllegalStateException("Remote home interface does not exist");
	if (null != remoteCreateMethods)
	    return remoteCreateMethods;
	MethodReflector[] methods = remoteHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Both conditions must hold, so a create method declared by EJBHome is excluded even
	    // though its name starts with "create".
	    if (!methods[i].getDeclaringClass().equals(EJBHome.class) &&
		methods[i].getName().startsWith("create"))
		collection.add(methods[i]);
	}
	remoteCreateMethods = new MethodReflector[collection.size()];
	remoteCreateMethods = (MethodReflector[])
	collection.toArray(remoteCreateMethods);
	return remoteCreateMethods;
    }
    
    public final MethodReflector[] findRemoteFindMethods()
	throws IllegalStateException, SecurityException {
	if (null == remoteHomeClass)
	    throw new IllegalStateException("Remote home interface does not exist");
	if (null != remoteFindMethods)
	    return remoteFindMethods;
	MethodReflector[] methods = remoteHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Keeps only the finder methods of the home, such as findByPrimaryKey and findAll. A name
	    // like "finder" also matches, because this is a prefix test.
	    if (!methods[i].getDeclaringClass().equals(EJBHome.class) &&
		methods[i].getName().startsWith("find"))
		collection.add(methods[i]);
	}
	remoteFindMethods = new MethodReflector[collection.size()];
	remoteFindMethods = (MethodReflector[])
	collection.toArray(remoteFindMethods);
	return remoteFindMethods;
    }
    
    /**
     * Collects what is left over once the create and find methods are removed. In the example
     * above, only countAll() lands here.
     */
    public final MethodReflector[] findRemoteHomeMethods()
	throws IllegalStateException, SecurityException {
	if (null == remoteHomeClass)
	    throw new IllegalStateException("Remote home interface does not exist");
	if (null != remoteHomeMethods)
	    return remoteHomeMethods;
	MethodReflector[] methods = remoteHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Names starting with "create" or "find" are removed, so createdCount() and findings()
	    // never count as home business methods.
	    if (!methods[i].getDeclaringClass().equals(EJBHome.class) &&
		!methods[i].getName().startsWith("create") &&
		!methods[i].getName().startsWith("find"))
		collection.add(methods[i]);
	}
	remoteHomeMethods = new MethodReflector[collection.size()];
	remoteHomeMethods = (MethodReflector[])
	collection.toArray(remoteHomeMethods);
	return remoteHomeMethods;
    }
    
    /**
     * Mirrors the remote component scan, with EJBLocalObject as the excluded declaring class.
     */
    public final MethodReflector[] findLocalEjbMethods()
	throws IllegalStateException, SecurityException {
	if (null == localComponentClass)
	    throw new IllegalStateException("Local component interface does not exist");
	if (null != localEjbMethods)
	    return localEjbMethods;
	MethodReflector[] methods = localComponentClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    if (!methods[i].getDeclaringClass().equals(EJBLocalObject.class))
		collection.add(methods[i]);
	}
	localEjbMethods = new MethodReflector[collection.size()];
	localEjbMethods = (MethodReflector[])
	collection.toArray(localEjbMethods);
	return localEjbMethods;
    }
    
    /**
     * Mirrors the remote factory scan, with EJBLocalHome as the excluded declaring class.
     */
    public final MethodReflector[] findLocalFactoryMethods()
	throws IllegalStateException, SecurityException {
	if (null == localHomeClass)
	    throw new IllegalStateException("Local home interface does not exist");
	if (null != localFactoryMethods)
	    return localFactoryMethods;
	MethodReflector[] methods = localHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    if (!methods[i].getDeclaringClass().equals(EJBLocalHome.class))
		collection.add(methods[i]);
	}
	localFactoryMethods = new MethodReflector[collection.size()];
	localFactoryMethods = (MethodReflector[])
	collection.toArray(localFactoryMethods);
	return localFactoryMethods;
    }
    
    public final MethodReflector[] findLocalCreateMethods()
	throws IllegalStateException, SecurityException {
	if (null == localHomeClass)
	    throw new IllegalStateException("Local home interface does not exist");
	if (null != localCreateMethods)
	    return localCreateMethods;
	MethodReflector[] methods = localHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Uses the same two-part test as the remote create scan, against EJBLocalHome.
	    if (!methods[i].getDeclaringClass().equals(EJBLocalHome.class) &&
		methods[i].getName().startsWith("create"))
		collection.add(methods[i]);
	}
	localCreateMethods = new MethodReflector[collection.size()];
	localCreateMethods = (MethodReflector[])
	collection.toArray(localCreateMethods);
	return localCreateMethods;
    }
    
    public final MethodReflector[] findLocalFindMethods()
	throws IllegalStateException, SecurityException {
	if (null == localHomeClass)
	    throw new IllegalStateException("Local home interface does not exist");
	if (null != localFindMethods)
	    return localFindMethods;
	MethodReflector[] methods = localHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Uses the same two-part test as the remote find scan, against EJBLocalHome.
	    if (!methods[i].getDeclaringClass().equals(EJBLocalHome.class) &&
		methods[i].getName().startsWith("find"))
		collection.add(methods[i]);
	}
	localFindMethods = new MethodReflector[collection.size()];
	localFindMethods = (MethodReflector[])
	collection.toArray(localFindMethods);
	return localFindMethods;
    }
    
    public final MethodReflector[] findLocalHomeMethods()
	throws IllegalStateException, SecurityException {
	if (null == localHomeClass)
	    throw new IllegalStateException("Local home interface does not exist");
	if (null != localHomeMethods)
	    return localHomeMethods;
	MethodReflector[] methods = localHomeClass.getMethods();
	Collection collection = new ArrayList();
	for (int i = 0; i < methods.length; i++) {
	    // Keeps local home methods that EJBLocalHome does not declare and whose names start with
	    // neither "create" nor "find".
	    if (!methods[i].getDeclaringClass().equals(EJBLocalHome.class) &&
		!methods[i].getName().startsWith("create") &&
		!methods[i].getName().startsWith("find"))
		collection.add(methods[i]);
	}
	localHomeMethods = new MethodReflector[collection.size()];
	localHomeMethods = (MethodReflector[])
	collection.toArray(localHomeMethods);
	return localHomeMethods;
    }
}
