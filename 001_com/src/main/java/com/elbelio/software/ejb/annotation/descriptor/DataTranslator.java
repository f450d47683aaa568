package com.elbelio.software.ejb.annotation.descriptor;

import com.elbelio.software.ejb.annotation.generator.AnnotationInfo;
import com.elbelio.software.ejb.annotation.generator.ClassInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        if (Modifier.isPublic(method.getModifiers())) {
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
        Annotation[] annotations = targetClass.getDeclaredAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            if (!isDIAnnotation(annotations[i])) {
                continue;
            }
            String type = annotations[i].annotationType().getName();
            boolean resource = "javax.annotation.Resource".equals(type);
            Object name = element(annotations[i], NAME);
            Object refType = resource ? element(annotations[i], "type") : null;
            if ("".equals(name) || (resource && Object.class.equals(refType))) {
                throw new AnnotationException(type + " on class " + classInfo.getName() + " must give the name"
                        + (resource ? " and the type" : "") + " of the reference");
            }
        }
    }

    private static Object element(Annotation annot, String element) throws AnnotationException {
        try {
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
            if (name == null || name.length() == 0) {
                annotationInfo.setProperty(NAME, classInfo.getSimpleName());
            }
        }
    }
}
