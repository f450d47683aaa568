// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the command that lists the transactions recorded in the transaction service's log in the server's
// public directory (TransactionLog): one line per transaction in doubt, "<transaction> committing
// <branches not yet committed>", with return value 0. It takes no options.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.TransactionLog;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.TransactionService;

import java.io.File;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class ListTrnFileCommand {
    private ListTrnFileCommand() {
    }

    public static ConsoleOutputResult execute(String[] args, Properties properties, File publicDir)
            throws CommandFailedException {
        if (args != null && args.length > 0) {
            throw new CommandFailedException("OTS-LISTTRNFILE-E",
                "list_trnfile: unknown option " + args[0] + "; usage: list_trnfile");
        }
        StringBuilder sb = new StringBuilder();
        TransactionLog log = new TransactionLog(TransactionService.logDirectory(publicDir));
        for (Map.Entry<String, Set<String>> e : log.committing().entrySet()) {
            sb.append(e.getKey()).append(" committing ").append(String.join(",", e.getValue())).append('\n');
        }
        return new ConsoleOutputResult(0, sb.toString());
    }
}
