// Stand-in for the transaction service product (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the transaction log, a text file "transaction.log" in its folder, written and forced to disk at
// each commit decision. Lines: "committing <transaction> <branch>,<branch>..." when every branch
// prepared, "committed <transaction> <branch>" when recovery committed one of them, "ended
// <transaction>" when all of them committed. The transactions still in doubt are those committing
// and not ended.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransactionLog {
    private final File file;

    public TransactionLog(File directory) {
        this.file = new File(directory, "transaction.log");
    }

    synchronized void committing(String transaction, List<XARTransaction.Branch> branches) {
        StringBuilder sb = new StringBuilder("committing ").append(transaction).append(' ');
        for (int i = 0; i < branches.size(); i++) {
            sb.append(i > 0 ? "," : "").append(XARTransaction.hex(branches.get(i).xid.getBranchQualifier()));
        }
        write(sb.toString());
    }

    synchronized void committed(String transaction, String branch) {
        write("committed " + transaction + " " + branch);
        Set<String> left = committing().get(transaction);
        if (left != null && left.isEmpty()) ended(transaction);
    }

    synchronized void ended(String transaction) {
        write("ended " + transaction);
    }

    private void write(String line) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.getFD().sync();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot write the transaction log " + file, e);
        }
    }

    /** The transactions in doubt, each with its branches not yet committed. */
    public synchronized Map<String, Set<String>> committing() {
        Map<String, Set<String>> result = new LinkedHashMap<String, Set<String>>();
        if (!file.exists()) return result;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split(" ");
                if (f[0].equals("committing") && f.length == 3) {
                    result.put(f[1], new LinkedHashSet<String>(Arrays.asList(f[2].split(","))));
                } else if (f[0].equals("committed") && f.length == 3 && result.containsKey(f[1])) {
                    result.get(f[1]).remove(f[2]);
                } else if (f[0].equals("ended") && f.length == 2) {
                    result.remove(f[1]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the transaction log " + file, e);
        }
        return result;
    }
}
