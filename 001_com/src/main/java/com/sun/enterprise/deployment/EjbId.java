/*
 * Produces random identifiers made of an underscore plus eight hex digits, drawing again until the
 * result is absent from the given set, which it never adds to.
 */
package com.sun.enterprise.deployment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;
import java.util.Set;

public class EjbId 
    implements com.elbelio.software.ejb.deployment.EjbId
{
    private static final Random random = new Random();

    public String generateId(Set<String> takenIds) {

        String ejbId;

        do {

            StringWriter sw = new StringWriter(9);
            PrintWriter pw = new PrintWriter(sw);
            // Negative ints print as unsigned hex, so the width is always eight: -1 gives
            // "_ffffffff" and 255 gives "_000000ff".
            pw.printf("_%08x", random.nextInt());
            pw.flush();

            ejbId = sw.toString();

            pw.close();

        } while (takenIds.contains(ejbId));

        return ejbId;
    }
}
