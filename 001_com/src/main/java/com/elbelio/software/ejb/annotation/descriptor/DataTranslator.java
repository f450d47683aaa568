package com.elbelio.software.ejb.annotation.descriptor;

import com.elbelio.software.ejb.annotation.generator.AnnotationInfo;
import com.elbelio.software.ejb.annotation.generator.ClassInfo;
import com.elbelio.software.ejb.annotation.generator.FieldInfo;
import com.elbelio.software.ejb.annotation.generator.MethodInfo;
import com.elbelio.software.ejb.annotation.generator.XMLGenerator;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbExternalDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.EjbReferenceDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.InjectionTarget;
import com.sun.enterprise.deployment.JndiNameEnvironment;
import com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor;
import com.sun.enterprise.deployment.ResourceReferenceDescriptor;
import com.sun.enterprise.deployment.WebBundleDescriptor;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Decides which annotations the annotation generator records, and how: those of the EJB 3.0,
 * Common Annotations and Interceptors APIs, which a deployment descriptor can also say, with the
 * defaults and rules those specifications give them.
 */
public class DataTranslator {

    /**
     * The packages of the annotations that are recorded.
     */
    private static final String[] PACKAGES = { "javax.ejb.", "javax.annotation.", "javax.interceptor." };

    /**
     * The annotations that inject a reference into a field or a setter method.
     */
    private static final List<String> DI_TYPES = Arrays.asList("javax.ejb.EJB", "javax.annotation.Resource");

    /**
     * The annotations that, put on a bean class, apply to each of its business methods that does
     * not carry its own.
     */
    private static final List<String> ALL_METHOD_TYPES = Arrays.asList(
            "javax.ejb.TransactionAttribute", "javax.annotation.security.RolesAllowed",
            "javax.annotation.security.PermitAll");

    /**
     * The annotations that make a class an enterprise bean; their name defaults to the
     * unqualified name of the bean class.
     */
    private static final List<String> BEAN_TYPES = Arrays.asList(
            "javax.ejb.Stateless", "javax.ejb.Stateful", "javax.ejb.MessageDriven");

    private static final String NAME = "name";

