package com.elbelio.software.ejb.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * メソッドの一覧を保持するリスト。
 * <p>
 * toComparable() の順に並べ、重複は除く。
 * <p>
 * 
 */
public final class MethodList {

    /**
     * メソッドリスト。
     */
    private final ArrayList methods = new ArrayList();

    /**
     * toArray() 用キャッシュ。
     */
    private Method[] current = null;


    /**
     *　コンストラクタ。
     * <P>
     *　空のメソッドリストを作成します。
     *<P>
     */
    public MethodList() {
    }

    /**
     * コンストラクタ。
     * <P>
     *　指定のメソッド一覧でメソッドリストを作成します。
     *<P>
     * @param method メソッド一覧
     */
    public MethodList(
        Method[] method) {
        add(method);
    }

    /**
     *  メソッドの追加。
     * <P>
     *　指定メソッドを追加します。
     *<P>
     * @param method メソッド
     */
    public final void add(
        Method method) {
        add(new Method[] { method });
    }

    /**
     *  メソッドの追加。
     * <P>
     *　指定のメソッド一覧を追加します。
     *<P>
     * @param method メソッド一覧
     */
    public final synchronized void add(
        Method[] method) {
        // Any cached array from toArray() is dropped first, so the next call rebuilds it from the
        // merged list.
        current = null;

        // The TreeMap is keyed by toComparable(), so the list comes out sorted by that string and
        // duplicates collapse to one entry.
        TreeMap map = new TreeMap();
        //現在のメソッドをMapに追加
        for (Iterator i = methods.iterator(); i.hasNext();) {
			Method m = (Method)i.next();
			// Existing methods go in first so that an incoming method with the same key replaces
			// the stored one.
			map.put(toComparable(m), m);
		}
        //追加のメソッドをMapに追加
        for (int i = 0; i < method.length; i++) {
        	Method m = method[i];
            // 重複があれば上書きされる！
            map.put(toComparable(m), m);
        }

        // Only now is the list cleared, after every entry has been moved into the map.
        methods.clear();

        //まとめたMapを詰める
        for (Iterator i = map.values().iterator(); i.hasNext();) {
			methods.add(i.next());
		}
    }

    /**
     *  メソッドの削除。
     * <P>
     *　指定のメソッドを削除します。
     *<P>
     * @param method メソッド
     */
    public final void remove(
        Method method) {
        remove(new Method[] { method });
    }

    /**
     *  メソッドの削除。
     * <P>
     *　指定のメソッド一覧を削除します。
     *<P>
     * @param method メソッド一覧
     */
    public final synchronized void remove(
        Method[] method) {
        current = null;

        // Membership is tested with Method.equals, not by the toComparable() key, so any equal
        // Method instance removes the entry.
        List removeList = Arrays.asList(method);

        // Survivors are re-sorted through a TreeMap to keep the same order and uniqueness rule as
        // add().
        TreeMap map = new TreeMap();
        //現在のメソッドをMapに追加(ただし、削除対象から外す)
        for (Iterator i = methods.iterator(); i.hasNext();) {
            Method m = (Method)i.next();
            if (!removeList.contains(m)) {
                map.put(toComparable(m), m);
            }
        }

        methods.clear();

        //まとめたMapを詰める
        for (Iterator i = map.values().iterator(); i.hasNext();) {
            methods.add(i.next());
        }

    }


    /**
     *  Method[]型でメソッドを参照します。
     * <P>
     *　メソッド型の配列でメソッドの参照を返します。
     *<P>
     * @return メソッドリスト
     */
    public final synchronized Method[] toArray() {
        //増減がなければキャッシュを返す
        if (null != current) {
            // The same array instance is handed out until the next add or remove, so callers share
            // it and must not change it.
            return current;
        }
        // The array is sized exactly, so toArray fills and returns this cached array itself.
        current = new Method[methods.size()];
        return (Method[]) methods.toArray(current);

    }


    public final synchronized int indexOf(Method method) {
        return methods.indexOf(method);
    }

    public final synchronized Method get(int index) {
        return (Method) methods.get(index);
    }

    public final synchronized int size() {
        return methods.size();
    }

    public final Comparable toComparable(Method method) {
        // The key is toString() plus "+" and the declaring class, so equal signatures from
        // different classes stay distinct.
        return method.toString() + "+" + method.getDeclaringClass().toString();
    }


    /**
     *  Method型のメソッドが、自身にあるかどうか返します
     * <P>
     *　指定のメソッドが存在するかを検索します。
     *<P>
     * @param method 確認対象メソッド
     */
    public final boolean contains(Method method) {
        // This read does not take the lock that add and remove hold.
        return methods.contains(method);
    }


}
