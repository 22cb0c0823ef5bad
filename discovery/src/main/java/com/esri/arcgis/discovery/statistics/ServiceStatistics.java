/*
 * Collects per-service request counters and four running statistics (wait times, usage times,
 * response times and running instances), merges them across instances, and converts them to and
 * from JSON and several delimited string forms. Event methods such as requestFailed bump the int
 * counters, the addX methods feed a value into the matching Statistic, and include folds another
 * instance's counters and statistics into this one. Each toXString method has a matching static
 * parser that runs a regex compiled in the static initializer and returns null when the text does
 * not match or holds an unparsable number. Every JSON key, regex and number format is produced by
 * decode, which reads two arrays the static initializer builds, so those arrays must be ready
 * before the first decode call. A static guardState, shared by all instances, links toJSONObject
 * and toString to the guard counter kept in JSONObject.
 */
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.json.JSONObject;

import java.beans.ConstructorProperties;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains the statistics to be collected for a service.
 * It also provides methods for converting service statistics to and from various other formats.
 */
public class ServiceStatistics {
	// Decoded at class initialization; not referenced elsewhere in this class.
	private static final String TEXT_1, TEXT_2, TEXT_3, TEXT_4, TEXT_5, TEXT_6,
		TEXT_7, TEXT_8, TEXT_9, TEXT_10, TEXT_11, TEXT_12, TEXT_13, TEXT_14, TEXT_15,
		TEXT_16, TEXT_17, TEXT_18, TEXT_19, TEXT_20, TEXT_21, TEXT_22, TEXT_23;

	// Used by parseStatistics to read the full statistics string.
	private static final Pattern STATISTICS_PATTERN;
	// Used by fromUsageString.
	private static final Pattern USAGE_PATTERN;
	// Used by fromInstanceString.
	private static final Pattern INSTANCE_PATTERN;
	// Used by fromLifecycleString.
	private static final Pattern LIFECYCLE_PATTERN;
	// Defines the service lifecycle constants
	public static final int SERVICE_CREATED = 1;
	/**
	 * Lifecycle codes stored in serviceLifecycleEvent, where 0 means no event; include,
	 * hasLifecycleEvent and the lifecycle string form all treat 0 as "nothing to report".
	 */
	public static final int SERVICE_DELETED = 2;

	/**
	 * Shared by every instance and thread: null after class initialization, set to a three-slot
	 * array by toJSONObject while JSONObject's guard counter is 0, and checked by toString to
	 * decide whether to bump that counter.
	 */
	private static JSONObject[] guardState;

	/**
	 * Masked pieces unpacked once in the static initializer; decode reads one piece per slot and
	 * never changes this array.
	 */
	private static final String[] ENCODED_STRINGS;

	/**
	 * Cache parallel to ENCODED_STRINGS: a slot stays null until decode first unmasks that piece,
	 * then holds the interned result for all later calls.
	 */
	private static final String[] DECODED_STRINGS;

	/**
	 * Never changed after construction; include keeps this name even when merging stats for
	 * another service.
	 */
	private String serviceName;
	/**
	 * The five request counters start at 0 and only grow through the event methods and include,
	 * unless a setter overwrites them; int addition wraps past Integer.MAX_VALUE.
	 */
	private int totalRequests = 0;
	private int succeededRequests = 0;
	private int failedRequests = 0;
	private int waitTimedoutRequests = 0;
	private int usageTimedoutRequests = 0;
	/**
	 * Each Statistic is created by every constructor, so the addX methods, include and areEmpty
	 * can call it without a null check unless a setter replaces it with null.
	 */
	private Statistic waitTimesStatistic;
	private Statistic usageTimesStatistic;
	private Statistic responseTimesStatistic;
	private Statistic runningInstancesStatistic;
	/**
	 * 0 means no event, SERVICE_CREATED or SERVICE_DELETED otherwise; setServiceLifecycleEvent
	 * accepts any int.
	 */
	private int serviceLifecycleEvent = 0;

	static {
		// 73 slots, the same length as DECODED_STRINGS, because decode indexes both arrays with
		// one slot number.
		final String[] encodedStrings = new String[73];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Length of the first piece; each later piece's length is read from the character just
		// before it.
		char pieceLength = '\u0013';
		// Starts at -1 because the loop increments before reading, so the first piece begins at
		// index 0 and later pieces begin just past their length character.
		int position = -1;
		// Resets the shared guard state when the class loads, so toString does not touch
		// JSONObject's counter until toJSONObject arms it.
		setGuardState(null);
		int key = 17;
		boolean secondPart = false;
		// Each piece is XOR-masked; the first packed string uses key 17, the second key 34.
		while (true) {
			// Steps over the length character (or the start marker on the first pass) to the first
			// character of the piece.
			position++;
			final char[] cs = packed.substring(position, position + pieceLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 by character position and is combined with the
				// current key; at index 8 with key 17, 8 % 7 is 1, the mask is 50 and each
				// character is XORed with 17 ^ 50 = 35.
				switch (index % 7) {
					case 0:
						mask = 15;
						break;
					case 1:
						mask = 50;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 44;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 10;
						break;
				}
				cs[index] = (char) (cs[index] ^ (key ^ mask));
				index++;
			} while (index < cs.length);
			// Pieces fill encodedStrings in order, so slot numbers follow their position across
			// both packed strings.
			encodedStrings[count++] = new String(cs).intern();
			// Moves past the piece; the character now at position, if any, gives the next piece's
			// length.
			position += pieceLength;
			if (position < packedLength) {
				pieceLength = packed.charAt(position);
				continue;
			}
			// Only the end of the second packed string ends the loop; the end of the first
			// switches to the second below.
			if (secondPart) {
				break;
			}
			// The second packed string has its own first-piece length and key 34, and position
			// goes back to -1 for the same reason as before.
			packed = "";
			packedLength = packed.length();
			pieceLength = '\u0015';
			position = -1;
			key = 34;
			secondPart = true;
		}
		// Must be assigned before the first decode call below, since decode reads ENCODED_STRINGS
		// and DECODED_STRINGS; moving any decode call above these two assignments would read a
		// null array.
		ENCODED_STRINGS = encodedStrings;

		DECODED_STRINGS = new String[73];

		// Each call unmasks one slot and caches it, so these values and later uses of the same
		// arguments share one interned string.
		TEXT_14 = decode(-16150, -20455);
		TEXT_23 = decode(-16188, 26319);
		TEXT_8 = decode(-16172, 29992);
		TEXT_4 = decode(-16136, -27136);
		TEXT_12 = decode(-16190, 1491);
		TEXT_19 = decode(-16192, 12992);
		TEXT_21 = decode(-16178, -31855);
		TEXT_7 = decode(-16182, 8036);
		TEXT_9 = decode(-16157, -11645);
		TEXT_16 = decode(-16167, -27273);
		TEXT_17 = decode(-16129, -14106);
		TEXT_6 = decode(-16163, 5405);
		TEXT_15 = decode(-16183, 2906);
		TEXT_18 = decode(-16189, -15746);
		TEXT_20 = decode(-16173, 11961);
		TEXT_1 = decode(-16166, 3447);
		TEXT_13 = decode(-16148, -6789);
		TEXT_10 = decode(-16154, -7143);
		TEXT_2 = decode(-16168, 16081);
		TEXT_3 = decode(-16245, 13422);
		TEXT_11 = decode(-16133, -4948);
		TEXT_5 = decode(-16186, 27576);
		TEXT_22 = decode(-16142, 10155);
		// Compiled once for all parsers; a pattern that fails to compile here throws during class
		// initialization and leaves the class unusable.
		STATISTICS_PATTERN = Pattern.compile(decode(-16146, -11651));
		USAGE_PATTERN = Pattern.compile(decode(-16147, 13659));
		INSTANCE_PATTERN = Pattern.compile(decode(-16191, -23494));
		LIFECYCLE_PATTERN = Pattern.compile(decode(-16164, 13538));
	}

