/*
 * Wraps a java.lang.Class and answers verifier questions about it: what kind of exception type it
 * is, whether it implements or extends another type, and whether it has a field, constructor or
 * method with a given signature. Single-member lookups come in three layers: get methods delegate
 * to Class and throw when nothing matches, find methods catch NoSuchFieldException or
 * NoSuchMethodException and return null, and has and overridesMethod turn a find result into a
 * boolean. Overloads taking ClassReflector arguments unwrap each one to its Class and forward to
 * the Class overload, and results are wrapped again in FieldReflector, MethodReflector,
 * ConstructorReflector or ClassReflector. The class modifiers go to the Reflector superclass at
 * construction.
 */
package com.elbelio.software.ejb.ext.ejb.verifier;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Class Reflector
 */
public final class ClassReflector extends Reflector {

    /**
     * Handling class type
     */
    private final Class type;

    /**
     * Constructor
     * @param type
     */
    public ClassReflector(final Class type) {
        // super(modifiers)
        super(type.getModifiers());
        // Handling class type
        this.type = type;
    }

    /**
     * Return class reflection
     * @return
     */
    public final Class reflect() {
        // Other methods read the wrapped Class through this accessor rather than the field.
        return this.type;
    }

    /**
     * Check, is class (not interface)?
     * @return
     */
    public final boolean isClass() {
        // Only the negation of isInterface, so primitives and arrays also count as classes:
        // int.class gives true, while an annotation type, being an interface, gives false.
        return !isInterface();
    }

    public final boolean isSystemExceptionType() {
        // True for Error, RuntimeException, RemoteException and any subtype of them. For example
        // java.rmi.ConnectException extends RemoteException and gives true, while
        // java.io.IOException gives false.
        return Error.class.isAssignableFrom(reflect()) ||
                RuntimeException.class.isAssignableFrom(reflect()) ||
                RemoteException.class.isAssignableFrom(reflect());
    }

    public final boolean isApplicationExceptionType() {
        // Accepts checked exceptions only, leaving out RemoteException even though it is itself a
        // checked Exception. Example: IOException gives true, while RemoteException, a subclass of
        // IOException, gives false. Throwable is neither a system nor an application exception
        // type here.
        return Exception.class.isAssignableFrom(reflect()) &&
                !RuntimeException.class.isAssignableFrom(reflect()) &&
                !RemoteException.class.isAssignableFrom(reflect());
    }

    /**
     * Always reports the type as marshalable.
     * @return
     */
    public final boolean isMarshalable() {
        return true;
    }

    public final boolean hasImplemented(final Class iface) {
        // The argument must itself be an interface; passing a superclass gives false even though
        // it is assignable. An interface counts as implementing itself, since isAssignableFrom is
        // reflexive.
        return iface.isInterface() && iface.isAssignableFrom(reflect());
    }

    public final boolean hasImplemented(final ClassReflector refl) {
        // A null refl throws NullPointerException when it is unwrapped.
        return hasImplemented(refl.reflect());
    }

    public final boolean hasExtended(final Class superClass) {
        // A class argument matches this type or any subclass of it. An interface argument matches
        // only when this type is also an interface that extends it, so a class implementing
        // Serializable gives false here but true from hasImplemented.
        return (!superClass.isInterface() &&
                superClass.isAssignableFrom(reflect())) ||
                (superClass.isInterface() && isInterface() &&
                        superClass.isAssignableFrom(reflect()));
    }

    public final boolean hasExtended(final ClassReflector refl) {
        return hasExtended(refl.reflect());
    }

    public final boolean hasField(final String fieldName) throws SecurityException {
        // Looks at public fields only, including inherited ones, and ignores the field type.
        return null != findField(fieldName);
    }

    public final boolean hasField(final String fieldName, final Class fieldType) throws SecurityException {
        // With a non-null type the field must also pass FieldReflector.isFieldType; a null type
        // checks the name alone.
        return null != findField(fieldName, fieldType);
    }

    public final boolean hasField(final String fieldName, final ClassReflector fieldRefl)
            throws SecurityException {
        return null != findField(fieldName, fieldRefl);
    }

    public final boolean hasConstructor() throws SecurityException {
        // True only when a public constructor with no parameters exists.
        return null != findConstructor();
    }

    public final boolean hasConstructor(final Class[] paramTypes) throws SecurityException {
        return null != findConstructor(paramTypes);
    }

