package com.esri.arcgis.discovery.logging.impl;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONException;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.util.ConcurrentDateFormat;
import com.esri.arcgis.discovery.util.IPUtil;
import com.esri.arcgis.discovery.util.OSUtil;
import com.esri.arcgis.discovery.util.PathUtil;
import com.esri.arcgis.discovery.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>LogMessage</code> instances are data structures that hold the basic elements of a log message. They can be constructed from
 * the message's XML string form or via a constructor. The class knows how to translate such log messages to and from JSON format.
 */
public class LogMessage implements Serializable, Comparable<LogMessage> {
  private static final long serialVersionUID = 1L;
  public static final ConcurrentDateFormat DATE_FORMATTER;
  public static final Pattern DATE_PATTERN;
  private static final Pattern attributePattern;
  private static final Pattern linePattern;
  private static final Pattern pathPattern;
  public static final String OPEN_MESSAGE = "<Msg ";
  public static final String CLOSE_ELEMENT = ">";
  public static final String CLOSE_MESSAGE = "</Msg>";
  public static final String ATTR_TIME = "time";
  public static final String ATTR_TYPE = "type";
  public static final String ATTR_CODE = "code";
  public static final String ATTR_SOURCE = "source";
  public static final String ATTR_TARGET = "target";
  public static final String ATTR_PROCESS = "process";
  public static final String ATTR_THREAD = "thread";
  public static final String ATTR_METHOD = "methodName";
  public static final String ATTR_MACHINE = "machine";
  public static final String ATTR_USER = "user";
  public static final String ATTR_ELAPSED = "elapsed";
  public static final String ATTR_MESSAGE = "message";
  public static final String ATTR_REQ_ID = "requestID";
  public String messageStr = null;
  private String time = "";
  private long millis = 0;
  private String level;
  private long code;
  private String source;
  private String thread;
  private String process;
  private String machine;
  private String methodName;
  private String user;
  private String elapsed;
  private String message;
  private String requestID;

  /**
   * Constructs a LogMessage reflecting the current time
   */
  public LogMessage() {
    level = decode(-4449, 6255);
    code = 0;
    source = "";
    thread = "";
    process = "";
    machine = "";
    methodName = "";
    user = "";
    elapsed = "";
    message = "";
    requestID = "";
    this.time = DATE_FORMATTER.format(new Date());
    this.millis = System.currentTimeMillis();
  }

  /**
   * Constructs a LogMessage reflecting a given time in milliseconds
   *
   * @param timeInMillis the time
   */
  public LogMessage(long timeInMillis) {
    level = decode(-4463, -10507);
    code = 0;
    source = "";
    thread = "";
    process = "";
    machine = "";
    methodName = "";
    user = "";
    elapsed = "";
    message = "";
    requestID = "";
    this.time = null;
    this.millis = timeInMillis;
  }

  /**
   * Time of the LogMessage
   *
   * @return the formatted time String
   */
  public String getTime() {
    int[] guard = getGuardState();
    if (this.time == null) {
      if (this.millis == 0) {
        return "";
      } else {
        this.time = DATE_FORMATTER.format(this.millis);
        if (guard != null) {
          return "";
        }
      }
    }
    return this.time;
  }

  /**
   * Sets the time of a LogMessage
   *
   * @param time as a fully formatted, human-readable, string
   */
  public void setTime(String time) {
    this.time = time;
    this.millis = 0;
  }

  /**
   * Returns the time of a LogMessage
   *
   * @return the time in milliseconds (long int)
   */
  public long getMillis() {
    int[] guard = getGuardState();
    if (this.millis != 0) {
      return this.millis;
    }
    if (this.time == null) {
      this.millis = 0L;
    } else {
      this.millis = timeFromFormattedString(this.time);
      if (guard != null) {
        this.millis = 0L;
      }
    }
    return this.millis;
  }

  /**
   * Sets the time of a LogMessage
   *
   * @param millis the time in milliseconds (long int)
   */
  public void setMillis(long millis) {
    this.millis = millis;
    this.time = null;
  }

