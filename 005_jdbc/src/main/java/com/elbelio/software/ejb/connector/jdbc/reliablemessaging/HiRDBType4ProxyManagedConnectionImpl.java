/*
 * Validates a HiRDB Type4 proxy managed connection by opening a proxy connection, committing the
 * wrapped connection and closing it again. executeValidate delegates to executeCommit, which logs
 * failures with message KDJE50055-E and turns SQLException into ResourceException.
 */
package com.elbelio.software.ejb.connector.jdbc.reliablemessaging;

import com.elbelio.software.ejb.connector.jdbc.util.MessageUtil;

import java.sql.SQLException;

import javax.resource.ResourceException;

public class HiRDBType4ProxyManagedConnectionImpl 
extends ProxyManagedConnectionImpl {

  public HiRDBType4ProxyManagedConnectionImpl(ProxyMCFImpl mcf) {
    super(mcf);
  }

  /*--------------------------------------------------------------------------*
   * internal methods
   *--------------------------------------------------------------------------*/

  /**
   * Validates the connection by committing through a proxy connection.
   */
  @Override
  void executeValidate() 
  throws ResourceException {

    if(logger.INFORMATION_ENABLED) logger.trace(
      27, this, "executeValidate", 
      20, 100 //Start
    );

    //commit through a proxy connection, which is closed afterwards
    executeCommit();

    if(logger.INFORMATION_ENABLED) logger.trace(
      29, this, "executeValidate", 
      20, 101 //End
    );
  }

  private void executeCommit()
  throws ResourceException {

    if(logger.INFORMATION_ENABLED) logger.trace(
      38, this, "executeCommit", 
      20, 100 //Start
    );

    // Starts as null so the finally block can tell whether getConnection returned a connection
    // before trying to close it.
    ProxyConnectionImpl c = null;
    try {
      c = (ProxyConnectionImpl)getConnection();
      c.commitForWrappedConnection();
    }
    catch (ResourceException e) {
      if(logger.ERROR_ENABLED) logger.log(
        47, this, "executeCommit", 0, e
      );
      if(logger.ERROR_ENABLED) logger.log(
        48, this, "executeCommit", 0, "KDJE50055-E"
      );
      // ResourceException is rethrown unchanged after logging, so callers of executeValidate see
      // the original exception.
      throw e;
    }
    catch (SQLException e) {
      if(logger.ERROR_ENABLED) logger.log(
        51, this, "executeCommit", 0, e
      );
      if(logger.ERROR_ENABLED) logger.log(
        53, this, "executeCommit", 0, "KDJE50055-E"
      );
      // The message joins the KDJE50055-E text with the cause's toString, and the original is kept
      // both as linked exception and as cause.
      ResourceException ex = 
        new ResourceException(
          MessageUtil.getMsg("KDJE50055-E")+
          " cause="+e
        );
      ex.setLinkedException(e);
      ex.initCause(e);
      throw ex;
    }
    finally {
      if (c != null) {
        try {
          // A close failure is only logged, so it neither hides an exception already thrown from
          // the try nor fails a validation whose commit succeeded.
          c.close();
        } 
        catch (Throwable e2) {
          if(logger.ERROR_ENABLED) logger.log(
            65, this, "executeCommit", 0, e2
          );
        }
      }
    }
    if(logger.INFORMATION_ENABLED) logger.trace(
      70, this, "executeCommit", 
      20, 101 //End
    );
  }

}
