/*
 * Represents one urlgroup-thread-control-mapping element carrying a single url-pattern.
 * createNodes builds one node per mapping descriptor of a URL-group control, and doneParse reads
 * the pattern back from parsed children. checkItems rejects a missing or blank pattern, and
 * toUrlgroupThreadControlMappingDescriptor copies the pattern into a given descriptor.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlDescriptor;
import com.elbelio.software.ejb.deployment.UrlgroupThreadControlMappingDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class UrlGroupThreadMapping extends EJBElementNode {

  private String url_pattern = null;

  private static String tags[] = { "url-pattern" };

  /**
   * With only one child tag, the order table maps "url-pattern" to 0.
   */
  private static Hashtable childOrder = new Hashtable();
  static {
    int cnt = tags.length;
    for ( int i = 0; i < cnt; i++ )
      childOrder.put( tags[i], new Integer( i ) );
  }

  /**
   * <br>[機能説明] 子ノードの順序取得
   *
   * @param  childName 子ノード名
   * @return 順序
   */
  public int getChildOrder( String childName ){
    Integer order = (Integer)childOrder.get( childName );
    // Any other child name yields -1.
    return order != null ? order.intValue() : -1;
  }

  /**
   * <br>[機能説明] 子ノードの順序規定ハッシュ取得
   *
   * @return 子ノードの順序規定ハッシュ
   */
  public Hashtable getChildOrder(){
    return childOrder;
  }

  /**
   * <br>[概  要] ノード生成
   *
   * @param  doc XmlDocument
   * @return 生成されたUrlGroupThreadMapping
   * @exception DOMException
   */
  public static UrlGroupThreadMapping createNode( XmlDocument doc ) throws DOMException {
    return (UrlGroupThreadMapping)doc.createElementEx( "urlgroup-thread-control-mapping" );
  }

  public static Vector createNodes( XmlDocument doc, UrlgroupThreadControlDescriptor ugtc) 
                    throws Exception {

    Vector list = ugtc.getUrlgroupThreadControlMappingDescriptors();

    // The result keeps the descriptor list's order; an empty list gives an empty vector.
    Vector vMapping = new Vector(list.size());
	int size = list.size();
    for(int i = 0; i < size; i++) {
      UrlGroupThreadMapping mapping = createNode(doc);
      // Each list entry is cast to UrlgroupThreadControlMappingDescriptor, so the list must hold
      // only that type.
      mapping.setUrlPattern(((UrlgroupThreadControlMappingDescriptor)list.get(i)).getUrlPattern());
      vMapping.add(mapping);
    }
    return vMapping;
  }

  public void doneParse( ParseContext context ) throws SAXException {
    String name;
    NodeList l = getChildNodes();
    int cnt = l.getLength();
    for ( int i = 0; i < cnt; i++ ) {
      Node n = l.item( i );
      name = n.getNodeName();
      // If several url-pattern children exist, the last one read is kept.
      if ( name.equals("url-pattern") )
        url_pattern = getValueString( n.getChildNodes() );
    }
  }

  public String getUrlPattern() {
    return url_pattern;
  }

  private void setUrlPattern( String pattern ) 
                                                      throws DOMException{
    replaceText( "url-pattern", pattern, tags );
    url_pattern = pattern;
  }

    public void checkItems() throws ExecuteException {
       //url-pattern
        String curPattern = getUrlPattern();
          // A blank pattern such as "  " is rejected like a null one; the raw value is passed
          // along in the error arguments.
          if(curPattern == null || curPattern.trim().equals("")) {
              throw new ExecuteException("KDJE37321-E", new Object[]{"url-pattern", getUrlPattern()});
          }
    }

    public UrlgroupThreadControlMappingDescriptor toUrlgroupThreadControlMappingDescriptor(
                     UrlgroupThreadControlMappingDescriptor ugtcmDesc) throws Exception {

        // Fills and returns the caller's descriptor rather than a new one, so the caller chooses
        // the instance.
        ugtcmDesc.setUrlPattern(getUrlPattern());
         return ugtcmDesc;
    }
}