    /**
     * True for an annotation type that is recorded.
     */
    public static boolean isAvairable(String annotationType) {
        // This is a prefix match, so subpackages such as javax.annotation.security are recorded
        // too.
        for (int i = 0; i < PACKAGES.length; i++) {
            if (annotationType.startsWith(PACKAGES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for an annotation that injects a reference (EJB or Resource).
     */
    public static boolean isDIAnnotation(Annotation annot) {
        return DI_TYPES.contains(annot.annotationType().getName());
    }

    /**
     * The annotations of the method's class that apply to the method as a business method (a
     * public method); none for other methods.
     */
    public static Annotation[] getClassAnnotationForAllMethod(Method method) {
        List<Annotation> result = new ArrayList<Annotation>();
        // Only public methods count as business methods; any other method gets an empty array,
        // never null.
        if (Modifier.isPublic(method.getModifiers())) {
            // getAnnotations also returns annotations the class inherits through @Inherited, not
            // only those it declares.
            Annotation[] annotations = method.getDeclaringClass().getAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                if (ALL_METHOD_TYPES.contains(annotations[i].annotationType().getName())) {
                    result.add(annotations[i]);
                }
            }
        }
        return result.toArray(new Annotation[result.size()]);
    }

    /**
     * Checks the injection annotations put on the class itself: with no field or method to
     * inject into, such an annotation only declares a reference, so it must name it (and a
     * Resource must give its type).
     */
    public static void setDITarget(ClassInfo classInfo, Class targetClass) throws AnnotationException {
        // Only annotations written on this class are checked; a superclass is checked when its own
        // class is processed.
        Annotation[] annotations = targetClass.getDeclaredAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            if (!isDIAnnotation(annotations[i])) {
                continue;
            }
            String type = annotations[i].annotationType().getName();
            boolean resource = "javax.annotation.Resource".equals(type);
            Object name = element(annotations[i], NAME);
            Object refType = resource ? element(annotations[i], "type") : null;
            // "" is the default of the name element and Object.class the default of Resource's
            // type, so either value means the element was not given. For EJB only the name is
            // required.
            if ("".equals(name) || (resource && Object.class.equals(refType))) {
                throw new AnnotationException(type + " on class " + classInfo.getName() + " must give the name"
                        + (resource ? " and the type" : "") + " of the reference");
            }
        }
    }

    private static Object element(Annotation annot, String element) throws AnnotationException {
        try {
            // Any failure, including a missing element, becomes an AnnotationException that keeps
            // only the text of the cause.
            return annot.annotationType().getMethod(element).invoke(annot);
        } catch (Exception e) {
            throw new AnnotationException(e.toString());
        }
    }

    /**
     * Gives a class annotation its default values: a bean annotation without a name is named
     * after the bean class.
     */
    public static void processClassAnnotation(ClassInfo classInfo, AnnotationInfo annotationInfo, Class targetClass) {
        if (BEAN_TYPES.contains(annotationInfo.getType())) {
            String name = annotationInfo.getPropAsString(NAME);
            // A null and an empty name both get the default.
            if (name == null || name.length() == 0) {
                annotationInfo.setProperty(NAME, classInfo.getSimpleName());
            }
        }
    }

    // ---------------------------------------------------------------- into descriptors

    private static final String EJB = "javax.ejb.EJB";
    private static final String RESOURCE = "javax.annotation.Resource";

    /**
     * The types a Resource injects as an env-entry; the JMS destinations it injects as a
     * resource-env-ref; any other type as a resource-ref.
     */
    private static final List<String> ENV_ENTRY_TYPES = Arrays.asList(
            "java.lang.String", "java.lang.Character", "java.lang.Integer", "java.lang.Boolean",
            "java.lang.Double", "java.lang.Byte", "java.lang.Short", "java.lang.Long", "java.lang.Float",
            "char", "int", "boolean", "double", "byte", "short", "long", "float");
    private static final List<String> DESTINATION_TYPES = Arrays.asList(
            "javax.jms.Queue", "javax.jms.Topic", "javax.jms.Destination");

    /**
     * Adds to each bean of an ejb-jar the references its class (and its superclasses) declares by
     * EJB and Resource annotations, marked as coming from annotations. A reference the
     * descriptor already gives under the same name stays as the descriptor says it.
     */
    public static void setReferences(EjbBundleDescriptor bundle, XMLGenerator generator) {
        Map<String, ClassInfo> classes = classesByName(generator);
        // This covers every bean of the bundle, including those the descriptor declared itself.
        for (Iterator i = bundle.getEjbs().iterator(); i.hasNext();) {
            EjbDescriptor ejb = (EjbDescriptor) i.next();
            addReferences(ejb, ejb.getEjbClassName(), classes);
        }
    }

    /**
     * Adds to a web module the references its classes declare by EJB and Resource annotations,
     * as setReferences does for the beans of an ejb-jar.
     */
    public static void setReferences(WebBundleDescriptor bundle, XMLGenerator generator) {
        Map<String, ClassInfo> classes = classesByName(generator);
        // This covers every class the generator recorded, not only servlets or other components.
        for (ClassInfo classInfo : generator.getClassInfo()) {
            addReferences(bundle, classInfo.getName(), classes);
        }
    }

    /**
     * Builds the beans of an ejb-jar that has no ejb-jar.xml (EJB 3.0) from its classes that
     * carry Stateless, Stateful or MessageDriven, then adds their references (setReferences).
     * A bean is named by the annotation's name (which processClassAnnotation defaulted to the
     * class's name); its business interfaces are those of Remote and Local on the class; its
     * transaction type is Bean when TransactionManagement says BEAN.
     */
    public static void setEjbBundleDescriptor(EjbBundleDescriptor bundle, XMLGenerator generator) {
        for (ClassInfo classInfo : generator.getClassInfo()) {
            AnnotationInfo bean = null;
            for (AnnotationInfo annotation : classInfo.getAnnotations()) {
                // There is no break, so when a class carries several bean annotations, the last
                // one decides the bean.
                if (BEAN_TYPES.contains(annotation.getType())) {
                    bean = annotation;
                }
            }
            if (bean == null) {
                continue;
            }
            String name = bean.getPropAsString(NAME);
            // The default is repeated here so that the name does not depend on
            // processClassAnnotation having run.
            if (name == null || name.length() == 0) {
                name = classInfo.getSimpleName();
            }
            // A bean the bundle already has under this name is kept as it is; the annotated class
            // adds nothing to it.
            if (bundle.hasEjbByName(name)) {
                continue;
            }
            EjbDescriptor ejb;
            if ("javax.ejb.MessageDriven".equals(bean.getType())) {
                ejb = new EjbMessageBeanDescriptor();
            } else {
                EjbSessionDescriptor session = new EjbSessionDescriptor();
                // Stateful gives false; MessageDriven never reaches this branch.
                session.setStateless("javax.ejb.Stateless".equals(bean.getType()));
                for (String remote : classValues(classInfo, "javax.ejb.Remote")) {
                    session.addBusinessRemote(remote);
                }
                for (String local : classValues(classInfo, "javax.ejb.Local")) {
                    session.addBusinessLocal(local);
                }
                ejb = session;
            }
            ejb.setEjbName(name);
            ejb.setName(name);
            ejb.setEjbClassName(classInfo.getName());
            AnnotationInfo management = annotation(classInfo.getAnnotations(), "javax.ejb.TransactionManagement");
            // An absent TransactionManagement, or any value but BEAN, gives container-managed
            // transactions, which is the annotation's own default.
            ejb.setTransactionType(management != null && "BEAN".equals(management.getPropAsString("value"))
                    ? EjbDescriptor.BEAN_TRANSACTION_TYPE : EjbDescriptor.CONTAINER_TRANSACTION_TYPE);
            bundle.addEjb(ejb);
        }
        // References are added only after all beans exist, and they are added to the beans the
        // descriptor already had as well.
        setReferences(bundle, generator);
    }

    private static Map<String, ClassInfo> classesByName(XMLGenerator generator) {
        Map<String, ClassInfo> classes = new HashMap<String, ClassInfo>();
        for (ClassInfo classInfo : generator.getClassInfo()) {
            // Classes are keyed by their fully qualified name; when a name repeats, the last
            // ClassInfo wins.
            classes.put(classInfo.getName(), classInfo);
        }
        return classes;
    }

    private static AnnotationInfo annotation(Iterable<AnnotationInfo> annotations, String type) {
        for (AnnotationInfo annotation : annotations) {
            if (type.equals(annotation.getType())) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * The class names the value of the class's annotation of that type gives.
     */
    private static List<String> classValues(ClassInfo classInfo, String type) {
        List<String> result = new ArrayList<String>();
        AnnotationInfo annotation = annotation(classInfo.getAnnotations(), type);
        Object value = annotation == null ? null : annotation.getProperties().get("value");
        // Only an array value is read; a missing annotation or a value that is not an array gives
        // an empty list.
        if (value instanceof Object[]) {
            for (Object element : (Object[]) value) {
                result.add(String.valueOf(element));
            }
        }
        return result;
    }

    /**
     * The references of the class and of its superclasses: those on the class itself, on its
     * fields and on its setter methods.
     */
    private static void addReferences(WritableJndiNameEnvironment env, String className, Map<String, ClassInfo> classes) {
        // The walk goes from the class up its superclasses, but only through classes the generator
        // recorded. It stops at the first superclass that is not in the map, such as
        // java.lang.Object. The subclass comes first, so its references claim a name before any
        // superclass reference of the same name.
        for (ClassInfo classInfo = classes.get(className); classInfo != null;
                classInfo = classes.get(classInfo.getSuperClass())) {
            for (AnnotationInfo annotation : classInfo.getAnnotations()) {
                // A class-level annotation has no target, so without an explicit name it adds
                // nothing (see addReference).
                addReference(env, annotation, null, null, null, false);
            }
            for (FieldInfo field : classInfo.getFields()) {
                for (AnnotationInfo annotation : field.getAnnotations()) {
                    addReference(env, annotation, classInfo.getName(), field.getName(), field.getType(), false);
                }
            }
            for (MethodInfo method : classInfo.getMethods()) {
                String methodName = method.getName();
                String[] params = method.getParams();
                // A setter is a method of at least four characters starting with "set" that takes
                // exactly one parameter. The length check keeps charAt(3) in range when the
                // property name is derived.
                if (!methodName.startsWith("set") || methodName.length() < 4 || params == null || params.length != 1) {
                    continue;
                }
                for (AnnotationInfo annotation : method.getAnnotations()) {
                    addReference(env, annotation, classInfo.getName(), methodName, params[0], true);
                }
            }
        }
    }

    /**
     * One EJB or Resource annotation: on a field or setter method (targetClass given) it injects there
     * and its name defaults to the class name, "/" and the field or property name; its type
     * defaults to the field's or parameter's type.
     */
    private static void addReference(WritableJndiNameEnvironment env, AnnotationInfo annotation,
                                     String targetClass, String target, String targetType, boolean setter) {
        String type = annotation.getType();
        if (!EJB.equals(type) && !RESOURCE.equals(type)) {
            return;
        }
        String name = annotation.getPropAsString(NAME);
        if ((name == null || name.length() == 0) && targetClass != null) {
            String property = target;
            if (setter) {
                // The setter name becomes the property name, for example setDataSource gives
                // dataSource.
                property = Character.toLowerCase(target.charAt(3)) + target.substring(4);
            }
            // For example, field bar of com.x.Foo gets the default name "com.x.Foo/bar".
            name = targetClass + "/" + property;
        }
        // Nothing is added when the name is empty or already taken by a reference of any kind. The
        // first reference under a name, from the descriptor or an earlier annotation, stays.
        if (name == null || name.length() == 0 || hasReference(env, name)) {
            return;
        }
        String refType = EJB.equals(type) ? annotation.getPropAsString("beanInterface")
                : annotation.getPropAsString("type");
        // java.lang.Object is the default of both beanInterface and type, so it means "not given"
        // and the target's type is used instead. A class-level reference has no target type, so it
        // keeps its own value here.
        if (refType == null || "java.lang.Object".equals(refType)) {
            refType = targetType;
        }
        String description = annotation.getPropAsString("description");
        EnvironmentProperty ref;
        if (EJB.equals(type)) {
            EjbExternalDescriptor bean = new EjbExternalDescriptor();
            String link = annotation.getPropAsString("beanName");
            // Without beanName, the referenced bean is named after the reference itself.
            bean.setName(link == null || link.length() == 0 ? name : link);
            bean.setRemoteClassName(refType);
            // Every EJB reference is built as a reference to a session bean.
            bean.setType(EjbSessionDescriptor.TYPE);
            if (link != null && link.length() > 0) {
                bean.setLinkName(link);
            }
            ref = new EjbReferenceDescriptor(name, description == null ? "" : description, bean, false);
            env.addEjbReferenceDescriptor((EjbReferenceDescriptor) ref);
        } else if (ENV_ENTRY_TYPES.contains(refType)) {
            ref = new EnvironmentProperty(name, null, description == null ? "" : description, refType);
            env.addEnvironmentProperty(ref);
        } else if (DESTINATION_TYPES.contains(refType)) {
            ref = new ResourceEnvReferenceDescriptor(name, description == null ? "" : description, refType);
            env.addResourceEnvReferenceDescriptor((ResourceEnvReferenceDescriptor) ref);
        } else {
            ResourceReferenceDescriptor resource = new ResourceReferenceDescriptor(name,
                    description == null ? "" : description, refType);
            // Only APPLICATION gives Application; any other value, including none, gives
            // Container.
            resource.setAuthorization("APPLICATION".equals(annotation.getPropAsString("authenticationType"))
                    ? "Application" : "Container");
            // Only the string "false" makes the resource unshareable; a missing value counts as
            // shareable.
            resource.setSharingScope("false".equals(annotation.getPropAsString("shareable"))
                    ? ResourceReferenceDescriptor.RESOURCE_UNSHAREABLE : ResourceReferenceDescriptor.RESOURCE_SHAREABLE);
            ref = resource;
            env.addResourceReferenceDescriptor(resource);
        }
        String mappedName = annotation.getPropAsString("mappedName");
        if (mappedName != null && mappedName.length() > 0) {
            ref.setValue(mappedName);
        }
        // Marks the reference as coming from an annotation rather than from the descriptor.
        ref.setAnnotation(true);
        if (targetClass != null) {
            InjectionTarget injection = new InjectionTarget();
            injection.setTargetClass(targetClass);
            injection.setTargetName(target);
            // Exactly one of the field flag and the method flag is set.
            injection.isFieldTarget(!setter);
            injection.isMethodTarget(setter);
            ref.addInjectionTarget(injection);
        }
    }

    /**
     * The environment has a reference (of any kind) of that name.
     */
    private static boolean hasReference(JndiNameEnvironment env, String name) {
        // All four kinds share one name space, so a name used by one kind blocks a reference of
        // another kind.
        Object[] sets = { env.getEnvironmentProperties(), env.getEjbReferenceDescriptors(),
            env.getResourceReferenceDescriptors(), env.getResourceEnvReferenceDescriptors() };
        for (int i = 0; i < sets.length; i++) {
            for (Iterator refs = ((java.util.Set) sets[i]).iterator(); refs.hasNext();) {
                // Every element of these sets is an EnvironmentProperty or a subclass of it, which
                // this cast relies on.
                if (name.equals(((EnvironmentProperty) refs.next()).getName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
