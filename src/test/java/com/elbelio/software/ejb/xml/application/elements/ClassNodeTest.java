/*
 * Creates a class node for a pool class in a fresh application descriptor, sets its codeBase list
 * twice and checks through the DOM that only the second list remains, in the order given.
 */
package com.elbelio.software.ejb.xml.application.elements;

import static org.junit.Assert.assertEquals;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The class-node element of a resource descriptor holds the codeBase entries its node is given.
 */
public class ClassNodeTest {

    @Test
    public void aNewCodeBaseReplacesTheOldOneInTheDocument() throws Exception {
        ClassNode node = ClassNode.createNode(new ApplicationDescriptor(), "test.Pool");
        node.setCodeBase(new Vector(Arrays.asList("file:/old.jar")));
        // The second call must drop the single old entry: if entries were appended, three codeBase
        // elements would be found instead of two.
        node.setCodeBase(new Vector(Arrays.asList("file:/a.jar", "file:/b.jar")));

        NodeList codeBase = node.getElementsByTagName("codeBase");
        assertEquals(2, codeBase.getLength());
        // Each codeBase element holds its URL as a text child, so the value is read from the
        // element's first child node.
        assertEquals("file:/a.jar", codeBase.item(0).getFirstChild().getNodeValue());
        assertEquals("file:/b.jar", codeBase.item(1).getFirstChild().getNodeValue());
    }
}
