/*
 * Describes one method by name, declaring class name and parameter type names, together with the
 * AnnotationInfo records attached to it. It is built from a reflected Method or from values
 * restored out of XML. getSignature formats the stored parts into a single string.
 */
package com.elbelio.software.ejb.annotation.generator;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class MethodInfo {
	private String name = null;
	private String declaring = null;
	private String[] params = null;
	private Set<AnnotationInfo> annotations = null;
	
	MethodInfo(Method method){
		annotations = new HashSet<AnnotationInfo>();
		name = method.getName();
		declaring = method.getDeclaringClass().getName();
		Class[] param = method.getParameterTypes();
		params = new String[param.length];
		for(int i=0; i<param.length; ++i){
			// Class.getName gives binary names, such as "int" for a primitive and
			// "[Ljava.lang.String;" for String[].
			params[i] = param[i].getName();
		}
	}

	/**
	 * paramTypes is kept as given, including null when the restored XML had no method-params
	 * element.
	 */
	MethodInfo(String methodName, String declareClass, String[] paramTypes){
		annotations = new HashSet<AnnotationInfo>();
		this.name = methodName;
		this.declaring = declareClass;
		this.params = paramTypes;
	}
	
	public String getName(){
		return name;
	}
	public String getDeclaringClass(){
		return declaring;
	}
	public String[] getParams(){
		return params;
	}
	public Set<AnnotationInfo> getAnnotations(){
		return annotations;
	}
	/**
	 * For name "run" with params {"int","java.lang.String"}, the result is
	 * "run(int,java.lang.String)"; no parameters give "run()".
	 */
	public String getSignature(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(name);
		buffer.append('(');
		boolean first = true;
		for(String param : params){
			if(first)
				first = false;
			else
				buffer.append(',');
			buffer.append(param);
		}
		buffer.append(')');
		return buffer.toString();
	}
	
	void add(AnnotationInfo elem){
		annotations.add(elem);
	}
}
