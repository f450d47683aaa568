// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// a command of the transaction service failed; the message id names the message.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command;

public class CommandFailedException extends Exception {
    private final String messageId;

    public CommandFailedException(String messageId, String message) {
        super(message);
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
