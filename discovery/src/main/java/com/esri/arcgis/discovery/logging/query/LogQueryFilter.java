/*
 * Decides whether a single log entry passes a log query, for either a server or a portal query
 * type, with the criteria held as a JSON object that this class extends. The constructor parses
 * the filter text into that object and builds the code set right away. Every other criterion set
 * is read on first use from a keyed array and cached in its field, where null means not yet read.
 * doesMessagePass is the entry point: it routes by query type through matchesService,
 * acceptsComponent and the accepts checks, and an empty criterion set never restricts. Key names
 * come from lookupString, which decodes entries of a static table and caches them per slot.
 */
package com.esri.arcgis.discovery.logging.query;

import com.esri.arcgis.discovery.CommonLogCode;
import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.impl.LogMessage;
import com.esri.arcgis.discovery.util.ServiceNameBuilder;
import com.esri.arcgis.discovery.util.StringUtil;

import java.util.Set;
import java.util.TreeSet;

public class LogQueryFilter extends JSONObject {

  private static final String sourceKey;

  private static final String serviceKey;

  private static final String componentKey;

  public static final String CODES_KEY = "codes";

  public static final String PIDS_KEY = "processIds";

  public static final String REQUEST_IDS_KEY = "requestIds";

  public static final String USERS_KEY = "users";

  private static final String userKey;

  /**
   * Built in the static block by joining five upper-cased names with nothing between them, so
   * every membership test against it uses String.contains on the joined text; any upper-cased
   * source that occurs inside that text is accepted.
   */
  public static final String VALID_SERVER_ADMIN_COMPONENTS;

  /**
   * Built like the server list from three upper-cased names, and likewise tested with
   * String.contains on the joined text.
   */
  public static final String VALID_PORTAL_ADMIN_COMPONENTS;

  /**
   * Each criterion field stays null until its getter or check first reads it from the JSON object;
   * after that, the same set is reused for every later entry.
   */
  private Set<String> machineNames;

  private Set<String> componentNames;

  private Set<String> serviceNames;

  private Set<String> adminComponents;

  private Set<Integer> codes;

  private Set<Integer> processIds;

  private Set<String> requestIds;

  private Set<String> userNames;

  /**
   * Set once by the constructor; it decides which checks doesMessagePass runs, which
   * admin-component list applies, and which keys getComponentNames looks at.
   */
  private LogQueryType queryType;

  /**
   * Holds the 25 encoded entries unpacked by the static block, one per slot that lookupString can
   * reach.
   */
  private static final String[] encodedStrings;

  /**
   * Per-slot cache of decoded entries, null until lookupString first decodes that slot.
   */
  private static final String[] decodedStrings;

