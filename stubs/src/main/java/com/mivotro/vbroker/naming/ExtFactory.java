// Stand-in for the ORB product's API (com.mivotro.vbroker): the in-process naming service
// program. It starts an ORB with the properties of the -config file and serves the served
// glassfish ORB's transient CosNaming service on it, under the root name given after the file
// (NameService by default), until the ORB shuts down.
package com.mivotro.vbroker.naming;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ExtFactory {
    private ExtFactory() {
    }

    public static void main(String[] args) {
        Properties props = new Properties();
        String root = "NameService";
        for (int i = 0; i < args.length; i++) {
            if ("-config".equals(args[i]) && i + 1 < args.length) {
                String file = args[++i];
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    System.err.println("ExtFactory: cannot read " + file + ": " + e);
                }
            } else {
                root = args[i];
            }
        }
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(new String[0], props);
        new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb, root);
        orb.run();
    }
}
