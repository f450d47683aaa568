package com.elbelio.software.ejb.cli.testapp;

import com.elbelio.software.ejb.security.base.authentication.SimpleAuthenticateImpl;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * The calls application's remote client, in a JVM of its own: logs in with the standard security
 * when a user and password follow the name, looks the stateless bean's home up by the name given
 * (through the JNDI settings of the system properties) and prints what its calls answer: two
 * sums, the product (or its refusal), the count of expired timers after setting one, and its
 * bean's isCallerInRole answers.
 */
public final class CallsClient {

    private CallsClient() {
    }

    public static void main(String[] args) throws Exception {
        // Logging in needs both a user and a password after the name, three arguments in all.
        if (args.length > 1) {
            System.out.println("login " + new SimpleAuthenticateImpl().authenticate(args[1], args[2]));
        }
        Object home = new InitialContext().lookup(args[0]);
        Calc calc = ((CalcHome) PortableRemoteObject.narrow(home, CalcHome.class)).create();
        System.out.println("add " + calc.add(2, 3) + " " + calc.add(1, 2, 3));
        try {
            System.out.println("multiply " + calc.multiply(2, 3));
        } catch (java.rmi.RemoteException e) {
            System.out.println("multiply refused " + e.getMessage());
        }
        calc.schedule(100);
        // The timer is set for 100 ms, but polling allows up to 20 s for it to fire, checking
        // every 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (calc.fired() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // This prints 0 if the timer did not fire within the wait.
        System.out.println("fired " + calc.fired());
        System.out.println("roles " + calc.roles());
    }
}
