/*
 * Copies selected settings into the file being converted from ejbserver.properties.back, found in
 * that file's directory. Each key in copyKeys that is defined live in the backup is passed to
 * addPropertyTypeA. As a result, a key already defined in the target keeps its value, while a
 * commented entry for it is revived. Opening the backup can throw ConvertException, which reaches
 * the caller.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;

public class Shift0102to0500J2EEProperties implements J2EEPropertiesConverter {

    private final String[] copyKeys = {
        "ejbserver.http.port",
        "ejbserver.jta.TransactionManager.defaultTimeOut",
        "ejbserver.container.remove.scan.interval",
        "ejbserver.naming.startupMode", 
        "ejbserver.naming.protocol",
        "ejbserver.naming.port", 
        "ejbserver.naming.host",
        "ejbserver.naming.startupWaitTime", };

    final public void convertJ2EEProperties(PropertyFileEditor propFile) throws ConvertException {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0102to0500J2EEProperties : method = convertJ2EEProperties");
        String backupFileName = propFile.getDirectory() + File.separator + "ejbserver.properties.back";
        PropertyFileEditor ejbServerProp = new PropertyFileEditor(backupFileName);
        StringBuffer value;
        for (int i = 0; i < copyKeys.length; i++) {
            value = new StringBuffer();
            if (ejbServerProp.getPDefLineNumTypeA(copyKeys[i], value) != -1) {
                propFile.addPropertyTypeA(copyKeys[i], value.toString(), "");
            }
        }
    }
    
}
