/*
 * Starts the server start command as a child process, the command path first and then each option
 * in list order, and hands callers readers over its standard output and error along with wait,
 * exit value and kill calls on that one process. Each list element must be a String.
 */
package com.elbelio.software.ejb.server.command.startrecover;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

final class J2EEServerProcess{
	private BufferedReader br;
	private BufferedReader er;
	private Process startp;
	
	J2EEServerProcess(String ejbhome, ArrayList optionlist) throws Exception{
		String[] startargs = new String[optionlist.size()+1];
		
		startargs[0] = ejbhome;
		for (int i = 1; i<startargs.length; i++){
			startargs[i] = (String) optionlist.get(i-1);
		}
		
		startp = Runtime.getRuntime().exec(startargs);
		br = new BufferedReader(new InputStreamReader (startp.getInputStream()));
		er = new BufferedReader(new InputStreamReader (startp.getErrorStream()));
		
		
	}
	
	BufferedReader getBufferedReader(){
		return br;
	}
	
	Process getProcess(){
		return startp;
	}
	
	int waitFor() throws Exception{
		return startp.waitFor();
	}
	
	void destroy(){
		startp.destroy();
	}
	
	int exitValue() throws Exception{
		return startp.exitValue();
	}
	
	BufferedReader getEr(){
		return er;
	}
}