    public final boolean hasConstructor(final ClassReflector[] paramTypes) throws SecurityException {
        return null != findConstructor(paramTypes);
    }

    public final boolean hasMethod(final String methodName, final Class[] paramTypes) throws SecurityException {
        // Public methods only, including inherited and interface methods, with exact parameter
        // types and any return type.
        return null != findMethod(methodName, paramTypes);
    }

    public final boolean hasMethod(final String methodName, final ClassReflector[] paramTypes) throws SecurityException {
        return null != findMethod(methodName, paramTypes);
    }

    public final boolean hasMethod(final String methodName, final Class[] paramTypes,
                                   final Class returnType) throws SecurityException {
        // Same lookup as above, with the return type then tested by MethodReflector.isReturnType.
        return null != findMethod(methodName, paramTypes, returnType);
    }

    public final boolean hasMethod(final String methodName, final ClassReflector[] paramTypes,
                                   final ClassReflector returnRefl) throws SecurityException {
        return null != findMethod(methodName, paramTypes, returnRefl);
    }

    public final boolean hasMethod(final String methodName, final Class[] paramTypes,
                                   final ClassReflector returnRefl) throws SecurityException {
        return null != findMethod(methodName, paramTypes, returnRefl);
    }

    public final boolean hasMethod(final String methodName, final ClassReflector[] paramTypes,
                                   final Class returnType) throws SecurityException {
        return null != findMethod(methodName, paramTypes, returnType);
    }

    public final boolean overridesMethod(final String methodName, final Class[] paramTypes) throws SecurityException {
        // Looks at declared methods of any access from this class up the superclass chain,
        // stopping before Object. A method reached only through Object, such as toString never
        // redeclared, gives false, while a redeclaration in any superclass below Object gives
        // true.
        return null != findDeclaredMethod(methodName, paramTypes, (Class) null, Object.class);
    }

    public final boolean overridesMethod(final String methodName, final ClassReflector[] paramTypes) throws SecurityException {
        // Wraps Object so the ClassReflector overload of findDeclaredMethod gets the same stop
        // class as the Class form.
        return null != findDeclaredMethod(methodName, paramTypes, (ClassReflector) null, new ClassReflector(Object.class));
    }

    public final boolean overridesMethod(final String methodName, final Class[] paramTypes,
                                         final Class returnType) throws SecurityException {
        return null != findDeclaredMethod(methodName, paramTypes, returnType, Object.class);
    }

    public final boolean overridesMethod(final String methodName, final ClassReflector[] paramTypes,
                                         final ClassReflector returnRefl) throws SecurityException {
        return null != findDeclaredMethod(methodName, paramTypes, returnRefl, new ClassReflector(Object.class));
    }

    public final boolean overridesMethod(final String methodName, final Class[] paramTypes,
                                         final ClassReflector returnRefl) throws SecurityException {
        // A null returnRefl becomes a null Class, meaning the return type is not checked.
        return null != findDeclaredMethod(methodName, paramTypes, (null != returnRefl ? returnRefl.reflect() : (Class) null), Object.class);
    }

    public final boolean overridesMethod(final String methodName, final ClassReflector[] paramTypes,
                                         final Class returnType) throws SecurityException {
        return null != findDeclaredMethod(methodName, paramTypes, returnType, Object.class);
    }

    public final FieldReflector findField(final String fieldName) throws SecurityException {
        // A null type means findField matches on the name alone.
        return findField(fieldName, (Class) null);
    }

    public final FieldReflector findField(final String fieldName, final Class fieldType)
            throws SecurityException {
        FieldReflector reflector = null;
        try {
            // getField throws NoSuchFieldException when no public field has this name; it is
            // caught below and turned into null. SecurityException is not caught and reaches the
            // caller.
            reflector = getField(fieldName);
            // A field that exists but fails the type test is reported the same way as a missing
            // one, as null.
            reflector = (null == fieldType ? reflector : (
                    (reflector.isFieldType(fieldType) ? reflector : null)));
        } catch (NoSuchFieldException ex) {
            reflector = null;
        }
        return reflector;
    }

    public final FieldReflector findField(final String fieldName, final ClassReflector fieldRefl)
            throws SecurityException {
        return findField(fieldName, (null != fieldRefl ? fieldRefl.reflect() : (Class) null));
    }

