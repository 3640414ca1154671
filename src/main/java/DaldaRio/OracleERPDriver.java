/*
 * Acts as the JDBC Driver entry point for this provider. It recognises the provider's URL
 * prefixes, turns a URL plus a Properties object into the input tables for a new connection, and
 * describes the supported connection properties to tools. acceptsURL decides which URL forms are
 * handled. connect applies the same prefix rules to strip the prefix, normalises property keys and
 * checks them against fixed name sets, fills defaults from PropertyDefinitions, layers the parsed
 * connection-string settings on top, and hands the result to ConnectionRegistry before wrapping it
 * in a connection. getPropertyInfo either lists a product's definition rows or builds a fixed list
 * merged with URL settings, and the static runtimeKey is shared by every connect call.
 */
package DaldaRio;

import cdata.jdbc.oracleerp.OracleERPConnection;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleERPDriver extends CDataDriverBase implements Driver {
	/**
	 * This holds the registry's own array, not a copy, so any later change to that array is seen
	 * here. Every prefix loop in this class starts at index 1, so the entry at index 0 is never
	 * tried as a URL prefix.
	 */
	private static final String[] productNames = ProductRegistry.productNames;
	/**
	 * This is shared by all threads and all connections. connect reads it on every call and, when
	 * it is non-null, uses it as the rtk input for any connection whose own inputs have no rtk or
	 * an empty one. Setting it back to null turns that fallback off.
	 */
	public static String runtimeKey;

	/**
	 * The empty body adds nothing beyond the superclass constructor, which runs first and is the
	 * only source of any setup or SQLException.
	 */
	public OracleERPDriver() throws SQLException {
	}

	/**
	 * Matching works on a lowercased copy, so case never matters; for example, a URL starting with
	 * JDBC:ORACLEERP: passes the two-segment test. A null or empty URL returns false before any
	 * test runs. connect calls this first, so every URL shape accepted here must also be handled
	 * by the prefix-stripping branches there.
	 */
	public boolean acceptsURL(String url) throws SQLException {
		// The system property defaults to false. Boolean.parseBoolean returns true only for the
		// text true in any case, so any other value leaves the bare two-segment prefix accepted.
		// The flag disables only that bare form and has no effect on the product-qualified forms
		// in the loop below.
		boolean useOnePrefix = Boolean.parseBoolean(StringUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
		if (url != null && !url.isEmpty()) {
			String lowerUrl = url.toLowerCase();
			if (lowerUrl.startsWith("jdbc:cdata:oracleerp:") || (!useOnePrefix && lowerUrl.startsWith("jdbc:oracleerp:")))
				return true;
			
			// For each product name from index 1 up, this tests the name plus a colon in front of
			// either the three-segment or the two-segment prefix. The first match returns true; if
			// none match, control falls through to the false below.
			for(int i = 1; i < productNames.length; i++) {
				if(lowerUrl.startsWith(productNames[i] + ":" + "jdbc:" + "cdata" + ":" + "oracleerp" + ":") || lowerUrl.startsWith(productNames[i] + ":" + "jdbc:" + "oracleerp" + ":"))
					return true;
			}
		}
		// This is reached for a null URL, an empty URL, or any URL that no prefix matched.
		return false;
	}

	/**
	 * This builds a new list on every call, so callers may change it without affecting anyone
	 * else. Every name is already in the lowercase, space-free, underscore-free form that connect
	 * normalises keys into, which is what lets them match. connect adds these names to the
	 * validation set and, after the definitions pass, copies each one the caller supplied into
	 * inputs with no default.
	 */
	private static ArrayList<String> knownPropertyNames() {
		ArrayList<String> propertyNames = new ArrayList<String>();
		propertyNames.add("allownormalizebitasbool");
		propertyNames.add("allowreadonlycolumnsinupdate");
		propertyNames.add("appendzerosuffixtodecimal");
		propertyNames.add("booleanasbit");
		propertyNames.add("booleancolumnsize");
		propertyNames.add("cachecommandtimeout");
		propertyNames.add("cachedbhaspoolingenabled");
		propertyNames.add("cacheoptions");
		propertyNames.add("cacheschema");
		propertyNames.add("cachestatusconnection");
		propertyNames.add("cachestatusprovider");
		propertyNames.add("cachetransactionsize");
		propertyNames.add("charset");
		propertyNames.add("checkpromptmode");
		propertyNames.add("class");
		propertyNames.add("clientculture");
		propertyNames.add("connecttimeout");
		propertyNames.add("contentbidiformatstr");
		propertyNames.add("convertdatetimetogmt");
		propertyNames.add("culture");
		propertyNames.add("customizeddefaultcatalogname");
		propertyNames.add("customizeddefaultschemaname");
		propertyNames.add("customizedlog");
		propertyNames.add("database");
		propertyNames.add("datestringformat");
		propertyNames.add("datetimestringformat");
		propertyNames.add("dbtable");
		propertyNames.add("decimalroundingmode");
		propertyNames.add("defaultbinarysize");
		propertyNames.add("defaultcolumnsize");
		propertyNames.add("defaultdecimalprecision");
		propertyNames.add("defaultdecimalscale");
		propertyNames.add("defaultlongvarcharcolumnsize");
		propertyNames.add("defaulttimestampscale");
		propertyNames.add("disabletelemetry");
		propertyNames.add("driver");
		propertyNames.add("driverconfigonly");
		propertyNames.add("emptydatevalue");
		propertyNames.add("enabledscripttypes");
		propertyNames.add("enableexecspschemaonlyquery");
		propertyNames.add("enableloosecriteriaevaluation");
		propertyNames.add("enablemultipesyncs");
		propertyNames.add("enablepowerbicriteriamodifier");
		propertyNames.add("encalgo");
		propertyNames.add("enciv");
		propertyNames.add("enckey");
		propertyNames.add("enckeylen");
		propertyNames.add("excludeembeddedschemas");
		propertyNames.add("executestoredprocforschema");
		propertyNames.add("fetchsize");
		propertyNames.add("hideconnectionstringinlog");
		propertyNames.add("hidecustomerdatainexceptions");
		propertyNames.add("hideproperties");
		propertyNames.add("httpversion");
		propertyNames.add("identifierquotestring");
		propertyNames.add("ignoretypeerrors");
		propertyNames.add("ignoretypes");
		propertyNames.add("includespresultcolumns");
		propertyNames.add("includesynonyms");
		propertyNames.add("invariantdecimalstring");
		propertyNames.add("jar");
		propertyNames.add("javatruststorepassword");
		propertyNames.add("javatruststorepath");
		propertyNames.add("javatruststoreprovider");
		propertyNames.add("javatruststoretype");
		propertyNames.add("jdbcdriverclassname");
		propertyNames.add("jdbcurl");
		propertyNames.add("logprefix");
		propertyNames.add("maxbinarysize");
		propertyNames.add("maxkeycolumnsize");
		propertyNames.add("maxprecision");
		propertyNames.add("maxthreads");
		propertyNames.add("metadatabidiformatstr");
		propertyNames.add("metadatasources");
		propertyNames.add("minimumdatetime");
		propertyNames.add("oauthencryptkey");
		propertyNames.add("oauthgranttype");
		propertyNames.add("oauthrefreshcontext");
		propertyNames.add("odadriverclass");
		propertyNames.add("odajndiname");
		propertyNames.add("odapassword");
		propertyNames.add("odapropertyconfigid");
		propertyNames.add("odaurl");
		propertyNames.add("odauser");
		propertyNames.add("oemkey");
		propertyNames.add("platformsslvalidatormode");
		propertyNames.add("pli");
		propertyNames.add("preferreddateformats");
		propertyNames.add("preferredtimeformats");
		propertyNames.add("preloaddatalocation");
		propertyNames.add("prompt");
		propertyNames.add("providerpermissions");
		propertyNames.add("pwd");
		propertyNames.add("query");
		propertyNames.add("querycache");
		propertyNames.add("queryenginemode");
		propertyNames.add("readonly");
		propertyNames.add("refreshmetadataonschemadiscovery");
		propertyNames.add("remarksreporting");
		propertyNames.add("replaceinvaliddateswithnull");
		propertyNames.add("replaceinvalidvalueswithnull");
		propertyNames.add("replicateignoredeletederrors");
		propertyNames.add("replicateinterval");
		propertyNames.add("replicatestartdate");
		propertyNames.add("reportmetadataexceptions");
		propertyNames.add("returncatalog");
		propertyNames.add("returnschema");
		propertyNames.add("returnviewsastables");
		propertyNames.add("rowsetbuffer");
		propertyNames.add("schemacacheduration");
		propertyNames.add("selectmethod");
		// The dot survives connect's normalisation, which only removes spaces and underscores, so
		// a caller's key must contain the dot as well.
		propertyNames.add("serialization.format");
		propertyNames.add("setbigstringtryclob");
		propertyNames.add("sqldbmsname");
		propertyNames.add("sslcert");
		propertyNames.add("supportaccesslinkedmode");
		propertyNames.add("supportenhancedsql");
		propertyNames.add("supportnativedatatype");
		propertyNames.add("supportscatalogsintabledefinitions");
		propertyNames.add("supportsschemasintabledefinitions");
		propertyNames.add("testpooledconnection");
		propertyNames.add("throwskeynotfound");
		propertyNames.add("timestringformat");
		propertyNames.add("tokenstorecontext");
		propertyNames.add("transactionasbatch");
		propertyNames.add("uid");
		propertyNames.add("usecacheinaccesslinkedmode");
		propertyNames.add("usecolumnlabelascolumnname");
		propertyNames.add("useinternalsecurityapi");
		propertyNames.add("useplatformsslvalidator");
		propertyNames.add("useragent");
		propertyNames.add("userid");
		propertyNames.add("username");
		propertyNames.add("userviewsschemaname");
		propertyNames.add("validatestoredprocedureparameters");
		propertyNames.add("webservertimeout");
		return propertyNames;
	}

	/**
	 * Returns null rather than throwing for a URL that acceptsURL rejects, as the JDBC Driver
	 * contract expects, so that DriverManager can go on to try other drivers. Work happens in
	 * three stages: prefix stripping, gathering the caller's properties and definition defaults,
	 * and then parsing URL settings and creating the connection. Only the last stage runs inside
	 * the try that converts exceptions.
	 */
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		// This set of accepted lowercase names is built fresh on every call. It is filled with
		// this provider's own names and then extended with knownPropertyNames, and it is used only
		// as the argument to validatePropertyName. Names that appear in both lists are harmless,
		// because a HashSet keeps a single copy.
		HashSet<String> providerPropertyNames = new HashSet<String>();
		providerPropertyNames.add("apiversion");
		providerPropertyNames.add("authscheme");
		providerPropertyNames.add("autocache");
		providerPropertyNames.add("browsableschemas");
		providerPropertyNames.add("cacheconnection");
		providerPropertyNames.add("cachedriver");
		providerPropertyNames.add("cachelocation");
		providerPropertyNames.add("cachemetadata");
		providerPropertyNames.add("cachetolerance");
		providerPropertyNames.add("callbackurl");
		providerPropertyNames.add("connectionlifetime");
		providerPropertyNames.add("connectonopen");
		providerPropertyNames.add("domainurl");
		providerPropertyNames.add("firewallautodetect");
		providerPropertyNames.add("firewallpassword");
		providerPropertyNames.add("firewallport");
		providerPropertyNames.add("firewallserver");
		providerPropertyNames.add("firewalltype");
		providerPropertyNames.add("firewalluser");
		providerPropertyNames.add("includecustomchildobjects");
		providerPropertyNames.add("includecustomobjects");
		providerPropertyNames.add("includedviewsvisibility");
		providerPropertyNames.add("initiateoauth");
		providerPropertyNames.add("location");
		providerPropertyNames.add("logfile");
		providerPropertyNames.add("logmodules");
		providerPropertyNames.add("maxlogfilecount");
		providerPropertyNames.add("maxlogfilesize");
		providerPropertyNames.add("maxrows");
		providerPropertyNames.add("metadatamode");
		providerPropertyNames.add("oauthaccesstoken");
		providerPropertyNames.add("oauthclientid");
		providerPropertyNames.add("oauthclientsecret");
		providerPropertyNames.add("oauthexpiresin");
		providerPropertyNames.add("oauthrefreshtoken");
		providerPropertyNames.add("oauthsettingslocation");
		providerPropertyNames.add("oauthtokentimestamp");
		providerPropertyNames.add("oauthverifier");
		providerPropertyNames.add("offline");
		providerPropertyNames.add("other");
		providerPropertyNames.add("password");
		providerPropertyNames.add("poolidletimeout");
		providerPropertyNames.add("poolmaxsize");
		providerPropertyNames.add("poolminsize");
		providerPropertyNames.add("poolwaittime");
		providerPropertyNames.add("proxyauthscheme");
		providerPropertyNames.add("proxyautodetect");
		providerPropertyNames.add("proxyexceptions");
		providerPropertyNames.add("proxypassword");
		providerPropertyNames.add("proxyport");
		providerPropertyNames.add("proxyserver");
		providerPropertyNames.add("proxyssltype");
		providerPropertyNames.add("proxyuser");
		providerPropertyNames.add("pseudocolumns");
		providerPropertyNames.add("reportedchildtablesdepth");
		providerPropertyNames.add("rowscandepth");
		providerPropertyNames.add("rtk");
		providerPropertyNames.add("scope");
		providerPropertyNames.add("sslservercert");
		providerPropertyNames.add("tables");
		providerPropertyNames.add("timeout");
		providerPropertyNames.add("url");
		providerPropertyNames.add("useconnectionpooling");
		providerPropertyNames.add("user");
		providerPropertyNames.add("userdefinedviews");
		providerPropertyNames.add("verbosity");
		providerPropertyNames.add("views");
		// The list is kept as a local as well as merged into the set, because the copy loop after
		// the definitions pass walks it again.
		ArrayList<String> jdbcSchemaPropertyNames = knownPropertyNames();
		for(String propertyName : jdbcSchemaPropertyNames) {
			providerPropertyNames.add(propertyName);
		}
		// product stays null unless a product-qualified prefix matches below. A null product later
		// selects the generic jdbc definitions and also stops info values from being copied
		// straight into inputs.
		PropertyDefinitions product = null;
		// connSubStr stays empty when the URL is exactly a bare prefix with nothing after it,
		// because those branches require the URL to be longer than the prefix. An empty connSubStr
		// is then passed on unchanged to preparation and parsing.
		String connSubStr = "";
		boolean driverConfigOnly = false;
		// The config form is tested first because it also starts with the three-segment prefix; if
		// it came later, the plain branch would take it and leave config: inside the substring.
		// For example, a URL ending in config:Timeout=5 yields connSubStr Timeout=5 with
		// driverConfigOnly set.
		if (url.toLowerCase().startsWith("jdbc:cdata:oracleerp:config:")) {
			connSubStr = url.substring("jdbc:cdata:oracleerp:config:".length());
			driverConfigOnly = true;
		} else if(url.toLowerCase().startsWith("jdbc:cdata:oracleerp:") && url.length() > "jdbc:cdata:oracleerp:".length()) {
			// The prefix test uses a lowercased copy, but the substring is cut from url itself, so
			// setting names and values keep their original case.
			connSubStr = url.substring("jdbc:cdata:oracleerp:".length());
		} else if(url.toLowerCase().startsWith("jdbc:oracleerp:") && url.length() > "jdbc:oracleerp:".length()) {
			// For example, jdbc:oracleerp:User=a;Password=b yields the substring
			// User=a;Password=b.
			connSubStr = url.substring("jdbc:oracleerp:".length());
		} else {
			// This handles product-qualified URLs: the first product name whose prefix matches
			// wins, and its definitions are loaded. Cutting the original-case url at the length of
			// the lowercase prefix is valid because lowercasing here keeps the length. As a worked
			// example, a three-letter product name gives a two-segment cut at 3 + 1 + 15 = 19
			// characters.
			String lowerUrl = url.toLowerCase();
			for(int i = 1; i < productNames.length; i++) {
				String prefix = productNames[i] + ":" + "jdbc:" + "oracleerp" + ":";
				String prefix2 = productNames[i] + ":" + "jdbc:" + "cdata" + ":" + "oracleerp" + ":";
				if (lowerUrl.startsWith(prefix)) {
					connSubStr = url.substring(prefix.length());
					product = ProductRegistry.getDefinitions(productNames[i]);
					break;
				} else if (lowerUrl.startsWith(prefix2)) {
					connSubStr = url.substring(prefix2.length());
					product = ProductRegistry.getDefinitions(productNames[i]);
					break;
				}
			}
		}
		// A leading novalidation: is matched case-sensitively, unlike the prefixes. It turns off
		// name checks for both the info keys and the parsed settings, and it is stripped so it
		// never reaches the parser. For example, novalidation:Foo=1 leaves Foo=1 with doValidate
		// false.
		boolean doValidate = true;
		if (connSubStr.startsWith("novalidation:")){
			doValidate = false;
			connSubStr = connSubStr.substring("novalidation:".length());
		}
		// Three separate stores are kept. connectionProps holds the normalised info entries and is
		// the only one that initialize receives. inputs collects the merged values passed to the
		// registry, and URL settings later overwrite it. persistInputs records every normalised
		// info entry and URL setting, with no definition defaults added.
		Properties connectionProps = new Properties();
		Hashtable<String, Object> inputs = new Hashtable<String, Object>();
		Hashtable<String, Object> persistInputs = new Hashtable<String, Object>();
		// The caller's properties and the definition defaults are gathered only when the registry
		// returns null for this substring. When it returns an entry, this whole block is skipped
		// and info is ignored; inputs then holds only the URL settings, rtk and the config flag,
		// and connectionProps stays empty.
		if (ConnectionRegistry.getInstance().get(connSubStr) == null) {
			// Keys are cast to String, so a Properties object holding a non-String key raises
			// ClassCastException here. That happens outside the try, so the exception reaches the
			// caller without going through toSQLException.
			Iterator<Object> keyIterator = info.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				// Keys are normalised by removing spaces and lowercasing, and then removing
				// underscores unless the key starts with _persist_. For example, Auth_Scheme
				// becomes authscheme, while _persist_Auth_Scheme becomes _persist_auth_scheme and
				// is never passed to validation.
				String k = key.replace(" ", "").toLowerCase();
				if(!k.startsWith("_persist_")) {
					k = k.replace("_", "");
					if (doValidate) {
						validatePropertyName(providerPropertyNames, k.toLowerCase());
					}
				}
				// Values are stored as raw objects, so an InputStream survives here. If two
				// original keys normalise to the same name, the one visited later replaces the
				// earlier one in both maps, and which one is visited later depends on Hashtable
				// iteration order.
				connectionProps.put(k, info.get(key));
				persistInputs.put(k, info.get(key));
				// Only product-qualified URLs copy info values straight into inputs here.
				// putProperty turns everything except an InputStream into its string form.
				if (product != null) {
					putProperty(inputs, k, connectionProps.get(k));
				}
			}
			// applying is true for a product's own definitions, where every row is applied. It is
			// false for the generic jdbc set, where rows not marked as included are skipped.
			boolean applying = true;
			if (product == null) {
				product = ProductRegistry.getDefinitions("jdbc");
				applying = false;
			}
			// product can be null here only when the jdbc lookup itself returned null, because a
			// null product lookup has already been replaced by it. This SQLException is thrown
			// outside the try and reaches the caller as it is.
			if (product == null)
				throw new SQLException("No property definitions found for product: " + "jdbc");
			// This walks the definition rows as a cursor, where column 0 is the property name and
			// column 3 is its default. copyProperty takes the caller's value when connectionProps
			// holds the lowercased name, and otherwise takes a non-null default. For example, a
			// row named Timeout with default 60 and no caller value puts timeout=60 into inputs.
			while(product.next()) {
				// with the generic jdbc definitions, entries that are not included are skipped
				if(!applying & !product.isIncluded()) continue;
				String propName = product.getColumn(0);
				copyProperty(inputs, propName, connectionProps, propName.toLowerCase(), product.getColumn(3));
			}
			// This second pass uses a null default, so each schema name is copied only when the
			// caller supplied it. Because it runs after the definitions pass, any row that pass
			// also wrote under the same key is rewritten from the caller's value.
			for (String propName : jdbcSchemaPropertyNames) {
				copyProperty(inputs, propName, connectionProps, propName.toLowerCase(), null);
			}
		}
		// Any Exception thrown from here on, including one from validatePropertyName on URL
		// settings, is converted by toSQLException, so callers see a SQLException.
		try {
			// rcs, the prepared form of the substring, is both parsed for settings and passed to
			// the registry as the connection string.
			String rcs = DriverUtils.prepareConnectionString(connSubStr);
			Hashtable<String, String> rc = MetadataUtils.parseConnectionString(rcs);
			for (Enumeration<String> e = rc.keys(); e.hasMoreElements();) {
				String key = e.nextElement();
				// The cast assumes every parsed value is a String. Trimming removes surrounding
				// blanks, so a value of " 90 " is stored as 90.
				String val = ((String) rc.get(key)).trim();
				// URL keys get the same normalisation and the same _persist_ exemption as the info
				// keys, so the two sources collide on the same names.
				String k = key.replace(" ", "").toLowerCase();
				if (!k.startsWith("_persist_")) {
					k = k.replace("_", "");
					if (doValidate) validatePropertyName(providerPropertyNames, k.toLowerCase());
				}
				// These puts run after the info and defaults block, so a URL setting wins. For
				// example, info timeout=30 together with URL Timeout=90 gives inputs a timeout of
				// 90, while connectionProps still holds 30 for initialize.
				inputs.put(k, val);
				persistInputs.put(k, val);
			}
			// The static key is only a fallback: a non-empty rtk from info or the URL is kept,
			// while a missing or empty one is replaced. Because the check runs after URL parsing,
			// an empty rtk= in the URL still receives the static key.
			if(runtimeKey != null) {
				if(inputs.get("rtk") == null || inputs.get("rtk").toString().isEmpty()) {
	                inputs.put("rtk", runtimeKey);	             
				}
            }
			// This is applied last, so the config: URL form overrides any DriverConfigOnly value
			// given in info or in the settings. The key is lowercased to match the normalised form
			// of all other keys.
			if(driverConfigOnly) {
				inputs.put("DriverConfigOnly".toLowerCase(), "true");
			}
			// The registry receives a fixed label, the prepared string and both tables. Its result
			// is cast to ConnectionConfig, so any other type raises ClassCastException, which the
			// catch converts.
			ConnectionConfig connectionConfig = (ConnectionConfig) ConnectionRegistry.getInstance().create("JDBC Driver", rcs, inputs, persistInputs);
			OracleERPConnection conn = new OracleERPConnection(connectionConfig);
			ConnectionInitializer connectionInitializer;
			// The connection is unwrapped to reach its initializer. initialize receives this
			// driver and connectionProps, not inputs, so it sees the caller's normalised info
			// entries but none of the URL settings or definition defaults. setUrl runs afterwards
			// with the full URL, prefix included.
			connectionInitializer = (ConnectionInitializer) DriverUtils.unwrap(conn);
			connectionInitializer.initialize(this, connectionProps);
			connectionInitializer.setUrl(url);
			return conn;
		} catch (Exception ex) {
			// The original exception, whatever its type, is wrapped or mapped by toSQLException,
			// so connect only ever throws SQLException from this stage.
			throw DriverUtils.toSQLException(ex);
		}
	}

	/**
	 * These are fixed numbers reported to JDBC callers; no URL or connection affects them.
	 */
	public int getMajorVersion() {
		return 26;
	}
	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Reports connection properties for tools. A product-qualified URL returns that product's
	 * definition rows and ignores the properties argument. Any other URL yields a fixed list in
	 * which each entry takes its value from properties under its lowercase name, or from a
	 * built-in default, unless a setting parsed from the URL for that name replaces it. The result
	 * follows the order of the blocks below.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties properties) throws SQLException {
		// A null argument is replaced so that every getProperty call below can run. Caller keys
		// must be lowercase to be found, because every lookup uses a lowercase name.
		if(properties == null)
			properties = new Properties();
		// currentURL stays empty for an unrecognised URL or a bare prefix. In that case no
		// settings are parsed, and the list is built only from properties and defaults.
		String currentURL = "";
		if (url.toLowerCase().startsWith("jdbc:cdata:oracleerp:") && url.length() > "jdbc:cdata:oracleerp:".length()) {
			currentURL = url.substring("jdbc:cdata:oracleerp:".length());
		} else if(url.toLowerCase().startsWith("jdbc:oracleerp:") && url.length() > "jdbc:oracleerp:".length()) {
			currentURL = url.substring("jdbc:oracleerp:".length());
		} else {
			String lowerUrl = url.toLowerCase();
			// Unlike connect, the first matching product returns at once. Its definitions are
			// listed with no merging of URL settings or of the properties argument.
			for(int i = 1; i < productNames.length; i++) {
				if(lowerUrl.startsWith(productNames[i] + ":" + "jdbc:" + "oracleerp" + ":") || lowerUrl.startsWith(productNames[i] + ":" + "jdbc:" + "cdata" + ":" + "oracleerp" + ":")) {
					return buildPropertyInfo(ProductRegistry.getDefinitions(productNames[i]));
				}
			}
		}
		Hashtable<String,String> connectionSettings = new Hashtable<String,String>();
		// Parsing happens only for the two bare prefixes. Any exception from preparation or
		// parsing is converted to SQLException before it leaves this method.
		if (url != null && (url.startsWith("jdbc:oracleerp:") || url.startsWith("jdbc:cdata:oracleerp:"))) {
			try {
				String rcs = DriverUtils.prepareConnectionString(currentURL);
				connectionSettings = MetadataUtils.parseConnectionString(rcs);
			} catch (Exception ex) {
				throw DriverUtils.toSQLException(ex);
			}
		}
		// metadata maps each URL setting name, with spaces removed and lowercased, to a
		// ConnectionProperty holding its trimmed value. Such an entry is not required and has no
		// description or choices until a block below claims it.
		Hashtable<String, ConnectionProperty> metadata = new Hashtable<String, ConnectionProperty>();
		for (Enumeration<String> e = connectionSettings.keys(); e.hasMoreElements();) {
			String key = e.nextElement();
			String val = connectionSettings.get(key).trim();
			metadata.put(key.replace(" ", "").toLowerCase(), new ConnectionProperty(key, val, false, null, null));
		}
		// Every block below follows one shape. It builds an entry from properties or defaultVal,
		// and if metadata holds the lowercase name, it adopts that parsed entry instead, keeping
		// the URL value and stamping this block's name, description, required flag and choices.
		// values becomes choices only when splitting on commas yields more than one piece; an
		// empty string splits into one piece, giving null.
		List<ConnectionProperty> pl = new ArrayList<ConnectionProperty>();
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Reported default Basic. Its four listed schemes give a choices array of length four,
			// and the entry is not required, so tools may leave it unset.
			name = "AuthScheme";
			defaultVal = "Basic";
			value = properties.getProperty("authscheme",defaultVal).toString();
			desc = "Set the type of authentication to use when connecting to Oracle Fusion Cloud Financials.";
			values = "Basic,OAuth,OAuthClient,OAuthPassword";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The property key url is unrelated to this method's url argument. It comes from
			// properties or from a URL=... setting, and it is marked required with an empty
			// default.
			name = "URL";
			defaultVal = "";
			value = properties.getProperty("url",defaultVal).toString();
			desc = "The URL of the Oracle Fusion Cloud Financials account that you want to connect to. Typically, this is the URL of your Oracle Cloud service.";
			values = "";
			required = true;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Required with an empty default. Its reported name later gains a trailing space; see
			// the loop after the last block.
			name = "User";
			defaultVal = "";
			value = properties.getProperty("user",defaultVal).toString();
			desc = "Specifies the authenticating user's user ID.";
			values = "";
			required = true;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Required like User. Whatever value the caller passed in properties or in the URL is
			// returned as it is in the result, and this name also gains a trailing space.
			name = "Password";
			defaultVal = "";
			value = properties.getProperty("password",defaultVal).toString();
			desc = "Specifies the authenticating user's password.";
			values = "";
			required = true;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional and empty by default, and looked up under the key domainurl.
			name = "DomainURL";
			defaultVal = "";
			value = properties.getProperty("domainurl",defaultVal).toString();
			desc = "Your IDCS Tenant URL.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default OFF. The three listed values become a choices array of length three, which
			// tools can show as a pick list.
			name = "InitiateOAuth";
			defaultVal = "OFF";
			value = properties.getProperty("initiateoauth",defaultVal).toString();
			desc = "Specifies the process for obtaining or refreshing the OAuth access token, which maintains user access while an authenticated, authorized user is working.";
			values = "OFF,REFRESH,GETANDREFRESH";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Always reported as required, whatever AuthScheme holds, because the flag is fixed in
			// this block rather than derived from other entries.
			name = "OAuthClientId";
			defaultVal = "";
			value = properties.getProperty("oauthclientid",defaultVal).toString();
			desc = "Specifies the client ID (also known as the consumer key) assigned to your custom OAuth application. This ID is required to identify the application to the OAuth authorization server during authentication.";
			values = "";
			required = true;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Required as well. Like the other credential entries, any caller-supplied value is
			// echoed back in the result.
			name = "OAuthClientSecret";
			defaultVal = "";
			value = properties.getProperty("oauthclientsecret",defaultVal).toString();
			desc = "Specifies the client secret assigned to your custom OAuth application. This confidential value is used to authenticate the application to the OAuth authorization server. (Custom OAuth applications only.).";
			values = "";
			required = true;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Also fixed as required, so even a list built for Basic authentication marks
			// OAuthClientId, OAuthClientSecret and OAuthAccessToken as required.
			name = "OAuthAccessToken";
			defaultVal = "";
			value = properties.getProperty("oauthaccesstoken",defaultVal).toString();
			desc = "Specifies the OAuth access token used to authenticate requests to the data source. This token is issued by the authorization server after a successful OAuth exchange.";
			values = "";
			required = true;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default is a path string reported as it is; nothing in this method expands the
			// environment-style token it contains.
			name = "OAuthSettingsLocation";
			defaultVal = "%APPDATA%\\ExampleVendor\\OracleERP Data Provider\\OAuthSettings.txt";
			value = properties.getProperty("oauthsettingslocation",defaultVal).toString();
			desc = "Specifies the location of the settings file where OAuth values are saved.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional and empty by default. A CallbackURL setting in the JDBC URL replaces the
			// value taken from properties.
			name = "CallbackURL";
			defaultVal = "";
			value = properties.getProperty("callbackurl",defaultVal).toString();
			desc = "Identifies the URL users return to after authenticating to Oracle Fusion Cloud Financials via OAuth (Custom OAuth applications only).";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional and free text. Because values is empty, no choices are offered even though
			// scopes may have a fixed set elsewhere.
			name = "Scope";
			defaultVal = "";
			value = properties.getProperty("scope",defaultVal).toString();
			desc = "Specifies the scope of the authenticating user's access to the application, to ensure they get appropriate access to data.  If a custom OAuth application is needed, this is generally specified at the time the application is created.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The description ties this to OAuthSettingsLocation, but nothing here links the two
			// entries or checks that both are set.
			name = "OAuthVerifier";
			defaultVal = "";
			value = properties.getProperty("oauthverifier",defaultVal).toString();
			desc = "Specifies a verifier code returned from the OAuthAuthorizationURL . Used when authenticating to OAuth on a headless server, where a browser can't be launched. Requires both OAuthSettingsLocation and OAuthVerifier to be set.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional with an empty default, read from properties under oauthrefreshtoken.
			name = "OAuthRefreshToken";
			defaultVal = "";
			value = properties.getProperty("oauthrefreshtoken",defaultVal).toString();
			desc = "Specifies the OAuth refresh token used to request a new access token after the original has expired.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Reported as a string even though it holds a count of seconds; no parsing or range
			// check happens here.
			name = "OAuthExpiresIn";
			defaultVal = "";
			value = properties.getProperty("oauthexpiresin",defaultVal).toString();
			desc = "Specifies the duration in seconds, of an OAuth Access Token's lifetime. The token can be reissued to keep access alive as long as the user keeps working.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Free text with an empty default. The value is reported without any conversion from
			// or to a timestamp.
			name = "OAuthTokenTimestamp";
			defaultVal = "";
			value = properties.getProperty("oauthtokentimestamp",defaultVal).toString();
			desc = "Displays a Unix epoch timestamp in milliseconds that shows how long ago the current access token was created.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional, with an empty default and no choices. Its value is passed through exactly
			// as the caller or URL gave it.
			name = "SSLServerCert";
			defaultVal = "";
			value = properties.getProperty("sslservercert",defaultVal).toString();
			desc = "Specifies the certificate to be accepted from the server when connecting using TLS/SSL.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False. There is no choices array, because its values string is empty.
			name = "FirewallAutoDetect";
			defaultVal = "False";
			value = properties.getProperty("firewallautodetect",defaultVal).toString();
			desc = "TBD.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default NONE, with four choices. A caller value outside them is still reported
			// unchanged, since no block checks a value against its choices.
			name = "FirewallType";
			defaultVal = "NONE";
			value = properties.getProperty("firewalltype",defaultVal).toString();
			desc = "Specifies the protocol the provider uses to tunnel traffic through a proxy-based firewall.";
			values = "NONE,TUNNEL,SOCKS4,SOCKS5";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional address text with an empty default.
			name = "FirewallServer";
			defaultVal = "";
			value = properties.getProperty("firewallserver",defaultVal).toString();
			desc = "Identifies the IP address, DNS name, or host name of a proxy used to traverse a firewall and relay user queries to network resources.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default is the string 0, and it is not validated as a port number.
			name = "FirewallPort";
			defaultVal = "0";
			value = properties.getProperty("firewallport",defaultVal).toString();
			desc = "Specifies the TCP port to be used for a proxy-based firewall.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional, empty by default. The firewall credentials, unlike User and Password, keep
			// their names without a trailing space.
			name = "FirewallUser";
			defaultVal = "";
			value = properties.getProperty("firewalluser",defaultVal).toString();
			desc = "Identifies the user ID of the account authenticating to a proxy-based firewall.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional. Any value supplied by the caller is returned in the result as it is.
			name = "FirewallPassword";
			defaultVal = "";
			value = properties.getProperty("firewallpassword",defaultVal).toString();
			desc = "Specifies the password of the user account authenticating to a proxy-based firewall.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False, and free text rather than a two-choice list, because values is empty.
			name = "ProxyAutoDetect";
			defaultVal = "False";
			value = properties.getProperty("proxyautodetect",defaultVal).toString();
			desc = "Specifies whether the provider checks your system proxy settings for existing proxy server configurations, rather than using a manually specified proxy server.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional host text with an empty default.
			name = "ProxyServer";
			defaultVal = "";
			value = properties.getProperty("proxyserver",defaultVal).toString();
			desc = "Identifies the hostname or IP address of the proxy server through which you want to route HTTP traffic.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default is the text 80. Like FirewallPort, it is not parsed here.
			name = "ProxyPort";
			defaultVal = "80";
			value = properties.getProperty("proxyport",defaultVal).toString();
			desc = "Identifies the TCP port on your specified proxy server that has been reserved for routing HTTP traffic to and from the client.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default BASIC is in uppercase and is one of the five listed choices.
			name = "ProxyAuthScheme";
			defaultVal = "BASIC";
			value = properties.getProperty("proxyauthscheme",defaultVal).toString();
			desc = "Specifies the authentication method the provider uses when authenticating to the proxy server specified in the ProxyServer connection property.";
			values = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional, read under proxyuser, with no trailing space added to the name.
			name = "ProxyUser";
			defaultVal = "";
			value = properties.getProperty("proxyuser",defaultVal).toString();
			desc = "Provides the username of a user account registered with the proxy server specified in the ProxyServer connection property.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional. Any value given is echoed back in the result.
			name = "ProxyPassword";
			defaultVal = "";
			value = properties.getProperty("proxypassword",defaultVal).toString();
			desc = "Specifies the password of the user specified in the ProxyUser connection property.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default AUTO, one of four choices.
			name = "ProxySSLType";
			defaultVal = "AUTO";
			value = properties.getProperty("proxyssltype",defaultVal).toString();
			desc = "Specifies the SSL type to use when connecting to the proxy server specified in the ProxyServer connection property.";
			values = "AUTO,ALWAYS,NEVER,TUNNEL";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The description speaks of a semicolon-separated list, but only values is split into
			// choices, and that split uses commas, so this entry has no choices.
			name = "ProxyExceptions";
			defaultVal = "";
			value = properties.getProperty("proxyexceptions",defaultVal).toString();
			desc = "Specifies a semicolon-separated list of destination hostnames or IPs that are exempt from connecting through the proxy server set in the ProxyServer connection property.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The name ends in a lowercase f, so its lookup key is logfile.
			name = "Logfile";
			defaultVal = "";
			value = properties.getProperty("logfile",defaultVal).toString();
			desc = "Specifies the file path to the log file where the provider records its activities, such as authentication, query execution, and connection details.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 1, held as text. The 1 to 5 range in the description is not enforced here.
			name = "Verbosity";
			defaultVal = "1";
			value = properties.getProperty("verbosity",defaultVal).toString();
			desc = "Specifies the verbosity level of the log file, which controls the amount of detail logged. Supported values range from 1 to 5.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional, and empty by default.
			name = "LogModules";
			defaultVal = "";
			value = properties.getProperty("logmodules",defaultVal).toString();
			desc = "Specifies the core modules to include in the log file. Use a semicolon-separated list of module names. By default, all modules are logged.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default 100MB is a string with a unit, so callers cannot read it as a plain
			// integer.
			name = "MaxLogFileSize";
			defaultVal = "100MB";
			value = properties.getProperty("maxlogfilesize",defaultVal).toString();
			desc = "Specifies the maximum size of a single log file in bytes. For example, '10 MB'. When the file reaches the limit, the provider creates a new log file with the date and time appended to the name.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Reported default is the string -1.
			name = "MaxLogFileCount";
			defaultVal = "-1";
			value = properties.getProperty("maxlogfilecount",defaultVal).toString();
			desc = "Specifies the maximum number of log files the provider retains. When the limit is reached, the oldest log file is deleted to make space for a new one.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default is a path string, reported as it is with no expansion.
			name = "Location";
			defaultVal = "%APPDATA%\\ExampleVendor\\OracleERP Data Provider\\Schema";
			value = properties.getProperty("location",defaultVal).toString();
			desc = "Specifies the location of a directory containing schema files that define tables, views, and stored procedures. Depending on your service's requirements, this may be expressed as either an absolute path or a relative path.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The description contains commas, but only values is split into choices, so this
			// entry still has none.
			name = "BrowsableSchemas";
			defaultVal = "";
			value = properties.getProperty("browsableschemas",defaultVal).toString();
			desc = "Optional setting that restricts the schemas reported to a subset of all available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC .";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Free text with no choices. The value is reported as given.
			name = "Tables";
			defaultVal = "";
			value = properties.getProperty("tables",defaultVal).toString();
			desc = "Optional setting that restricts the tables reported to a subset of all available tables. For example, Tables=TableA,TableB,TableC .";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Same shape as Tables, read under the key views.
			name = "Views";
			defaultVal = "";
			value = properties.getProperty("views",defaultVal).toString();
			desc = "Optional setting that restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC .";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False, with no choices array.
			name = "AutoCache";
			defaultVal = "False";
			value = properties.getProperty("autocache",defaultVal).toString();
			desc = "Specifies whether the content of tables targeted by SELECT queries is automatically cached to the specified cache database.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional class name text, empty by default.
			name = "CacheDriver";
			defaultVal = "";
			value = properties.getProperty("cachedriver",defaultVal).toString();
			desc = "The driver class of a JDBC driver. The specified driver is used to connect to the target database for all caching operations.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional, and its value is a nested connection string reported unparsed.
			name = "CacheConnection";
			defaultVal = "";
			value = properties.getProperty("cacheconnection",defaultVal).toString();
			desc = "Specifies the connection string for the specified cache database.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default is a path string without a file name.
			name = "CacheLocation";
			defaultVal = "%APPDATA%\\ExampleVendor\\OracleERP Data Provider";
			value = properties.getProperty("cachelocation",defaultVal).toString();
			desc = "Specifies the path to the cache when caching to a file.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 600 as text; the AutoCache dependency in the description is not checked
			// here.
			name = "CacheTolerance";
			defaultVal = "600";
			value = properties.getProperty("cachetolerance",defaultVal).toString();
			desc = "Notes the tolerance, in seconds, for stale data in the specified cache database. Requires AutoCache to be set to True.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False. Nothing relates this entry to the cache entries around it.
			name = "Offline";
			defaultVal = "False";
			value = properties.getProperty("offline",defaultVal).toString();
			desc = "Gets the data from the specified cache database instead of live Oracle Fusion Cloud Financials data.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False, with no choices.
			name = "CacheMetadata";
			defaultVal = "False";
			value = properties.getProperty("cachemetadata",defaultVal).toString();
			desc = "Determines whether the provider caches table metadata to a file-based cache database.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The choices here are the four digit strings 0 to 3, and the default 3 is one of
			// them.
			name = "ReportedChildTablesDepth";
			defaultVal = "3";
			value = properties.getProperty("reportedchildtablesdepth",defaultVal).toString();
			desc = "Specifies how many levels of nested child objects are included when retrieving tables from the Oracle Fusion Cloud Financials.";
			values = "0,1,2,3";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default List, one of three choices: Minimal, List and All.
			name = "MetadataMode";
			defaultVal = "List";
			value = properties.getProperty("metadatamode",defaultVal).toString();
			desc = "Selects the metadata mode used to request table metadata from the Oracle Fusion Cloud Financials API.";
			values = "Minimal,List,All";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default All, one of four choices.
			name = "IncludedViewsVisibility";
			defaultVal = "All";
			value = properties.getProperty("includedviewsvisibility",defaultVal).toString();
			desc = "Controls whether related resources are included when retrieving table metadata from Oracle Fusion Cloud Financials.";
			values = "All,Public,Unlisted,None";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default latest is free text, because values is empty.
			name = "APIVersion";
			defaultVal = "latest";
			value = properties.getProperty("apiversion",defaultVal).toString();
			desc = "The Oracle Fusion Cloud Financials API version the provider uses to retrieve data.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The name has a capital T, but the lookup key is connectionlifetime in lowercase. The
			// default is the text 0.
			name = "ConnectionLifeTime";
			defaultVal = "0";
			value = properties.getProperty("connectionlifetime",defaultVal).toString();
			desc = "Specifies the maximum lifetime of a connection in seconds. When the specified time elapses, the provider closes the connection.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False, with no choices.
			name = "ConnectOnOpen";
			defaultVal = "False";
			value = properties.getProperty("connectonopen",defaultVal).toString();
			desc = "Specifies whether the provider establishes a connection to Oracle Fusion Cloud Financials immediately upon opening the connection. Set ConnectOnOpen to True if immediate connectivity verification is necessary.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The default is a lowercase false, unlike the False used by most other flags. The
			// text is reported exactly as written.
			name = "IncludeCustomChildObjects";
			defaultVal = "false";
			value = properties.getProperty("includecustomchildobjects",defaultVal).toString();
			desc = "Whether the provider exposes custom child objects as views.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Also defaults to lowercase false.
			name = "IncludeCustomObjects";
			defaultVal = "false";
			value = properties.getProperty("includecustomobjects",defaultVal).toString();
			desc = "Whether the provider exposes custom objects as views.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Reported default is the string -1.
			name = "MaxRows";
			defaultVal = "-1";
			value = properties.getProperty("maxrows",defaultVal).toString();
			desc = "Specifies the maximum number of rows returned for queries that do not include either aggregation or GROUP BY.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Optional free text, and its value is not parsed here.
			name = "Other";
			defaultVal = "";
			value = properties.getProperty("other",defaultVal).toString();
			desc = "Specifies advanced connection properties for specialized scenarios. Use this property only under the guidance of our Support team to address specific issues.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 60 as text. Its dependency on UseConnectionPooling is not checked.
			name = "PoolIdleTimeout";
			defaultVal = "60";
			value = properties.getProperty("poolidletimeout",defaultVal).toString();
			desc = "Specifies the maximum idle time, in seconds, that a connection can remain in the pool before being closed.  Requires UseConnectionPooling=True.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The reported defaults of 100 here and 1 in PoolMinSize are independent strings;
			// nothing checks that the minimum stays below the maximum.
			name = "PoolMaxSize";
			defaultVal = "100";
			value = properties.getProperty("poolmaxsize",defaultVal).toString();
			desc = "Specifies the maximum number of connections allowed in the connection pool.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 1, held as text.
			name = "PoolMinSize";
			defaultVal = "1";
			value = properties.getProperty("poolminsize",defaultVal).toString();
			desc = "Specifies the minimum number of connections to be maintained in the connection pool at all times.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 60, held as text.
			name = "PoolWaitTime";
			defaultVal = "60";
			value = properties.getProperty("poolwaittime",defaultVal).toString();
			desc = "Specifies the maximum number of seconds a connection request waits for an available connection in the pool. If the wait exceeds this time, an error is returned.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// The format shown in the description is not validated.
			name = "PseudoColumns";
			defaultVal = "";
			value = properties.getProperty("pseudocolumns",defaultVal).toString();
			desc = "Specifies the pseudocolumns to expose as table columns, expressed as a string in the format 'TableName=ColumnName;TableName=ColumnName'.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 500, held as text.
			name = "RowScanDepth";
			defaultVal = "500";
			value = properties.getProperty("rowscandepth",defaultVal).toString();
			desc = "The maximum number of rows to scan to look for the columns available in a table.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Read only from properties or from the URL. The static runtimeKey that connect falls
			// back on is not consulted, so it never appears in this list.
			name = "RTK";
			defaultVal = "";
			value = properties.getProperty("rtk",defaultVal).toString();
			desc = "Specifies the runtime key for licensing the provider. If unset or invalid, the provider defaults to the standard licensing method. This property is only required in environments where the standard licensing method is unsupported or requires a runtime key.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default 60, held as text.
			name = "Timeout";
			defaultVal = "60";
			value = properties.getProperty("timeout",defaultVal).toString();
			desc = "Specifies the maximum time, in seconds, that the provider waits for a server response before throwing a timeout error.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// Default False. The Pool entries above list their own defaults whatever this entry
			// holds.
			name = "UseConnectionPooling";
			defaultVal = "False";
			value = properties.getProperty("useconnectionpooling",defaultVal).toString();
			desc = "Enables the connection pooling feature, which allows the provider to reuse existing connections instead of creating new ones for each request.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		{
		 ConnectionProperty cp;
		 String defaultVal = "";
		 String name = "";
		 String value = "";
		 boolean required = false;
		 String desc = "";
		 String values = "";
			// This is the last block, so it is the final entry in the returned array.
			name = "UserDefinedViews";
			defaultVal = "";
			value = properties.getProperty("userdefinedviews",defaultVal).toString();
			desc = "Specifies a filepath to a JSON configuration file that defines custom views. The provider automatically detects and uses the views specified in this file.";
			values = "";
			required = false;
			cp = new ConnectionProperty(name, value, required, desc, (values.split(",").length == 1 ? null : values.split(",")));
			if (metadata.containsKey(name.toLowerCase())) {
				cp = metadata.get(name.toLowerCase());
				cp.description = desc;
				cp.name = name;
				cp.required = required;
				cp.choices = values.split(",").length == 1 ? null : values.split(",");
			}
			pl.add(cp);
		}
		// Converts the entries in list order. The ConnectionProperty objects themselves are not
		// returned.
		List<DriverPropertyInfo> propertyInfoList = new ArrayList<DriverPropertyInfo>();
		for(int i = 0; i < pl.size(); i++) {
			ConnectionProperty property = pl.get(i);
			String name = property.name;
			// The names User and Password are reported with one trailing space. connect strips all
			// spaces from keys, so a tool that sends such a name back as a property key still
			// reaches user or password.
			if(name.equalsIgnoreCase("user")) name += " ";
			else if(name.equalsIgnoreCase("password")) name += " ";
			propertyInfoList.add(createPropertyInfo(name, property.value, property.required, property.description, property.choices));
		}
		// Passing a zero-length array lets toArray allocate one of exactly the right size.
		return propertyInfoList.toArray(new DriverPropertyInfo[0]);
	}

	/**
	 * Reads the definitions as a cursor and builds one DriverPropertyInfo per row. Column 0 is the
	 * name, 3 the value, 5 the description, 4 the choices and 6 the required flag.
	 */
	private DriverPropertyInfo[] buildPropertyInfo(PropertyDefinitions product) {
		List<DriverPropertyInfo> propertyInfoList = new ArrayList<DriverPropertyInfo>();
		while(product.next()) {
			// Choices are split only when the string contains a comma, so a single choice becomes
			// null, just as in the hand-built list. For example, A,B gives two choices and A gives
			// none. required is true only for the text true in any case.
			String choicesString = product.getColumn(4);
			propertyInfoList.add(createPropertyInfo(product.getColumn(0),product.getColumn(3),product.getColumn(6).equalsIgnoreCase("true"),product.getColumn(5),choicesString.indexOf(",") > -1 ? choicesString.split(",") : null));
		}
		return propertyInfoList.toArray(new DriverPropertyInfo[propertyInfoList.size()]);
	}

	/**
	 * Copies one property from props into inputs under key. A present value is copied as its
	 * string form, except that the CustomizedLog key and any InputStream are copied as raw
	 * objects. An absent key takes defaultValue when that is not null; otherwise inputs is left
	 * untouched, so an earlier entry under the same key survives.
	 */
	private static void copyProperty(Hashtable<String, Object> inputs, String propertyName, Properties props, String key, String defaultValue) {
		Object value = props.get(key);
		// This is tested first so that this key never falls back to a default and keeps its object
		// form even when it is not an InputStream.
		if(StringUtils.equalsIgnoreCase("CustomizedLog", key)) {
			if (props.containsKey(key)) {
					inputs.put(key, value);
			}
		} else if(value instanceof InputStream){
			inputs.put(key, value);
		} else if(props.containsKey(key)) {
			inputs.put(key, value.toString());
		} else if (defaultValue != null) {
			inputs.put(key, defaultValue);
		}
	}

	/**
	 * Stores a value under key, keeping InputStream objects and converting everything else with
	 * toString. A null value would throw, but connect passes only values taken from a Properties
	 * object, which holds no nulls.
	 */
	private static void putProperty(Hashtable<String, Object> inputs, String key, Object value){
		if (value instanceof InputStream) {
			inputs.put(key, value);
		} else {
			inputs.put(key, value.toString());
		}
	}

	/**
	 * Creates the object with a null value and then assigns each field. A null value stays null,
	 * and choices may be null when there is no fixed list.
	 */
	private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
		DriverPropertyInfo propertyInfo = new DriverPropertyInfo(name, null);
		propertyInfo.value = (value != null) ? value.toString() : null;
		propertyInfo.required = required;
		propertyInfo.description = description;
		propertyInfo.choices = choices;
		return propertyInfo;
	}

	/**
	 * Returns false, so the driver makes no claim of passing the JDBC compliance tests.
	 */
	public boolean jdbcCompliant() {
		return false;
	}

	/**
	 * Throws on every call instead of returning a logger, so callers cannot reach the driver's
	 * logging through this method.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("Not supported yet.");
	}

	/**
	 * A mutable holder used only inside getPropertyInfo. The merge step overwrites name,
	 * description, required and choices on entries parsed from the URL, while keeping their value.
	 * As an inner class, each instance keeps a reference to its driver.
	 */
	class ConnectionProperty {
		public String name;
		public String value;
		public boolean required;
		public String description;
		public String[] choices;

		public ConnectionProperty(String name, String value, boolean required, String description, String[] choices){
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}
	}
}
