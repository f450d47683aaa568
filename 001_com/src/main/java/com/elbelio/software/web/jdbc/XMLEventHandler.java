/*
 * SAX handler under which warnings never stop a parse, while recoverable errors abort it.
 */
package com.elbelio.software.web.jdbc;

import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.Logger;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

// 警告はログ出力のみ行い、エラーはそのままスローする。
class XMLEventHandler extends DefaultHandler
{
	private static Logger logger = EJBLog.getInstance("Error"); 
    
	@Override
	public void warning(SAXParseException exception)
	{
		if (logger.isInformationEnabled()) {
			logger.logrb(4L, "KDJE14786-D");
		}
	}
	
	/**
	 * DefaultHandler ignores recoverable errors; rethrowing here makes the parser fail on them
	 * instead.
	 */
	@Override
	public void error(SAXParseException exception) throws SAXException
	{
		throw exception;
	}
}
