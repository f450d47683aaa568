package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

import javax.jms.XAQueueConnectionFactory;

/**
 * Message Driven Beanのadmin factoryのメソッドをJRAに提供します。
 * 
 */
public interface EndpointAdmin
{
    /**
    * QueueConnectionFactory (XA) のadmin objectを取得します。
    * @return  QueueConnectionFactory (XA) のadmin object
    */
     public XAQueueConnectionFactory createXAQueueConnectionFactory( );

}
