/*
 * Test-mode stubs: names pass through unchanged and the mode is always 0.
 */
package com.elbelio.software.ejb.jndi;

public final class JndiTestMode {


    public static String testmodeChangeString(String longname) {
        String modename = longname;
        return modename;
    }

    public static int getTestmode() {
        return 0;
    }

}
