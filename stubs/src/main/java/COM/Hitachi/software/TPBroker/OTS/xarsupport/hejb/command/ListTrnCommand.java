// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the command that lists the transactions of the running transaction service
// (initial reference of the ORB), returning its output.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command;

public interface ListTrnCommand {
    String execute(String[] args) throws CommandFailedException;
}
