/*
 * Pins the exact strings that JndiUtil builds, including null, empty and special-character inputs.
 */
package com.sun.enterprise.deployment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The JNDI names deployment derives for connection factories and for mapped names. */
public class JndiUtilTest {

    @Test
    public void connectionFactoryNameJoinsApplicationAndModule() {
        // Parts are joined with "__" and "__cf" is appended; a null module drops its part, giving
        // "app__cf".
        assertEquals("app__mod.rar__cf", JndiUtil.getCFJndiName("app", "mod.rar"));
        assertEquals("app__cf", JndiUtil.getCFJndiName("app", null));
    }

    @Test
    public void mappedNameIsUrlEncodedAndItsFirstBangBecomesTheSeparator() {
        // "jms/Q!in!out": '/' becomes %2F, the first '!' becomes "__", the later '!' becomes %21,
        // then the suffix is appended.
        assertEquals("jms%2FQ__in%21out__que", JndiUtil.createJndiNameFromMappedName("jms/Q!in!out", "__que"));
        assertEquals("a+b", JndiUtil.createJndiNameFromMappedName("a b", null));
        assertEquals("", JndiUtil.createJndiNameFromMappedName("", "__que"));
        assertEquals("", JndiUtil.createJndiNameFromMappedName(null, null));
    }
}
