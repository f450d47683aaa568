/*
 * Supplies AbstractLogger's loggers: messages go to the EJBLog instance named "Message",
 * maintenance output to the one named "Error".
 */
package com.elbelio.software.ejb.management.util.logger;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

public class EjbLoggerImpl extends AbstractLogger
{
  @Override
  protected Logger getMsgLogger()
  {
    return EJBLog.getInstance("Message");
  }

  @Override
  protected Logger getMntLogger()
  {
    return EJBLog.getInstance("Error");
  }
}