    public final ConstructorReflector findConstructor() throws SecurityException {
        // An empty parameter array asks for the public no-argument constructor.
        return findConstructor(new Class[0]);
    }

    public final ConstructorReflector findConstructor(final Class[] paramTypes)
            throws SecurityException {
        ConstructorReflector reflector = null;
        try {
            // Class.getConstructor needs an exact parameter type match and finds public
            // constructors only; a miss comes back as null.
            reflector = getConstructor(paramTypes);
        } catch (NoSuchMethodException ex) {
            reflector = null;
        }
        return reflector;
    }

    public final ConstructorReflector findConstructor(final ClassReflector[] paramTypes)
            throws SecurityException {
        // Each element is unwrapped in order; a null array or a null element throws
        // NullPointerException here.
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return findConstructor(types);
    }

    public final MethodReflector findMethod(final String methodName, final Class[] paramTypes)
            throws SecurityException {
        return findMethod(methodName, paramTypes, (Class) null);
    }

    public final MethodReflector findMethod(final String methodName, final ClassReflector[] paramTypes)
            throws SecurityException {
        return findMethod(methodName, paramTypes, (ClassReflector) null);
    }

    public final MethodReflector findMethod(final String methodName, final Class[] paramTypes,
                                            final Class returnType) throws SecurityException {
        MethodReflector reflector = null;
        try {
            // Class.getMethod needs exact parameter types and searches public methods of the
            // class, its superclasses and its interfaces.
            reflector = getMethod(methodName, paramTypes);
            // A method that is found but whose return type isReturnType rejects is reported as
            // null, the same as no method at all.
            reflector = (null == returnType ? reflector : (
                    (reflector.isReturnType(returnType) ? reflector : null)));
        } catch (NoSuchMethodException ex) {
            reflector = null;
        }
        return reflector;
    }

