/*
 * Starts two XA resource module containers that share a namespace proxy on which every call
 * returns null, and gives both a resource with the same name. The reference count for a name is
 * static and shared by all containers, so it outlives the second start and stays at its value.
 * Stopping the first module is then refused while that count is not zero. The count is set and
 * removed by hand around the test.
 */
package com.elbelio.software.ejb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

import com.elbelio.software.ejb.namespace.ContainerNamespace;
import com.elbelio.software.ejb.porting1_3_1.enterprise.resource.XAResourceModuleContainer;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

/**
 * A resource module binds each of its resources under its name and counts the running
 * applications that refer to that name; it refuses to stop while the count is not zero.
 */
public class ResourceModuleContainerTest {

    /**
     * Builds a vector that holds a single resource with the given name, whose implementation class
     * is java.util.Properties.
     */
    private static Vector resources(String name) {
        ResourceDescriptor descriptor = new ResourceDescriptor();
        JavaImpl impl = JavaImpl.createNode(descriptor, ClassNode.createNode(descriptor, "java.util.Properties"));
        Vector resources = new Vector();
        resources.add(Resource.createNode(descriptor, name, "java.util.Properties", impl));
        return resources;
    }

    @Test
    public void aSecondModuleWithTheSameResourceNameKeepsTheFirstOneInUse() throws Exception {
        ContainerNamespace namespace = (ContainerNamespace) Proxy.newProxyInstance(
                ContainerNamespace.class.getClassLoader(), new Class[] {ContainerNamespace.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        return null;
                    }
                });
        ClassLoader loader = getClass().getClassLoader();
        ResourceModuleContainer first = new XAResourceModuleContainer(loader, "First", namespace);
        ResourceModuleContainer second = new XAResourceModuleContainer(loader, "Second", namespace);
        Vector firstResources = resources("SharedRes");
        first.startModule(firstResources, null);
        // Raised by hand to 1, as an application that refers to the name would raise it.
        ResourceModuleContainer.incrementReferenceCount("SharedRes"); // an application refers to it
        try {
            second.startModule(resources("SharedRes"), null);
            // The second start with the same name neither resets the count nor raises it.
            assertEquals(1, ResourceModuleContainer.getReferenceCount("SharedRes"));
            try {
                first.stopModule(firstResources);
                fail("the first module stopped while its resource is in use");
            } catch (IllegalStateException expected) {
                // still in use
            }
        } finally {
            // Removed in finally because the count is static and would otherwise carry over to
            // later tests in the same JVM.
            ResourceModuleContainer.removeReferenceCount("SharedRes");
        }
    }
}
