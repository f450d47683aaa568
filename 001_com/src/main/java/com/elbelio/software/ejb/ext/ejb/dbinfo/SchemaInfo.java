/*
 * Serializable database metadata entry that gives only a schema name.
 */
package com.elbelio.software.ejb.ext.ejb.dbinfo;

import java.io.Serializable;

public interface SchemaInfo extends Serializable
{
	public String getSchemaName();
}
