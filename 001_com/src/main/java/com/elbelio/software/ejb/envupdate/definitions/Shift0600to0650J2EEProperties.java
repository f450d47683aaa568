/*
 * Sets rollbackClientTxOnSystemException according to the j2ee feature value.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

public class Shift0600to0650J2EEProperties implements J2EEPropertiesConverter {
    private final static String DISTEXCEP_KEY = "ejbserver.distributedtx.rollbackClientTxOnSystemException";
    private final static String FEATURE_KEY = "ejbserver.server.j2ee.feature";

    /**
     * An undefined key is added as true unless the feature is '1.3basic', and a missing feature
     * reads as empty and also gets true. A defined key under '1.3basic' has its line passed to
     * changeComment with '#'. No line is inserted between the lookup and that call, so disresult
     * still points at the right line.
     */
    private void shiftNo1(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0600to0650J2EEProperties : method = shiftNo1");
        int disresult = -1;
        StringBuffer disexep = new StringBuffer();
        StringBuffer featureVal = new StringBuffer();
        disresult = propFile.getPDefLineNumTypeA(DISTEXCEP_KEY, disexep);
        propFile.getPDefLineNumTypeA(FEATURE_KEY, featureVal);
        if (disresult < 0) {
            if (!featureVal.toString().equals("1.3basic")) {
                propFile.addPropertyTypeA(DISTEXCEP_KEY, "true", "");
            }
        } else if (featureVal.toString().equals("1.3basic")) {
            propFile.changeComment("#" , disresult);
        }
    }

    final public void convertJ2EEProperties(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0600to0650J2EEProperties : method = convertJ2EEProperties");
        shiftNo1(propFile);
    }
}
