/*
 * Builds descriptors in memory, writes each to a temporary file and parses it back, checking that
 * the values set survive the round trip: a JavaBeans resource descriptor and its settings file, a
 * data source configuration and a web configuration. The other tests check that parsing refuses an
 * element the DTD does not declare, that a char property converts to its character, and how parsed
 * cmp-map and file-map elements behave once doneParse has run. Each test gets fresh files from the
 * TemporaryFolder rule, which deletes them afterwards.
 */
package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.cli.xml.DSConfig.DataSourceConfiguration;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.JavaBeansProperty;
import com.elbelio.software.ejb.cli.xml.WebConfig.WebConfiguration;
import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.CmpMap;
import com.elbelio.software.ejb.xml.application.elements.FileMap;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project's own descriptors, written with their DOCTYPE, are read back (validated against the
 * DTDs the installation ships on the class path); their elements give what they were set or parsed
 * with.
 */
public class InstalledDtdTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storedDescriptorsAreReadBack() throws Exception {
        // a JavaBeans resource as cjimportjb stores it
        ResourceDescriptor rd = new ResourceDescriptor();
        rd.setDisplayName("beanA");
        // The class node and the impl are both created against rd, the document that owns them;
        // the impl reaches rd only through the Resource added below.
        JavaImpl impl = JavaImpl.createNode(rd, ClassNode.createNode(rd, "x.BeanA"));
        Vector properties = new Vector();
        // Name, type name and value are all given as strings; "3" is paired with the type
        // java.lang.Integer.
        properties.add(Property.createNode(rd, "size", "java.lang.Integer", "3"));
        impl.setProperties(properties);
        Vector resources = new Vector();
        resources.add(Resource.createNode(rd, "beanA", "x.BeanA", impl));
        rd.setResources(resources);
        File stored = tmp.newFile();
        rd.writeXml(stored, ResourceDescriptor.NOPSCRAMBLER);
        // The reading constructor is given the same NOPSCRAMBLER constant the write used.
        ResourceDescriptor read = new ResourceDescriptor(stored, ResourceDescriptor.NOPSCRAMBLER);
        assertEquals("beanA", read.getDisplayName());
        // Walks Resource, JavaImpl and ClassNode, so the whole nesting built above must survive,
        // not just the top-level display name.
        assertEquals("x.BeanA", ((Resource) read.getResources().get(0)).getJavaImpl().getClassNode().getClassName());
        // its settings as cjgetjbprop writes them and cjsetjbprop reads them
        File settings = tmp.newFile();
        // Built from the descriptor read back rather than from rd, so the settings file reflects
        // what parsing produced.
        new JavaBeansProperty(read).writeXml(settings);
        assertEquals("x.BeanA", new JavaBeansProperty(settings).getClassName());

        DataSourceConfiguration ds = new DataSourceConfiguration();
        // Only the XA data source class is set; every other setting keeps what the constructor
        // gives it.
        ds.getHitachiDSConfig().setXADataSource("org.apache.derby.jdbc.EmbeddedXADataSource");
        File dsconf = tmp.newFile();
        ds.writeXml(dsconf);
        assertEquals("org.apache.derby.jdbc.EmbeddedXADataSource", new DataSourceConfiguration(dsconf).getXADataSource());

        WebConfiguration web = new WebConfiguration();
        web.getHitachiWebConfig().setDatabaseID("db1");
        File webconf = tmp.newFile();
        web.writeXml(webconf);
        assertEquals("db1", new WebConfiguration(webconf).getHitachiWebConfig().getDatabaseID());
    }

    @Test
    public void anElementTheDtdDoesNotDeclareIsRefused() throws Exception {
        File dsconf = tmp.newFile();
        // Driver is the only child of the root; parsing is expected to fail with a message that
        // names it.
        Files.write(dsconf.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE hitachi-datasource-configuration PUBLIC"
            + " \"-//Hitachi, Ltd.//DTD DataSource Configuration 6.0//EN\" \"http://localhost/x.dtd\">\n"
            + "<hitachi-datasource-configuration><Driver>x</Driver></hitachi-datasource-configuration>\n")
            .getBytes(StandardCharsets.UTF_8));
        try {
            new DataSourceConfiguration(dsconf);
            fail("an undeclared element was accepted");
        } catch (Exception expected) {
            // String.valueOf turns a null message into "null", so a missing message fails the
            // assertion instead of throwing NullPointerException.
            assertEquals(true, String.valueOf(expected.getMessage()).contains("Driver"));
        }
    }

    @Test
    public void aCharPropertyGivesItsCharacter() {
        // The literal 'A' is boxed to a Character and compared with equals against the converted
        // value of the string "A".
        assertEquals('A', Property.createNode(new ApplicationDescriptor(), "c", "char", "A").getTypedPropertyValue(char.class));
    }

    @Test
    public void aParsedCmpMapLoginSignsOnByApplication() throws Exception {
        // The new descriptor's document serves only as a factory; createElementEx returns the
        // typed element classes, hence the casts.
        XmlDocument doc = new ApplicationDescriptor().getDocument();
        CmpMap map = (CmpMap) doc.createElementEx("cmp-map");
        map.appendChild(doc.createElementEx("login"));
        // Runs the post-parse step the parser would run; with an empty login child, the login mode
        // is expected to be APPLICATION_SIGN_ON.
        map.doneParse(null);
        assertEquals(CmpMap.APPLICATION_SIGN_ON, map.getLoginMode());
    }

    @Test
    public void parsedFileCmpFieldsAreReplaced() throws Exception {
        XmlDocument doc = new ApplicationDescriptor().getDocument();
        FileMap map = (FileMap) doc.createElementEx("file-map");
        map.appendChild(doc.createElementEx("file-cmp-field"));
        map.doneParse(null);
        // After parsing there is one file-cmp-field child; setting a one-element Vector must
        // replace it, so the count is 1, not 2.
        map.setCmpFields(new Vector(Collections.singleton(doc.createElementEx("file-cmp-field"))));
        assertEquals(1, map.getChildNodes().getLength());
    }
}
