package com.esri.arcgis.discovery.metering.http;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Security entries are given as a string with the format 
 * accessKey_1 secretKey_1,accessKey_2 secretKey_2,...
 *
 */
public class SecurityEntries {
	private HashMap<String, String> securityEntriesMap;
	
	 public SecurityEntries(){
	        securityEntriesMap = new HashMap<String, String>();
	 }//end
	 
	 public SecurityEntries(String secEntriesStr) throws EntryFormatException {	       
	        securityEntriesMap = new HashMap<String, String>();
	        
    		if (secEntriesStr == null || secEntriesStr.length()==0){
	            return;
	        }//end if()
	        	      
	        StringTokenizer st = new StringTokenizer(secEntriesStr, ",");
	        while(st.hasMoreTokens()){
	            String accessKeyEntry = st.nextToken();
	            StringTokenizer keyToks = new StringTokenizer(accessKeyEntry, " ");
	            if(keyToks.countTokens()==2){
	            	securityEntriesMap.put(keyToks.nextToken(), keyToks.nextToken());
	            } else {
	            	// entry is not an "accessKey secretKey" pair: name its access key alone, never a secret key
	            	throw new EntryFormatException(keyToks.hasMoreTokens() ? keyToks.nextToken() : accessKeyEntry);
	            }//end else()
	        }//end while()
	    }//end constructor

	/**
	 * @return the map of access keys to secret keys
	 */
	public HashMap<String, String> getSecurityEntriesMap() {
		return securityEntriesMap;
	}//end getSecurityEntriesMap()

	/**
	 * @param securityEntriesMap the map of access keys to secret keys to set
	 */
	public void setSecurityEntriesMap(HashMap<String, String> securityEntriesMap) {
		this.securityEntriesMap = securityEntriesMap;
	}//end setSecurityEntriesMap()
	
	/**
	 * get the SecretKey by provide the access key
	 * @param accessKey
	 * @return
	 */
	public String getSecretKey(String accessKey){
		return securityEntriesMap.get(accessKey);
	}//end getSecretKey()

}//end class