	/**
	 * Starts all counters and the lifecycle event at 0, with four new Statistic objects, so
	 * areEmpty is true until something is recorded.
	 */
	public ServiceStatistics(String name) {
		this.serviceName = name;

		this.waitTimesStatistic = new Statistic();
		this.usageTimesStatistic = new Statistic();
		this.responseTimesStatistic = new Statistic();
		this.runningInstancesStatistic = new Statistic();
	}

	/**
	 * The property names map each argument to its getter, letting bean tools rebuild an instance
	 * from its properties; the given Statistic objects are stored as they are, not replaced by new
	 * ones, so later changes through either reference are shared.
	 */
	@ConstructorProperties({"serviceName", "totalRequests", "succeededRequests", "failedRequests",
			"waitTimedoutRequests", "usageTimedoutRequests", "waitTimesStatistic", "usageTimesStatistic",
			"responseTimesStatistic", "runningInstancesStatistic", "serviceLifecycleEvent"})
	public ServiceStatistics(String serviceName,
							 int totalRequests,
							 int succeededRequests,
							 int failedRequests,
							 int waitTimedoutRequests,
							 int usageTimedoutRequests,
							 Statistic waitTimesStatistic,
							 Statistic usageTimesStatistic,
							 Statistic responseTimesStatistics,
							 Statistic runningInstancesStatistic,
							 int serviceLifecycleEvent) {
		this.serviceName = serviceName;
		this.totalRequests = totalRequests;
		this.succeededRequests = succeededRequests;
		this.failedRequests = failedRequests;
		this.waitTimedoutRequests = waitTimedoutRequests;
		this.usageTimedoutRequests = usageTimedoutRequests;
		this.waitTimesStatistic = waitTimesStatistic;
		this.usageTimesStatistic = usageTimesStatistic;
		this.responseTimesStatistic = responseTimesStatistics;
		this.runningInstancesStatistic = runningInstancesStatistic;
		this.serviceLifecycleEvent = serviceLifecycleEvent;
	}

	/**
	 * Parameters come in count, minimum, maximum, total order per statistic, but the Statistic
	 * constructor takes total, minimum, maximum, count, so the arguments are reordered below; keep
	 * this in mind when adding a field.
	 */
	public ServiceStatistics(String serviceName,
							 int totalRequests, int succeededRequests, int failedRequests, int waitTimedoutRequests, int usageTimedoutRequests,
							 int waitTimesCount, double waitTimesMinimum, double waitTimesMaximum, double waitTimesTotal,
							 int usageTimesCount, double usageTimesMinimum, double usageTimesMaximum, double usageTimesTotal,
							 int responseTimesCount, double responseTimesMinimum, double responseTimesMaximum, double responseTimesTotal,
							 int runningInstancesCount, double runningInstancesMinimum, double runningInstancesMaximum, double runningInstancesTotal,
							 int lifecycleEvent) {
		this.serviceName = serviceName;
		this.totalRequests = totalRequests;
		this.succeededRequests = succeededRequests;
		this.failedRequests = failedRequests;
		this.waitTimedoutRequests = waitTimedoutRequests;
		this.usageTimedoutRequests = usageTimedoutRequests;
		this.waitTimesStatistic = new Statistic(waitTimesTotal, waitTimesMinimum, waitTimesMaximum, waitTimesCount);
		this.usageTimesStatistic = new Statistic(usageTimesTotal, usageTimesMinimum, usageTimesMaximum, usageTimesCount);
		this.responseTimesStatistic = new Statistic(responseTimesTotal, responseTimesMinimum, responseTimesMaximum, responseTimesCount);
		this.runningInstancesStatistic = new Statistic(runningInstancesTotal, runningInstancesMinimum, runningInstancesMaximum, runningInstancesCount);
		this.serviceLifecycleEvent = lifecycleEvent;
	}

