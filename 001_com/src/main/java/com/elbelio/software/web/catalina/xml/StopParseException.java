/*
 * A SAXException the XML mappers throw to end a parse early; readXml catches it.
 */
package com.elbelio.software.web.catalina.xml;

import org.xml.sax.SAXException;

public class StopParseException
    extends SAXException {


  public StopParseException() {
    // The cast selects the SAXException(String) constructor rather than the Exception overload.
    super( (String)null);
  }

  public StopParseException(String message) {
    super(message);
  }
}
