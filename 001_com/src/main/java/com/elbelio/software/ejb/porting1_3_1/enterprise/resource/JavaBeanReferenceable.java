package com.elbelio.software.ejb.porting1_3_1.enterprise.resource;

import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;

import java.util.Vector;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

/**
 *  JavaBeanObjectFactory#getObjectInstance()を呼ばせるためのReferenceableクラス.<BR>
 */
public class 
JavaBeanReferenceable 
	implements	Referenceable 
{

	
	/** JavaBeanファクトリクラス名クラス  */
	private String resourceName = null;
	/** JavaBeanObjectFactoryのフルクラス名  */
	private String objectFactoryName = null;
	/** JavaBeanの表示名  */
	private String displayName = null;
	/** JavaBeanリソース情報  */
	private Vector resourcesALL = null;
	
	
	
	/**
	 * コンストラクタ
	 * ・ JavaBeanリソース情報と、JavaBeanObjectFactoryクラス名を受け取る
	 * 
	 * @param	Vector			resourcesALL 		リソース表示名、クラス名、パラメータなどConfigurationのリスト
	 * @param	String			objectFactoryName	ObjectFactoryクラス名。ObjectFactoryクラスを必ず継承していなければならない
	 * @param	String			displayName			displayName
	 */
	public JavaBeanReferenceable(Vector resourcesALL,String displayName,String objectFactoryName){
		// resourceName is the display name plus "__jb", e.g. "pool" gives "pool__jb"; it is also
		// the class name given to the Reference.
		this.objectFactoryName = objectFactoryName;
		this.displayName = displayName;
		this.resourceName = displayName +"__jb";
		this.resourcesALL = resourcesALL;
	}
	
	
	
	/**
	 * JavaBeanReferenceクラスのクラス名、ファクトリ名をReferenceに設定する<BR>
	 * @return Reference				リソースと、その本体を取得するためのオブジェクトファクトリの情報をもったReference
	 */
	public Reference getReference(){
		
		Reference ref = null;
		Vector props = null;
		String property = null;
	    String propertyType = null;
        String propertyValue = null;


        
        
		if (LogUtil.LOG_DEBUG) {
			LogUtil.debug("KDJE92100-D"
					,new Object[]{objectFactoryName, resourceName});
		}

		//ObjectFactoryクラス名をReferenceに設定する
		ref = new Reference(resourceName,objectFactoryName,null);


		// リソース件数分ループ
		int	wkResourceMax	= 1;	// 現在、サーバアプリはリソース1件のみ
		// Only the first element of resourcesALL is read; with wkResourceMax 1 the loop runs once
		// and an empty Vector throws ArrayIndexOutOfBoundsException.
		for(	int wkResourceIdx=0
			;	wkResourceIdx + 1 <= wkResourceMax
			;	wkResourceIdx ++)	{ 

			// 汎用設定情報を取得
			Resource wkResource = (Resource)resourcesALL.elementAt(wkResourceIdx);
			// Overwrites the shared Resource's name with resourceName as a side effect on the
			// caller's object.
			wkResource.setResName(resourceName);
			
		
			// 参照されるBeanクラスのクラス名をリソース設定情報から取得
			propertyValue = wkResource.getResType();
			// The class name must be the first address, since JavaBeanObjectFactory reads it
			// first.
			ref.add(new StringRefAddr(JavaBeanObjectFactory.javaClassName,propertyValue));
						    
			// BeanプロパティをReferenceレコードに追加
			props = wkResource.getJavaImpl().getProperties();

			for (int i = 0; i < props.size(); i++) {
				// The index suffix makes each type key distinct, e.g. "propertytype0",
				// "propertytype1"; the factory itself uses only order, not these keys.
				String wkTag = Integer.toString(i);				
				
				Property beanProperty =  (Property)props.get(i); 

				property = beanProperty.getPropertyName();
				propertyType = beanProperty.getPropertyType();
				propertyValue = beanProperty.getPropertyValue();
				if (LogUtil.LOG_DEBUG) {
					LogUtil.debug("KDJE92101-D", new Object[]{property, propertyType, propertyValue});
				}

				// Value then type must be added in this order for each property, because the
				// factory reads them as pairs.
				ref.add(new StringRefAddr(property,propertyValue));
                if (LogUtil.LOG_DEBUG) {
					LogUtil.debug("KDJE92102-D", new Object[]{property, propertyValue});
				}
				ref.add(new StringRefAddr(JavaBeanObjectFactory.propertyType+wkTag,propertyType));
				
				if (LogUtil.LOG_DEBUG) {
					LogUtil.debug("KDJE92103-D", new Object[]{(JavaBeanObjectFactory.propertyType+wkTag), propertyType});
				}			
			}
		}
		return ref;
	}
	
}
