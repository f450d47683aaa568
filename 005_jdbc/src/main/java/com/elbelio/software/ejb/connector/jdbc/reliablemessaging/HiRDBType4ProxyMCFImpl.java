/*
 * Exposes a HiRDB Type4 connection factory through the reliable-messaging proxy layer.
 * createManagedConnection hands out a new HiRDBType4ProxyManagedConnectionImpl bound to this
 * factory. Every configuration property is forwarded to the inherited innerMCF after casting it to
 * HiRDBType4ManagedConnectionFactoryImpl. The class keeps no property state of its own, so a get
 * returns what the inner factory reports rather than anything cached here. innerMCF must be
 * assigned by a concrete subclass before any property call, as HiRDBType4XAProxyMCFImpl does in
 * its constructor.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.HiRDBType4ManagedConnectionFactoryImpl;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.security.auth.Subject;

/**
 * Abstract because it never assigns innerMCF itself; a subclass picks the inner factory, and the
 * casts below throw ClassCastException if that factory is not a
 * HiRDBType4ManagedConnectionFactoryImpl, or NullPointerException if it was never set.
 */
public abstract class HiRDBType4ProxyMCFImpl extends ProxyMCFImpl {

  /*--------------------------------------------------------------------------*
   * create ManagedConnection
   *--------------------------------------------------------------------------*/

  //from javax.resource.spi.ManagedConnectionFactory
  @Override
  public ManagedConnection createManagedConnection(
    Subject subject,
    ConnectionRequestInfo requestInfo
  ) throws ResourceException {
    // The guard keeps the argument array from being built when information tracing is off; subject
    // and requestInfo are only logged here and are not passed to the new connection.
    if(logger.INFORMATION_ENABLED) logger.trace(
      25, this, "createManagedConnection", 
      20, 100, //Start
      new Object[]{"subject=", subject, "requestInfo=", requestInfo}
    );
   
    // Each call builds a new connection, even for an identical subject and requestInfo, and gives
    // it this factory as its ProxyMCFImpl.
    HiRDBType4ProxyManagedConnectionImpl mc = 
      new HiRDBType4ProxyManagedConnectionImpl(this);
    
    // The end record logs the new connection object itself, so the trace ties this call to the
    // instance returned.
    if(logger.INFORMATION_ENABLED) logger.trace(
      30, this, "createManagedConnection", 
      20, 101, //End
      mc
    );

    return mc;
  }

  /**
   * Fixed value 1 for every instance; HiRDBType4XAProxyMCFImpl does not override it, so the XA
   * variant reports the same value.
   */
  public int getDatabaseType() {
    return 1;
  }

  /*--------------------------------------------------------------------------*
   * getter/setter
   *--------------------------------------------------------------------------*/

  public void setLoginTimeout(Integer loginTimeout) {

   // No validation happens in this setter: the Integer, null included, goes to the inner factory
   // exactly as passed.
   if(logger.INFORMATION_ENABLED) logger.trace(
      45, this, "setLoginTimeout", 
      20, 100, //Start
      new Object[]{"loginTimeout=", loginTimeout}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setLoginTimeout(loginTimeout);

    if(logger.INFORMATION_ENABLED) logger.trace(
      50, this, "setLoginTimeout", 
      20, 101 //End
    );
  }

  /**
   * Reads the timeout from the inner factory on every call; nothing is cached in this proxy, so it
   * reflects the latest value set on innerMCF.
   */
  public Integer getLoginTimeout() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      55, this, "getLoginTimeout", 
      20, 100 //Start
    );

    Integer loginTimeout = 
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getLoginTimeout();

    // The end record carries the returned value, so a null coming back from the inner factory
    // shows up in the trace.
    if(logger.INFORMATION_ENABLED) logger.trace(
      59, this, "getLoginTimeout", 
      20, 101, //End
      loginTimeout
    );

