/*
 * Maps keys to values using a fixed number of hash buckets, each a singly linked chain of nodes
 * guarded by its own lock object, so operations on keys in different buckets can run at the same
 * time. Buckets are never resized, and each node keeps the key's hash so lookups compare hashes
 * before calling equals.
 */
package com.elbelio.software.ejb.jta2.utility;

public class SimpleConcurrentHashMap {
  private final int numOfBucket;

  private Node[] buckets;

  private Object[] locks;

  /**
   * numOfBucket must be positive: zero makes getIndex divide by zero, and a negative count fails
   * array creation.
   */
  public SimpleConcurrentHashMap(int numOfBucket) {
    this.numOfBucket = numOfBucket;
    this.buckets = new Node[numOfBucket];
    this.locks = new Object[numOfBucket];
    for (int i = 0; i < numOfBucket; i++) {
      locks[i] = new Object();
    }
  }

  public Object get(Object key) {
    // A null key throws NullPointerException; a null result means either no entry or a stored null
    // value.
    int hash = key.hashCode();
    int index = getIndex(hash);
    synchronized (locks[index]) {
      Node node = buckets[index];
      while (node != null) {
        if (node.hashCode == hash && node.key.equals(key)) {
          return node.value;
        }
        node = node.next;
      }
      return null;
    }
  }

  public Object put(Object key, Object value) {
    int hash = key.hashCode();
    int index = getIndex(hash);
    synchronized (locks[index]) {
      Node current = buckets[index];
      Node previous = null;
      while (current != null) {
        // An existing key has its value replaced and the old value returned; a new key is appended
        // at the tail of the chain and null returned.
        if (current.hashCode == hash && current.key.equals(key)) {
          Object result = current.value;
          current.value = value;
          return result;
        }
        previous = current;
        current = current.next;
      }
      if (previous == null) {
        buckets[index] = new Node(hash, key, value);
      } else {
        previous.next = new Node(hash, key, value);
      }
      return null;
    }
  }

  public Object remove(Object key) {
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
          return current.value;
        }
        previous = current;
        current = current.next;
      }
      return null;
    }
  }

  /**
   * Returns the same monitor get, put and remove lock for this key's bucket; holding it makes a
   * sequence such as get then put atomic against those calls for every key in that bucket.
   */
  public Object getLockObject(Object key) {
    int index = getIndex(key.hashCode());
    return locks[index];
  }

  private final int getIndex(int hash) {
    // Example with 16 buckets: hash -21 gives -21 % 16 = -5, flipped to 5, so every index lies in
    // 0..15; hashes h and -h land in the same bucket.
    int index = hash % this.numOfBucket;
    if (index < 0) {
      index *= -1;
    }
    return index;
  }

  static class Node {
    final int hashCode;

    final Object key;

    Object value;

    Node next;

    Node(int hashCode, Object key, Object value) {
      this.hashCode = hashCode;
      this.key = key;
      this.value = value;
    }
  }
}
