/*
 * Read-only mail settings: the host, the sender address and the user name, each a String.
 */
package com.elbelio.software.ejb.deployment;

public interface MailConfiguration {
    String getMailHost();

    String getMailFrom();

    String getUsername();
}