    return loginTimeout;
  }

  /**
   * Stores nothing locally; the description lives only in the inner factory, which is where
   * getDescription reads it back.
   */
  public void setDescription(String description) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      64, this, "setDescription", 
      20, 100, //Start
      new Object[]{"description=", description}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setDescription(description);

    if(logger.INFORMATION_ENABLED) logger.trace(
      69, this, "setDescription", 
      20, 101 //End
    );
  }

  /**
   * Returns the inner factory's description as is, with no default substituted when it is null or
   * empty.
   */
  public String getDescription() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      73, this, "getDescription", 
      20, 100 //Start
    );

    String description = 
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getDescription();

    if(logger.INFORMATION_ENABLED) logger.trace(
      77, this, "getDescription", 
      20, 101, //End
      description
    );

    return description;
  }

  /**
   * The host name is forwarded untrimmed and unchecked, so an empty or null string reaches the
   * inner factory unchanged.
   */
  public void setDBHostName(String dbHostName) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      83, this, "setDBHostName", 
      20, 100, //Start
      new Object[]{"dbHostName=", dbHostName}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setDBHostName(dbHostName);

    if(logger.INFORMATION_ENABLED) logger.trace(
      88, this, "setDBHostName", 
      20, 101 //End
    );
  }

  /**
   * The cast and call happen on each read, so a subclass that replaces innerMCF changes what this
   * returns.
   */
  public String getDBHostName() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      92, this, "getDBHostName", 
      20, 100 //Start
    );

    String dbHostName =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getDBHostName();

    if(logger.INFORMATION_ENABLED) logger.trace(
      96, this, "getDBHostName", 
      20, 101, //End
      dbHostName
    );

    return dbHostName;
  }

  /**
   * The encoding name is not checked against any list here; any String supplied is handed on.
   */
  public void setEncodeLang(String encodeLang) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      101, this, "setEncodeLang", 
      20, 100, //Start
      new Object[]{"encodeLang=", encodeLang}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setEncodeLang(encodeLang);

    if(logger.INFORMATION_ENABLED) logger.trace(
      106, this, "setEncodeLang", 
      20, 101 //End
    );
  }

  /**
   * Returns the encoding held by the inner factory; the end trace records it.
   */
  public String getEncodeLang() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      110, this, "getEncodeLang", 
      20, 100 //Start
    );

    String encodeLang =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getEncodeLang();


    if(logger.INFORMATION_ENABLED) logger.trace(
      114, this, "getEncodeLang", 
      20, 101, //End
      encodeLang
    );

    return encodeLang;
  }

  /**
   * Takes a Boolean rather than boolean, so null can be passed and is forwarded unchanged; the
   * start trace labels it jdbcIfTrc.
   */
  public void setJDBC_IF_TRC(Boolean jdbc_IF_TRC) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      119, this, "setJDBC_IF_TRC", 
      20, 100, //Start
      new Object[]{"jdbcIfTrc=", jdbc_IF_TRC}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setJDBC_IF_TRC(jdbc_IF_TRC);

    if(logger.INFORMATION_ENABLED) logger.trace(
      124, this, "setJDBC_IF_TRC", 
      20, 101 //End
    );
  }

  /**
   * Returns the boxed flag from the inner factory; a caller that unboxes it to boolean gets a
   * NullPointerException if the inner value is null.
   */
  public Boolean getJDBC_IF_TRC() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      128, this, "getJDBC_IF_TRC", 
      20, 100 //Start
    );

    Boolean jdbc_IF_TRC = 
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getJDBC_IF_TRC();


    if(logger.INFORMATION_ENABLED) logger.trace(
      132, this, "getJDBC_IF_TRC", 
      20, 101, //End
      jdbc_IF_TRC
    );

    return jdbc_IF_TRC;
  }

  /**
   * The Integer goes straight through, so zero, negative or null values are not screened before
   * reaching the inner factory.
   */
  public void setTRC_NO(Integer trc_NO) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      137, this, "setTRC_NO", 
      20, 100, //Start
      new Object[]{"trcNo=", trc_NO}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setTRC_NO(trc_NO);

    if(logger.INFORMATION_ENABLED) logger.trace(
      142, this, "setTRC_NO", 
      20, 101 //End
    );
  }

  /**
   * Reads the number back from the inner factory with no range check applied on the way out.
   */
  public Integer getTRC_NO() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      146, this, "getTRC_NO", 
      20, 100 //Start
    );

    Integer trc_NO =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getTRC_NO();

    if(logger.INFORMATION_ENABLED) logger.trace(
      150, this, "getTRC_NO", 
      20, 101, //End
      trc_NO
    );

    return trc_NO;
  }

  /**
   * Calling this twice simply hands the inner factory the second value, as nothing here keeps the
   * first.
   */
  public void setUapName(String uapName) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      155, this, "setUapName", 
      20, 100, //Start
      new Object[]{"uapName=", uapName}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setUapName(uapName);

    if(logger.INFORMATION_ENABLED) logger.trace(
      160, this, "setUapName", 
      20, 101 //End
    );
  }

  /**
   * Returns the inner factory's current value, the same one a direct call on innerMCF would give.
   */
  public String getUapName() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      164, this, "getUapName", 
      20, 100 //Start
    );

    String uapName = 
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getUapName();

    if(logger.INFORMATION_ENABLED) logger.trace(
      168, this, "getUapName", 
      20, 101, //End
      uapName
    );

    return uapName;
  }

  /**
   * When information logging is on, the start trace writes the full rasTrace string before it is
   * passed to the inner factory.
   */
  public void setRasTrace(String rasTrace) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      173, this, "setRasTrace", 
      20, 100, //Start
      new Object[]{"rasTrace=", rasTrace}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setRasTrace(rasTrace);

    if(logger.INFORMATION_ENABLED) logger.trace(
      178, this, "setRasTrace", 
      20, 101 //End
    );
  }

  public String getRasTrace() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      182, this, "getRasTrace", 
      20, 100 //Start
    );

    String rasTrace =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getRasTrace();

    if(logger.INFORMATION_ENABLED) logger.trace(
      186, this, "getRasTrace", 
      20, 101, //End
      rasTrace
    );

    return rasTrace;
  }

  /**
   * Calls the inner setter of the same name, as every property method here does, so each proxy
   * property maps one to one onto an inner property.
   */
  public void setLONGVARBINARY_Access(String longVarBinary_Access) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      191, this, "setLONGVARBINARY_Access", 
      20, 100, //Start
      new Object[]{"longVarBinary_Access=", longVarBinary_Access}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setLONGVARBINARY_Access(longVarBinary_Access);

    if(logger.INFORMATION_ENABLED) logger.trace(
      196, this, "setLONGVARBINARY_Access", 
      20, 101 //End
    );
  }

  /**
   * Like every getter here, this casts on each call, so a wrong innerMCF type surfaces only when a
   * property is first touched, not when the factory is constructed.
   */
  public String getLONGVARBINARY_Access() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      201, this, "getLONGVARBINARY_Access", 
      20, 100 //Start
    );

    String longvarbinary_Access =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getLONGVARBINARY_Access();

    if(logger.INFORMATION_ENABLED) logger.trace(
      205, this, "getLONGVARBINARY_Access", 
      20, 101, //End
      longvarbinary_Access
    );

    return longvarbinary_Access;
  }

  /**
   * The count passes through with no lower or upper bound applied in this class.
   */
  public void setSQLInNum(Integer sqlInNum) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      210, this, "setSQLInNum", 
      20, 100, //Start
      new Object[]{"sqlInNum=", sqlInNum}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setSQLInNum(sqlInNum);

    if(logger.INFORMATION_ENABLED) logger.trace(
      215, this, "setSQLInNum", 
      20, 101 //End
    );
  }

  public Integer getSQLInNum() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      219, this, "getSQLInNum", 
      20, 100 //Start
    );

    Integer sqlInNum =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getSQLInNum();

    if(logger.INFORMATION_ENABLED) logger.trace(
      223, this, "getSQLInNum", 
      20, 101, //End
      sqlInNum
    );

    return sqlInNum;
  }

  /**
   * As with setSQLInNum, null, zero and negative counts are forwarded without checks.
   */
  public void setSQLOutNum(Integer sqlOutNum) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      228, this, "setSQLOutNum", 
      20, 100, //Start
      new Object[]{"sqlOutNum=", sqlOutNum}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setSQLOutNum(sqlOutNum);

    if(logger.INFORMATION_ENABLED) logger.trace(
      233, this, "setSQLOutNum", 
      20, 101 //End
    );
  }

  public Integer getSQLOutNum() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      237, this, "getSQLOutNum", 
      20, 100 //Start
    );

    Integer sqlOutNum =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getSQLOutNum();

    if(logger.INFORMATION_ENABLED) logger.trace(
      241, this, "getSQLOutNum", 
      20, 101, //End
      sqlOutNum
    );

    return sqlOutNum;
  }

  /**
   * The warning level is a free-form String at this layer; no set of allowed values is checked
   * here.
   */
  public void setSQLWarningLevel(String sqlWarningLevel) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      246, this, "setSQLWarningLevel", 
      20, 100, //Start
      new Object[]{"sqlWarningLevel=", sqlWarningLevel}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setSQLWarningLevel(sqlWarningLevel);

    if(logger.INFORMATION_ENABLED) logger.trace(
      251, this, "setSQLWarningLevel", 
      20, 101 //End
    );
  }

  public String getSQLWarningLevel() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      255, this, "getSQLWarningLevel", 
      20, 100 //Start
    );

    String sqlWarningLevel =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getSQLWarningLevel();

    if(logger.INFORMATION_ENABLED) logger.trace(
      259, this, "getSQLWarningLevel", 
      20, 101, //End
      sqlWarningLevel
    );

    return sqlWarningLevel;
  }

  /**
   * A null Boolean is forwarded as is, distinct from FALSE, so the inner factory can receive three
   * possible states.
   */
  public void setSQLWarningIgnore(Boolean sqlWarningIgnore) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      264, this, "setSQLWarningIgnore", 
      20, 100, //Start
      new Object[]{"sqlWarningIgnore=", sqlWarningIgnore}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setSQLWarningIgnore(sqlWarningIgnore);

    if(logger.INFORMATION_ENABLED) logger.trace(
      269, this, "setSQLWarningIgnore", 
      20, 101 //End
    );
  }

  /**
   * Returns the boxed flag unchanged; unboxing a null result throws NullPointerException in the
   * caller.
   */
  public Boolean getSQLWarningIgnore() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      274, this, "getSQLWarningIgnore", 
      20, 100 //Start
    );

    Boolean sqlWarningIgnore =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getSQLWarningIgnore();

    if(logger.INFORMATION_ENABLED) logger.trace(
      278, this, "getSQLWarningIgnore", 
      20, 101, //End
      sqlWarningIgnore
    );

    return sqlWarningIgnore;
  }

  /**
   * Cursor mode is set only on the inner factory; this method does not touch connections already
   * created by createManagedConnection.
   */
  public void setHiRDBCursorMode(Boolean hirdbCursorMode) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      283, this, "setHiRDBCursorMode", 
      20, 100, //Start
      new Object[]{"hirdbCursorMode=", hirdbCursorMode}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setHiRDBCursorMode(hirdbCursorMode);

    if(logger.INFORMATION_ENABLED) logger.trace(
      288, this, "setHiRDBCursorMode", 
      20, 101 //End
    );
  }

  public Boolean getHiRDBCursorMode() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      292, this, "getHiRDBCursorMode", 
      20, 100 //Start
    );

    Boolean hiRDBCursorMode =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getHiRDBCursorMode();

    if(logger.INFORMATION_ENABLED) logger.trace(
      296, this, "getHiRDBCursorMode", 
      20, 101, //End
      hiRDBCursorMode
    );

    return hiRDBCursorMode;
  }

  /**
   * The whole environment string is passed in one piece; no parsing or splitting into variables
   * happens in the proxy.
   */
  public void setEnvironmentVariables(String environmentVariables) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      301, this, "setEnvironmentVariables", 
      20, 100, //Start
      new Object[]{"environmentVariables=", environmentVariables}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setEnvironmentVariables(environmentVariables);

    if(logger.INFORMATION_ENABLED) logger.trace(
      306, this, "setEnvironmentVariables", 
      20, 101 //End
    );
  }

  public String getEnvironmentVariables() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      310, this, "getEnvironmentVariables", 
      20, 100 //Start
    );

    String environmentVariables =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getEnvironmentVariables();

    if(logger.INFORMATION_ENABLED) logger.trace(
      314, this, "getEnvironmentVariables", 
      20, 101, //End
      environmentVariables
    );

    return environmentVariables;
  }

  /**
   * Size limits arrive boxed; a null, zero or negative value is not screened here before reaching
   * the inner factory.
   */
  public void setMaxBinarySize(Integer maxBinarySize) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      319, this, "setMaxBinarySize", 
      20, 100, //Start
      new Object[]{"maxBinarySize=", maxBinarySize}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setMaxBinarySize(maxBinarySize);

    if(logger.INFORMATION_ENABLED) logger.trace(
      324, this, "setMaxBinarySize", 
      20, 101 //End
    );
  }

  public Integer getMaxBinarySize() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      328, this, "getMaxBinarySize", 
      20, 100 //Start
    );

    Integer maxBinarySize =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getMaxBinarySize();

    if(logger.INFORMATION_ENABLED) logger.trace(
      332, this, "getMaxBinarySize", 
      20, 101, //End
      maxBinarySize
    );

    return maxBinarySize;
  }

  /**
   * Nothing here ties this size to the value given to setMaxBinarySize; each is forwarded on its
   * own.
   */
  public void setLONGVARBINARY_AccessSize(Integer longVarBinary_AccessSize) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      337, this, "setLONGVARBINARY_AccessSize", 
      20, 100, //Start
      new Object[]{"longVarBinary_AccessSize=", longVarBinary_AccessSize}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setLONGVARBINARY_AccessSize(longVarBinary_AccessSize);

    if(logger.INFORMATION_ENABLED) logger.trace(
      342, this, "setLONGVARBINARY_AccessSize", 
      20, 101 //End
    );
  }

  public Integer getLONGVARBINARY_AccessSize() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      346, this, "getLONGVARBINARY_AccessSize", 
      20, 100 //Start
    );

    Integer longvarbinary_AccessSize =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
        .getLONGVARBINARY_AccessSize();

    if(logger.INFORMATION_ENABLED) logger.trace(
      350, this, "getLONGVARBINARY_AccessSize", 
      20, 101, //End
      longvarbinary_AccessSize
    );

    return longvarbinary_AccessSize;
  }

  /**
   * The Boolean is forwarded unchanged; this proxy never reads the flag itself.
   */
  public void setLONGVARBINARY_TruncError(Boolean longVarBinary_TruncError) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      355, this, "setLONGVARBINARY_TruncError", 
      20, 100, //Start
      new Object[]{"longVarBinary_TruncError=", longVarBinary_TruncError}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setLONGVARBINARY_TruncError(longVarBinary_TruncError);

    if(logger.INFORMATION_ENABLED) logger.trace(
      360, this, "setlongVarBinary_TruncError", 
      20, 101 //End
    );
  }

  public Boolean getLONGVARBINARY_TruncError() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      364, this, "getLONGVARBINARY_TruncError", 
      20, 100 //Start
    );

    Boolean longvarbinary_TruncError =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
        .getLONGVARBINARY_TruncError();

    if(logger.INFORMATION_ENABLED) logger.trace(
      368, this, "getLONGVARBINARY_TruncError", 
      20, 101, //End
      longvarbinary_TruncError
    );

    return longvarbinary_TruncError;
  }

  /**
   * The XA open string is forwarded on any inner factory; nothing in this abstract class checks
   * whether the inner factory is an XA one.
   */
  public void setXAOpenString(String xaOpenString) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      373, this, "setXAOpenString", 
      20, 100, //Start
      new Object[]{"xaOpenString=", xaOpenString}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setXAOpenString(xaOpenString);

    if(logger.INFORMATION_ENABLED) logger.trace(
      378, this, "setXAOpenString", 
      20, 101 //End
    );
  }

  public String getXAOpenString() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      382, this, "getXAOpenString", 
      20, 100 //Start
    );

    String xaOpenString =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getXAOpenString();

    if(logger.INFORMATION_ENABLED) logger.trace(
      386, this, "getXAOpenString", 
      20, 101, //End
      xaOpenString
    );

    return xaOpenString;
  }

  /**
   * Paired with setXAOpenString; both are plain pass-throughs with no check that one is set when
   * the other is.
   */
  public void setXACloseString(String xaCloseString) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      391, this, "setXACloseString", 
      20, 100, //Start
      new Object[]{"xaCloseString=", xaCloseString}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).setXACloseString(xaCloseString);

    if(logger.INFORMATION_ENABLED) logger.trace(
      396, this, "setXACloseString", 
      20, 101 //End
    );
  }

  public String getXACloseString() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      400, this, "getXACloseString", 
      20, 100 //Start
    );

    String xaCloseString =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF).getXACloseString();

    if(logger.INFORMATION_ENABLED) logger.trace(
      404, this, "getXACloseString", 
      20, 101, //End
      xaCloseString
    );

    return xaCloseString;
  }

  /**
   * Boolean null, TRUE and FALSE all pass through unchanged to the inner factory.
   */
  public void setXALocalCommitMode(Boolean xaLocalCommitMode) {

   if(logger.INFORMATION_ENABLED) logger.trace(
      409, this, "setXALocalCommitMode", 
      20, 100, //Start
      new Object[]{"xaLocalCommitMode=", xaLocalCommitMode}
    );

    ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
      .setXALocalCommitMode(xaLocalCommitMode);

    if(logger.INFORMATION_ENABLED) logger.trace(
      414, this, "setXALocalCommitMode", 
      20, 101 //End
    );
  }

  /**
   * Returns the inner factory's current commit-mode flag, read fresh on each call like every
   * getter in this class.
   */
  public Boolean getXALocalCommitMode() {

   if(logger.INFORMATION_ENABLED) logger.trace(
      418, this, "getXALocalCommitMode", 
      20, 100 //Start
    );

    Boolean xaLocalCommitMode =
      ((HiRDBType4ManagedConnectionFactoryImpl)innerMCF)
        .getXALocalCommitMode();

    if(logger.INFORMATION_ENABLED) logger.trace(
      422, this, "getXALocalCommitMode", 
      20, 101, //End
      xaLocalCommitMode
    );

    return xaLocalCommitMode;
  }
}
