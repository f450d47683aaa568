/*
 * Contract for a class that edits the admin batch file through the BatFileEditor it is given, and
 * reports failure with ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

//-----------------------------------------------
// AdminBatConverter
//-----------------------------------------------

public interface AdminBatConverter {

    public void convertAdminBat (BatFileEditor obj)
                    throws ConvertException;

}