	/**
	 * Unlike the eleven-argument constructor, this builds four new Statistic objects from the
	 * source's, so recording into the new instance does not go through the source's Statistic
	 * references.
	 */
	public ServiceStatistics(ServiceStatistics statsToCopy) {
		this.serviceName = statsToCopy.serviceName;
		this.totalRequests = statsToCopy.getTotalRequests();
		this.succeededRequests = statsToCopy.getSucceededRequests();
		this.failedRequests = statsToCopy.getFailedRequests();
		this.waitTimedoutRequests = statsToCopy.getWaitTimedoutRequests();
		this.usageTimedoutRequests = statsToCopy.getUsageTimedoutRequests();
		this.waitTimesStatistic = new Statistic(statsToCopy.waitTimesStatistic);
		this.usageTimesStatistic = new Statistic(statsToCopy.usageTimesStatistic);
		this.responseTimesStatistic = new Statistic(statsToCopy.responseTimesStatistic);
		this.runningInstancesStatistic = new Statistic(statsToCopy.runningInstancesStatistic);
		this.serviceLifecycleEvent = statsToCopy.serviceLifecycleEvent;
	}

	/**
	 * Adds each counter and merges each Statistic from s into this instance; the service name is
	 * kept and s is left unchanged. Example: totals of 5 here and 3 in s give 8.
	 */
	public void include(ServiceStatistics s) {
		// A null argument is ignored rather than treated as an error.
		if (s == null)
			return;
		this.totalRequests += s.totalRequests;
		this.succeededRequests += s.succeededRequests;
		this.failedRequests += s.failedRequests;
		this.waitTimedoutRequests += s.waitTimedoutRequests;
		this.usageTimedoutRequests += s.usageTimedoutRequests;
		this.waitTimesStatistic.mergeStatistic(s.waitTimesStatistic);
		this.usageTimesStatistic.mergeStatistic(s.usageTimesStatistic);
		this.responseTimesStatistic.mergeStatistic(s.responseTimesStatistic);
		this.runningInstancesStatistic.mergeStatistic(s.runningInstancesStatistic);
		// A later nonzero event replaces the current one and a 0 never clears it, so after several
		// includes the last nonzero event wins.
		if (s.serviceLifecycleEvent != 0)
			this.serviceLifecycleEvent = s.serviceLifecycleEvent;
	}