    public final MethodReflector findMethod(final String methodName, final ClassReflector[] paramTypes,
                                            final ClassReflector returnRefl) throws SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        // Both the parameter array and the optional return type are unwrapped before the Class
        // overload does the lookup.
        return findMethod(methodName, types, (null != returnRefl ? returnRefl.reflect() : (Class) null));
    }

    public final MethodReflector findMethod(final String methodName, final Class[] paramTypes,
                                            final ClassReflector returnRefl) throws SecurityException {
        return findMethod(methodName, paramTypes, (null != returnRefl ? returnRefl.reflect() : (Class) null));
    }

    public final MethodReflector findMethod(final String methodName, final ClassReflector[] paramTypes,
                                            final Class returnType) throws SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return findMethod(methodName, types, returnType);
    }

    /**
     * Searches the declared methods up the superclass chain, stopping before
     * declSuperClass (Object if null).
     * @param methodName
     * @param paramTypes
     * @param returnType
     * @param declSuperClass
     * @return
     * @throws SecurityException
     */
    public final MethodReflector findDeclaredMethod(final String methodName, final Class[] paramTypes,
                                                    final Class returnType, final Class declSuperClass)
            throws SecurityException {
        Method method = null;
        // Starts at the wrapped class and climbs superclasses; the stop class itself is never
        // searched. Example: with C extends B extends A and declSuperClass A, only C and B are
        // searched. The loop also ends when getSuperclass returns null, as for an interface, whose
        // chain is just itself.
        for (Class clazz = reflect(), superclazz = (null != declSuperClass ? declSuperClass : Object.class);
             null != clazz && !clazz.equals(superclazz); clazz = clazz.getSuperclass()) {
            try {
                // getDeclaredMethod sees private and protected methods but only those declared in
                // clazz itself, which is why the chain is walked by hand.
                method = clazz.getDeclaredMethod(methodName, paramTypes);
                // The return type must be exactly equal, unlike findMethod which goes through
                // isReturnType; a method declared to return Integer does not match a requested
                // Number.
                method = (null == returnType ? method : ((method.getReturnType().equals(returnType) ? method : null)));
                // The nearest class wins; when the name and parameters match but the return type
                // does not, method is null and the search carries on to the superclass.
                if (null != method) {
                    break;
                }
            } catch (NoSuchMethodException ex) {
                // this is what we expect to happen
                method = null;
            }
        }
        // Null when no class in the searched range declares a matching method.
        return (null != method ? new MethodReflector(method) : null);
    }

    public final MethodReflector findDeclaredMethod(final String methodName, final ClassReflector[] paramTypes,
                                                    final ClassReflector returnRefl, final ClassReflector declSuperClassRefl)
            throws SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        // Null reflectors become null classes, which the Class overload reads as no return-type
        // check and Object as the stop class.
        return findDeclaredMethod(methodName, types, (null != returnRefl ? returnRefl.reflect() : (Class) null),
                (null != declSuperClassRefl ? declSuperClassRefl.reflect() : (Class) null));
    }

    public final MethodReflector findDeclaredMethod(final String methodName, final ClassReflector[] paramTypes,
                                                    final Class returnType, final Class declSuperClass)
            throws SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return findDeclaredMethod(methodName, types, returnType, declSuperClass);
    }

    public final MethodReflector[] findMethods(final String methodName) throws SecurityException {
        return findMethods(methodName, (Class) null);
    }

    public final MethodReflector[] findMethods(final String methodName, final Class returnType)
            throws SecurityException {
        // getMethods gives the public methods of the class, its superclasses and interfaces, so
        // every overload sharing the name is collected.
        MethodReflector[] allMethods = getMethods();
        Collection c = new ArrayList();
        for (int i = 0; i < allMethods.length; i++) {
            // The name must match; with a non-null returnType the return type must also agree.
            if (allMethods[i].getName().equals(methodName) &&
                    (null == returnType || allMethods[i].isReturnType(returnType))) {
                c.add(allMethods[i]);
            }
        }
        // The sized array gives a MethodReflector array, empty when nothing matched, never null.
        return (MethodReflector[]) c.toArray(new MethodReflector[c.size()]);
    }

    public final MethodReflector[] findMethods(final String methodName, final ClassReflector returnRefl)
            throws SecurityException {
        return findMethods(methodName, (null != returnRefl ? returnRefl.reflect() : (Class) null));
    }

    public final MethodReflector[] findMethodsLikeAs(final String qualifiedMethodName)
            throws SecurityException {
        return findMethodsLikeAs(qualifiedMethodName, (Class) null);
    }

    public final MethodReflector[] findMethodsLikeAs(final String qualifiedMethodName, final Class returnType)
            throws SecurityException {
        // Every public method, inherited ones included, is tested against the prefix.
        MethodReflector[] allMethods = getMethods();
        Collection c = new ArrayList();
        for (int i = 0; i < allMethods.length; i++) {
            // A prefix match on the name: a prefix of find would collect findField, findMethod and
            // findMethods alike.
            if (allMethods[i].getName().startsWith(qualifiedMethodName)) {
                c.add(allMethods[i]);
            }
        }
        return (MethodReflector[]) c.toArray(new MethodReflector[c.size()]);
    }

    public final MethodReflector[] findMethodsLikeAs(final String qualifiedMethodName, final ClassReflector returnRefl)
            throws SecurityException {
        return findMethodsLikeAs(qualifiedMethodName, (null != returnRefl ? returnRefl.reflect() : (Class) null));
    }

    public final boolean isInstace(final Object object) {
        // False for a null object, as Class.isInstance gives.
        return reflect().isInstance(object);
    }

    public final boolean isAssignableFrom(final Class clazz) {
        // True when a value of clazz can be assigned to the wrapped type; the Number wrapper gives
        // true for Integer.class and for Number.class itself.
        return reflect().isAssignableFrom(clazz);
    }

    public final boolean isAssignableFrom(final ClassReflector refl) {
        return reflect().isAssignableFrom(refl.reflect());
    }

    public final boolean isInterface() {
        return reflect().isInterface();
    }

    public final boolean isArray() {
        return reflect().isArray();
    }

    public final boolean isPrimitive() {
        return reflect().isPrimitive();
    }

    public final String getName() {
        return reflect().getName();
    }

    public final ClassLoader getClassLoader() throws SecurityException {
        // Can be null for classes loaded by the bootstrap loader.
        return reflect().getClassLoader();
    }

    public final ClassReflector getSuperclass() {
        Class clazz = reflect().getSuperclass();
        // Object, interfaces, primitives and void have no superclass, so null is returned in place
        // of a wrapper.
        return (null != clazz ? new ClassReflector(clazz) : null);
    }

    public final Package getPackage() {
        // Can be null when the class loader defined no package for the class.
        return reflect().getPackage();
    }

    public final ClassReflector[] getInterfaces() {
        // Only the interfaces this type declares directly, in declaration order; inherited ones
        // are not included.
        Class[] interfaces = reflect().getInterfaces();
        ClassReflector[] reflectors = new ClassReflector[interfaces.length];
        for (int i = 0; i < interfaces.length; i++) {
            reflectors[i] = new ClassReflector(interfaces[i]);
        }
        return reflectors;
    }

    public final ClassReflector getComponentType() {
        Class clazz = reflect().getComponentType();
        // Null for any type that is not an array; for String[] it wraps String.
        return (null != clazz ? new ClassReflector(clazz) : null);
    }

    public final Object[] getSigners() {
        // Null when the class has no signers.
        return reflect().getSigners();
    }

    public final ClassReflector getDeclaringClass() {
        // Null for a top-level class; for a member class it wraps the enclosing class.
        Class clazz = reflect().getDeclaringClass();
        return (null != clazz ? new ClassReflector(clazz) : null);
    }

    public final ClassReflector[] getClasses() throws SecurityException {
        // Public member classes and interfaces, including those inherited from superclasses.
        Class[] classes = reflect().getClasses();
        ClassReflector[] reflectors = new ClassReflector[classes.length];
        for (int i = 0; i < classes.length; i++) {
            reflectors[i] = new ClassReflector(classes[i]);
        }
        return reflectors;
    }

    public final FieldReflector[] getFields() throws SecurityException {
        Field[] fields = reflect().getFields();
        FieldReflector[] reflectors = new FieldReflector[fields.length];
        for (int i = 0; i < fields.length; i++) {
            reflectors[i] = new FieldReflector(fields[i]);
        }
        return reflectors;
    }

    /**
     * This method returns all the public methods of the current, it superclasses and interfaces.
     * @return
     * @throws SecurityException
     */
    public final MethodReflector[] getMethods() throws SecurityException {
        // Each Method is wrapped one to one, in the order Class.getMethods returns them.
        Method[] methods = reflect().getMethods();
        MethodReflector[] reflectors = new MethodReflector[methods.length];
        for (int i = 0; i < methods.length; i++) {
            reflectors[i] = new MethodReflector(methods[i]);
        }
        return reflectors;
    }

    /**
     * Returns all the public constructors of the current.
     * @return
     * @throws SecurityException
     */
    public final ConstructorReflector[] getConstructors() throws SecurityException {
        Constructor[] constructors = reflect().getConstructors();
        ConstructorReflector[] reflectors = new ConstructorReflector[constructors.length];
        for (int i = 0; i < constructors.length; i++) {
            reflectors[i] = new ConstructorReflector(constructors[i]);
        }
        return reflectors;
    }

    /**
     * This method does NOT return private fields, if you need private ones (from the current
     * only), use getDeclaredField(String name).
     * @param name
     * @return
     * @throws NoSuchFieldException
     * @throws SecurityException
     */
    public final FieldReflector getField(final String name)
            throws NoSuchFieldException, SecurityException {
        // Searches public fields of the class, its superinterfaces and superclasses, and throws
        // NoSuchFieldException rather than returning null.
        return new FieldReflector(reflect().getField(name));
    }

    /**
     * This method does not return private or protected methods.
     * @param name
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final MethodReflector getMethod(final String name, final Class[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        // Throws NoSuchMethodException when no public method matches; the find methods build on
        // this and catch it.
        return new MethodReflector(reflect().getMethod(name, paramTypes));
    }

    /**
     * This method does not return private or protected methods.
     * @param name
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final MethodReflector getMethod(final String name, final ClassReflector[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return getMethod(name, types);
    }

    /**
     * This method does not return private or protected constructors.
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final ConstructorReflector getConstructor(final Class[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        // Constructors are not inherited, so only public constructors of this exact class are
        // considered.
        return new ConstructorReflector(reflect().getConstructor(paramTypes));
    }

    /**
     * This method does not return private or protected constructors.
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final ConstructorReflector getConstructor(final ClassReflector[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return getConstructor(types);
    }

    public final ClassReflector[] getDeclaredClasses() throws SecurityException {
        // Member classes of any access, declared in this class only.
        Class[] classes = reflect().getDeclaredClasses();
        ClassReflector[] reflectors = new ClassReflector[classes.length];
        for (int i = 0; i < classes.length; i++) {
            reflectors[i] = new ClassReflector(classes[i]);
        }
        return reflectors;
    }

    public final FieldReflector[] getDeclaredFields() throws SecurityException {
        // Fields of any access, declared in this class only; inherited fields are not included.
        Field[] fields = reflect().getDeclaredFields();
        FieldReflector[] reflectors = new FieldReflector[fields.length];
        for (int i = 0; i < fields.length; i++) {
            reflectors[i] = new FieldReflector(fields[i]);
        }
        return reflectors;
    }

    public final MethodReflector[] getDeclaredMethods() throws SecurityException {
        // Methods of any access, declared in this class only; inherited methods are not included.
        Method[] methods = reflect().getDeclaredMethods();
        MethodReflector[] reflectors = new MethodReflector[methods.length];
        for (int i = 0; i < methods.length; i++) {
            reflectors[i] = new MethodReflector(methods[i]);
        }
        return reflectors;
    }

    public final ConstructorReflector[] getDeclaredConstructors() throws SecurityException {
        Constructor[] constructors = reflect().getDeclaredConstructors();
        ConstructorReflector[] reflectors = new ConstructorReflector[constructors.length];
        for (int i = 0; i < constructors.length; i++) {
            reflectors[i] = new ConstructorReflector(constructors[i]);
        }
        return reflectors;
    }

    /**
     * NOT for other superclasses of the current.
     * @param name
     * @return
     * @throws NoSuchFieldException
     * @throws SecurityException
     */
    public final FieldReflector getDeclaredField(final String name)
            throws NoSuchFieldException, SecurityException {
        // Finds a field of any access, but never one declared in a superclass.
        return new FieldReflector(reflect().getDeclaredField(name));
    }

    /**
     * NOT for other superclasses of the current.
     * @param name
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final MethodReflector getDeclaredMethod(final String name, final Class[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        // Methods of any access, with exact parameter types, in this class only.
        return new MethodReflector(reflect().getDeclaredMethod(name, paramTypes));
    }

    /**
     * NOT for other superclasses of the current.
     * @param name
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final MethodReflector getDeclaredMethod(final String name, final ClassReflector[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return getDeclaredMethod(name, types);
    }

    /**
     * NOT for other superclasses of the current.
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final ConstructorReflector getDeclaredConstructor(final Class[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        // Constructors of any access, with exact parameter types.
        return new ConstructorReflector(reflect().getDeclaredConstructor(paramTypes));
    }

    /**
     * NOT for other superclasses of the current.
     * @param paramTypes
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    public final ConstructorReflector getDeclaredConstructor(final ClassReflector[] paramTypes)
            throws NoSuchMethodException, SecurityException {
        Class[] types = new Class[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            types[i] = paramTypes[i].reflect();
        }
        return getDeclaredConstructor(types);
    }

    public final InputStream getResourceAsStream(final String name)
            throws NullPointerException {
        // Class.getResourceAsStream resolves a relative name against this class's package and a
        // name starting with a slash from the root; a null name throws NullPointerException.
        return reflect().getResourceAsStream(name);
    }

    public final URL getResource(final String name) {
        return reflect().getResource(name);
    }

    public final ProtectionDomain getProtectionDomain() throws SecurityException {
        // SecurityException can come from Class.getProtectionDomain when a security manager denies
        // it.
        return reflect().getProtectionDomain();
    }

    public final boolean desiredAssertionStatus() {
        return reflect().desiredAssertionStatus();
    }

    /**
     * Compares the reflected class; a ClassReflector argument is unwrapped first.
     * @param obj
     * @return
     */
    public final boolean equals(final Object obj) {
        // A ClassReflector argument is unwrapped, so a reflector over String equals both another
        // String reflector and String.class itself.
        Object target = (obj instanceof ClassReflector ? ((ClassReflector) obj).reflect() : obj);
        return reflect().equals(target);
    }

    /**
     * This method simply invokes Class.hashCode().
     * @return
     */
    public final int hashCode() {
        // Two reflectors over the same Class give the same hash, in line with equals.
        return reflect().hashCode();
    }

    public final String toString() {
        return reflect().toString();
    }

    public final Object newInstance()
            throws InstantiationException, IllegalAccessException {
        // Class.newInstance needs an accessible no-argument constructor and throws
        // InstantiationException for abstract classes, interfaces, arrays and primitives.
        return reflect().newInstance();
    }

}
