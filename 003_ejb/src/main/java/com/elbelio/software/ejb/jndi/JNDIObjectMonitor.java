/*
 * Exposes a read, copy and clear view over the naming caches held by JNDIObjectManager:
 * per-provider object and context caches, scoped internal tables, the java roots table, a local
 * initial context, and two URL sets. Read methods copy the nested tables through dupCacheList,
 * dupCache and dupHT before returning them, and the Form variants turn those copies into one text
 * line per entry via element2Line. The namespace walkers list a Context recursively through
 * listBindings("") and flatten it into slash-joined paths, either mapping each path to its bound
 * object or mapping each context path to a Vector of child names.
 */
package com.elbelio.software.ejb.jndi;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.LinkRef;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class JNDIObjectMonitor {
	/**
	 * The four namespace handles are fetched once, when the class is initialised, and every
	 * instance shares them.
	 */
	private static final TransientNamespace transientnamespace = JNDIObjectManager.getTransientNamespace();
	private static final InternalNamespace internalnamespace = JNDIObjectManager.getInternalNamespace();
	private static final LocalNamespace localnamespace = JNDIObjectManager.getLocalNamespace();
	private static final JavaNamespace javanamespace = JNDIObjectManager.getJavaNamespace();
	
	/**
	 * Stands in for the root's own name when getNameInNamespace returns null or an empty string,
	 * so every path in the walk results starts with a non-empty segment.
	 */
	private final static String ROOT = "ROOT";
	private final static String DELIMITER = "/";
	
	/**
	 * @return Hashtable(String, Hashtable)/(プロバイダURL, オブジェクトキャッシュ)
	 */
	public Hashtable getObjectCacheList() {
		// The outer keys are the keys of the transient object table; each value is a fresh
		// Hashtable copy of that key's Cache, so callers can iterate it while the cache changes.
		return dupCacheList(getTNSObjectCache());
	}

	/**
	 * @param httpversion
	 * @return Hashtable(String, Object)(キャッシュキー, オブジェクト)
	 */
	public Hashtable getObjectCache(String httpversion) {
		// An unknown key gives a null Cache, and dupCache then returns null rather than an empty
		// table.
		return dupCache((Cache)getTNSObjectCache().get(httpversion));
	}

	/**
	 * @return String[]（#=<キャッシュキー>/<キャッシュキー>:<TABKEY><オブジェクトのクラス名><TABKEY><オブジェクトのイメージ>）
	 */
	public String[] getObjectCacheListForm() {
		return hashlist2Array(getObjectCacheList());
	}

	/**
	 * @param httpversion
	 * @return String[]（#=<キャッシュキー>:<TABKEY><オブジェクトのクラス名><TABKEY><オブジェクトのイメージ>）
	 */
	public String[] getObjectCacheForm(String httpversion) {
		// The key is passed on as the line prefix, so each line reads key/cachekey followed by the
		// class name and the value text.
		return hash2Array(getObjectCache(httpversion), httpversion);
	}

	/**
	 * @param httpversion
	 */
	public void clearObjectCache(String httpversion) {
		// Cache removal is driven by an environment table, so the key is wrapped under the
		// standard provider URL property instead of being passed directly.
		Hashtable env = new Hashtable(3, 0.75F);
		env.put("java.naming.provider.url", httpversion);
		transientnamespace.removeObjectCache(env);
		return;
	}

	/**
	 * @param httpversion
	 * @param key
	 * @return Object(削除されたオブジェクト）
	 */
	public Object clearObjectCache(String httpversion, String key) {
		Object retcache;
		// Unlike the single-argument overload, this removes one entry directly from the Cache
		// object and returns the removed value, or null when no cache exists for the first key.
		Cache targetcache = (Cache)getTNSObjectCache().get(httpversion);
		if (targetcache == null) {
			retcache = null;
		} else {
			retcache = targetcache.remove(key);
		}
		return retcache;
	}

	/**
	 * @return Hashtable(String, Hashtable)/(プロバイダURL, コンテキストキャッシュ)
	 */
	public Hashtable getContextCacheList() {
		return dupCacheList(getTNSContextCache());
	}

	/**
	 * @param httpversion
	 * @return Hashtable(String, Object)(キャッシュキー, オブジェクト)
	 */
	public Hashtable getContextCache(String httpversion) {
		return dupCache((Cache)getTNSContextCache().get(httpversion));
	}

	/**
	 * @return String[]（#=<キャッシュキー>/<キャッシュキー>:<TABKEY><オブジェクトのクラス名><TABKEY><オブジェクトのイメージ>）
	 */
	public String[] getContextCacheListForm() {
		return hashlist2Array(getContextCacheList());
	}

	/**
	 * @param httpversion
	 * @return String[]（#=<キャッシュキー>:<TABKEY><オブジェクトのクラス名><TABKEY><オブジェクトのイメージ>）
	 */
	public String[] getContextCacheForm(String httpversion) {
		return hash2Array(getContextCache(httpversion), httpversion);
	}

	/**
	 * @param httpversion
	 */
	public void clearContextCache(String httpversion) {
		Hashtable env = new Hashtable(3, 0.75F);
		env.put("java.naming.provider.url", httpversion);
		transientnamespace.removeContextCache(env);
		return;
	}

	/**
	 * @param httpversion
	 * @param key
	 * @return Object(削除されたオブジェクト）
	 */
	public Object clearContextCache(String httpversion, String key) {
		Object retcache;
		Cache targetcache = (Cache)getTNSContextCache().get(httpversion);
		if (targetcache == null) {
			retcache = null;
		} else {
			retcache = targetcache.remove(key);
		}
		return retcache;
	}

	/**
	 * Delegates to the transient namespace's sweep; nothing here decides which entries go.
	 */
	public void clearCaches() {
		transientnamespace.sweep();
		return;
	}

	/**
	 * @return オブジェクトリスト Hashtable(String, Hashtable)/(スコープ名, オブジェクトキャッシュ)
	 */
	public Hashtable getInternalObjectList() {
		return dupCacheList(getINObjects());
	}

	/**
	 * @param scope
	 * @return オブジェクト Hashtable（jndi名, スコープ(jndi名の修飾))
	 */
	public Hashtable getInternalObject(String scope) {
		// Same copy rules as the cache getters: an unknown scope returns null.
		return dupCache((Cache)getINObjects().get(scope));
	}

	/**
	 * @return リファレンスリスト Hashtable(String, Hashtable)/(スコープ名, リファレンスキャッシュ)
	 */
	public Hashtable getInternalReferenceList() {
		return dupCacheList(getINReferences());
	}

	/**
	 * @param scope
	 * @return リファレンス Hashtable（jndi名, スコープ(jndi名の修飾))
	 */
	public Hashtable getInternalReference(String scope) {
		return dupCache((Cache)getINReferences().get(scope));
	}

	/**
	 * @return リモートリスト Hashtable(String, Hashtable)/(スコープ名, リモートキャッシュ)
	 */
	public Hashtable getInternalRemoteList() {
		return dupCacheList(getINRemotes());
	}

	/**
	 * @param scope
	 * @return リモート Hashtable（jndi名, スコープ(jndi名の修飾))
	 */
	public Hashtable getInternalRemote(String scope) {
		return dupCache((Cache)getINRemotes().get(scope));
	}
	
	public Hashtable getJavaNamespace() {
		// Shallow copy: the keys and the value objects, which are used as Contexts elsewhere here,
		// are shared with the source table.
		return dupHT(getLNSCache());
	}
	
	public String[] getJavaNamespaceForm() {
		// An empty prefix makes each line begin with "/", for example "/comp:    <class>
		// <text>".
		return hash2Array(getLNSCache(), "");
	}
	
	public void clearJavaNamespace() {
		// Works on the table returned by getJavaRoots itself, not on a dupHT copy as the getters
		// do.
		getLNSCache().clear();
		return;
	}
	
	public Object clearJavaNamespace(String key) {
		return getLNSCache().remove(key);
	}
	
	
	/**
	 * getFlatJavaNamespaceList
	 * 
	 * @return Hashtable (key: Context Name, Value: Hashtable( Key: Prefix(Object Name), Value: Java Object))
	 *  
	 */
	public Hashtable getFlatJavaNamespaceList() {
		// Each root prefix maps to its own flat table, built by walking that root's Context.
		Hashtable namespace = getJavaNamespace();
		Hashtable listnamespace = new Hashtable();
		Enumeration e = namespace.keys();
		while (e.hasMoreElements()) {
			String prefix = (String) e.nextElement();
			Context ctx = (Context)namespace.get(prefix);
			listnamespace.put(prefix, createFlatNamespace(ctx));
		}
		
		return listnamespace;
	}
	
	/**
	 * getFlatJavaNamespace
	 * 
	 * @return Hashtable(key: Prefix(Object Name), Value: Java Object)
	 *  
	 */
	public Hashtable getFlatJavaNamespace(String jndiroot) {
		Hashtable namespace = getJavaNamespace();
		Context ctx = (Context)namespace.get(jndiroot);
		return createFlatNamespace(ctx);
	}
	
	public String[] getJavaRootsLocation() {
		Hashtable namespace = getJavaNamespace();
		// The array is sized from the local copy, so the enumeration below yields exactly that
		// many keys.
		String[] retstr = new String[namespace.size()];
		Enumeration e = namespace.keys();
		for (int i = 0; i < retstr.length; i++) {
			retstr[i] = (String)e.nextElement();
		}
		return retstr;
	}
	
	/**
	 * @param location
	 */	
	public Hashtable getTreeJavaNamespace(String location) {
		Hashtable namespace = getJavaNamespace();		
		Context ctx = (Context)namespace.get(location) ;
		return createTreeNamespace(ctx);
	}	
	
	/**
	 * The environment of the local namespace: the provider URL of the system property, only
	 * when the property is set.
	 */
	private static Hashtable localNamespaceEnvironment() {
		Hashtable env = new Hashtable();
		String url = System.getProperty("java.naming.provider.url");
		if (url != null) {
			env.put("java.naming.provider.url", url);
		}
		return env;
	}

	public Hashtable getFlatLocalNamespace() {
		Context ctx;
		try {
			// A lookup failure is printed and turned into an empty table, so callers cannot tell a
			// failure from an empty namespace.
			ctx = localnamespace.getInitialContext(localNamespaceEnvironment());
		} catch (NamingException e) {
			e.printStackTrace();
			return new Hashtable();
		}
		return createFlatNamespace(ctx);	
	}
	
	public Hashtable getTreeLocalNamespace() {
		Context ctx;
		try {
			ctx = localnamespace.getInitialContext(localNamespaceEnvironment());
		} catch (NamingException e) {
			e.printStackTrace();
			return new Hashtable();
		}
		return createTreeNamespace(ctx);
	}	
	
	/**
	 * getTNSBlacklist
	 */
	public HashSet getTNSBlacklist() {
		return transientnamespace.getBlacklistClone();
	}
	
	/**
	 * getTNSBlacklistForm
	 */
	public String[] getTNSBlacklistForm() {
		// Works on a clone, so stripping suffixes here does not alter the stored set.
		return hashset2Array(transientnamespace.getBlacklistClone());
	}
	
	/**
	 * addTNSBlacklist
	 * 
	 * @param url
	 */
	public void addTNSBlacklist(String url) {
		transientnamespace.addBlacklist(url);
		return;
	}
	
	/**
	 * clearTNSBlacklist
	 * 
	 */
	public void clearTNSBlacklist() {
		transientnamespace.clearBlacklist();
		return;
	}	
	
	/**
	 * getTNSGreylist
	 */
	public HashSet getTNSGreylist() {
		return transientnamespace.getGreylistClone();
	}
	
	/**
	 * getTNSGreylistForm
	 */
	public String[] getTNSGreylistForm() {
		return hashset2Array(transientnamespace.getGreylistClone());
	}
	
	/**
	 * addTNSGreylist
	 * 
	 * @param url
	 */
	public void addTNSGreylist(String url) {
		transientnamespace.addGreylist(url);
		return;
	}
	
	/**
	 * clearTNSGreylist
	 * 
	 */
	public void clearTNSGreylist() {
		transientnamespace.clearGreylist();
		return;
	}		
	
	private Hashtable getINObjects() {
		return internalnamespace.getObjects();
	}

	private Hashtable getINReferences() {
		return internalnamespace.getReferences();
	}

	private Hashtable getINRemotes() {
		return internalnamespace.getRemotes();
	}
	
	private Hashtable getTNSObjectCache() {
		return transientnamespace.getObjects();
	}

	private Hashtable getTNSContextCache() {
		return transientnamespace.getContexts();
	}
	
	private Hashtable getLNSCache() {
		return javanamespace.getJavaRoots();
	}

	/**
	 * Copies only the keys the Cache enumerates at this moment, into a new Hashtable; returns null
	 * for a null input.
	 */
	private Hashtable dupCache(Cache incache) {
		Hashtable retcache;
		if (incache != null) {
			Enumeration e = incache.keys();
			retcache = new Hashtable(3, 0.75F);
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				retcache.put(key, (Object) incache.get(key));
			}
		} else {
			retcache = null;
		}
		return retcache;
	}

	/**
	 * Two levels: a new outer table whose values are dupCache copies, so neither level is shared
	 * with the source tables.
	 */
	private Hashtable dupCacheList(Hashtable inlist) {
		Hashtable retlist;
		if (inlist != null) {
			Enumeration e = inlist.keys();
			retlist = new Hashtable(3, 0.75F);
			while (e.hasMoreElements()) {
				String tnskey = (String) e.nextElement();
				Cache cache = (Cache) inlist.get(tnskey);
				retlist.put(tnskey, dupCache(cache));
			}
		} else {
			retlist = null;
		}
		return retlist;
	}

	private Hashtable dupHT(Hashtable inhash) {
		Hashtable rethash;
		if (inhash != null) {
			Enumeration e = inhash.keys();
			rethash = new Hashtable(3, 0.75F);
			while (e.hasMoreElements()) {
				String k = (String)e.nextElement();
				rethash.put(k, inhash.get(k));
			}
		} else {
			rethash = null;
		}
		return rethash;
	}	
	
	/**
	 * Builds "prefix/key:" followed by four spaces, the value's class name, four more spaces and
	 * toString(); for example prefix "a", key "k" and Integer 5 give "a/k:    java.lang.Integer
	 * 5".
	 */
	private String element2Line(String httpversion, String key, Object obj) {
		return httpversion + DELIMITER + key + ":    " + obj.getClass().getName()
				+ "    " + obj.toString();
	}

	private String[] hash2Array(Hashtable inhash, String httpversion) {
		String[] rstr;
		if (inhash == null) {
			rstr = new String[0];
		} else {
			// Each key fills one slot, in enumeration order, so the array length equals the table
			// size.
			int len = inhash.size();
			rstr = new String[len];
			Enumeration e = inhash.keys();
			for (int i = 0; i < len; i++) {
				String key = (String) e.nextElement();
				rstr[i] = element2Line(httpversion, key, inhash.get(key));
			}
		}
		return rstr;
	}

	private String[] hashlist2Array(Hashtable inhash) {
		String[] rstr;
		if (inhash == null) {
			rstr = new String[0];
		} else {
			int len, pos;
			// First pass only counts: the inner table sizes are summed to size the array, for
			// example inner tables of 2 and 3 entries give 5 slots.
			len = 0;
			int listsize = inhash.size();
			Enumeration e = inhash.keys();
			for (int i = 0; i < listsize; i++) {
				Hashtable elem = (Hashtable) inhash.get(e.nextElement());
				len = len + elem.size();
			}
			pos = 0;
			rstr = new String[len];
			// Second pass restarts the key enumeration and writes one line per inner entry, using
			// the outer key as the line prefix.
			e = inhash.keys();
			while (e.hasMoreElements()) {
				String tnskey = (String) e.nextElement();
				Hashtable elemhash = (Hashtable) inhash.get(tnskey);
				Enumeration f = elemhash.keys();
				while (f.hasMoreElements()) {
					String key = (String) f.nextElement();
					rstr[pos] = element2Line(tnskey, key, elemhash.get(key));
					pos++;
				}
			}
		}
		return rstr;
	}
	
	private String[] hashset2Array(HashSet inset) {
		String[] retvalue;
		if (inset == null) {
			retvalue = new String[0];
		} else {
			retvalue = new String[inset.size()];
			int i = 0;
			Iterator l = inset.iterator();
			while (l.hasNext()) {
				String b = (String)l.next();
				// 最後の ';' 以降を取り除く
				String b1 = b.substring(0, b.lastIndexOf(';'));
				retvalue[i++] = b1;
			}
		}
		return retvalue;
	}	
	
	
	/**
	 * @param rootCtx Root Context  
	 */
	private Hashtable createFlatNamespace(Context rootCtx) {
		// A null root gives an empty table rather than null.
		Hashtable namespace = new Hashtable();
		
		if (null == rootCtx){
			return namespace;
		}
		
		// Any Throwable from naming the root or walking it is printed and whatever entries were
		// gathered so far are returned.
		String loc = null;
		try {
			loc = rootCtx.getNameInNamespace();
			if (null == loc || loc.equals("")){
				loc = ROOT;
			}
			createFlatNamespace(loc, rootCtx, 1, namespace);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return namespace;
	}
	
	/**
	 * @param prefix
	 * @param ctx
	 * @param subCtxLevel
	 * @param namespace
	 */
	private void createFlatNamespace(String prefix, 
			                         Context ctx, 
					                 int subCtxLevel, 
					                 Hashtable namespace) {
		NamingEnumeration nameCtxEnum = null;
		boolean isContext = false;
		
		try {
			// An empty name lists the direct bindings of this context only; depth comes from the
			// recursion below. Subcontexts recurse with the extended prefix and leaves are stored
			// under prefix/name, so a root "ROOT" holding context "jdbc" with leaf "ds" yields
			// keys "ROOT/jdbc/ds", "ROOT/jdbc" and "ROOT". The context itself is stored under its
			// prefix only after all its children succeed.
			nameCtxEnum = ctx.listBindings("");
			while (nameCtxEnum.hasMore()) {
				Binding binding = (Binding)nameCtxEnum.next();
				Object o = binding.getObject();
				String name = binding.getName();
				isContext = (o instanceof Context);
				if (!isContext) {
					name = binding.getName();
				}
				
				if (isContext) {
					createFlatNamespace(prefix + DELIMITER + name
							,(Context)o, (subCtxLevel + 1), namespace);
					
				} else {
					namespace.put(prefix + DELIMITER + name, o);
				}				
			}

			namespace.put(prefix, ctx);			
		} catch (Throwable e) {
			// A failure part-way through keeps the children already added but skips this context's
			// own entry.
			e.printStackTrace();
		}
		
		// Closing is in its own try so the enumeration is closed even when the walk above failed.
		try {
			if (null != nameCtxEnum) {
				nameCtxEnum.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return;
	}

	private Hashtable createTreeNamespace(Context rootCtx) {
		Hashtable namespace = new Hashtable();

		if (null == rootCtx) {
			return namespace;
		}

		String loc = null;
		try {
			loc = rootCtx.getNameInNamespace();
			if (null == loc || loc.equals("")) {
				loc = ROOT;
			}
			createTreeNamespace(loc, rootCtx, 1, namespace);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return namespace;
	}

	private void createTreeNamespace(String prefix, 
			Context ctx, 
			int subCtxLevel, 
			Hashtable namespace) {
		NamingEnumeration nameCtxEnum = null;
		
		// Child names for this level, in listBindings order; a name is added before its subcontext
		// is walked, and the subcontext's own entry is written into the shared table under its
		// full slash-joined path, as in the flat namespace.
		Vector subctxnamespace = new Vector();		
		
		try {
			nameCtxEnum = ctx.listBindings("");
			// Children are added in listBindings order, each subcontext name before that
			// subcontext is walked.
			while (nameCtxEnum.hasMore()) {
				Binding binding = (Binding) nameCtxEnum.next();
				Object o = binding.getObject();
				String name = binding.getName();
				if (o instanceof Context) {
					subctxnamespace.add(name);
					createTreeNamespace(prefix + DELIMITER + name, (Context)o, (subCtxLevel + 1), namespace);					
				} else {
					// Matching is by exact class name, so only these wrapper types and String get
					// a value suffix; for example Integer 5 bound as "max" is listed as "max(
					// value: 5 )".
					String className = o.getClass().getName();
					if (className.equals("java.lang.Boolean") 
						|| className.equals("java.lang.Long")
					 	|| className.equals("java.lang.Integer") 
					 	|| className.equals("java.lang.Short")
					 	|| className.equals("java.lang.Float") 
					 	|| className.equals("java.lang.Double")
					 	|| className.equals("java.lang.String") 
					 	|| className.equals("java.lang.Byte")
					 	|| className.equals("java.lang.Character")) {
						name += "( value: " + o.toString() + " )";
					} else if (className.equals("javax.naming.LinkRef")) {
						name += "( linkto: " + ((LinkRef) o).getLinkName() + " )";
					}
					subctxnamespace.add(name);
				}
			}

			namespace.put(prefix, subctxnamespace);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			if (null != nameCtxEnum) {
				nameCtxEnum.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return;
	}
	
}
