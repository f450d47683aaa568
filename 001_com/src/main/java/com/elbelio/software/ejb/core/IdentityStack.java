/*
 * Keeps an ordered, duplicate-free collection of references in a doubly linked list of Entry
 * nodes, comparing elements by == rather than equals. add() and push() both append at last, and
 * peek() and pop() take from last, so last is the stack top, first is the bottom, and iteration
 * runs from bottom to top. Removed nodes go to a singly linked free pool through release() and are
 * reused by get(), up to freeLimit nodes. Each membership test walks the whole list, so add, push,
 * remove and contains take time proportional to size. Nothing here synchronizes.
 */
package com.elbelio.software.ejb.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.EmptyStackException;
import java.util.Set;

/**
 * スタックと集合を統合した順序を持つ集合クラス。
 * 
 * 要素の同一性はequalsメソッドを用いず、参照値(==)で判定する。
 * コレクションの構築時に指定された上限の範囲で、内部的に使い回すEntryのプールが
 * 存在する。
 */
public
class IdentityStack
    implements Set, Cloneable
{
    // Fields

    public Entry first;
    /**
     * The stack top; it is null exactly when the list is empty, which add() and push() use to
     * detect the first element.
     */
    public Entry last;
    public int size;

    /**
     * Head of the free nodes, linked only through next; free counts them and freeLimit caps them.
     */
    public Entry pool;
    public int free;
    public final int freeLimit;

    // Constructor

    /**
     * 空のスタックを生成する。
     */
    public IdentityStack()
    {
        this.first = null;
        this.last = null;
        this.size = 0;
        this.pool = null;
        this.free = 0;
        this.freeLimit = 128;
    }

    /**
     * 空のスタックを生成する。
     * 不要な擬似Entryの貯蔵数の指定ができる。
     */
    public IdentityStack(int freeLimit)
    {
        this.first = null;
        this.last = null;
        this.size = 0;
        this.pool = null;
        this.free = 0;
        // A freeLimit of 0 or less turns pooling off, because release() then returns at once.
        this.freeLimit = freeLimit;
    }

    // Implement Methods

    /**
     * 保持している要素数を返す。
     */
    public int size() { return size; }

    /**
     * 空であるかどうかを返す。
     */
    public boolean isEmpty() { return (0 == size); }

    /**
     * 可変となりうる引数を参照して、コレクションが保持しているかを返す。
     * 参照は、単純なequals呼び出しではなく、value==obj で判定を行う。
     */
    public boolean contains(Object obj)
    {
        Entry current = first;
        while (null != current)
        {
            // Identity test: two equal but distinct strings are both held, and a single null
            // element can be stored and found.
            if (current.entry == obj)
                return true;
            current = current.next;
        }
        return false;
    }

    /**
     * このコレクションに対するIteratorを返す。
     */
    public java.util.Iterator iterator()
    {
        return new Iterator(this);
    }

    /**
     * コレクションと等しい要素を持つObject[]として表現される配列を返す。
     */
    public Object[] toArray()
    {
        // The array is sized from the size field, which add, push, remove and pop keep equal to
        // the list length.
        Object[] array = new Object[size];
        Entry current = first;
        int count = 0;
        while (null != current)
        {
            array[count++] = current.entry;
            current = current.next;
        }
        return array;
    }

    /**
     * コレクションと等しい要素を持つ配列を返す。
     * この場合の配列の型は、引数として指定された型となる。
     */
    public Object[] toArray(Object[] array)
    {
        // A new array of the same component type is made only when the given one is too small;
        // otherwise elements fill it from index 0.
        if (array.length < size)
        {
            array = (Object[])Array.newInstance(
                    array.getClass().getComponentType(), size);
        }
        Entry current = first;
        int count = 0;
        while (null != current)
        {
            array[count++] = current.entry;
            current = current.next;
        }
        return array;
    }

    /**
     * 可変となりうる引数と同値の要素がコレクションに存在しない場合に、
     * その要素を追加し、trueを返す。
     * 追加済みの場合に要素は追加されない。この場合にはfalseを返す。
     * 同値性の判定は参照値(value==obj)のみであり、
     * 厳密に等しい参照のみが追加済みであると判断される操作となる。
     */
    public boolean add(Object entry)
    {
        if (null == last)
        {
            // The first node becomes both ends; front and next are already null from get().
            last = first = get();
            last.entry = entry;
            size++;
            return true;
        }

        // Scans for the same reference before appending, which makes add linear in size.
        Entry current = first;
        while (null != current)
        {
            if (current.entry == entry)
                return false;
            current = current.next;
        }
        // The new node is linked after the old top and then becomes last.
        last.next = get();
        last.next.entry = entry;
        last.next.front = last;
        last = last.next;
        size++;
        return true;
    }

    /**
     * 可変となりうる引数と同値の要素がコレクションに存在する場合に、
     * その要素を削除し、trueを返す。
     * 存在しない場合にはfalseを返す。
     * 同値性の判定は参照値(value==obj)のみである。
     */
    public boolean remove(Object entry)
    {
        Entry current = first;
        while (null != current)
        {
            if (current.entry == entry)
            {
                // A node with no front is the first one, so first moves to its successor.
                if (null == current.front)
                    first = current.next;
                else
                    current.front.next = current.next;
                if (null == current.next)
                    last = current.front;
                else
                    current.next.front = current.front;
                // Release happens only after the neighbours have been relinked, because release()
                // overwrites the node's links.
                release(current);
                size--;
                return true;
            }
            current = current.next;
        }
        return false;
    }

    /**
     * 指定された集合の全ての要素をこのコレクションが保持する場合に限り、
     * trueを、そうでない場合はfalseを返す。
     */
    public boolean containsAll(Collection coll)
    {
        java.util.Iterator iter = coll.iterator();
        Object o;
        while (iter.hasNext())
        {
            o = (Object)iter.next();
            // contains() uses identity, so an equal but different object in coll gives false.
            if (!contains(o))
                return false;
        }
        return true;
    }

    /**
     * 指定された集合の全ての要素をこのコレクションに追加する。
     * 指定された要素を一つでも実際に追加した場合にtrueを返す。
     * 同値性・追加成否の判定の基準は、add() と同じである。
     */
    public boolean addAll(Collection coll)
    {
        boolean result = false;
        java.util.Iterator iter = coll.iterator();
        Object o;
        while (iter.hasNext())
        {
            o = (Object)iter.next();
            // Because |= does not short-circuit, add() runs for every element; the result is true
            // if at least one was new.
            result |= add(o);
        }
        return result;
    }

    /**
     * 指定された集合と同値であるオブジェクトをこのコレクションから削除する。
     * 指定された要素を一つでも実際に削除した場合にtrueを返す。
     * 同値性・削除成否の判定の基準は、remove() と同じである。
     */
    public boolean removeAll(Collection coll)
    {
        boolean result = false;
        java.util.Iterator iter = coll.iterator();
        Object o;
        while (iter.hasNext())
        {
            o = (Object)iter.next();
            result |= remove(o);
        }
        return result;
    }

    /**
     * 指定された集合に含まれる要素のみをこのコレクションに残す。
     * このコレクションが変更された場合にtrueを返す。
     */
    public boolean retainAll(Collection coll)
    {
        boolean result = false;
        // Survivors are copied in their original order into a fresh stack.
        IdentityStack stack = new IdentityStack();
        Entry current = first;
        while (null != current)
        {
            // Membership here follows coll's own contains, which for most collections means equals
            // rather than identity.
            if (coll.contains(current.entry))
                stack.add(current.entry);
            current = current.next;
        }
        // Only removals can happen, so a change in size is the same as a modification.
        result = (stack.size != size);
        if (result)
        {
            // The list is replaced by the new stack's nodes, while pool, free and freeLimit stay
            // this stack's own.
            first = stack.first;
            last = stack.last;
            size = stack.size;
        }
        return result;
    }

    /**
     * このコレクションの全ての要素を削除する。
     * 不要要素の貯蔵プールも破棄され、GCの回収対象となる。
     */
    public void clear()
    {
        first = null;
        last = null;
        size = 0;
        // The pool is dropped together with the elements, so later adds allocate new nodes.
        pool = null;
        free = 0;
    }

    /**
     * 集合の等価性について、2つのコレクションが等しい要素を同値として
     * 保持するかどうかを問う。
     */
    public boolean equals(Object set)
    {
        if (!(set instanceof Set))
            return false;
        // Sets are equal when they have the same size and the other set's contains accepts every
        // element here.
        if (size != ((Set)set).size())
            return false;
        boolean result = true;
        Entry current = first;
        while (null != current)
        {
            result &= ((Set)set).contains(current.entry);
            if (!result)
                break;
            current = current.next;
        }
        return result;
    }

    /**
     * 要素の順序に従ってハッシュコードを計算する。
     */
    public int hashCode()
    {
        int result = 1;
        Entry current = first;
        while (null != current)
        {
            // Depends on order. For elements a then b, starting from 1, the result is
            // 31*(31+ha)+hb = 961 + 31*ha + hb, and a null element contributes 0.
            result = ((31 * result) + ((null != current.entry)
                        ? current.entry.hashCode() : 0));
            current = current.next;
        }
        return result;
    }

    /**
     * スタックの内容をコピーして、新しいスタックを生成する。
     */
    public Object clone()
    {
        // The copy uses the default freeLimit of 128 and holds the same element references; the
        // elements themselves are not copied.
        IdentityStack stack = new IdentityStack();
        Entry current = first;
        while (null != current)
        {
            stack.add(current.entry);
            current = current.next;
        }
        return stack;
    }

    // Methods (operator)

    /**
     * スタック先頭に、可変となりうる引数を直接突き立てる。
     * 追加済みの場合にはIllegalStateExceptionを投げる。
     */
    public Object push(Object entry)
        throws IllegalStateException
    {
        // Same as add(), except that a duplicate throws and the pushed element is returned.
        if (null == last)
        {
            last = first = get();
            last.entry = entry;
            size++;
            return entry;
        }

        Entry current = first;
        while (null != current)
        {
            if (current.entry == entry)
                throw new IllegalStateException("Specified object already exists in this stack.");
            current = current.next;
        }
        last.next = get();
        last.next.entry = entry;
        last.next.front = last;
        last = last.next;
        size++;
        return entry;
    }

    /**
     * スタック先頭の要素を取り出すが、その要素をコレクション内に残す。
     */
    public Object peek()
        throws EmptyStackException
    {
        if (0 == size)
            throw new EmptyStackException();
        return last.entry;
    }

    /**
     * スタック先頭の要素をコレクションから取り外して返す。
     */
    public Object pop()
        throws EmptyStackException
    {
        if (0 == size)
            throw new EmptyStackException();
        // The node is kept so that it can be returned to the pool after it has been unlinked.
        Entry old = last;
        Object o = last.entry;
        last = last.front;
        // The new top's next is cleared; if there is no new top, the stack is now empty and first
        // is cleared too.
        if (null != last)
            last.next = null;
        else
            first = null;
        release(old);
        size--;
        return o;
    }

    /**
     * 不要なEntryの貯蔵プールを破棄する。
     */
    public void trim()
    {
        pool = null;
        free = 0;
    }

    // Private Mthods

    private final Entry get()
    {
        // Takes the pool head; its next is cleared because in the pool it linked to other free
        // nodes, while release() already cleared entry and front.
        if (null == pool)
            return new Entry();
        Entry entry = pool;
        pool = pool.next;
        entry.next = null;
        free--;
        return entry;
    }

    private final void release(Entry entry)
    {
        // When the pool is full the node is simply left for the garbage collector.
        if (freeLimit <= free)
            return;
        // Dropping the element reference keeps pooled nodes from holding removed objects
        // reachable.
        entry.entry = null;
        entry.front = null;
        entry.next = pool;
        pool = entry;
        free++;
    }

    // Inner Classes

    public
    class Entry
    {
        public Object entry;

        /**
         * front points toward first (the bottom) and next toward last (the top).
         */
        public Entry front;
        public Entry next;

        public Entry()
        {
            entry = null;
            front = null;
            next = null;
        }
    }

    /**
     * Walks from first to last. current is the next node to hand out, returned is the node last
     * handed out, and size is a snapshot used to detect changes made by other paths.
     */
    public
    class Iterator
        implements java.util.Iterator
    {
        public final IdentityStack stack;

        public Entry current;
        private Entry returned;
        public int size;

        public Iterator(IdentityStack stack)
        {
            this.current = null;
            this.size = 0;
            this.stack = stack;
            this.size = this.stack.size;
            this.current = this.stack.first;
        }

        public boolean hasNext() { return (null != current); }

        public Object next()
            throws IllegalStateException
        {
            // An exhausted iterator throws IllegalStateException from next().
            if (null == current)
                throw new IllegalStateException("This stack has no next element.");
            Object o = current.entry;
            returned = current;
            current = current.next;
            return o;
        }

        public void remove()
            throws IllegalStateException, ConcurrentModificationException
        {
            // Only remove() compares the snapshot; next() keeps walking whatever links are
            // current.
            if (size != stack.size)
                throw new ConcurrentModificationException();
            // Removes the element last returned by next(); current already points past it.
            if ((null == returned) || !stack.remove(returned.entry))
                throw new IllegalStateException("This stack has no next element.");
            // Clearing returned makes a second remove() without next() throw, and the snapshot is
            // then updated to include this removal.
            returned = null;
            size = stack.size;
        }
    }
}
