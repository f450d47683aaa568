/*
 * Finds a method by name and exact parameter types on a class or one of its superclasses, whatever
 * its visibility. If no class has it, it throws NoSuchMethodException with a readable signature.
 */
package com.elbelio.software.ejb.ext.ejb.verifier.util.groovy;

import java.lang.reflect.Method;

public final class ClassUtil {
    private ClassUtil() {
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Method method = null;
        // Walks from clazz up through getSuperclass but stops before Object, so methods declared
        // only on Object or on interfaces are never found; if clazz is Object itself, the loop
        // never runs.
        for (Class<?> currentClazz = clazz; null != currentClazz && !currentClazz.equals(Object.class);
                currentClazz = currentClazz.getSuperclass()) {
            try {
                method = currentClazz.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                // 見つからない場合はスーパークラスを探す
            }
            if (null != method) {
                break;
            }
        }

        if (null == method) {
            StringBuilder sb = new StringBuilder();
            // The message names the starting class, not the class where the search ended, so types
            // {int.class, null} give "a.Foo.bar(int, null)"; clazz must be non-null because it is
            // dereferenced here.
            sb.append(clazz.getName()).append(".").append(name).append("(");
            if (null != parameterTypes) {
                for (int i = 0, len = parameterTypes.length; i < len; i++) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    Class<?> paramClazz = parameterTypes[i];
                    if (null == paramClazz) {
                        sb.append("null");
                    } else {
                        sb.append(paramClazz.getName());
                    }
                }
            }
            sb.append(")");
            throw new NoSuchMethodException(sb.toString());
        } else {
            return method;
        }
    }
}
