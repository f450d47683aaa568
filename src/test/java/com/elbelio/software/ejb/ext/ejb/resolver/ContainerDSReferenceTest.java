package com.elbelio.software.ejb.ext.ejb.resolver;

import static org.junit.Assert.assertEquals;

import com.sun.enterprise.deployment.CMPMapDescriptor;
import com.sun.enterprise.deployment.EjbBundleArchivist;
import com.sun.enterprise.deployment.EjbBundleDescriptor;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.PersistenceDescriptor;

import java.util.Vector;

import org.junit.Test;

/**
 * The CMP mapping of a container-managed entity bean is checked against its bean and home
 * classes.
 */
public class ContainerDSReferenceTest {

    /**
     * An EJB 1.1 bean whose home interface does not load is in error when its link is set, and
     * keeps the finder clauses of its mapping.
     */
    @Test
    public void anEjb11BeanWhoseHomeDoesNotLoadIsInError() throws Exception {
        EjbBundleDescriptor bundle = new EjbBundleDescriptor();
        new EjbBundleArchivist("beans.jar", bundle) {
            public ClassLoader getClassLoader() {
                return ContainerDSReferenceTest.class.getClassLoader();
            }
        };
        EjbCMPEntityDescriptor bean = new EjbCMPEntityDescriptor();
        bean.setEjbBundleDescriptor(bundle);
        bean.setEjbName("Account");
        bean.setCMPVersion(EjbCMPEntityDescriptor.CMP_1_VERSION);
        bean.setHomeClassName("test.MissingAccountHome");
        bean.setEjbClassName(Object.class.getName());
        bean.setPersistenceDescriptor(new PersistenceDescriptor());
        CMPMapDescriptor map = new CMPMapDescriptor();
        map.setJdbcFinderClause("findByOwner", "owner = ?");
        bean.setCMPMapDescriptor(map);
        ContainerDSReference ref = new ContainerDSReference(bean);
        Vector references = new Vector();
        references.add(ref);

        assertEquals(1, ContainerDSReference.validateReferences(references, new Vector(), new Vector()));
        ref.setLinkName("AccountDS");
        assertEquals(Reference.INVALID, ref.getStatus());
        assertEquals("owner = ?", map.getJdbcFinders().getProperty("findByOwner"));
    }
}
