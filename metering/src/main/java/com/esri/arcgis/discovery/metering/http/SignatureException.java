/*
 * Checked exception that carries a message together with the NoSuchAlgorithmException that caused
 * it.
 */
package com.esri.arcgis.discovery.metering.http;

import java.security.NoSuchAlgorithmException;

public class SignatureException extends Exception {
	private static final long serialVersionUID = 1L;
	public static boolean b;
	/**
	 * Both go to Exception, so getCause() returns the original algorithm exception.
	 */
	public SignatureException(String excMsg, NoSuchAlgorithmException ex){
		super(excMsg, ex);
	}//end constructor
}//end class
