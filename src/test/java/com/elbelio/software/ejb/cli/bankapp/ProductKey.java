package com.elbelio.software.ejb.cli.bankapp;

import java.io.Serializable;

/**
 * The compound primary key of the bank application's product: its id and name.
 */
public class ProductKey implements Serializable {

    /**
     * The public field names must match the bean's CMP fields id and name, so the container can
     * fill the key.
     */
    public String id;

    public String name;

    public boolean equals(Object o) {
        // Both fields must be non-null before keys are compared or hashed.
        return o instanceof ProductKey && id.equals(((ProductKey) o).id) && name.equals(((ProductKey) o).name);
    }

    public int hashCode() {
        // Equal keys give equal hashes because XOR is symmetric in both fields.
        return id.hashCode() ^ name.hashCode();
    }
}
