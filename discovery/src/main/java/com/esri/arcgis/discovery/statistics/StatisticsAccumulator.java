/*
 * Groups log messages by their source into per-source ServiceStatistics records, creating a record
 * the first time a source appears. addEvent turns each message's numeric code into a StatLogCode
 * and calls the matching counter or timing method on that source's record. addStats merges an
 * already-built record into the one stored under its service name. All methods share one
 * unsynchronized map, which resetStatistics empties.
 */
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.logging.impl.LogMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsAccumulator {

	private Map<String,ServiceStatistics> statisticsBySource = new HashMap<>();
	
	public StatisticsAccumulator()
	{
		
	}
	
	public void addEvent(LogMessage logmsg)
	{
		// The record is created before the code is examined, so a message whose code hits the
		// default case still leaves an empty record for its source.
		ServiceStatistics stats = this.lookupStatistic(logmsg.getSource());
		
		switch( StatLogCode.fromCode((int) logmsg.getCode()))
		{
			case REQUEST_RECEIVED:
				stats.receievedRequest();
				break;
			case SUCCESS:
				stats.requestSucceeded();
				break;
			case FAILED:
				stats.requestFailed();
				break;
			case WAIT_TIMEDOUT:
				stats.timedoutWaiting();
				break;
			case USAGE_TIMEDOUT:
				stats.timedoutWorking();
				break;
			case USAGE_TIME:
				try
				{
					stats.addUsageTime( Double.valueOf(logmsg.getElapsed()));
				}
				catch( NumberFormatException ex)
				{
					// An elapsed value that does not parse as a double is printed and the sample
					// is dropped.
					System.out.println( logmsg.getElapsed());
				}
				break;
			case WAIT_TIME:
				try
				{
					stats.addWaitTime(Double.valueOf(logmsg.getElapsed()));
				}
				catch( NumberFormatException ex)
				{
					System.out.println( logmsg.getElapsed());
				}
				break;
			case RESPONSE_TIME:
				try
				{
					stats.addResponseTime( Double.valueOf(logmsg.getElapsed()));
				}
				catch( NumberFormatException ex)
				{
					System.out.println( logmsg.getElapsed());
				}
				break;
			case INSTANCES_RUNNING:
				try
				{
					stats.addRunningInstances(Double.valueOf(logmsg.getElapsed()));
				}catch( NumberFormatException ex)
				{
					// Unlike the timing cases, an unparseable instance count is recorded as 0.0
					// instead of being skipped.
					stats.addRunningInstances(0.0);
				}
				break;
			case SERVICE_CREATED:
				stats.serviceCreated();
				break;
			case SERVICE_DELETED:
				stats.serviceDeleted();
				break;
			default:
				break;
		}
	}
	
	public void resetStatistics()
	{
		statisticsBySource.clear();
	}
	
	public List<ServiceStatistics> getStatistics()
	{
		// Only the list is new; its elements are the stored records themselves.
		return new ArrayList<ServiceStatistics>(statisticsBySource.values());
	}
	
	public ServiceStatistics lookupStatistic(String source)
	{
		ServiceStatistics serviceStatistics =  statisticsBySource.get( source);
		if( serviceStatistics==null)
		{
			serviceStatistics = new ServiceStatistics( source);
			statisticsBySource.put( source,serviceStatistics);
		}
		return serviceStatistics;
	}
	
	public void addStats( ServiceStatistics serviceStatistics )
	{
		lookupStatistic( serviceStatistics.getServiceName()).include(serviceStatistics);
	}
}
