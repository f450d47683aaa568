/*
 * Contract for code that rewrites web properties through the PropertyFileEditor it is given, and
 * reports failure as a ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;

public interface WebPropertiesConverter 
{
	public void convertWebProperties(PropertyFileEditor propertyFileEditor) throws ConvertException; 
}
