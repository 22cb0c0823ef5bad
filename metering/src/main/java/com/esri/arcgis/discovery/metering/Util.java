package com.esri.arcgis.discovery.metering;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides a variety of utilities to support metering.
 */
public class Util {
    public static boolean b;

    /**
     * Test for an empty string. Returns true if the string is null, or the trimmed length
     * of the string is less than or equal to zero.
     * @param s
     * 			the string to test
     */
    public static boolean isEmpty(String s) {
        return ( s==null || s.trim().length()<=0 );
    }

    /**
     * Test for empty array, returns true if the array is null or length is zero.
     * @param e
     * 			the array to test
     */
    public static <T> boolean isEmptyArray(T[] e){
        return (e == null || e.length == 0);
    }
    
	/**
	 * A utility function for reading service response from a provided InputStream 
	 * and saves the response into a byte[]
	 * @param in
	 * 		the inputStream to read the response
	 * @param bufSize
	 * 		size of buffer; values not in the range 1..65536 use 65536
	 * @return the bytes read from the stream
	 * @throws IOException
	 */
    public static byte[] readFromStream(InputStream in, int bufSize) throws IOException {
    	boolean b = UsageMonitorLogCode.b;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
    	try {
    		byte[] buf;
    		BufferedInputStream bis;
    		BufferedOutputStream bos;
    		if ( bufSize <=0 || bufSize > 65536) {
    			buf = new byte[65536];
    			bis = new BufferedInputStream(in, 65536);
    			bos = new BufferedOutputStream(baos, 65536);
    		}//end if()
    		else{
    			buf = new byte[bufSize];
    			bis = new BufferedInputStream(in, bufSize);
    			bos = new BufferedOutputStream(baos, bufSize);
    		}//end else()
    		int bytesRead = 0;
    		while ((bytesRead = bis.read(buf, 0, buf.length)) != -1) {
    			bos.write(buf, 0, bytesRead);
    			if(b){
                    break;
                }//end if()
    		}//end while()
    		bos.flush();
    		return baos.toByteArray();
    	} finally {
    		try{
    			baos.close();
    		} catch (Exception ex) {
    			// Ignore
    		}//end try/catch()
    	}//end try/finally
    }//end readFromStream()
    
    /**
     * A utility function for reading service response from a provided InputStream 
     * and saves the response into a byte[]. 
     * This method will create a buffer of 64K to read the input stream.
     * @param is
     * 		the inputStream to read from
     * @return the bytes read from the stream
     * @throws IOException
     */
    public static byte[] readFromStream(InputStream is) throws IOException {
    	return readFromStream(is, -1);
    }// end readFromStream()
}// end class