	/**
	 * @return <code>true</code> if no request counts and no statistic values have been recorded
	 */
	public boolean areEmpty() {
		// The lifecycle event is not checked, so an instance that only records a service creation
		// still counts as empty.
		return this.totalRequests == 0 && this.succeededRequests == 0 &&
				this.failedRequests == 0 && this.waitTimedoutRequests == 0 &&
				this.usageTimedoutRequests == 0 && this.waitTimesStatistic.getCount() == 0 &&
				this.usageTimesStatistic.getCount() == 0 && this.responseTimesStatistic.getCount() == 0 &&
				this.runningInstancesStatistic.getCount() == 0;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public int getTotalRequests() {
		return this.totalRequests;
	}

	public void setTotalRequests(int totalRequestsCount) {
		this.totalRequests = totalRequestsCount;
	}

	/**
	 * Only the total grows here; success or failure is recorded separately through
	 * requestSucceeded or requestFailed, so total may differ from their sum.
	 */
	public void receievedRequest() {
		++this.totalRequests;
	}

	/**
	 * Call this when your service is created.
	 */
	public void serviceCreated() {
		this.serviceLifecycleEvent = SERVICE_CREATED;
	}

	/**
	 * Call this when your service is deleted.
	 */
	public void serviceDeleted() {
		this.serviceLifecycleEvent = SERVICE_DELETED;
	}

	/**
	 * @return <code>true</code> if this ServiceStatistics is reporting a ServiceLifecycleEvent
	 */
	public boolean hasLifecycleEvent() {
		return this.serviceLifecycleEvent != 0;
	}

	public int getServiceLifecycleEvent() {
		return this.serviceLifecycleEvent;
	}

	/**
	 * Stored without checking against SERVICE_CREATED or SERVICE_DELETED.
	 */
	public void setServiceLifecycleEvent(int evt) {
		this.serviceLifecycleEvent = evt;
	}

	public int getSucceededRequests() {
		return this.succeededRequests;
	}

	public void setSucceededRequests(int succeededRequestCount) {
		this.succeededRequests = succeededRequestCount;
	}

	public void requestSucceeded() {
		++this.succeededRequests;
	}

	public int getFailedRequests() {
		return this.failedRequests;
	}

	public void setFailedRequests(int failedRequestsCount) {
		this.failedRequests = failedRequestsCount;
	}

	public void requestFailed() {
		++this.failedRequests;
	}

	public int getWaitTimedoutRequests() {
		return this.waitTimedoutRequests;
	}

	public void setWaitTimedoutRequests(int waitTimedOutRequests) {
		this.waitTimedoutRequests = waitTimedOutRequests;
	}

	public void timedoutWaiting() {
		++this.waitTimedoutRequests;
	}

	public int getUsageTimedoutRequests() {
		return this.usageTimedoutRequests;
	}

	public void setUsageTimedoutRequests(int usageTimedoutRequests) {
		this.usageTimedoutRequests = usageTimedoutRequests;
	}

	public void timedoutWorking() {
		++this.usageTimedoutRequests;
	}

	public Statistic getWaitTimesStatistic() {
		return waitTimesStatistic;
	}

	/**
	 * Replaces the reference as given; passing null makes later addWaitTime, include and areEmpty
	 * calls throw NullPointerException.
	 */
	public void setWaitTimesStatistic(Statistic newWaitTimesStatistic) {
		this.waitTimesStatistic = newWaitTimesStatistic;
	}

	/**
	 * Delegates to the Statistic, which keeps the count, minimum, maximum and total used by the
	 * serializers.
	 */
	public void addWaitTime(double waitTime) {
		this.waitTimesStatistic.addValue(waitTime);
	}

	public Statistic getResponseTimesStatistic() {
		return responseTimesStatistic;
	}

	public void setResponseTimesStatistic(Statistic newResponseTimesStatistic) {
		this.responseTimesStatistic = newResponseTimesStatistic;
	}

	public void addResponseTime(double responseTime) {
		this.responseTimesStatistic.addValue(responseTime);
	}

	public Statistic getUsageTimesStatistic() {
		return usageTimesStatistic;
	}

	public void setUsageTimesStatistic(Statistic newUsageTimesStatistic) {
		this.usageTimesStatistic = newUsageTimesStatistic;
	}

	public void addUsageTime(double usageTime) {
		this.usageTimesStatistic.addValue(usageTime);
	}

	public Statistic getRunningInstancesStatistic() {
		return runningInstancesStatistic;
	}

	public void setRunningInstancesStatistic(Statistic newrunningInstances) {
		this.runningInstancesStatistic = newrunningInstances;
	}

	/**
	 * Running-instance samples go through the same Statistic path as the time values.
	 */
	public void addRunningInstances(double runningInstances) {
		this.runningInstancesStatistic.addValue(runningInstances);
	}

	/**
	 * Serializes a {@link ServiceStatistics} object into a JSONObject.
	 *
	 * @param stats - {@link ServiceStatistics} object to be converted.
	 * @return JSONObject containing the input object's service statistics.
	 */
	public static JSONObject toJSONObject(ServiceStatistics stats) {
		// Writes the name, the five counters and, for each of the four statistics, its total,
		// minimum, average and maximum; the Statistic count and the lifecycle event are not
		// written, so fromJSONObject must rebuild the count from total and average and leaves the
		// event at 0.
		final JSONObject result = new JSONObject();
		result.put(decode(-16152, -23286), stats.getServiceName());
		result.put(decode(-16187, 7867), stats.totalRequests);
		result.put(decode(-16151, 10830), stats.succeededRequests);
		result.put(decode(-16144, 10070), stats.failedRequests);
		result.put(decode(-16158, 1102), stats.waitTimedoutRequests);
		result.put(decode(-16241, -22777), stats.usageTimedoutRequests);
		result.put(decode(-16145, 17233), stats.getWaitTimesStatistic().getTotal());
		result.put(decode(-16181, 24043), stats.getWaitTimesStatistic().getMinimum());
		result.put(decode(-16160, -21049), stats.getWaitTimesStatistic().average());
		result.put(decode(-16149, -25378), stats.getWaitTimesStatistic().getMaximum());

		result.put(decode(-16131, 580), stats.getUsageTimesStatistic().getTotal());
		result.put(decode(-16242, -14723), stats.getUsageTimesStatistic().getMinimum());
		result.put(decode(-16141, 5526), stats.getUsageTimesStatistic().average());
		result.put(decode(-16171, 5756), stats.getUsageTimesStatistic().getMaximum());

		result.put(decode(-16244, -9389), stats.getResponseTimesStatistic().getTotal());
		result.put(decode(-16170, 13294), stats.getResponseTimesStatistic().getMinimum());
		result.put(decode(-16130, 15796), stats.getResponseTimesStatistic().average());
		result.put(decode(-16184, -7854), stats.getResponseTimesStatistic().getMaximum());

		result.put(decode(-16132, 2549), stats.getRunningInstancesStatistic().getTotal());
		result.put(decode(-16176, -21778), stats.getRunningInstancesStatistic().getMinimum());
		result.put(decode(-16143, -22045), stats.getRunningInstancesStatistic().average());
		result.put(decode(-16134, 13323), stats.getRunningInstancesStatistic().getMaximum());
		// While JSONObject's guard counter is 0 this arms the shared guard state with a new
		// three-slot array, so every later toString call bumps that counter; once the counter is
		// nonzero, later calls leave guardState as it is.
		if (JSONObject.getGuardCounter() == 0) {
			setGuardState(new JSONObject[3]);
		}
		return result;
	}

	/**
	 * De-serializes a {@link ServiceStatistics} object from a JSONObject
	 *
	 * @param json - JSONObject to be converted.
	 * @return {@link ServiceStatistics} object or null if the service name key is missing.
	 */
	public static ServiceStatistics fromJSONObject(JSONObject json) {
		// Without the service-name key the method returns null before reading anything else.
		if (!json.has(decode(-16180, 17839)))
			return null;
		ServiceStatistics result = new ServiceStatistics(json.getString(decode(-16180, 17839)));
		result.setTotalRequests(json.getInt(decode(-16174, -7582)));
		result.setSucceededRequests(json.getInt(decode(-16140, -93)));
		result.setFailedRequests(json.getInt(decode(-16165, 8724)));
		result.setWaitTimedoutRequests(json.getInt(decode(-16179, -16506)));
		result.setUsageTimedoutRequests(json.getInt(decode(-16153, 23777)));
		// The count is derived as total divided by average, rounded to the nearest whole count.
		double waitTimesTotal = json.getDouble(decode(-16256, -14686));
		double waitTimesMin = json.getDouble(decode(-16246, 25200));
		int waitTimesCount = (int) Math.round(waitTimesTotal / json.getDouble(decode(-16137, 24061)));
		double waitTimesMax = json.getDouble(decode(-16243, 7789));

		// Arguments follow the Statistic constructor's total, minimum, maximum, count order.
		result.setWaitTimesStatistic(new Statistic(waitTimesTotal, waitTimesMin, waitTimesMax, waitTimesCount));

		double usageTimesTotal = json.getDouble(decode(-16139, -546));
		double usageTimesMin = json.getDouble(decode(-16162, -31753));
		int usageTimesCount = (int) Math.round(usageTimesTotal / json.getDouble(decode(-16175, -25228)));
		double usageTimesMax = json.getDouble(decode(-16159, 22503));
		result.setUsageTimesStatistic(new Statistic(usageTimesTotal, usageTimesMin, usageTimesMax, usageTimesCount));

		double responseTimesTotal = json.getDouble(decode(-16247, 4733));
		double responseTimesMin = json.getDouble(decode(-16161, -29146));
		int responseTimesCount = (int) Math.round(responseTimesTotal / json.getDouble(decode(-16156, -8471)));
		double responseTimesMax = json.getDouble(decode(-16248, 23812));
		result.setResponseTimesStatistic(new Statistic(responseTimesTotal, responseTimesMin, responseTimesMax, responseTimesCount));

		double runningInstancesTotal = json.getDouble(decode(-16177, 13693));
		double runningInstancesMin = json.getDouble(decode(-16138, -5340));
		int runningInstancesCount = (int) Math.round(runningInstancesTotal / json.getDouble(decode(-16169, -5986)));
		double runningInstancesMax = json.getDouble(decode(-16185, 21394));
		result.setRunningInstancesStatistic(new Statistic(runningInstancesTotal, runningInstancesMin, runningInstancesMax, runningInstancesCount));

		// The lifecycle event is never read, so the result's event is always 0.
		return result;
	}


	/**
	 * Generate String Representation.
	 *
	 * @return - {@link String} encoding {@link ServiceStatistics} data.
	 */
	@Override
	public String toString() {
		// Order is name, the five counters (total, succeeded, failed, wait timeouts, usage
		// timeouts), then for each of wait, usage, response and running instances its count,
		// minimum, maximum and total, then the lifecycle event; parseStatistics reads its groups
		// in this same order.
		final StringBuilder b = new StringBuilder(this.serviceName);
		b.append("");
		b.append(this.totalRequests);
		b.append("");
		b.append(this.succeededRequests);
		b.append("");
		b.append(this.failedRequests);
		b.append("");
		b.append(this.waitTimedoutRequests);
		b.append("");
		b.append(this.usageTimedoutRequests);
		b.append("");
		// Read once before the text is built so one snapshot decides whether the counter below is
		// bumped.
		final JSONObject[] guard = getGuardState();
		b.append(this.waitTimesStatistic.getCount());
		b.append("");
		// Locale.US keeps a point as the decimal separator, so the parsers see the same digits
		// whatever the default locale is.
		b.append(String.format(Locale.US, decode(-16155, 8364), this.waitTimesStatistic.getMinimum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.waitTimesStatistic.getMaximum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.waitTimesStatistic.getTotal()));
		b.append("");

		b.append(this.usageTimesStatistic.getCount());
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.usageTimesStatistic.getMinimum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.usageTimesStatistic.getMaximum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.usageTimesStatistic.getTotal()));
		b.append("");

