/*
 * Contract for a class that edits a properties file through the PropertyFileEditor it is given,
 * and reports failure with ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

//-----------------------------------------------
// AdminPropertiesConverter
//-----------------------------------------------

public interface AdminPropertiesConverter {

    public void convertJ2EEProperties (PropertyFileEditor obj)
                    throws ConvertException;

}
