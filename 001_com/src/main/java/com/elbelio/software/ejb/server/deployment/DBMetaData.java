/*
 * Serializable holder for database properties returned by getDBMetaData to remote callers: the
 * database name, maximum table and column name lengths, a type mapping table and a set of table
 * names.
 */
package com.elbelio.software.ejb.server.deployment;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;

public class DBMetaData implements Serializable {
  private String dbName = "";
  private int maxTableNameLength = 0;
  private int maxColumnNameLength = 0;
  /**
   * Both collections stay null until their setters are called, so callers must check for null; the
   * setters store the given object itself.
   */
  private Hashtable typeMapping = null;
  private HashSet tableNames = null;

  public DBMetaData() {
  }

  public String getDBName() {
    return this.dbName;
  }

  public void setDBName(String newName) {
    this.dbName = newName;
  }

  public int getMaxTableNameLength() {
    return this.maxTableNameLength;
  }

  public void setMaxTableNameLength(int newLen) {
    this.maxTableNameLength = newLen;
  }

  public int getMaxColumnNameLength() {
    return this.maxColumnNameLength;
  }

  public void setMaxColumnNameLength(int newLen) {
    this.maxColumnNameLength = newLen;
  }

  public Hashtable getTypeMapping() {
    return this.typeMapping;
  }

  public void setTypeMapping(Hashtable newMapping) {
    this.typeMapping = newMapping;
  }

  public HashSet getTableNames() {
    return this.tableNames;
  }

  public void setTableNames(HashSet newNames) {
    this.tableNames = newNames;
  }
}