  /*
   * Unpacks the length-prefixed parts of two scrambled blobs into the table of encoded strings,
   * then resolves the key constants through lookupString.
   */
  static {
    // Sized 25 to match decodedStrings; slots 0 to 24 are exactly those produced by index ^ 23297
    // for the indexes passed in this class.
    String[] table = new String[25];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first part of the first blob has a fixed length of 7; every later part's length is read
    // from the character that follows the previous part.
    int partLength = 7;
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first part and, for
    // later parts, steps past the length character.
    int position = -1;
    int mask = 32;
    boolean lastBlob = false;
    while (true) {
      position++;
      String part = blob.substring(position, position + partLength);
      char[] chars = part.toCharArray();
      int index = 0;
      // XORs each character with mask ^ salt, where the salt cycles through seven fixed values by
      // the character's position within the part.
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 88;
            break;
          case 1:
            salt = 109;
            break;
          case 2:
            salt = 13;
            break;
          case 3:
            salt = 41;
            break;
          case 4:
            salt = 42;
            break;
          case 5:
            salt = 17;
            break;
          default:
            salt = 50;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // count keeps running across both blobs, so the second blob's parts follow the first blob's
      // parts in the table.
      table[count++] = new String(chars).intern();
      position += partLength;
      // While characters remain, the one at position is the next part's length; the continue goes
      // back to the top of the loop, which skips that length character before reading the part.
      if (position < blobLength) {
        partLength = blob.charAt(position);
        continue;
      }
      // After the second blob has been read the loop ends; after the first, it restarts on the
      // second blob with its own first length of 10 and mask of 126.
      if (lastBlob)
        break;
      blob = "";
      blobLength = blob.length();
      partLength = 10;
      position = -1;
      mask = 126;
      lastBlob = true;
    }
    encodedStrings = table;
    decodedStrings = new String[25];
    // These lookups must come after both arrays are assigned, because lookupString reads
    // encodedStrings and decodedStrings; moving them earlier would throw a NullPointerException
    // during class loading.
    sourceKey = lookupString(23304, 20116);
    componentKey = lookupString(23308, 28811);
    userKey = lookupString(23307, -15488);
    serviceKey = lookupString(23298, 5813);
    VALID_SERVER_ADMIN_COMPONENTS = StringUtil.normalize(lookupString(23313, 6945), StringUtil.UPPER) + ""
        + StringUtil.normalize(lookupString(23301, 24698), StringUtil.UPPER) + ""
        + StringUtil.normalize(lookupString(23300, 11390), StringUtil.UPPER) + ""
        + StringUtil.normalize(lookupString(23314, 10290), StringUtil.UPPER) + ""
        + StringUtil.normalize(lookupString(23318, -2638), StringUtil.UPPER);
    VALID_PORTAL_ADMIN_COMPONENTS = StringUtil.normalize(lookupString(23317, 313), StringUtil.UPPER) + ""
        + StringUtil.normalize(lookupString(23297, 20011), StringUtil.UPPER) + ""
        + StringUtil.normalize(lookupString(23321, -21463), StringUtil.UPPER);
  }

  /**
   * A null filter is replaced by a default filter text from the table before the superclass parses
   * it. Calling getCodes here builds the code set eagerly, so a reversed range in the codes entry
   * throws from the constructor rather than during filtering.
   */
  public LogQueryFilter(String filter, LogQueryType type) {
    super(filter != null ? filter : lookupString(23311, -13096));
    queryType = type;
    this.getCodes();
  }

  /**
   * The source is the one field checked against both services and admin components. For SERVER, an
   * entry needs a matching service or else an accepted admin component, then an accepted code,
   * process id and request id. For PORTAL, it needs an accepted admin component, an accepted code
   * and an accepted user. Any other query type rejects every entry, and a null queryType makes the
   * switch throw a NullPointerException.
   */
  public boolean doesMessagePass(LogMessage entry) {
    String service = entry.getSource();
    switch (queryType) {
      case SERVER:
        if (!this.matchesService(service)) {
          if (!this.acceptsComponent(service))
            return false;
        }
        if (!this.acceptsCode(entry.getCode()))
          return false;
        if (!this.acceptsProcess(entry.getProcess()))
          return false;
        if (!this.acceptsRequestId(entry.getRequestID()))
          return false;
        return true;
      case PORTAL:
        if (!this.acceptsComponent(service))
          return false;
        if (!this.acceptsCode(entry.getCode()))
          return false;
        if (!this.acceptsUser(entry.getUser()))
          return false;
        return true;
      default:
        return false;
    }
  }

  /**
   * The long code is narrowed to int before the lookup, so values outside the int range wrap; for
   * example, 4294967297L becomes 1 and passes a filter that lists code 1.
   */
  private boolean acceptsCode(long code) {
    Set<Integer> codes = this.getCodes();
    if (!codes.isEmpty() && !codes.contains((int) code))
      return false;
    return true;
  }

