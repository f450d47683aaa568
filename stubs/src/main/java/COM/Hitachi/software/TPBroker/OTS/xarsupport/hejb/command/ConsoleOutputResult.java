// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the return value and standard output of a command.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command;

import java.io.BufferedReader;
import java.io.StringReader;

public class ConsoleOutputResult {
    private final int returnValue;
    private final String stdOut;

    public ConsoleOutputResult(int returnValue, String stdOut) {
        this.returnValue = returnValue;
        this.stdOut = stdOut;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public BufferedReader getStdOutReader() {
        return new BufferedReader(new StringReader(stdOut));
    }
}
