/*
 * Holds a millisecond time window that is passed as targetRegion to the timeline list methods of
 * CLDeviceData. One constructor takes explicit bounds and rejects spans over seven days. Another
 * derives endTime from a TimelineInterval, and the no-argument one leaves defaults.
 */
package com.v2.cldevicedata;

import java.security.InvalidParameterException;

public class CLXTimeSection {
    
    /**
     * 604,800,000 ms; the product is computed in int arithmetic and still fits below
     * Integer.MAX_VALUE.
     */
    public static final long TIME_LENGTH_7D = (7 * 24 * 3600 * 1000);
    
    public long startTime;
    public long endTime;
    public TimelineInterval interval;
    
    public CLXTimeSection(long startTime, long endTime) throws InvalidParameterException {
        this.startTime = -1;
        this.endTime = -1;
        
        // Only spans longer than seven days are rejected: exactly 604,800,000 passes, and endTime
        // before startTime gives a negative difference that also passes; interval stays null here.
        if(endTime - startTime > TIME_LENGTH_7D){
            throw new InvalidParameterException("Time region is invalid, endTime - startTime should less than 7D, check your startTime and endTime");
        }
        
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    
    /**
     * 
     * The constructor of a CLXTimeSection instance.
     * @param startTime start time position, millisecond unit
     * @param interval specific time span of cloud timeline
     */
    public CLXTimeSection(long startTime, TimelineInterval interval) throws InvalidParameterException {
        // Each case adds an int-computed span to the long startTime; for example, startTime 1,000
        // with Timeline_Interval_1H gives endTime 3,601,000.
        this.interval = interval;
        this.startTime = startTime;
        endTime = -1;
        
        // A null interval makes the switch throw NullPointerException before any case runs.
        switch (interval) {
            case Timeline_Interval_1H:{
                endTime = startTime + (60 * 60 * 1000);
                break;
            }
            
            case Timeline_Interval_6H:{
                endTime = startTime + (6 * 60 * 60 * 1000);
                break;
            }
            
            case Timeline_Interval_12H:{
                endTime = startTime + (12 * 60 * 60 * 1000);
                break;
            }
            
            case Timeline_Interval_24H:{
                endTime = startTime + (24 * 60 * 60 * 1000);
                break;
            }
            
            case Timeline_Interval_48H:{
                endTime = startTime + (48 * 60 * 60 * 1000);
                break;
            }
            
            case Timeline_Interval_7D:{
                endTime = startTime + (7 * 24 * 60 * 60 * 1000);
                break;
            }
            
            // open-ended section: endTime stays -1
            case Timeline_Interval_Foward:
                break;
                
            default:
                throw new InvalidParameterException("Time region is invalid, endTime - startTime should less than 7D, check your startTime and endTime");
        }
    }
    
    /**
     * Leaves startTime and endTime at 0 and interval null, unlike the -1 defaults the other
     * constructors use.
     */
    public CLXTimeSection() {
    }


    /**
     * @return the startTime
     */
    public long getStartTime() {
        return startTime;
    }
    
    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }
    
    
    /**
     * 
     * @return the interval
     */
    public TimelineInterval getInterval() {
        return interval;
    }
}
