/*
 * Each test feeds an in-memory .tld string through read() and checks the resulting descriptor
 * tree: the library, its validator with init parameters, its listener, and its tags with their
 * variables and attributes. One test uses the 1.2 element names and one the 1.1 names, such as
 * tlibversion, shortname, info, tagclass and teiclass. The last test runs a list of bad inputs,
 * each of which must fail with IllegalStateException and not with any other exception.
 */
package com.sun.enterprise.deployment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.TagAttributeDescriptor;
import com.sun.enterprise.deployment.TagDescriptor;
import com.sun.enterprise.deployment.TagLibDescriptor;
import com.sun.enterprise.deployment.TagLibValidatorDescriptor;
import com.sun.enterprise.deployment.TagVariableDescriptor;
import com.sun.enterprise.deployment.WebDescriptorFactoryImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** A tag library descriptor (.tld) read into the tag library descriptors, by its 1.1 or 1.2 rules. */
public class TagLibReaderTest {

    /**
     * Encodes the text as UTF-8 and parses it with a new reader and descriptor factory. The result
     * is cast, so a reader that returns something other than a TagLibDescriptor fails with
     * ClassCastException.
     */
    private static TagLibDescriptor read(String tld) throws Exception {
        return (TagLibDescriptor) new TagLibReader().getDescriptor(
            new ByteArrayInputStream(tld.getBytes(StandardCharsets.UTF_8)),
            new WebDescriptorFactoryImpl(), false);
    }

    @Test
    public void readsTagLib12() throws Exception {
        TagLibDescriptor lib = read(
            "<taglib><tlib-version> 1.0 </tlib-version><jsp-version>1.2</jsp-version>"
            + "<short-name>util</short-name><uri>http://example.test/util</uri>"
            + "<display-name>Utilities</display-name><description>helpers</description>"
            + "<validator><validator-class>a.V</validator-class>"
            + "<init-param><param-name>strict</param-name><param-value>yes</param-value></init-param></validator>"
            + "<listener><listener-class>a.L</listener-class></listener>"
            + "<tag><name>loop</name><tag-class>a.Loop</tag-class><body-content>JSP</body-content>"
            + "<variable><name-from-attribute>var</name-from-attribute><declare>false</declare></variable>"
            + "<attribute><name>items</name><required>YES</required><rtexprvalue>false</rtexprvalue></attribute>"
            + "</tag></taglib>");
        // The source holds " 1.0 " with spaces, so this checks that element text is trimmed.
        assertEquals("1.0", lib.getTagLibVersion());
        assertEquals("util", lib.getName());
        assertEquals("http://example.test/util", lib.getUri());
        assertEquals("Utilities", lib.getDisplayName());
        assertEquals("helpers", lib.getDescription());
        TagLibValidatorDescriptor validator = (TagLibValidatorDescriptor) lib.getValidator();
        assertEquals("a.V", validator.getValidatorClass());
        // Each init-param becomes an EnvironmentProperty whose value is the param-value text.
        assertEquals("yes", ((EnvironmentProperty) validator.getParameters().get(0)).getValue());
        assertEquals("a.L", ((AppListenerDescriptor) lib.getListeners().get(0)).getListener());

        // Each library has one tag and each tag one variable and one attribute, so index 0 is the
        // only element.
        TagDescriptor tag = (TagDescriptor) lib.getTagList().get(0);
        assertEquals("a.Loop", tag.getTagClass());
        TagVariableDescriptor var = (TagVariableDescriptor) tag.getTagVariableList().get(0);
        // name-from-attribute is stored as the variable's attribute name, and declare "false"
        // clears the declared flag.
        assertEquals("var", var.getAttributeName());
        assertFalse(var.getIsDeclared());
        TagAttributeDescriptor att = (TagAttributeDescriptor) tag.getTagAttributeList().get(0);
        assertEquals("items", att.getName());
        // The source says "YES" in upper case and this still reads as required, while rtexprvalue
        // "false" turns off scriptlet expressions.
        assertTrue(att.getIsRequired());
        assertFalse(att.getAllowsScriptletExpressions());
    }

    @Test
    public void readsTagLib11ByItsOwnNames() throws Exception {
        TagLibDescriptor lib = read(
            "<taglib><tlibversion>1.1</tlibversion><shortname>old</shortname><info>legacy</info>"
            + "<tag><name>t</name><tagclass>a.T</tagclass><teiclass>a.TEI</teiclass></tag></taglib>");
        // In the 1.1 form, info fills the description and teiclass fills the tag extra info class.
        assertEquals("1.1", lib.getTagLibVersion());
        assertEquals("old", lib.getName());
        assertEquals("legacy", lib.getDescription());
        assertEquals("a.TEI", ((TagDescriptor) lib.getTagList().get(0)).getTagExtraInfoClass());
    }

    @Test
    public void badFilesFailTheParse() throws Exception {
        // The third input is well formed but gives required the value "maybe", which is neither of
        // the values the other tests use.
        String[] bad = {
            "<web-app/>",                                             // not a taglib
            "<taglib><shortname>x</shortname></taglib>",              // 1.1 without tlibversion
            "<taglib><tlib-version>1</tlib-version><short-name>x</short-name>"
                + "<tag><name>t</name><tag-class>a.T</tag-class>"
                + "<attribute><name>a</name><required>maybe</required></attribute></tag></taglib>",
            "<taglib><unclosed></taglib>",                            // not well formed
        };
        // fail(tld) throws an AssertionError, which the catch does not take, so the failure
        // message names the input that parsed.
        for (String tld : bad) {
            try {
                read(tld);
                fail(tld);
            } catch (IllegalStateException expected) {
            }
        }
    }
}
