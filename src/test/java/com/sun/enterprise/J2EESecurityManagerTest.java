package com.sun.enterprise;

import static org.junit.Assert.fail;

import org.junit.Test;

public class J2EESecurityManagerTest {

    /**
     * A restricted sun.* package of the platform's package.access list is checked as any other:
     * the code of this test holds no accessClassInPackage permission for it.
     */
    @Test
    public void restrictedSunPackageIsChecked() {
        try {
            new J2EESecurityManager().checkPackageAccess("sun.misc");
            fail("sun.misc reached without accessClassInPackage.sun.misc");
        } catch (SecurityException expected) {
        }
    }
}
