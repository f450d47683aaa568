/*
 * Tests that XMLGenerator, fed class names mapped to update times plus a class loader, records a
 * bean class's EJB annotations. It checks three things about CartBean: the stateless annotation
 * with its default name, the class-level transaction attribute on a method that declares none, and
 * a method's own attribute taking precedence. The saved XML must name the class, and comparing
 * against a nonexistent target must report the base's annotations as deleted.
 */
package com.elbelio.software.ejb.annotation.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.junit.Test;

/** The annotation generator records the EJB annotations of a bean class, as deployment reads them. */
public class XMLGeneratorTest {

    @Stateless
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public static class CartBean {
        public void add(String item) {
        }

        @TransactionAttribute(TransactionAttributeType.NEVER)
        public int count() {
            return 0;
        }

        @Deprecated
        private void helper() {
        }
    }

    /**
     * Renders each annotation as its type name, plus "=value" when its value property is non-null,
     * e.g. "javax.ejb.TransactionAttribute=NEVER"; being a set, equal renderings collapse into one
     * entry.
     */
    private static Set<String> types(Set<AnnotationInfo> annotations) {
        Set<String> t = new HashSet<String>();
        for (AnnotationInfo a : annotations) {
            t.add(a.getType() + (a.getPropAsString("value") == null ? "" : "=" + a.getPropAsString("value")));
        }
        return t;
    }

    @Test
    public void recordsTheBeanItsDefaultNameAndTheClassTransactionOnItsMethods() throws Exception {
        XMLGenerator generator = new XMLGenerator(null);
        Map<String, Long> classes = new HashMap<String, Long>();
        // The 42 is the class's update time, expected back unchanged from getUpdateTime.
        classes.put(CartBean.class.getName(), 42L);
        generator.updateClassInfo(classes, getClass().getClassLoader());

        assertEquals(1, generator.getClassInfo().size());
        ClassInfo info = generator.getClassInfo().iterator().next();
        assertEquals(42L, info.getUpdateTime());
        Map<String, AnnotationInfo> byType = new HashMap<String, AnnotationInfo>();
        for (AnnotationInfo a : info.getAnnotations()) {
            byType.put(a.getType(), a);
        }
        // The expected default name is the binary simple name, keeping the enclosing class and the
        // dollar sign.
        assertEquals("XMLGeneratorTest$CartBean", byType.get(Stateless.class.getName()).getPropAsString("name"));

        Map<String, Set<String>> methods = new HashMap<String, Set<String>>();
        for (MethodInfo m : info.getMethods()) {
            methods.put(m.getName(), types(m.getAnnotations()));
        }
        assertEquals(Collections.singleton(TransactionAttribute.class.getName() + "=REQUIRES_NEW"), methods.get("add"));
        assertEquals(Collections.singleton(TransactionAttribute.class.getName() + "=NEVER"), methods.get("count"));
        // The private helper gets no MethodInfo at all, not just an empty annotation set.
        assertFalse(methods.containsKey("helper"));

        String xml = new String(generator.save(), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains(CartBean.class.getName()));
    }

    /** A target that lost the base's annotations is reported as having them deleted. */
    @Test
    public void comparesATargetWithoutTheBaseAnnotationsAsDeleted() throws Exception {
        XMLGenerator generator = new XMLGenerator(null);
        generator.updateClassInfo(Collections.singletonMap(CartBean.class.getName(), 42L), getClass().getClassLoader());
        File base = File.createTempFile("annotations", ".xml");
        base.deleteOnExit();
        Files.write(base.toPath(), new String(generator.save(), StandardCharsets.UTF_8).replaceFirst("<!DOCTYPE[^>]*>", "")
            .getBytes(StandardCharsets.UTF_8));
        // Only base was created, so the path with ".none" appended does not exist and stands for a
        // target with no annotations.
        String difference = XMLGenerator.compare(new File(base.getPath() + ".none"), base);
        assertTrue(difference, difference.contains(" is deleted (class=" + CartBean.class.getName()));
    }
}
