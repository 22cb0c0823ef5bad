package com.esri.arcgis.discovery.metering;

/***
 * the value object saves data that will be returned
 */
public class ValueObject {
	/***
	 * the outBytes that is recorded
	 */
    long outBytes = 0L;
    /***
     * the amount of objects
     */
    int numObjects = 0;
    /***
     * the cost units that are recorded
     */
    double costUnits = 0;
    
    /***
     * constructor
     * @param outBytes
     * @param numObjects
     * @param costUnits
     */
    public ValueObject(long outBytes, int numObjects, double costUnits){
        this.outBytes = outBytes;
        this.numObjects = numObjects;
        this.costUnits = costUnits;
    }//end constructor
    
    /***
     * get the amount of objects
     * @return
     */
    public int getNumObjects(){
        return numObjects;
    }//end
    
    /***
     * add the amount of the objects
     * @param numObjects the amount needed to be added 
     */
    public void addNumObjects(int numObjects){
        this.numObjects = this.numObjects + numObjects;
    }//end 
    
    /***
     * get the cost units
     * @return
     */
    public double getCostUnits(){
        return costUnits;
    }//end
    
    /***
     * add the cost units
     * @param costUnits the amount needed to be added
     */
    public void addCostUnits(double costUnits){
        this.costUnits = this.costUnits + costUnits;
    }//end
    
    
    public long getOutBytes(){
        return outBytes;
    }//end
  
    public void addOutBytes(long outBytes){
        this.outBytes = this.outBytes + outBytes;
    }//end
    
}//end class