  /**
   * With a non-empty process set, the id string must parse as an int in that set; a null or
   * non-numeric id makes parseInt throw a NumberFormatException, which is turned into a rejection.
   */
  private boolean acceptsProcess(String processId) {
    if (this.processIds == null)
      this.processIds = this.readIntSet(lookupString(23305, 28661));
    if (this.processIds.isEmpty())
      return true;
    try {
      int intVal = Integer.parseInt(processId);
      return this.processIds.contains(intVal);
    } catch (NumberFormatException exception) {
      return false;
    }
  }

  /**
   * The match is exact and case-sensitive against the trimmed, non-blank entries read by
   * readStringSet.
   */
  private boolean acceptsRequestId(String requestId) {
    if (this.requestIds == null)
      this.requestIds = this.readStringSet(lookupString(23319, 27450));
    if (this.requestIds.isEmpty())
      return true;
    return this.requestIds.contains(requestId);
  }

  /**
   * A null user makes the TreeSet lookup throw a NullPointerException under natural ordering; the
   * catch turns that, or any other exception from contains, into a rejection.
   */
  private boolean acceptsUser(String user) {
    if (this.userNames == null)
      this.userNames = this.readStringSet(lookupString(23315, -29117));
    if (this.userNames.isEmpty())
      return true;
    try {
      return this.userNames.contains(user);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Matches a source against the requested services; with no services requested, any source that is
   * not an admin component of the query type matches.
   */
  private boolean matchesService(String fullyQualifiedName) {
    // The service path applies only when getComponentNames holds the same key that getServiceNames
    // reads, which it does when that key is present or when neither the server-component key nor
    // the other default-suppressing key is present.
    if (!this.getComponentNames().contains(lookupString(23310, 23641)))
      return false;
    // With no services listed, every source matches except one whose upper-cased form occurs in
    // the admin list for the current type; those sources are left to acceptsComponent.
    if (this.getServiceNames().isEmpty()) {
      if (this.queryType == LogQueryType.SERVER
          && VALID_SERVER_ADMIN_COMPONENTS.contains(StringUtil.normalize(fullyQualifiedName,
              StringUtil.UPPER)))
        return false;
      if (this.queryType == LogQueryType.PORTAL
          && VALID_PORTAL_ADMIN_COMPONENTS.contains(StringUtil.normalize(fullyQualifiedName,
              StringUtil.UPPER)))
        return false;
      return true;
    }
    // A listed name equal to the source, with matching case, matches at once without splitting.
    if (this.getServiceNames().contains(fullyQualifiedName))
      return true;
    // Otherwise both names are split by ServiceNameBuilder, and parts 0 and 1 must each be equal
    // ignoring case, or both null, for some listed service; the loop stops at the first such
    // service.
    String[] fqNameParts = ServiceNameBuilder.splitClassicFQServiceName(fullyQualifiedName);
    boolean matched = false;
    for (String serviceName : this.getServiceNames()) {
      String[] serviceNameParts = ServiceNameBuilder.splitClassicFQServiceName(serviceName);
      boolean nameTest = (((serviceNameParts[0] == null) && (fqNameParts[0] == null)) || (serviceNameParts[0] != null && serviceNameParts[0]
          .equalsIgnoreCase(fqNameParts[0])));
      boolean folderTest = (((serviceNameParts[1] == null) && (fqNameParts[1] == null)) || (serviceNameParts[1] != null && serviceNameParts[1]
          .equalsIgnoreCase(fqNameParts[1])));
      if (nameTest && folderTest) {
        matched = true;
        break;
      }
    }
    return matched;
  }

  /**
   * Each type first requires its own component key in getComponentNames. An explicit admin list,
   * already filtered to valid names and upper-cased, then takes priority; when that list is empty,
   * every name in the type's full valid list is accepted.
   */
  private boolean acceptsComponent(String source) {
    switch (this.queryType) {
      case SERVER:
        if (!this.getComponentNames().contains(lookupString(23296, -13459)))
          return false;
        if (!this.getAdminComponents().isEmpty())
          return this.getAdminComponents().contains(StringUtil.normalize(source, StringUtil.UPPER));
        else
          return VALID_SERVER_ADMIN_COMPONENTS.contains(StringUtil.normalize(source,
              StringUtil.UPPER));
      case PORTAL:
        if (!this.getComponentNames().contains(lookupString(23302, -31824)))
          return false;
        if (!this.getAdminComponents().isEmpty())
          return this.getAdminComponents().contains(StringUtil.normalize(source, StringUtil.UPPER));
        else
          return VALID_PORTAL_ADMIN_COMPONENTS.contains(StringUtil.normalize(source,
              StringUtil.UPPER));
    }
    return false;
  }

  /**
   * Read and cached like the other string criteria, using trimmed non-blank entries.
   * doesMessagePass does not consult it, so callers apply it themselves.
   */
  public Set<String> getMachineNames() {
    if (this.machineNames == null)
      this.machineNames = this.readStringSet(lookupString(23303, -20081));
    return this.machineNames;
  }

  /**
   * Numeric array elements are added directly; an element for which optInt returns -1 is treated
   * as text and passed to addRange. A literal -1 code therefore also goes to addRange instead of
   * being added. If the array is missing or yields no codes, the key's value is read as a single
   * string and parsed as a range. For example, [200, 300] gives {200, 300}.
   */
  public Set<Integer> getCodes() {
    if (this.codes == null) {
      this.codes = new TreeSet<Integer>();
      JSONArray array = this.optJSONArray(lookupString(23299, 29551));
      if (array != null) {
        for (int i = 0; i < array.length(); i++) {
          int code = array.optInt(i, -1);
          if (code != -1)
            this.codes.add(code);
          else {
            this.addRange(array.optString(i), this.codes);
          }
        }
      }
      if (this.codes.isEmpty())
        this.addRange(this.optString(lookupString(23299, 29551)), this.codes);
    }

    return this.codes;
  }

  private void addRange(String entry, Set<Integer> collection) {
    if (entry == null)
      return;

    // Only a split that yields exactly two pieces is treated as a range, and both pieces must
    // parse as ints; any other shape adds nothing. For example, pieces "3" and "7" add 3, 4, 5, 6
    // and 7.
    String[] ends = entry.split("");
    if (ends.length == 2)
      try {
        int min = Integer.valueOf(ends[0]);
        int max = Integer.valueOf(ends[1]);
        // A reversed range such as pieces "7" and "3" throws a RuntimeException carrying the
        // range-invalid message, and that exception is not caught here.
        if (max < min)
          throw new RuntimeException(CommonLogCode.RANGE_INVAILD.params(lookupString(23306, 18320))
              .message());
        for (int i = min; i <= max; i++)
          collection.add(i);
      } catch (NumberFormatException exception) {
      }
  }

  public Set<String> getServiceNames() {
    if (this.serviceNames == null)
      this.serviceNames = this.readStringSet(lookupString(23310, 23641));
    return this.serviceNames;
  }

  /**
   * Records which kinds of source the filter covers, and doesMessagePass relies on it through
   * matchesService and acceptsComponent. The portal component key counts only for PORTAL queries.
   * When neither the server-component key nor the other checked key is present, both the
   * server-component and service paths are switched on by default. A present services key adds
   * itself plus every listed service name. The set is cached after the first call, so it reflects
   * the queryType and JSON content of that first call.
   */
  public Set<String> getComponentNames() {
    if (this.componentNames == null) {
      this.componentNames = new TreeSet<String>();
      if (this.queryType == LogQueryType.PORTAL) {
        if (this.opt(lookupString(23302, -31824)) != null)
          this.componentNames.add(lookupString(23302, -31824));
      }
      if (this.opt(lookupString(23296, -13459)) != null)
        this.componentNames.add(lookupString(23296, -13459));
      else if (this.opt(lookupString(23309, 31454)) == null) {
        this.componentNames.add(lookupString(23296, -13459));
        this.componentNames.add(lookupString(23310, 23641));
      }
      if (this.opt(lookupString(23310, 23641)) != null) {
        Set<String> servicesFilter = this.getServiceNames();
        this.componentNames.add(lookupString(23310, 23641));
        this.componentNames.addAll(servicesFilter);
      }
    }
    return this.componentNames;
  }

  /**
   * Keeps only the listed entries whose upper-cased form occurs in the valid list for the type,
   * stored upper-cased; unknown entries are dropped. If all entries are dropped, the set is empty
   * and acceptsComponent falls back to the full valid list. For any other type, the field is
   * returned as it stands, which is null if it was never built.
   */
  public Set<String> getAdminComponents() {
    switch (this.queryType) {
      case SERVER:
        if (this.adminComponents == null) {
          this.adminComponents = new TreeSet<String>();
          Set<String> adminFilter = this.readStringSet(lookupString(23316, 27027));
          for (String entry : adminFilter) {
            if (VALID_SERVER_ADMIN_COMPONENTS.contains(StringUtil.normalize(entry, StringUtil.UPPER))) {
              this.adminComponents.add(StringUtil.normalize(entry, StringUtil.UPPER));
            }

          }

        }
        break;
      case PORTAL:
        if (this.adminComponents == null) {
          this.adminComponents = new TreeSet<String>();
          Set<String> adminFilter = this.readStringSet(lookupString(23312, -7697));
          for (String entry : adminFilter) {
            if (VALID_PORTAL_ADMIN_COMPONENTS.contains(StringUtil.normalize(entry, StringUtil.UPPER)))
              this.adminComponents.add(StringUtil.normalize(entry, StringUtil.UPPER));
          }
        }
        break;
      default:
        break;
    }
    return this.adminComponents;
  }

  /**
   * A missing array yields an empty set, which means no restriction. Elements that optInt cannot
   * read as an int come back as -1 and are skipped, so -1 itself can never be a criterion. The
   * TreeSet keeps the values sorted and collapses duplicates.
   */
  private Set<Integer> readIntSet(String key) {
    JSONArray array = this.optJSONArray(key);
    Set<Integer> result = new TreeSet<Integer>();
    if (array == null)
      return result;
    for (int i = 0; i < array.length(); i++) {
      int value = array.optInt(i, -1);
      if (value != -1)
        result.add(value);
    }
    return result;
  }

  /**
   * Entries are trimmed and blank ones are dropped, so a value such as " abc " is stored as "abc"
   * and must match exactly after trimming.
   */
  private Set<String> readStringSet(String key) {
    JSONArray array = this.optJSONArray(key);
    Set<String> result = new TreeSet<String>();
    if (array == null)
      return result;
    for (int i = 0; i < array.length(); i++) {
      String str = array.optString(i).trim();
      if (!str.isEmpty())
        result.add(str);
    }
    return result;
  }

  /** Decodes and caches the encoded string selected by the index, using the given key. */
  private static String lookupString(int index, int xor) {
    // The slot is the index XOR 23297 kept to 16 bits; for example, 23304 gives slot 9 and 23310
    // gives slot 15.
    int slot = (index ^ 23297) & 65535;
    if (decodedStrings[slot] == null) {
      char[] array = encodedStrings[slot].toCharArray();
      int key;
      // The low byte of the first encoded character selects a base value from a fixed 256-entry
      // table, with the default arm covering 255.
      switch (array[0] & 255) {
        case 0:
          key = 133;
          break;
        case 1:
          key = 247;
          break;
        case 2:
          key = 170;
          break;
        case 3:
          key = 75;
          break;
        case 4:
          key = 52;
          break;
        case 5:
          key = 139;
          break;
        case 6:
          key = 137;
          break;
        case 7:
          key = 175;
          break;
        case 8:
          key = 42;
          break;
        case 9:
          key = 162;
          break;
        case 10:
          key = 252;
          break;
        case 11:
          key = 61;
          break;
        case 12:
          key = 79;
          break;
        case 13:
          key = 219;
          break;
        case 14:
          key = 89;
          break;
        case 15:
          key = 125;
          break;
        case 16:
          key = 97;
          break;
        case 17:
          key = 193;
          break;
        case 18:
          key = 88;
          break;
        case 19:
          key = 241;
          break;
        case 20:
          key = 81;
          break;
        case 21:
          key = 119;
          break;
        case 22:
          key = 4;
          break;
        case 23:
          key = 102;
          break;
        case 24:
          key = 210;
          break;
        case 25:
          key = 92;
          break;
        case 26:
          key = 29;
          break;
        case 27:
          key = 208;
          break;
        case 28:
          key = 31;
          break;
        case 29:
          key = 105;
          break;
        case 30:
          key = 46;
          break;
        case 31:
          key = 60;
          break;
        case 32:
          key = 11;
          break;
        case 33:
          key = 174;
          break;
        case 34:
          key = 1;
          break;
        case 35:
          key = 154;
          break;
        case 36:
          key = 225;
          break;
        case 37:
          key = 95;
          break;
        case 38:
          key = 221;
          break;
        case 39:
          key = 196;
          break;
        case 40:
          key = 40;
          break;
        case 41:
          key = 6;
          break;
        case 42:
          key = 114;
          break;
        case 43:
          key = 35;
          break;
        case 44:
          key = 138;
          break;
        case 45:
          key = 93;
          break;
        case 46:
          key = 246;
          break;
        case 47:
          key = 77;
          break;
        case 48:
          key = 254;
          break;
        case 49:
          key = 217;
          break;
        case 50:
          key = 122;
          break;
        case 51:
          key = 156;
          break;
        case 52:
          key = 185;
          break;
        case 53:
          key = 67;
          break;
        case 54:
          key = 23;
          break;
        case 55:
          key = 63;
          break;
        case 56:
          key = 190;
          break;
        case 57:
          key = 204;
          break;
        case 58:
          key = 195;
          break;
        case 59:
          key = 3;
          break;
        case 60:
          key = 117;
          break;
        case 61:
          key = 5;
          break;
        case 62:
          key = 244;
          break;
        case 63:
          key = 132;
          break;
        case 64:
          key = 123;
          break;
        case 65:
          key = 113;
          break;
        case 66:
          key = 70;
          break;
        case 67:
          key = 234;
          break;
        case 68:
          key = 82;
          break;
        case 69:
          key = 14;
          break;
        case 70:
          key = 21;
          break;
        case 71:
          key = 187;
          break;
        case 72:
          key = 24;
          break;
        case 73:
          key = 109;
          break;
        case 74:
          key = 232;
          break;
        case 75:
          key = 111;
          break;
        case 76:
          key = 57;
          break;
        case 77:
          key = 50;
          break;
        case 78:
          key = 91;
          break;
        case 79:
          key = 205;
          break;
        case 80:
          key = 62;
          break;
        case 81:
          key = 159;
          break;
        case 82:
          key = 73;
          break;
        case 83:
          key = 66;
          break;
        case 84:
          key = 37;
          break;
        case 85:
          key = 44;
          break;
        case 86:
          key = 189;
          break;
        case 87:
          key = 20;
          break;
        case 88:
          key = 248;
          break;
        case 89:
          key = 224;
          break;
        case 90:
          key = 158;
          break;
        case 91:
          key = 76;
          break;
        case 92:
          key = 49;
          break;
        case 93:
          key = 212;
          break;
        case 94:
          key = 243;
          break;
        case 95:
          key = 106;
          break;
        case 96:
          key = 104;
          break;
        case 97:
          key = 110;
          break;
        case 98:
          key = 131;
          break;
        case 99:
          key = 218;
          break;
        case 100:
          key = 161;
          break;
        case 101:
          key = 87;
          break;
        case 102:
          key = 7;
          break;
        case 103:
          key = 229;
          break;
        case 104:
          key = 15;
          break;
        case 105:
          key = 127;
          break;
        case 106:
          key = 245;
          break;
        case 107:
          key = 65;
          break;
        case 108:
          key = 163;
          break;
        case 109:
          key = 183;
          break;
        case 110:
          key = 56;
          break;
        case 111:
          key = 36;
          break;
        case 112:
          key = 128;
          break;
        case 113:
          key = 228;
          break;
        case 114:
          key = 239;
          break;
        case 115:
          key = 141;
          break;
        case 116:
          key = 54;
          break;
        case 117:
          key = 74;
          break;
        case 118:
          key = 27;
          break;
        case 119:
          key = 26;
          break;
        case 120:
          key = 130;
          break;
        case 121:
          key = 86;
          break;
        case 122:
          key = 126;
          break;
        case 123:
          key = 59;
          break;
        case 124:
          key = 168;
          break;
        case 125:
          key = 103;
          break;
        case 126:
          key = 80;
          break;
        case 127:
          key = 112;
          break;
        case 128:
          key = 157;
          break;
        case 129:
          key = 136;
          break;
        case 130:
          key = 135;
          break;
        case 131:
          key = 148;
          break;
        case 132:
          key = 43;
          break;
        case 133:
          key = 85;
          break;
        case 134:
          key = 164;
          break;
        case 135:
          key = 150;
          break;
        case 136:
          key = 222;
          break;
        case 137:
          key = 69;
          break;
        case 138:
          key = 149;
          break;
        case 139:
          key = 194;
          break;
        case 140:
          key = 230;
          break;
        case 141:
          key = 211;
          break;
        case 142:
          key = 90;
          break;
        case 143:
          key = 18;
          break;
        case 144:
          key = 10;
          break;
        case 145:
          key = 78;
          break;
        case 146:
          key = 192;
          break;
        case 147:
          key = 171;
          break;
        case 148:
          key = 179;
          break;
        case 149:
          key = 83;
          break;
        case 150:
          key = 209;
          break;
        case 151:
          key = 32;
          break;
        case 152:
          key = 140;
          break;
        case 153:
          key = 169;
          break;
        case 154:
          key = 12;
          break;
        case 155:
          key = 250;
          break;
        case 156:
          key = 155;
          break;
        case 157:
          key = 181;
          break;
        case 158:
          key = 147;
          break;
        case 159:
          key = 71;
          break;
        case 160:
          key = 176;
          break;
        case 161:
          key = 201;
          break;
        case 162:
          key = 152;
          break;
        case 163:
          key = 203;
          break;
        case 164:
          key = 45;
          break;
        case 165:
          key = 253;
          break;
        case 166:
          key = 207;
          break;
        case 167:
          key = 64;
          break;
        case 168:
          key = 48;
          break;
        case 169:
          key = 68;
          break;
        case 170:
          key = 19;
          break;
        case 171:
          key = 213;
          break;
        case 172:
          key = 25;
          break;
        case 173:
          key = 186;
          break;
        case 174:
          key = 84;
          break;
        case 175:
          key = 142;
          break;
        case 176:
          key = 120;
          break;
        case 177:
          key = 238;
          break;
        case 178:
          key = 98;
          break;
        case 179:
          key = 47;
          break;
        case 180:
          key = 197;
          break;
        case 181:
          key = 100;
          break;
        case 182:
          key = 115;
          break;
        case 183:
          key = 231;
          break;
        case 184:
          key = 8;
          break;
        case 185:
          key = 166;
          break;
        case 186:
          key = 108;
          break;
        case 187:
          key = 233;
          break;
        case 188:
          key = 202;
          break;
        case 189:
          key = 216;
          break;
        case 190:
          key = 173;
          break;
        case 191:
          key = 200;
          break;
        case 192:
          key = 237;
          break;
        case 193:
          key = 182;
          break;
        case 194:
          key = 255;
          break;
        case 195:
          key = 180;
          break;
        case 196:
          key = 53;
          break;
        case 197:
          key = 178;
          break;
        case 198:
          key = 249;
          break;
        case 199:
          key = 116;
          break;
        case 200:
          key = 146;
          break;
        case 201:
          key = 9;
          break;
        case 202:
          key = 223;
          break;
        case 203:
          key = 38;
          break;
        case 204:
          key = 94;
          break;
        case 205:
          key = 215;
          break;
        case 206:
          key = 28;
          break;
        case 207:
          key = 165;
          break;
        case 208:
          key = 172;
          break;
        case 209:
          key = 240;
          break;
        case 210:
          key = 251;
          break;
        case 211:
          key = 22;
          break;
        case 212:
          key = 2;
          break;
        case 213:
          key = 96;
          break;
        case 214:
          key = 41;
          break;
        case 215:
          key = 160;
          break;
        case 216:
          key = 167;
          break;
        case 217:
          key = 199;
          break;
        case 218:
          key = 55;
          break;
        case 219:
          key = 235;
          break;
        case 220:
          key = 16;
          break;
        case 221:
          key = 124;
          break;
        case 222:
          key = 191;
          break;
        case 223:
          key = 34;
          break;
        case 224:
          key = 242;
          break;
        case 225:
          key = 17;
          break;
        case 226:
          key = 220;
          break;
        case 227:
          key = 144;
          break;
        case 228:
          key = 184;
          break;
        case 229:
          key = 101;
          break;
        case 230:
          key = 153;
          break;
        case 231:
          key = 143;
          break;
        case 232:
          key = 236;
          break;
        case 233:
          key = 206;
          break;
        case 234:
          key = 39;
          break;
        case 235:
          key = 226;
          break;
        case 236:
          key = 51;
          break;
        case 237:
          key = 0;
          break;
        case 238:
          key = 107;
          break;
        case 239:
          key = 30;
          break;
        case 240:
          key = 33;
          break;
        case 241:
          key = 118;
          break;
        case 242:
          key = 188;
          break;
        case 243:
          key = 177;
          break;
        case 244:
          key = 151;
          break;
        case 245:
          key = 99;
          break;
        case 246:
          key = 134;
          break;
        case 247:
          key = 198;
          break;
        case 248:
          key = 145;
          break;
        case 249:
          key = 129;
          break;
        case 250:
          key = 214;
          break;
        case 251:
          key = 58;
          break;
        case 252:
          key = 72;
          break;
        case 253:
          key = 13;
          break;
        case 254:
          key = 227;
          break;
        default:
          key = 121;
          break;
      }
      // Two running keys come from the xor argument: its low byte minus the base, and its second
      // byte minus the base, each wrapped into 0 to 255. For example, with xor -15488 the 16-bit
      // value is 50048, whose bytes are 128 and 195; with a base of 133, the keys are 251 and 62.
      int k1 = key;
      int k2 = (xor & 255) - k1;
      if (k2 < 0)
        k2 += 256;
      int k3 = ((xor & 65535) >>> 8) - k1;
      if (k3 < 0)
        k3 += 256;
      // Even positions use the first key and odd positions the second. After each character, that
      // key is rotated right by 3 within a byte and XORed with the decoded character. Each
      // character therefore depends on every earlier decoded character of the same parity, so
      // decoding must run in order from index 0.
      for (int i = 0; i < array.length; i++) {
        if ((i % 2) == 0) {
          array[i] = (char) (array[i] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ array[i]) & 255;
        } else {
          array[i] = (char) (array[i] ^ k3);
          k3 = ((k3 >>> 3 | k3 << 5) ^ array[i]) & 255;
        }
      }
      // Interning and caching the result means each slot is decoded once and every later call
      // returns the same String instance.
      decodedStrings[slot] = new String(array).intern();
    }
    return decodedStrings[slot];
  }
}
