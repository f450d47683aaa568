/*
 * Builds a ClassInfo for a loaded class in a fixed order. It records the superclass name, calls
 * DataTranslator.setDITarget, collects accepted class annotations, then annotated declared fields.
 * Next come the method annotations over the inheritance chain, and last a second pass that
 * attaches DI annotations to the methods chosen by getMethodsForDI. methodMap connects the two
 * method passes, so a method found in both gets a single MethodInfo. A NoClassDefFoundError raised
 * while reflecting is turned into an IOException that names the class.
 */
package com.elbelio.software.ejb.annotation.generator;

import com.elbelio.software.ejb.annotation.descriptor.AnnotationException;
import com.elbelio.software.ejb.annotation.descriptor.DataTranslator;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClassReflector {

    /**
     * Package-private entry point; updateTime is passed through untouched into the ClassInfo.
     */
    static ClassInfo createClassInfo(Class targetClass, long updateTime)
    throws AnnotationException, IOException{
    		
    	try{
        ClassInfo classInfo = new ClassInfo(targetClass.getName(), updateTime);
		//親クラスを記録する
		if(targetClass.getSuperclass() != null)
		    classInfo.setSuperClass(targetClass.getSuperclass().getName());
		//クラスを対象とするDIアノテーションの場合クラス内のメソッドをターゲットとする
		DataTranslator.setDITarget(classInfo, targetClass);
		
    	AnnotationInfo annotationInfo = null;
    	//クラスのアノテーションのうち取得対象のもののみに対してたいおうした処理をする
    	Annotation[] annotations = targetClass.getAnnotations();
    	for(Annotation annot : annotations){
    		annotationInfo = new AnnotationInfo(annot);
    		// Annotations whose type DataTranslator rejects come back with a null type and are
    		// dropped before processClassAnnotation sees them.
    		if(annotationInfo.getType() != null){
    			DataTranslator.processClassAnnotation(classInfo, annotationInfo, targetClass);
    			classInfo.add(annotationInfo);
    		}
    	}
    	AnnotationInfo fieldAnnotInfo = null;
    	FieldInfo fieldInfo = null;
    	Field[] fields = targetClass.getDeclaredFields();
    	// Only fields declared by this class are examined, and a FieldInfo is created lazily, so a
    	// field with no accepted annotation never appears in the result.
    	for(Field field : fields){
    		annotations = field.getAnnotations();
    		fieldInfo = null;
    		for(Annotation annot : annotations){
    			fieldAnnotInfo = new AnnotationInfo(annot);
        		if(fieldAnnotInfo.getType() != null){
        			if(fieldInfo == null){
        				fieldInfo = new FieldInfo(field);
        			}
        			fieldInfo.add(fieldAnnotInfo);
        		}
    		}
    		if(fieldInfo != null){
    			classInfo.add(fieldInfo);
    		}
    	}
    	Map<Method, MethodInfo> methodMap = new HashMap<Method, MethodInfo>();
    	Collection<Method> methods = getMethods(targetClass);
    	for(Method meth : methods){
    		MethodInfo methodInfo = null;
    		AnnotationInfo methodAnnotInfo = null;
    		// Class-wide annotations from DataTranslator are copied onto each method, except where
    		// the method itself carries an annotation of the same type. In that case the method's
    		// own annotation wins and is picked up by the loop below.
    		Annotation[] methodAnnotations = DataTranslator.getClassAnnotationForAllMethod(meth);
    		for(Annotation annot : methodAnnotations){
    			if(meth.isAnnotationPresent(annot.annotationType()))
    				continue;
    			if(methodInfo == null){
    				methodInfo = new MethodInfo(meth);
    			}
    			methodAnnotInfo = new AnnotationInfo(annot);
    			methodInfo.add(methodAnnotInfo);
    		}
        	methodAnnotations = meth.getDeclaredAnnotations();
        	for(Annotation annot : methodAnnotations){
        		// DI annotations are skipped here because the second pass attaches them to the
        		// methods chosen by getMethodsForDI.
        		if(!DataTranslator.isDIAnnotation(annot)){
        			methodAnnotInfo = new AnnotationInfo(annot);
        			if(methodAnnotInfo.getType() != null){
        				if(methodInfo == null){
        					methodInfo = new MethodInfo(meth);
        				}
        				methodInfo.add(methodAnnotInfo);
        			}
        		}
        	}
    		if(methodInfo != null){
    			classInfo.add(methodInfo);
    			methodMap.put(meth, methodInfo);
    		}
    	}
    	//DIアノテーションの場合親メソッドをターゲットとするのでもう一度.
    	for(Method meth : getMethodsForDI(targetClass)){
    		Annotation[] methodAnnotations = meth.getDeclaredAnnotations();
    		for(Annotation annot : methodAnnotations){
    			if(DataTranslator.isDIAnnotation(annot)){
                    MethodInfo methodInfo = methodMap.get(meth);
                    if(methodInfo == null){
                    	methodInfo = new MethodInfo(meth);
                        classInfo.add(methodInfo);			
                        methodMap.put(meth, methodInfo);			
    			    }
    			    methodInfo.add(new AnnotationInfo(annot));
    			}
    		}
    	}
    	return classInfo;
        }
        catch (NoClassDefFoundError e) {
            // The original error is kept as the cause, and the message includes the class so the
            // failing input can be located.
            IOException e2 = new IOException("Error in " + targetClass.toString() 
                    + "(" + e.toString() + ")");
            e2.initCause(e);
            throw e2;
        }
    }
    
    //親クラスの非公開メソッドも対象とするのでオーバーライドごとに一つのメソッドを戻り値とする.
    private static Collection<Method> getMethods(Class clazz){
    	Map<String, Method> methods = new HashMap<String, Method>();
    	Method[] dmethods = null;
    	Method meth = null;
    	String signature = null;
    	String methodAndParam = null;
    	while(clazz != null){
    		if(clazz.equals(Object.class)) 
    			break;
    	    dmethods = clazz.getDeclaredMethods();
    	    for(int i=0; i<dmethods.length;++i){
                meth = dmethods[i];
                methodAndParam = meth.toString();
                signature = meth.getName() + methodAndParam.substring(methodAndParam.indexOf('('), methodAndParam.indexOf(')'));
                if(!methods.containsKey(signature)){
                    methods.put(signature, meth);
                }
            }
    	    clazz = clazz.getSuperclass();
    	}
    	return methods.values();
    }

    //依存性を注入対象とするメソッド.
    private static Set<Method> getMethodsForDI(Class clazz){
        //現在見ているパッケージ内で既に見つかったメソッド
        Set<String> methodsInPackage = new HashSet<String>();
        //親クラス内でpublicないしprotectedなメソッドは代表が決まったらクラスに関係なく排除する
    	final Set<String> publicOrPrivate = new HashSet<String>();
    	//結果として格納されるset
    	final Set<Method> dMethods = new HashSet<Method>();
    	Method[] methods = null;
    	Method meth = null;
    	String signature = null;
    	String methodAndParam = null;
    	String packagename="";
    	Class currentClass = clazz;
    	while(currentClass != null){
    		if(currentClass.equals(Object.class)) {
    			break;
    		}
    		//親クラスがパッケージを変更した場合・パッケージ内のメソッドリストをクリアする
    		String tmpPackageName="";
    		// A class in the default package has no dot and gets the name "", which equals the
    		// starting value, so no reset happens for it.
    		int index = currentClass.getName().lastIndexOf('.');
    		if(index != -1){
    			tmpPackageName = currentClass.getName().substring(0, index);
    		}
    		// Suppose p.A extends q.B and both declare a package-private init(). A is scanned in
    		// p, the package changes to q and the per-package set is cleared, so B.init is kept
    		// too.
    		if(!packagename.equals(tmpPackageName)){
    		    methodsInPackage = new HashSet<String>();
    		    packagename = tmpPackageName;
    		}
    	    methods = currentClass.getDeclaredMethods();
    	    for (Method method : methods) {
    	        meth = method;
    	        methodAndParam = meth.toString();
    	        signature = meth.getName() + methodAndParam.substring(methodAndParam.indexOf('('), methodAndParam.indexOf(')'));
    	        int modifier = meth.getModifiers();
    	        if(Modifier.isPublic(modifier)||Modifier.isProtected(modifier)){
    	        	//他のクラスで代表に選ばれて排除されていれば無視.
    	        	if(publicOrPrivate.contains(signature)) continue;
    	        }
    	        else {
    	        	//パッケージ内で代表に選ばれるメソッドのみ
    	        	if(!Modifier.isPrivate(modifier) && methodsInPackage.contains(signature)) continue;
    	        }
    	        // Every included signature is recorded in both sets, which is what lets lower
    	        // declarations hide public or protected ones further up.
    	        publicOrPrivate.add(signature);
    	        methodsInPackage.add(signature);
    	        dMethods.add(meth);
    	    }
    	    currentClass = currentClass.getSuperclass();
    	}
    	return dMethods;
    }
}
