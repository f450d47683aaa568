package com.sun.jms.util;

import java.net.MalformedURLException;
import java.net.URL;

public class RelativeURL
{

public static URL
getURL(String relativePath) 
  throws MalformedURLException
{
    String jmsRoot = System.getProperty("jms.home", "d:/jmsws");

    String localURL = "file:///" + jmsRoot +
                   "/" + relativePath;

    return new URL(localURL);
}


}