  /**
   * Returns the Level of a LogMessage
   *
   * @return the Level
   */
  public Level getLevel() {
    return Level.valueOf(level);
  }

  /**
   * Sets the Level of a LogMessage
   *
   * @param level the Level to set
   */
  public void setLevel(Level level) {
    this.level = level.toString();
  }

  /**
   * Returns the code for a LogMessage
   *
   * @return the code
   */
  public long getCode() {
    return code;
  }

  /**
   * Sets the code of a LogMessage
   *
   * @param code the code to set
   */
  public void setCode(long code) {
    this.code = code;
  }

  /**
   * @return the source
   */
  public String getSource() {
    return source;
  }

  /**
   * @param source the source to set
   */
  public void setSource(String source) {
    this.source = source;
  }

  /**
   * @return the thread
   */
  public String getThread() {
    return thread;
  }

  /**
   * @param thread the thread to set
   */
  public void setThread(String thread) {
    this.thread = thread;
  }

  /**
   * @return the process
   */
  public String getProcess() {
    return process;
  }

  /**
   * @param process the process to set
   */
  public void setProcess(String process) {
    this.process = process;
  }

  /**
   * @return the machine
   */
  public String getMachine() {
    return machine;
  }

  /**
   * @param machine the machine to set
   */
  public void setMachine(String machine) {
    this.machine = StringUtil.normalize(machine, StringUtil.UPPER);
  }

  /**
   * Returns the method name that generated the log message
   *
   * @return the method name
   */
  public String getMethodName() {
    return methodName;
  }

  /**
   * Sets the name of the method generating the log message
   *
   * @param methodName the method name to set
   */
  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  /**
   * Returns the user
   *
   * @return the user name
   */
  public String getUser() {
    return user;
  }

  /**
   * Sets the user name
   *
   * @param user the user name to set
   */
  public void setUser(String user) {
    this.user = user;
  }

  /**
   * Returns the elapsed time of the log message
   *
   * @return the elapsed time as a String value
   */
  public String getElapsed() {
    return elapsed;
  }

  /**
   * Sets the elapsed time String value
   *
   * @param elapsed the elapsed time to set
   */
  public void setElapsed(String elapsed) {
    this.elapsed = elapsed;
  }

  /**
   * @return the requestID
   */
  public String getRequestID() {
    return requestID;
  }

