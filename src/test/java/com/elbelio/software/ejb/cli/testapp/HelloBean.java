package com.elbelio.software.ejb.cli.testapp;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The test application's stateless session bean: greets by name.
 */
public class HelloBean implements SessionBean {

    /** Refuses to be created while the application's class path holds a file "refused". */
    public void ejbCreate() throws CreateException {
        // The lookup goes through the bean's own class loader, so it checks the application's
        // class path.
        if (getClass().getClassLoader().getResource("refused") != null) {
            throw new CreateException("refused");
        }
    }

    /**
     * Greets by name; "slow" only after a minute of work (unless its thread is stopped);
     * "class:&lt;class name&gt;" by a new instance of that class of the application's class path.
     */
    public String hello(String name) {
        // For any name but "slow", end is the current time, so the loop below does not run.
        long end = System.currentTimeMillis() + ("slow".equals(name) ? 60000 : 0);
        for (long i = 0; System.currentTimeMillis() < end; i++) {
            // The clock is read only once every 100000000 counts.
            while (++i % 100000000L != 0) {
                // work
            }
        }
        if (name != null && name.startsWith("class:")) {
            try {
                // The 6 skips "class:". The class is loaded by the bean's own loader and needs a
                // public no-argument constructor.
                name = Class.forName(name.substring(6)).newInstance().toString();
            } catch (Exception e) {
                throw new EJBException(e);
            }
        }
        // A null name gives "Hello, null".
        return "Hello, " + name;
    }

    public void setSessionContext(SessionContext context) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }
}
