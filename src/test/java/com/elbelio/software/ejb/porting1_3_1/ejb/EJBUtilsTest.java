/*
 * Writes a local home to bytes with EJBUtils and reads it back. While the container is deployed
 * the bytes yield the very same home instance, not a copy; once undeploy has run, reading the same
 * bytes fails with an IOException.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBLocalHomeImpl;
import com.elbelio.software.ejb.porting1_3_1.ejb.containers.EJBLocalObjectImpl;

import java.io.IOException;
import java.io.Serializable;

import org.junit.Test;

public class EJBUtilsTest {

    @Test
    public void aLocalHomeIsReadBackUntilItsContainerIsUndeployed() throws Exception {
        EJBLocalHomeImpl home = new EJBLocalHomeImpl(4711L) {
            protected EJBLocalObjectImpl getLocalObject(Serializable instanceKey) {
                return null;
            }
            public void remove(Object primaryKey) {
            }
        };
        byte[] written = EJBUtils.serializeObject(home);
        ClassLoader loader = getClass().getClassLoader();
        // The result is the same instance, not merely an equal one.
        assertSame(home, EJBUtils.deserializeObject(written, loader));

        // The bytes from before undeploy are reused, so the failure comes only from the undeploy.
        home.undeploy();
        try {
            EJBUtils.deserializeObject(written, loader);
            fail("the home of an undeployed container was read back");
        } catch (IOException expected) {
        }
    }
}
