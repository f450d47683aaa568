/*
 * On the Unix OS type, adds ejbserver.deploy.stub.generation.scope=app unless the key is already
 * defined. On other OS types the file is left unchanged.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.Logger;

public class Shift0501to0505J2EEProperties implements J2EEPropertiesConverter {

	final private static String SET_KEY = "ejbserver.deploy.stub.generation.scope";
	final private static String SET_VALUE = "app";
    
    final public void convertJ2EEProperties(PropertyFileEditor propFile) {
        if (Mode.checkDebugMode()) Logger.getInstance().println("start : class = Shift0501to0505J2EEProperties : method = convertJ2EEProperties");
        
        if(UpgradeInformation.getOSType().equals("Unix")){
            propFile.addPropertyTypeA(SET_KEY, SET_VALUE, "");
        }
    }

}
