/*
 * Updates the naming startup settings and then the XA transaction setting. The second step reads
 * its line numbers after the first has finished inserting, so those numbers are current.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

public class Shift0505ZAto0600J2EEProperties implements J2EEPropertiesConverter {
    private final static String STMODE_KEY = "ejbserver.naming.startupMode";
    private final static String STWAIT_KEY = "ejbserver.naming.startupWaitTime";
    private final static String STRETRY_KEY = "ejbserver.naming.startupRetryCount";
    private final static String DISTXATRAN_KEY = "ejbserver.distributedtx.XATransaction.enabled";
    private final static String FEATURE_KEY = "ejbserver.server.j2ee.feature";

    /**
     * Undefined mode: adds manual, forces wait to 0 and adds retry 0. 'automatic': adds wait 10
     * and retry 0 where they are absent. 'manual': forces wait to 0 and adds retry 0. Any other
     * mode changes nothing.
     */
    private void shiftNo1(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0505ZAto0600J2EEProperties : method = shiftNo1");
        StringBuffer stmode = new StringBuffer();
        int result = propFile.getPDefLineNumTypeA(STMODE_KEY, stmode);
        if (result < 0) {
            propFile.addPropertyTypeA(STMODE_KEY, "manual", "");
            propFile.addPropertyTypeB(STWAIT_KEY, "0", "");
            propFile.addPropertyTypeA(STRETRY_KEY, "0", "");
        } else if (stmode.toString().equals("automatic")) {
            propFile.addPropertyTypeA(STWAIT_KEY, "10", "");
            propFile.addPropertyTypeA(STRETRY_KEY, "0", "");
        } else if (stmode.toString().equals("manual")) {
            propFile.addPropertyTypeB(STWAIT_KEY, "0", "");
            propFile.addPropertyTypeA(STRETRY_KEY, "0", "");
        }
    }

    /**
     * An undefined XA key is added as true unless the feature is '1.3basic', and a missing feature
     * reads as empty. When the key is defined and the feature is '1.3basic', its line goes to
     * changeComment with '#'.
     */
    private void shiftNo2(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0505ZAto0600J2EEProperties : method = shiftNo2");
        int disresult = -1;
        StringBuffer distx = new StringBuffer();
        StringBuffer featureVal = new StringBuffer();
        disresult = propFile.getPDefLineNumTypeA(DISTXATRAN_KEY, distx);
        propFile.getPDefLineNumTypeA(FEATURE_KEY, featureVal);
        if (disresult < 0) {
            if (!featureVal.toString().equals("1.3basic")) {
                propFile.addPropertyTypeA(DISTXATRAN_KEY, "true", "");
            }
        } else if (featureVal.toString().equals("1.3basic")) {
            propFile.changeComment("#" , disresult);
        }
    }

    final public void convertJ2EEProperties(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0505ZAto0600J2EEProperties : method = convertJ2EEProperties");
        shiftNo1(propFile);
        shiftNo2(propFile);
    }
}
