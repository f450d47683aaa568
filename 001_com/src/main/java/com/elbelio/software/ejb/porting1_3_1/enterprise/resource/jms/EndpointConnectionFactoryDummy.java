package com.elbelio.software.ejb.porting1_3_1.enterprise.resource.jms;

import java.io.Serializable;

import javax.jms.Connection;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

/**
 * ダミーのコネクションファクトリーです。<br>
 * 本クラスは、中身を持たず、create 系メソッドが呼び出されるとJMSException が
 * 発生します。
 */
public class EndpointConnectionFactoryDummy
    implements QueueConnectionFactory,
               TopicConnectionFactory,
               Serializable {

    //--------------------------------------------------------------------------
    // Constant
    //--------------------------------------------------------------------------

    /**
     * このオペレーションはサポートできません。
     */
    private static final String NOT_SUPPORTED_MESSAGE
        = "Operation not supported.";

    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    /**
     * 未定義となります。
     */
    public EndpointConnectionFactoryDummy() {}

    //--------------------------------------------------------------------------
    // Method
    //--------------------------------------------------------------------------

    /**
     * 未定義です。
     *
     * @return QueueConnection
     * @throws JMSException createQueueConnection はサポートされません。
     */
    public QueueConnection createQueueConnection() throws JMSException {
        // Every create method fails in the same way, so any code that actually tries to connect
        // through this placeholder factory gets a JMSException rather than a half-working
        // connection.
        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }

    /**
     * 未定義です。
     *
     * @param user String
     * @param password String
     * @return QueueConnection
     * @throws JMSException createQueueConnection はサポートされません。
     */
    public QueueConnection createQueueConnection(
        String user, String password) throws JMSException {

        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }

    /**
     * 未定義です。
     *
     * @return TopicConnection
     * @throws JMSException createTopicConnection はサポートされません。
     */
    public TopicConnection createTopicConnection() throws JMSException {
        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }

    /**
     * 未定義です。
     *
     * @param user String
     * @param password String
     * @return TopicConnection
     * @throws JMSException createTopicConnection はサポートされません。
     */
    public TopicConnection createTopicConnection(
        String user, String password) throws JMSException {

        // The credentials are ignored; the behaviour is the same as the no-argument form.
        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }

    /**
     * 未定義です。
     *
     * @return Connection
     * @throws JMSException createConnection はサポートされません。
     */
    public Connection createConnection() throws JMSException {
        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }

    /**
     * 未定義です。
     *
     * @param user String
     * @param password String
     * @return Connection
     * @throws JMSException createConnection はサポートされません。
     */
    public Connection createConnection(String user, String password) throws JMSException {
        throw new JMSException(NOT_SUPPORTED_MESSAGE);
    }
}