		b.append(this.responseTimesStatistic.getCount());
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.responseTimesStatistic.getMinimum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.responseTimesStatistic.getMaximum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.responseTimesStatistic.getTotal()));
		b.append("");

		b.append(this.runningInstancesStatistic.getCount());
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.runningInstancesStatistic.getMinimum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.runningInstancesStatistic.getMaximum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.runningInstancesStatistic.getTotal()));
		b.append("");

		b.append(this.serviceLifecycleEvent);

		final String result = b.toString();
		// Only when toJSONObject has armed the guard state; the read, increment and write on the
		// counter are separate steps.
		if (guard != null) {
			int counter = JSONObject.getGuardCounter();
			counter++;
			JSONObject.setGuardCounter(counter);
		}
		return result;
	}

	/**
	 * Carries the name, total, failed, wait and usage timeouts, and the response count, maximum
	 * and total; the succeeded count and response minimum are left out, so fromUsageString derives
	 * or substitutes them.
	 */
	public String toUsageString() {
		final StringBuilder b = new StringBuilder(this.serviceName);
		b.append("");
		b.append(this.totalRequests);
		b.append("");
		b.append(this.failedRequests);
		b.append("");
		b.append(this.waitTimedoutRequests);
		b.append("");
		b.append(this.usageTimedoutRequests);
		b.append("");
		b.append(this.responseTimesStatistic.getCount());
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.responseTimesStatistic.getMaximum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.responseTimesStatistic.getTotal()));
		return b.toString();
	}

	/**
	 * Rebuilds only the request counters and response-time statistic from the toUsageString form;
	 * the other statistics start with zero counts and the lifecycle event is 0.
	 */
	public static ServiceStatistics fromUsageString(String usageStringRepresentation) {

		Matcher m = USAGE_PATTERN.matcher(usageStringRepresentation);
		try {
			// find accepts the first match wherever the pattern allows, so text around the match
			// is ignored; no match falls through to return null.
			if (m.find()) {
				String serviceName = m.group(1);
				// A number outside the int range, such as 3000000000, throws NumberFormatException
				// and the method returns null.
				int totalRequests = Integer.valueOf(m.group(2));
				int failedRequests = Integer.valueOf(m.group(3));
				int waitTimedoutRequests = Integer.valueOf(m.group(4));
				int usageTimedoutRequests = Integer.valueOf(m.group(5));

				int responseTimesCount = Integer.valueOf(m.group(6));
				// The minimum is not in the usage form, so Double.MIN_VALUE (the smallest positive
				// double, not the most negative) stands in.
				double responseTimesMin = Double.MIN_VALUE;
				double responseTimesMax = Double.valueOf(m.group(7));
				double responseTimesTotal = Double.valueOf(m.group(8));

				// Succeeded is derived as total minus failed, e.g. 10 total and 3 failed give 7.
				return new ServiceStatistics(serviceName, totalRequests, totalRequests - failedRequests, failedRequests,
						waitTimedoutRequests, usageTimedoutRequests,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						responseTimesCount, responseTimesMin, responseTimesMax, responseTimesTotal,
						0, Double.MAX_VALUE, Double.MIN_VALUE, 0,
						0);
			}
		} catch (NumberFormatException e) {
			// unparsable numbers yield null
		}
		return null;
	}

	/**
	 * Holds only the name and the running-instance count, minimum, maximum and total; the minimum
	 * uses a separate format string from the maximum and total.
	 */
	public String toInstanceString() {
		final StringBuilder b = new StringBuilder(this.serviceName);
		b.append("");
		b.append(this.runningInstancesStatistic.getCount());
		b.append("");
		b.append(String.format(Locale.US, decode(-16135, -21928), this.runningInstancesStatistic.getMinimum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.runningInstancesStatistic.getMaximum()));
		b.append("");
		b.append(String.format(Locale.US, decode(-16155, 8364), this.runningInstancesStatistic.getTotal()));
		return b.toString();
	}

	/**
	 * Rebuilds only the running-instance statistic; all counters, the other statistics' counts and
	 * the lifecycle event start at 0.
	 */
	public static ServiceStatistics fromInstanceString(String instanceStringRepresentation) {
		Matcher m = INSTANCE_PATTERN.matcher(instanceStringRepresentation);
		try {
			if (m.find()) {
				String serviceName = m.group(1);
				int runningInstancesCount = Integer.valueOf(m.group(2));
				double runningInstancesMin = Double.valueOf(m.group(3));
				double runningInstancesMax = Double.valueOf(m.group(4));
				double runningInstancesTotal = Double.valueOf(m.group(5));

				return new ServiceStatistics(serviceName, 0, 0, 0, 0, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						runningInstancesCount, runningInstancesMin, runningInstancesMax, runningInstancesTotal,
						0);
			}
		} catch (NumberFormatException e) {
			// unparsable numbers yield null
		}
		return null;
	}

	/**
	 * Holds only the name and the lifecycle code, so fromLifecycleString gives back no counters or
	 * statistics.
	 */
	public String toLifecycleString() {
		final StringBuilder b = new StringBuilder(this.serviceName);
		b.append("");
		b.append(this.serviceLifecycleEvent);
		return b.toString();
	}

	/**
	 * Group 1 is the name and group 2 the lifecycle code; everything else is 0, and a code out of
	 * int range yields null through the catch below.
	 */
	public static ServiceStatistics fromLifecycleString(final String lifecycleStringRepresentation) {
		Matcher m = LIFECYCLE_PATTERN.matcher(lifecycleStringRepresentation);
		try {
			if (m.find()) {
				String serviceName = m.group(1);
				int lifecycleEvent = Integer.valueOf(m.group(2));

				return new ServiceStatistics(serviceName, 0, 0, 0, 0, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
						0, Double.MAX_VALUE, Double.MIN_VALUE, 0,
						lifecycleEvent);
			}
		} catch (NumberFormatException e) {
			// unparsable numbers yield null
		}
		return null;
	}

	/*
	 * Parses the full statistics string; returns null if it does not match or holds unparsable numbers.
	 */
	static ServiceStatistics parseStatistics(final String statsRep) {
		// Expects 22 groups in toString's order: name, five counters, then count, minimum, maximum
		// and total for each of the four statistics.
		Matcher m = STATISTICS_PATTERN.matcher(statsRep);
		try {
			if (m.find()) {
				// Group numbers start at 1 because group 0 is the whole match; the index++
				// sequence ties each read to the field order above, so adding a field means
				// inserting the read at its exact position.
				int index = 1;
				String serviceName = m.group(index++);
				int totalRequests = Integer.valueOf(m.group(index++));
				int successfulRequests = Integer.valueOf(m.group(index++));
				int failedRequests = Integer.valueOf(m.group(index++));
				int waitTimedoutRequests = Integer.valueOf(m.group(index++));
				int usageTimedoutRequests = Integer.valueOf(m.group(index++));

				int waitTimeCount = Integer.valueOf(m.group(index++));
				double waitTimeMin = Double.valueOf(m.group(index++));
				double waitTimeMax = Double.valueOf(m.group(index++));
				double waitTimeTotal = Double.valueOf(m.group(index++));

				int usageTimeCount = Integer.valueOf(m.group(index++));
				double usageTimeMin = Double.valueOf(m.group(index++));
				double usageTimeMax = Double.valueOf(m.group(index++));
				double usageTimeTotal = Double.valueOf(m.group(index++));

				int responseTimeCount = Integer.valueOf(m.group(index++));
				double responseTimeMin = Double.valueOf(m.group(index++));
				double responseTimeMax = Double.valueOf(m.group(index++));
				double responseTimeTotal = Double.valueOf(m.group(index++));

				int runningTimeCount = Integer.valueOf(m.group(index++));
				double runningTimeMin = Double.valueOf(m.group(index++));
				double runningTimeMax = Double.valueOf(m.group(index++));
				double runningTimeTotal = Double.valueOf(m.group(index++));

				// The lifecycle event is not read from the groups and is set to 0.
				int lifecycleEvent = 0;

				return new ServiceStatistics(serviceName, totalRequests, successfulRequests, failedRequests,
						waitTimedoutRequests, usageTimedoutRequests,
						waitTimeCount, waitTimeMin, waitTimeMax, waitTimeTotal,
						usageTimeCount, usageTimeMin, usageTimeMax, usageTimeTotal,
						responseTimeCount, responseTimeMin, responseTimeMax, responseTimeTotal,
						runningTimeCount, runningTimeMin, runningTimeMax, runningTimeTotal,
						lifecycleEvent
				);
			}
		} catch (NumberFormatException e) {
			// unparsable numbers yield null
		}
		return null;
	}

	/**
	 * Sets the guard state; while it is set, toString counts each call in JSONObject's guard counter.
	 *
	 * @param state New guard state.
	 * @see #getGuardState()
	 */
	public static void setGuardState(JSONObject[] state) {
		// Stores the array reference shared by all instances; null turns off the counter updates
		// in toString.
		guardState = state;
	}

	/**
	 * Gets the guard state.
	 *
	 * @return Current guard state.
	 * @see #setGuardState(JSONObject[])
	 */
	public static JSONObject[] getGuardState() {
		return guardState;
	}

	/**
	 * Maps n to a slot, unmasks that slot's piece on first use with a key built from m, and caches
	 * the result; n = -16150 is 0xFFFFC0EA, XOR 0xFFFFC0C8 gives 0x22, so slot 34.
	 */
	private static String decode(final int n, final int m) {
		// The & 0xffff keeps the low 16 bits, so the slot comes only from the low half of n; a
		// slot of 73 or more throws ArrayIndexOutOfBoundsException.
		int i = (n ^ 0xffffc0c8) & 0xffff;
		// Later calls with the same slot skip the work and return the cached string, whatever m
		// they pass.
		if (null == DECODED_STRINGS[i]) {
			final char[] chars = ENCODED_STRINGS[i].toCharArray();
			int factor = 15;
			// The first character's low byte selects a factor from a fixed table of cases 0 to
			// 254; a low byte of 255 matches no case and keeps the default 15.
			switch (chars[0] & 0xff) {
				case 0:
					factor = 40;
					break;
				case 1:
					factor = 169;
					break;
				case 2:
					factor = 126;
					break;
				case 3:
					factor = 199;
					break;
				case 4:
					factor = 131;
					break;
				case 5:
					factor = 31;
					break;
				case 6:
					factor = 54;
					break;
				case 7:
					factor = 144;
					break;
				case 8:
					factor = 255;
					break;
				case 9:
					factor = 184;
					break;
				case 10:
					factor = 246;
					break;
				case 11:
					factor = 142;
					break;
				case 12:
					factor = 152;
					break;
				case 13:
					factor = 120;
					break;
				case 14:
					factor = 82;
					break;
				case 15:
					factor = 6;
					break;
				case 16:
					factor = 254;
					break;
				case 17:
					factor = 140;
					break;
				case 18:
					factor = 223;
					break;
				case 19:
					factor = 76;
					break;
				case 20:
					factor = 52;
					break;
				case 21:
					factor = 49;
					break;
				case 22:
					factor = 102;
					break;
				case 23:
					factor = 239;
					break;
				case 24:
					factor = 148;
					break;
				case 25:
					factor = 218;
					break;
				case 26:
					factor = 110;
					break;
				case 27:
					factor = 87;
					break;
				case 28:
					factor = 62;
					break;
				case 29:
					factor = 136;
					break;
				case 30:
					factor = 193;
					break;
				case 31:
					factor = 161;
					break;
				case 32:
					factor = 250;
					break;
				case 33:
					factor = 128;
					break;
				case 34:
					factor = 206;
					break;
				case 35:
					factor = 221;
					break;
				case 36:
					factor = 119;
					break;
				case 37:
					factor = 215;
					break;
				case 38:
					factor = 225;
					break;
				case 39:
					factor = 103;
					break;
				case 40:
					factor = 46;
					break;
				case 41:
					factor = 92;
					break;
				case 42:
					factor = 235;
					break;
				case 43:
					factor = 222;
					break;
				case 44:
					factor = 83;
					break;
				case 45:
					factor = 35;
					break;
				case 46:
					factor = 153;
					break;
				case 47:
					factor = 132;
					break;
				case 48:
					factor = 125;
					break;
				case 49:
					factor = 80;
					break;
				case 50:
					factor = 36;
					break;
				case 51:
					factor = 196;
					break;
				case 52:
					factor = 57;
					break;
				case 53:
					factor = 157;
					break;
				case 54:
					factor = 97;
					break;
				case 55:
					factor = 63;
					break;
				case 56:
					factor = 25;
					break;
				case 57:
					factor = 116;
					break;
				case 58:
					factor = 194;
					break;
				case 59:
					factor = 129;
					break;
				case 60:
					factor = 90;
					break;
				case 61:
					factor = 204;
					break;
				case 62:
					factor = 137;
					break;
				case 63:
					factor = 159;
					break;
				case 64:
					factor = 86;
					break;
				case 65:
					factor = 58;
					break;
				case 66:
					factor = 22;
					break;
				case 67:
					factor = 160;
					break;
				case 68:
					factor = 117;
					break;
				case 69:
					factor = 7;
					break;
				case 70:
					factor = 75;
					break;
				case 71:
					factor = 135;
					break;
				case 72:
					factor = 10;
					break;
				case 73:
					factor = 248;
					break;
				case 74:
					factor = 212;
					break;
				case 75:
					factor = 43;
					break;
				case 76:
					factor = 181;
					break;
				case 77:
					factor = 38;
					break;
				case 78:
					factor = 232;
					break;
				case 79:
					factor = 70;
					break;
				case 80:
					factor = 177;
					break;
				case 81:
					factor = 234;
					break;
				case 82:
					factor = 217;
					break;
				case 83:
					factor = 50;
					break;
				case 84:
					factor = 192;
					break;
				case 85:
					factor = 244;
					break;
				case 86:
					factor = 45;
					break;
				case 87:
					factor = 231;
					break;
				case 88:
					factor = 47;
					break;
				case 89:
					factor = 245;
					break;
				case 90:
					factor = 237;
					break;
				case 91:
					factor = 64;
					break;
				case 92:
					factor = 171;
					break;
				case 93:
					factor = 78;
					break;
				case 94:
					factor = 176;
					break;
				case 95:
					factor = 156;
					break;
				case 96:
					factor = 166;
					break;
				case 97:
					factor = 60;
					break;
				case 98:
					factor = 173;
					break;
				case 99:
					factor = 98;
					break;
				case 100:
					factor = 154;
					break;
				case 101:
					factor = 3;
					break;
				case 102:
					factor = 68;
					break;
				case 103:
					factor = 41;
					break;
				case 104:
					factor = 16;
					break;
				case 105:
					factor = 29;
					break;
				case 106:
					factor = 190;
					break;
				case 107:
					factor = 28;
					break;
				case 108:
					factor = 202;
					break;
				case 109:
					factor = 175;
					break;
				case 110:
					factor = 89;
					break;
				case 111:
					factor = 109;
					break;
				case 112:
					factor = 182;
					break;
				case 113:
					factor = 170;
					break;
				case 114:
					factor = 113;
					break;
				case 115:
					factor = 201;
					break;
				case 116:
					factor = 73;
					break;
				case 117:
					factor = 155;
					break;
				case 118:
					factor = 77;
					break;
				case 119:
					factor = 99;
					break;
				case 120:
					factor = 81;
					break;
				case 121:
					factor = 88;
					break;
				case 122:
					factor = 72;
					break;
				case 123:
					factor = 53;
					break;
				case 124:
					factor = 56;
					break;
				case 125:
					factor = 0;
					break;
				case 126:
					factor = 91;
					break;
				case 127:
					factor = 143;
					break;
				case 128:
					factor = 105;
					break;
				case 129:
					factor = 180;
					break;
				case 130:
					factor = 71;
					break;
				case 131:
					factor = 24;
					break;
				case 132:
					factor = 5;
					break;
				case 133:
					factor = 130;
					break;
				case 134:
					factor = 187;
					break;
				case 135:
					factor = 104;
					break;
				case 136:
					factor = 226;
					break;
				case 137:
					factor = 179;
					break;
				case 138:
					factor = 203;
					break;
				case 139:
					factor = 69;
					break;
				case 140:
					factor = 94;
					break;
				case 141:
					factor = 61;
					break;
				case 142:
					factor = 51;
					break;
				case 143:
					factor = 230;
					break;
				case 144:
					factor = 238;
					break;
				case 145:
					factor = 207;
					break;
				case 146:
					factor = 32;
					break;
				case 147:
					factor = 150;
					break;
				case 148:
					factor = 101;
					break;
				case 149:
					factor = 100;
					break;
				case 150:
					factor = 145;
					break;
				case 151:
					factor = 191;
					break;
				case 152:
					factor = 165;
					break;
				case 153:
					factor = 1;
					break;
				case 154:
					factor = 20;
					break;
				case 155:
					factor = 141;
					break;
				case 156:
					factor = 19;
					break;
				case 157:
					factor = 162;
					break;
				case 158:
					factor = 185;
					break;
				case 159:
					factor = 242;
					break;
				case 160:
					factor = 208;
					break;
				case 161:
					factor = 4;
					break;
				case 162:
					factor = 151;
					break;
				case 163:
					factor = 138;
					break;
				case 164:
					factor = 21;
					break;
				case 165:
					factor = 172;
					break;
				case 166:
					factor = 93;
					break;
				case 167:
					factor = 247;
					break;
				case 168:
					factor = 205;
					break;
				case 169:
					factor = 134;
					break;
				case 170:
					factor = 39;
					break;
				case 171:
					factor = 216;
					break;
				case 172:
					factor = 122;
					break;
				case 173:
					factor = 42;
					break;
				case 174:
					factor = 139;
					break;
				case 175:
					factor = 211;
					break;
				case 176:
					factor = 220;
					break;
				case 177:
					factor = 167;
					break;
				case 178:
					factor = 115;
					break;
				case 179:
					factor = 12;
					break;
				case 180:
					factor = 186;
					break;
				case 181:
					factor = 9;
					break;
				case 182:
					factor = 197;
					break;
				case 183:
					factor = 84;
					break;
				case 184:
					factor = 195;
					break;
				case 185:
					factor = 112;
					break;
				case 186:
					factor = 228;
					break;
				case 187:
					factor = 33;
					break;
				case 188:
					factor = 26;
					break;
				case 189:
					factor = 23;
					break;
				case 190:
					factor = 55;
					break;
				case 191:
					factor = 74;
					break;
				case 192:
					factor = 229;
					break;
				case 193:
					factor = 174;
					break;
				case 194:
					factor = 178;
					break;
				case 195:
					factor = 210;
					break;
				case 196:
					factor = 114;
					break;
				case 197:
					factor = 252;
					break;
				case 198:
					factor = 13;
					break;
				case 199:
					factor = 66;
					break;
				case 200:
					factor = 65;
					break;
				case 201:
					factor = 200;
					break;
				case 202:
					factor = 30;
					break;
				case 203:
					factor = 209;
					break;
				case 204:
					factor = 214;
					break;
				case 205:
					factor = 158;
					break;
				case 206:
					factor = 106;
					break;
				case 207:
					factor = 17;
					break;
				case 208:
					factor = 163;
					break;
				case 209:
					factor = 243;
					break;
				case 210:
					factor = 149;
					break;
				case 211:
					factor = 127;
					break;
				case 212:
					factor = 59;
					break;
				case 213:
					factor = 67;
					break;
				case 214:
					factor = 224;
					break;
				case 215:
					factor = 251;
					break;
				case 216:
					factor = 85;
					break;
				case 217:
					factor = 227;
					break;
				case 218:
					factor = 249;
					break;
				case 219:
					factor = 8;
					break;
				case 220:
					factor = 188;
					break;
				case 221:
					factor = 18;
					break;
				case 222:
					factor = 236;
					break;
				case 223:
					factor = 168;
					break;
				case 224:
					factor = 189;
					break;
				case 225:
					factor = 44;
					break;
				case 226:
					factor = 79;
					break;
				case 227:
					factor = 2;
					break;
				case 228:
					factor = 240;
					break;
				case 229:
					factor = 95;
					break;
				case 230:
					factor = 241;
					break;
				case 231:
					factor = 147;
					break;
				case 232:
					factor = 233;
					break;
				case 233:
					factor = 213;
					break;
				case 234:
					factor = 96;
					break;
				case 235:
					factor = 121;
					break;
				case 236:
					factor = 118;
					break;
				case 237:
					factor = 37;
					break;
				case 238:
					factor = 183;
					break;
				case 239:
					factor = 219;
					break;
				case 240:
					factor = 124;
					break;
				case 241:
					factor = 164;
					break;
				case 242:
					factor = 146;
					break;
				case 243:
					factor = 14;
					break;
				case 244:
					factor = 133;
					break;
				case 245:
					factor = 11;
					break;
				case 246:
					factor = 48;
					break;
				case 247:
					factor = 111;
					break;
				case 248:
					factor = 107;
					break;
				case 249:
					factor = 123;
					break;
				case 250:
					factor = 27;
					break;
				case 251:
					factor = 34;
					break;
				case 252:
					factor = 253;
					break;
				case 253:
					factor = 198;
					break;
				case 254:
					factor = 108;
					break;
			}
			// The low byte of m minus the factor, wrapped into 0..255; for example a low byte of
			// 10 with factor 40 gives -30, then 226.
			int k = (m & 0xff) - factor;
			if (k < 0) {
				k += 0x100;
			}
			// Same as above with the second byte of m, giving the key for odd positions.
			int k2 = ((m & 0xffff) >>> 8) - factor;
			if (k2 < 0) {
				k2 += 0x100;
			}
			// Even positions use k and odd positions k2; after each character the used key is
			// rotated right by three bits within a byte and XORed with the unmasked character, so
			// each character's key depends on all earlier characters of its parity.
			for (int j = 0; j < chars.length; j++) {
				if (j % 2 != 0) {
					chars[j] ^= k2;
					k2 = ((k2 >>> 3) | (k2 << 5)) ^ chars[j];
					// Keeps the key in 0..255 after the shift left and the XOR with a character
					// that may exceed a byte.
					k2 &= 0xff;
				} else {
					chars[j] ^= k;
					k = ((k >>> 3) | (k << 5)) ^ chars[j];
					k &= 0xff;
				}
			}
			// Interned so that equal results share one instance.
			DECODED_STRINGS[i] = new String(chars).intern();
		}
		// Returns the cached string for the slot, either just stored or from an earlier call.
		return DECODED_STRINGS[i];
	}
}
