package com.elbelio.software.ejb.cli.mdbapp;

import java.io.FileWriter;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * The order application's message-driven bean: appends the text of each message its queue
 * delivers as a line to received.txt in the server's working folder.
 */
public class OrderReceiverBean implements MessageDrivenBean, MessageListener {

    public void setMessageDrivenContext(MessageDrivenContext context) {
    }

    public void ejbCreate() {
    }

    public void ejbRemove() {
    }

    public void onMessage(Message message) {
        try {
            // A relative path resolves against the server's working directory. Append mode keeps
            // earlier lines.
            FileWriter out = new FileWriter("received.txt", true);
            try {
                // A message that is not a TextMessage fails the cast.
                out.write(((TextMessage) message).getText() + "\n");
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // An EJBException makes the container roll back the Required transaction of onMessage.
            throw new EJBException(e);
        }
    }
}