  /**
   * @param requestID the requestID to set
   */
  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }

  /**
   * Returns the first line of the message of a LogMessage (up to the first newline found)
   *
   * @return the short version of the message
   */
  public String shortMessage() {
    String message = this.getMessage();
    int i = message.indexOf("\n");
    if (i > 0) {
      message = message.substring(0, i);
    }
    return message;
  }

  /**
   * Returns the message of a LogMessage; on systems other than Windows a path found in the message is converted to its native form and
   * stored back into the message
   *
   * @return the message
   */
  public String getMessage() {
    if (!OSUtil.isWindows()) {
      Matcher pm = pathPattern.matcher(this.message);
      if (pm.find()) {
        // convert the matched path to a native path
        String path = pm.group(1);
        int pathStart = message.indexOf(path);
        StringBuilder sb = new StringBuilder(message.substring(0, pathStart));
        sb.append(PathUtil.toNativePath(path));
        if (message.length() > pathStart + path.length()) {
          sb.append(message.substring(pathStart + path.length()));
        }
        this.message = sb.toString();
      }
    }
    return this.message;
  }

  /**
   * Sets the message of a LogMessage
   *
   * @param message the message to set
   */
  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public String toString() {
    int[] guard = getGuardState();
    StringBuilder sb = new StringBuilder(decode(-4447, -29700));
    sb.append(decode(-4432, -13289) + this.getTime() + decode(-4465, -14112));
    sb.append(decode(-4440, -13038) + level + decode(-4476, -23491));
    sb.append(decode(-4451, 8908) + code + decode(-4476, -23491));
    sb.append(decode(-4472, -10753) + source + decode(-4476, -23491));
    sb.append(decode(-4453, -16007) + process + decode(-4476, -23491));
    sb.append(decode(-4456, -19191) + thread + decode(-4476, -23491));
    sb.append(decode(-4460, -19797) + methodName + decode(-4476, -23491));
    sb.append(decode(-4457, 20016) + machine + decode(-4476, -23491));
    sb.append(decode(-4459, -16152) + user + decode(-4476, -23491));
    sb.append(decode(-4474, 22157) + elapsed + decode(-4476, -23491));
    sb.append(decode(-4434, 23993) + requestID + "\"");
    sb.append(CLOSE_ELEMENT);
    sb.append(escapeXml(message));
    sb.append(decode(-4445, -3339));
    sb.append("\n");
    String result = sb.toString();
    if (guard != null) {
      int counter = JSONObject.getGuardCounter();
      counter++;
      JSONObject.setGuardCounter(counter);
    }
    return result;
  }

  // replaces the XML markup characters in the message text
  private static String escapeXml(String str) {
    return str.replaceAll("&", decode(-4469, 19475)).replaceAll(">", decode(-4466, -18380))
        .replaceAll("<", decode(-4431, 1804));
  }

  /**
   * Creates a LogMessage object from the String representation (e.g., format for LogMessage.toString()); returns null if an invalid log message
   * string is encountered that cannot be parsed into a LogMessage object
   *
   * @param msgStr the string representation of the LogMessage
   * @return the LogMessage object, or null if the string representation doesn't contain a valid message
   */
  public static LogMessage fromString(String msgStr) {
    if (msgStr == null) {
      return null;
    }
    msgStr = msgStr.trim();
    // create a matcher for our line pattern
    Matcher lm = linePattern.matcher(msgStr);
    if (!lm.find()) {
      return null;
    }
    LogMessage msg = new LogMessage(0L);
    msg.setMessage(lm.group(2));
    String attrs = lm.group(1);
    Matcher am = attributePattern.matcher(attrs);
    if (am.find()) {
      do {
        String attr = am.group(1);
        if (attr.equalsIgnoreCase(decode(-4462, 30263))) {
          msg.setTime(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4464, 15949))) {
          msg.setLevel(Level.parse(am.group(2)));
        } else if (attr.equalsIgnoreCase(decode(-4450, -6630))) {
          msg.setThread(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4473, -16760))) {
          msg.setMethodName(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4452, -21112))) {
          try {
            msg.setCode(Long.parseLong(am.group(2)));
          } catch (NumberFormatException x) {
            return null;
          }
        } else if (attr.equalsIgnoreCase(decode(-4435, 28480))) {
          msg.setMachine(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4477, 13688))) {
          msg.setProcess(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4438, -25538))) {
          msg.setElapsed(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4441, -12425))) {
          msg.setUser(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4461, -10295)) || attr.equalsIgnoreCase(decode(-4436, -24529))) {
          msg.setSource(am.group(2));
        } else if (attr.equalsIgnoreCase(decode(-4439, -13798))) {
          msg.setRequestID(am.group(2));
        }
      } while (am.find());
      // use this host as the machine if none was given
      String machine = msg.getMachine();
      if (machine == null || machine.isEmpty()) {
        try {
          msg.setMachine(IPUtil.getFQLocalHost());
        } catch (Exception exh) {
          // do nothing (use default)
        }
      }
      return msg;
    }
    // relevant Msg attributes must not have been found
    return null;
  }

  public static JSONObject toJSON(LogMessage msg) {
    JSONObject json = new JSONObject();
    json.put(decode(-4455, 30157), msg.getLevel());
    json.put(decode(-4480, -12634), msg.getMessage());
    json.put(decode(-4446, -20623), msg.getMillis());
    json.put(decode(-4458, -28737), msg.getSource());
    json.put(decode(-4479, 31811), msg.getMachine());
    json.put(decode(-4433, -2621), msg.getUser());
    json.put(decode(-4442, 8240), msg.getCode());
    json.put(decode(-4437, 8918), msg.getElapsed());
    json.put(decode(-4467, 3839), msg.getProcess());
    json.put(decode(-4448, -23614), msg.getThread());
    json.put(decode(-4478, 27976), msg.getMethodName());
    json.put(decode(-4454, 21171), msg.getRequestID());
    return json;
  }

  public static LogMessage fromJSON(JSONObject json) {
    LogMessage msg = new LogMessage();
    msg.setMillis(json.getLong(decode(-4462, 30263)));
    msg.setMessage(json.getString(decode(-4470, -29626)));
    msg.setLevel(Level.parse(json.getString(decode(-4464, 15949))));
    msg.setSource(json.getString(decode(-4461, -10295)));
    msg.setMachine(json.getString(decode(-4435, 28480)));
    msg.setUser(json.getString(decode(-4441, -12425)));
    try {
      msg.setCode(json.getInt(decode(-4452, -21112)));
    } catch (JSONException x) {
      msg.setCode(9999);
    }
    msg.setElapsed(json.getString(decode(-4438, -25538)));
    msg.setProcess(json.getString(decode(-4477, 13688)));
    msg.setThread(json.getString(decode(-4450, -6630)));
    msg.setMethodName(json.getString(decode(-4473, -16760)));
    msg.setRequestID(json.optString(decode(-4439, -13798), ""));
    return msg;
  }

  public static List<LogMessage> fromJSONArray(JSONArray arr) {
    int[] guard = getGuardState();
    List<LogMessage> msgs = new ArrayList<LogMessage>();
    for (int i = 0; i < arr.length(); i++) {
      msgs.add(fromJSON(arr.getJSONObject(i)));
      if (guard != null) {
        break;
      }
    }
    return msgs;
  }

  /**
   * Returns the time in milliseconds from a formatted date string
   *
   * @param dateTime the formatted date time string
   * @return the numeric equivalent in milliseconds, or 0 if the string cannot be parsed
   */
  public static long timeFromFormattedString(String dateTime) {
    try {
      if (!dateTime.contains(",")) {
        dateTime += decode(-4444, -10447);
      }
      return DATE_FORMATTER.parseToMillis(dateTime);
    } catch (ParseException xp) {
      return 0;
    }
  }

  @Override
  public int compareTo(LogMessage o) {
    return o.getTime().compareTo(getTime());
  }

  private static int[] guardState;
  private static final String[] stringTable, stringCache;

  static {
    // unpack the encoded string table: two packed blocks of length-prefixed chunks
    String[] decoded = new String[50];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0007';
    setGuardState(null);
    int pos = -1;
    int base = 45;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 38;
          break;
        case 1:
          mask = 121;
          break;
        case 2:
          mask = 24;
          break;
        case 3:
          mask = 12;
          break;
        case 4:
          mask = 23;
          break;
        case 5:
          mask = 50;
          break;
        default:
          mask = 92;
          break;
        }
        chars[j] = (char) (chars[j] ^ (base ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0004';
      pos = -1;
      base = 40;
      lastBlock = true;
    }
    stringTable = decoded;
    stringCache = new String[50];
    DATE_FORMATTER = new ConcurrentDateFormat();
    DATE_PATTERN = Pattern.compile(decode(-4443, 5262));
    attributePattern = Pattern.compile(decode(-4475, -2215));
    linePattern = Pattern.compile(decode(-4468, -15142), Pattern.MULTILINE | Pattern.DOTALL);
    pathPattern = Pattern.compile(decode(-4471, -11640));
  }

  public static void setGuardState(int[] state) {
    guardState = state;
  }

  public static int[] getGuardState() {
    return guardState;
  }

  private static String decode(int stringKey, int index)
  {
    stringKey = stringKey ^ 0xffffee81;
    stringKey &= 0xffff;
    if ( stringCache[stringKey] == null )
    {
      char[] string = stringTable[stringKey].toCharArray();

      int seed;

      switch ( string[0] & 0xff )
      {
      case 0:
        seed = 195;
        break;
      case 1:
        seed = 218;
        break;
      case 2:
        seed = 10;
        break;
      case 3:
        seed = 178;
        break;
      case 4:
        seed = 44;
        break;
      case 5:
        seed = 25;
        break;
      case 6:
        seed = 190;
        break;
      case 7:
        seed = 180;
        break;
      case 8:
        seed = 234;
        break;
      case 9:
        seed = 179;
        break;
      case 10:
        seed = 69;
        break;
      case 11:
        seed = 203;
        break;
      case 12:
        seed = 110;
        break;
      case 13:
        seed = 160;
        break;
      case 14:
        seed = 201;
        break;
      case 15:
        seed = 222;
        break;
      case 16:
        seed = 62;
        break;
      case 17:
        seed = 66;
        break;
      case 18:
        seed = 198;
        break;
      case 19:
        seed = 78;
        break;
      case 20:
        seed = 87;
        break;
      case 21:
        seed = 157;
        break;
      case 22:
        seed = 96;
        break;
      case 23:
        seed = 217;
        break;
      case 24:
        seed = 84;
        break;
      case 25:
        seed = 136;
        break;
      case 26:
        seed = 238;
        break;
      case 27:
        seed = 188;
        break;
      case 28:
        seed = 63;
        break;
      case 29:
        seed = 186;
        break;
      case 30:
        seed = 20;
        break;
      case 31:
        seed = 196;
        break;
      case 32:
        seed = 235;
        break;
      case 33:
        seed = 173;
        break;
      case 34:
        seed = 204;
        break;
      case 35:
        seed = 134;
        break;
      case 36:
        seed = 23;
        break;
      case 37:
        seed = 40;
        break;
      case 38:
        seed = 31;
        break;
      case 39:
        seed = 27;
        break;
      case 40:
        seed = 86;
        break;
      case 41:
        seed = 228;
        break;
      case 42:
        seed = 104;
        break;
      case 43:
        seed = 145;
        break;
      case 44:
        seed = 164;
        break;
      case 45:
        seed = 193;
        break;
      case 46:
        seed = 175;
        break;
      case 47:
        seed = 165;
        break;
      case 48:
        seed = 229;
        break;
      case 49:
        seed = 107;
        break;
      case 50:
        seed = 185;
        break;
      case 51:
        seed = 105;
        break;
      case 52:
        seed = 76;
        break;
      case 53:
        seed = 244;
        break;
      case 54:
        seed = 72;
        break;
      case 55:
        seed = 202;
        break;
      case 56:
        seed = 253;
        break;
      case 57:
        seed = 214;
        break;
      case 58:
        seed = 60;
        break;
      case 59:
        seed = 142;
        break;
      case 60:
        seed = 220;
        break;
      case 61:
        seed = 159;
        break;
      case 62:
        seed = 133;
        break;
      case 63:
        seed = 95;
        break;
      case 64:
        seed = 197;
        break;
      case 65:
        seed = 106;
        break;
      case 66:
        seed = 17;
        break;
      case 67:
        seed = 68;
        break;
      case 68:
        seed = 13;
        break;
      case 69:
        seed = 181;
        break;
      case 70:
        seed = 56;
        break;
      case 71:
        seed = 50;
        break;
      case 72:
        seed = 170;
        break;
      case 73:
        seed = 246;
        break;
      case 74:
        seed = 38;
        break;
      case 75:
        seed = 18;
        break;
      case 76:
        seed = 119;
        break;
      case 77:
        seed = 183;
        break;
      case 78:
        seed = 171;
        break;
      case 79:
        seed = 174;
        break;
      case 80:
        seed = 71;
        break;
      case 81:
        seed = 251;
        break;
      case 82:
        seed = 9;
        break;
      case 83:
        seed = 1;
        break;
      case 84:
        seed = 135;
        break;
      case 85:
        seed = 224;
        break;
      case 86:
        seed = 88;
        break;
      case 87:
        seed = 138;
        break;
      case 88:
        seed = 108;
        break;
      case 89:
        seed = 194;
        break;
      case 90:
        seed = 28;
        break;
      case 91:
        seed = 128;
        break;
      case 92:
        seed = 176;
        break;
      case 93:
        seed = 30;
        break;
      case 94:
        seed = 249;
        break;
      case 95:
        seed = 120;
        break;
      case 96:
        seed = 35;
        break;
      case 97:
        seed = 70;
        break;
      case 98:
        seed = 240;
        break;
      case 99:
        seed = 216;
        break;
      case 100:
        seed = 150;
        break;
      case 101:
        seed = 74;
        break;
      case 102:
        seed = 147;
        break;
      case 103:
        seed = 141;
        break;
      case 104:
        seed = 46;
        break;
      case 105:
        seed = 144;
        break;
      case 106:
        seed = 92;
        break;
      case 107:
        seed = 248;
        break;
      case 108:
        seed = 51;
        break;
      case 109:
        seed = 213;
        break;
      case 110:
        seed = 191;
        break;
      case 111:
        seed = 155;
        break;
      case 112:
        seed = 227;
        break;
      case 113:
        seed = 139;
        break;
      case 114:
        seed = 199;
        break;
      case 115:
        seed = 45;
        break;
      case 116:
        seed = 21;
        break;
      case 117:
        seed = 140;
        break;
      case 118:
        seed = 187;
        break;
      case 119:
        seed = 250;
        break;
      case 120:
        seed = 26;
        break;
      case 121:
        seed = 146;
        break;
      case 122:
        seed = 102;
        break;
      case 123:
        seed = 101;
        break;
      case 124:
        seed = 223;
        break;
      case 125:
        seed = 34;
        break;
      case 126:
        seed = 121;
        break;
      case 127:
        seed = 169;
        break;
      case 128:
        seed = 89;
        break;
      case 129:
        seed = 53;
        break;
      case 130:
        seed = 154;
        break;
      case 131:
        seed = 57;
        break;
      case 132:
        seed = 161;
        break;
      case 133:
        seed = 241;
        break;
      case 134:
        seed = 3;
        break;
      case 135:
        seed = 233;
        break;
      case 136:
        seed = 90;
        break;
      case 137:
        seed = 158;
        break;
      case 138:
        seed = 99;
        break;
      case 139:
        seed = 247;
        break;
      case 140:
        seed = 122;
        break;
      case 141:
        seed = 230;
        break;
      case 142:
        seed = 215;
        break;
      case 143:
        seed = 182;
        break;
      case 144:
        seed = 75;
        break;
      case 145:
        seed = 29;
        break;
      case 146:
        seed = 79;
        break;
      case 147:
        seed = 67;
        break;
      case 148:
        seed = 232;
        break;
      case 149:
        seed = 252;
        break;
      case 150:
        seed = 148;
        break;
      case 151:
        seed = 131;
        break;
      case 152:
        seed = 100;
        break;
      case 153:
        seed = 112;
        break;
      case 154:
        seed = 91;
        break;
      case 155:
        seed = 124;
        break;
      case 156:
        seed = 42;
        break;
      case 157:
        seed = 152;
        break;
      case 158:
        seed = 163;
        break;
      case 159:
        seed = 16;
        break;
      case 160:
        seed = 236;
        break;
      case 161:
        seed = 168;
        break;
      case 162:
        seed = 0;
        break;
      case 163:
        seed = 192;
        break;
      case 164:
        seed = 19;
        break;
      case 165:
        seed = 207;
        break;
      case 166:
        seed = 172;
        break;
      case 167:
        seed = 58;
        break;
      case 168:
        seed = 151;
        break;
      case 169:
        seed = 93;
        break;
      case 170:
        seed = 225;
        break;
      case 171:
        seed = 6;
        break;
      case 172:
        seed = 130;
        break;
      case 173:
        seed = 52;
        break;
      case 174:
        seed = 115;
        break;
      case 175:
        seed = 22;
        break;
      case 176:
        seed = 103;
        break;
      case 177:
        seed = 177;
        break;
      case 178:
        seed = 85;
        break;
      case 179:
        seed = 127;
        break;
      case 180:
        seed = 255;
        break;
      case 181:
        seed = 156;
        break;
      case 182:
        seed = 208;
        break;
      case 183:
        seed = 210;
        break;
      case 184:
        seed = 36;
        break;
      case 185:
        seed = 48;
        break;
      case 186:
        seed = 33;
        break;
      case 187:
        seed = 239;
        break;
      case 188:
        seed = 94;
        break;
      case 189:
        seed = 166;
        break;
      case 190:
        seed = 211;
        break;
      case 191:
        seed = 200;
        break;
      case 192:
        seed = 123;
        break;
      case 193:
        seed = 97;
        break;
      case 194:
        seed = 61;
        break;
      case 195:
        seed = 54;
        break;
      case 196:
        seed = 143;
        break;
      case 197:
        seed = 237;
        break;
      case 198:
        seed = 41;
        break;
      case 199:
        seed = 65;
        break;
      case 200:
        seed = 242;
        break;
      case 201:
        seed = 212;
        break;
      case 202:
        seed = 206;
        break;
      case 203:
        seed = 137;
        break;
      case 204:
        seed = 129;
        break;
      case 205:
        seed = 162;
        break;
      case 206:
        seed = 153;
        break;
      case 207:
        seed = 7;
        break;
      case 208:
        seed = 125;
        break;
      case 209:
        seed = 254;
        break;
      case 210:
        seed = 24;
        break;
      case 211:
        seed = 245;
        break;
      case 212:
        seed = 116;
        break;
      case 213:
        seed = 114;
        break;
      case 214:
        seed = 2;
        break;
      case 215:
        seed = 39;
        break;
      case 216:
        seed = 226;
        break;
      case 217:
        seed = 111;
        break;
      case 218:
        seed = 83;
        break;
      case 219:
        seed = 231;
        break;
      case 220:
        seed = 98;
        break;
      case 221:
        seed = 113;
        break;
      case 222:
        seed = 221;
        break;
      case 223:
        seed = 59;
        break;
      case 224:
        seed = 117;
        break;
      case 225:
        seed = 64;
        break;
      case 226:
        seed = 37;
        break;
      case 227:
        seed = 8;
        break;
      case 228:
        seed = 77;
        break;
      case 229:
        seed = 5;
        break;
      case 230:
        seed = 132;
        break;
      case 231:
        seed = 32;
        break;
      case 232:
        seed = 12;
        break;
      case 233:
        seed = 14;
        break;
      case 234:
        seed = 11;
        break;
      case 235:
        seed = 81;
        break;
      case 236:
        seed = 55;
        break;
      case 237:
        seed = 43;
        break;
      case 238:
        seed = 189;
        break;
      case 239:
        seed = 184;
        break;
      case 240:
        seed = 167;
        break;
      case 241:
        seed = 149;
        break;
      case 242:
        seed = 205;
        break;
      case 243:
        seed = 118;
        break;
      case 244:
        seed = 47;
        break;
      case 245:
        seed = 243;
        break;
      case 246:
        seed = 73;
        break;
      case 247:
        seed = 49;
        break;
      case 248:
        seed = 80;
        break;
      case 249:
        seed = 126;
        break;
      case 250:
        seed = 209;
        break;
      case 251:
        seed = 109;
        break;
      case 252:
        seed = 82;
        break;
      case 253:
        seed = 219;
        break;
      case 254:
        seed = 15;
        break;
      default:
        seed = 4;
        break;
      }

      int key = (index & 0xff) - seed;
      if ( key < 0 )
        key += 256;

      int key2 = ((index & 0xffff) >>> 8) - seed;
      if ( key2 < 0 )
        key2 += 256;

      for ( int i = 0; i < string.length; i++ )
        if ( (i % 2) == 0 )
        {
          string[i] ^= key;
          int tmp = string[i];
          key = (((key >>> 3) | (key << 5)) ^ tmp) & 0xff;
        }
        else
        {
          string[i] ^= key2;
          int tmp = string[i];
          key2 = (((key2 >>> 3) | (key2 << 5)) ^ tmp) & 0xff;
        }

      stringCache[stringKey] = new String(string).intern();
    }
    return stringCache[stringKey];
  }
}
