/*
 * Holds a set of keys in the same fixed bucket layout as SimpleConcurrentHashMap, each chain
 * guarded by its own lock object, with no stored values.
 */
package com.elbelio.software.ejb.jta2.utility;

public class SimpleConcurrentHashSet {
  private final int numOfBucket;

  private Node[] buckets;

  private Object[] locks;

  /**
   * numOfBucket must be positive, as getIndex divides by it and array creation rejects a negative
   * size.
   */
  public SimpleConcurrentHashSet(int numOfBucket) {
    this.numOfBucket = numOfBucket;
    this.buckets = new Node[numOfBucket];
    this.locks = new Object[numOfBucket];
    for (int i = 0; i < numOfBucket; i++) {
      locks[i] = new Object();
    }
  }

  /**
   * A null key throws NullPointerException from hashCode.
   */
  public boolean contains(Object key) {
    int hash = key.hashCode();
    int index = getIndex(hash);
    synchronized (locks[index]) {
      Node node = buckets[index];
      while (node != null) {
        if (node.hashCode == hash && node.key.equals(key)) {
          return true;
        }
        node = node.next;
      }
      return false;
    }
  }

  /**
   * Returns false and leaves the set unchanged when an equal key is present; otherwise appends the
   * key at the chain's tail and returns true.
   */
  public boolean add(Object key) {
    int hash = key.hashCode();
    int index = getIndex(hash);
    synchronized (locks[index]) {
      Node current = buckets[index];
      Node previous = null;
      while (current != null) {
        if (current.hashCode == hash && current.key.equals(key)) {
          return false;
        }
        previous = current;
        current = current.next;
      }
      if (previous == null) {
        buckets[index] = new Node(hash, key);
      } else {
        previous.next = new Node(hash, key);
      }
      return true;
    }
  }

  /**
   * Returns true only if an equal key was found and unlinked from its chain.
   */
  public boolean remove(Object key) {
    int hash = key.hashCode();
    int index = getIndex(hash);
    synchronized (locks[index]) {
      Node current = buckets[index];
      Node previous = null;
      while (current != null) {
        if (current.hashCode == hash && current.key.equals(key)) {
          if (previous == null) {
            buckets[index] = current.next;
          } else {
            previous.next = current.next;
          }
          return true;
        }
        previous = current;
        current = current.next;
      }
      return false;
    }
  }

  /**
   * Same monitor that add, contains and remove lock for this key's bucket, so a caller holding it
   * can combine, say, contains and add into one step for that bucket.
   */
  public Object getLockObject(Object key) {
    int index = getIndex(key.hashCode());
    return locks[index];
  }

  private final int getIndex(int hash) {
    // A negative remainder is negated, keeping the index between 0 and numOfBucket - 1.
    int index = hash % this.numOfBucket;
    if (index < 0) {
      index *= -1;
    }
    return index;
  }

  static class Node {
    final int hashCode;

    final Object key;

    Node next;

    Node(int hashCode, Object key) {
      this.hashCode = hashCode;
      this.key = key;
    }
  }
}
