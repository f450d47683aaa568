// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the command that lists the transactions recorded in the transaction service's files. The
// transaction service is no part of this stand-in and records no transactions, so the listing
// it gives is empty, with return value 0.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command;

import java.io.File;
import java.util.Properties;

public final class ListTrnFileCommand {
    private ListTrnFileCommand() {
    }

    public static ConsoleOutputResult execute(String[] args, Properties properties, File publicDir)
            throws CommandFailedException {
        return new ConsoleOutputResult(0, "");
    }
}
