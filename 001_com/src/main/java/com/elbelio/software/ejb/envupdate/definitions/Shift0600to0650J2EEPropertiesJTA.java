/*
 * Adds the OTS in-process key as false when that key is undefined and XA transactions are enabled.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

public class Shift0600to0650J2EEPropertiesJTA implements J2EEPropertiesConverter {
    private final static String INPROCESS_OTS_ENABLED_KEY = "ejbserver.distributedtx.ots.InProcessMode.enabled";
    private final static String XATX_ENABLED_KEY = "ejbserver.distributedtx.XATransaction.enabled";
    
    final public void shiftOTSModeProperty(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0600to0650J2EEPropertiesJTA : method = shiftOTSModeProperty");
        StringBuffer xaval = new StringBuffer();
        int inProcessLineNum = propFile.getPDefLineNumTypeA(INPROCESS_OTS_ENABLED_KEY, new StringBuffer());
        propFile.getPDefLineNumTypeA(XATX_ENABLED_KEY, xaval);
        
        // Boolean.valueOf is true only for 'true' in any case, so a missing XA key or any other
        // text adds nothing. Only the in-process key's line number is used, not its value.
        if(inProcessLineNum<0 && Boolean.valueOf(xaval.toString()).booleanValue()){
            propFile.addPropertyTypeA(INPROCESS_OTS_ENABLED_KEY, "false", "");
        }
    }

    final public void convertJ2EEProperties(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0600to0650J2EEPropertiesJTA : method = convertJ2EEProperties");
        shiftOTSModeProperty(propFile);
    }
}
