package com.elbelio.software.ejb.cli;

/**
 * Reports a failed administrator privilege check and exits.
 */

public class AdminError {

    /**
     * Prints the error message and exits with status 9.
     *
     * @param args args[0] is "1" when the user lacks administrator privileges
     */
    public static void main(String[] args) {

        // Any value other than "1" is reported as a failed permission check; a missing args[0]
        // throws before any message is printed.
        if (args[0].equals("1")) {
            System.out.println("KDJE37394-E The command cannot be executed because you do not have administrator privileges.");
        } else {
            System.out.println("KDJE37395-E An error occurred while the permissions were being checked.");
        }

        // Exit status 9 is the same for both messages, so callers can only tell them apart by the
        // printed text.
        System.exit(9);
    }

}
