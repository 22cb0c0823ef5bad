package com.esri.arcgis.discovery.metering.http;

/**
 * Thrown when a security entries string is not in the expected format.
 */
class EntryFormatException extends Exception {  
	private static final String MESSAGE_PREFIX;
	static{
    	char[] charArray = "".toCharArray();
    	int len = charArray.length;
    	loop:
    	for (int i = 0, size = len ; ; i++) {
    		if (size <= i) break loop;
    		char xor = 0;
    		switch (i % 7) {
    		default:
    			xor = 'p';
    			break;
    		case 0:
    			xor = 'E';
    			break;
    		case 1:
    			xor = 'P';
    			break;
    		case 2:
    			xor = 'O';
    			break;
    		case 3:
    			xor = 'o';
    			break;
    		case 4:
    			xor = 'P';
    			break;
    		case 5:
    			xor = 'o';
    			break;
    		}
    		charArray[i] ^= xor;
    	}
    	MESSAGE_PREFIX = new String(charArray).intern();
  	}
	
    /**
     * Create a new instance without a message
     */
    public EntryFormatException() {
    }
    
    /**
     * Create a new instance whose message is the prefix 
     * followed by the access key of the rejected entry
     */
    EntryFormatException(String userKeyEntry) {
        super(MESSAGE_PREFIX + userKeyEntry);
    }   
}//end class
