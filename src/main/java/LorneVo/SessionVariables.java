/*
 * Keeps one connection's MySQL-style session variables in a Hashtable keyed by lower-cased name.
 * Each instance starts from its own copy of a class-wide default table built by the first
 * constructor. setVariable stores values, resolves the NULL and DEFAULT keywords and reports each
 * change to the kgc connection. The typed getters fall back to a caller default when parsing
 * fails, four limit variables are never modifiable, and duplicate, clone and assignFrom copy the
 * table so the copies change independently.
 */
package LorneVo;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;

class SessionVariables {

    /**
     * Names are lower case so they match the stored keys; these fields are public and not final.
     */
    public static String VERSION_COMMENT = "version_comment";
    public static String MAX_ALLOWED_PACKET = "max_allowed_packet";
    public static String NET_BUFFER_LENGTH = "net_buffer_length";
    public static String CHARACTER_SET_CLIENT = "character_set_client";
    public static String CHARACTER_SET_SERVER = "character_set_server";
    public static String CHARACTER_SET_CONNECTION = "character_set_connection";
    public static String CHARACTER_SET_RESULTS = "character_set_results";
    public static String SQL_MODE = "sql_mode";
    public static String AUTO_INCREMENT_INCREMENT = "auto_increment_increment";
    public static String AUTO_INCREMENT_OFFSET = "auto_increment_offset";
    public static String AUTOCOMMIT = "autocommit";
    public static String LOWER_CASE_TABLE_NAMES = "lower_case_table_names";
    public static String SQL_SAFE_UPDATES = "sql_safe_updates";
    public static String SQL_QUOTE_SHOW_CREATE = "sql_quote_show_create";
    public static String WAIT_TIMEOUT = "wait_timeout";
    public static String INTERACTIVE_TIMEOUT = "interactive_timeout";
    public static String SQL_SELECT_LIMIT = "sql_select_limit";
    public static String SQL_AUTO_IS_NULL = "sql_auto_is_null";
    public static String VERSION = "version";
    public static String GENERAL_LOG = "general_log";
    public static String GENERAL_LOG_FILE = "general_log_file";
    public static String NET_WRITE_TIMEOUT = "net_write_timeout";
    public static String OLD_PASSWORDS = "old_passwords";
    public static String PERFORMANCE_SCHEMA = "performance_schema";
    public static String LOG_OUTPUT = "log_output";
    public static String MAX_CONNECTIONS = "max_connections";
    public static String MAX_SESSIONS = "max_sessions";
    public static String MAX_USERS = "max_users";
    public static String MAX_DATABASES = "max_databases";
    public static String REQUIRE_SSL = "require_ssl";
    public static String ENABLE_SSL = "enable_ssl";
    public static String TIME_ZONE = "time_zone";
    public static String SYSTEM_TIME_ZONE = "system_time_zone";
    public static String TX_ISOLATION = "tx_isolation";
    public static String QUERY_CACHE_SIZE = "query_cache_size";
    public static String QUERY_CACHE_TYPE = "query_cache_type";
    public static String INIT_CONNECT = "init_connect";
    public static String CLOUDHUB_SSL_CERT = "cloudhub_ssl_cert";

    /**
     * Built from the constants' values when the class loads; isModifiable returns false for these
     * names.
     */
    private static final String[] LIMITED_VARIABLE_NAMES = { MAX_CONNECTIONS, MAX_SESSIONS, MAX_USERS, MAX_DATABASES };

    /**
     * Read only when the default table is first built, so changing it later does not alter the
     * version default.
     */
    public static String SERVER_VERSION = "5.7.6";
    /**
     * Shared by all instances and filled once; applyVariable also reads it to resolve DEFAULT.
     */
    private static Hashtable DEFAULT_VALUES;

    private Hashtable variables;
    /**
     * May be null, in which case changes are stored but not reported.
     */
    private kgc connection;

    public SessionVariables(kgc conn) {
        connection = conn;
        // Defaults are built only on first use, under the class lock so that a concurrent
        // constructor waits for the whole table. Later constructors reuse the same table.
        synchronized (SessionVariables.class) {
        if (DEFAULT_VALUES == null)
        {
            DEFAULT_VALUES = new Hashtable();

            DEFAULT_VALUES.put(CHARACTER_SET_CLIENT, fse.c);
            DEFAULT_VALUES.put(CHARACTER_SET_SERVER, fse.c);
            DEFAULT_VALUES.put(CHARACTER_SET_CONNECTION, fse.c);
            DEFAULT_VALUES.put(CHARACTER_SET_RESULTS, fse.c);
            DEFAULT_VALUES.put(AUTO_INCREMENT_INCREMENT, "1");
            DEFAULT_VALUES.put(AUTO_INCREMENT_OFFSET, "1");
            DEFAULT_VALUES.put(AUTOCOMMIT, "1");
            DEFAULT_VALUES.put(MAX_ALLOWED_PACKET, pmc.a + "");
            DEFAULT_VALUES.put(NET_BUFFER_LENGTH, "16384");
            DEFAULT_VALUES.put(VERSION_COMMENT, "26.0.9770.0");
            DEFAULT_VALUES.put(SQL_MODE, "NO_AUTO_VALUE_ON_ZERO,NO_KEY_OPTIONS,NO_TABLE_OPTIONS,"
            + "STRICT_TRANS_TABLES,NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION");
            DEFAULT_VALUES.put(LOWER_CASE_TABLE_NAMES, "1");
            DEFAULT_VALUES.put(SQL_SAFE_UPDATES, "0");
            DEFAULT_VALUES.put(SQL_QUOTE_SHOW_CREATE, "1");
            DEFAULT_VALUES.put(WAIT_TIMEOUT, "28800");
            DEFAULT_VALUES.put(INTERACTIVE_TIMEOUT, "28800");
            // Larger than Long.MAX_VALUE, so it can only be kept as text.
            DEFAULT_VALUES.put(SQL_SELECT_LIMIT, "18446744073709551615");
            DEFAULT_VALUES.put(SQL_AUTO_IS_NULL, "OFF");
            DEFAULT_VALUES.put(VERSION, SERVER_VERSION);
            DEFAULT_VALUES.put(GENERAL_LOG, "0");
            DEFAULT_VALUES.put(GENERAL_LOG_FILE, "");
            DEFAULT_VALUES.put(NET_WRITE_TIMEOUT, "60");
            DEFAULT_VALUES.put(OLD_PASSWORDS, "0");
            DEFAULT_VALUES.put(PERFORMANCE_SCHEMA, "0");
            DEFAULT_VALUES.put(LOG_OUTPUT, "FILE");

            DEFAULT_VALUES.put(MAX_CONNECTIONS, "0");
            DEFAULT_VALUES.put(MAX_SESSIONS, "0");
            // Integer.MAX_VALUE + "" gives "2147483647".
            DEFAULT_VALUES.put(MAX_USERS, Integer.MAX_VALUE + "");
            DEFAULT_VALUES.put(MAX_DATABASES, Integer.MAX_VALUE + "");

            DEFAULT_VALUES.put(REQUIRE_SSL, "FALSE");
            DEFAULT_VALUES.put(ENABLE_SSL, "TRUE");
            DEFAULT_VALUES.put(TIME_ZONE, "SYSTEM");
            // Overwritten at the end of this block by the id of Calendar's time zone.
            DEFAULT_VALUES.put(SYSTEM_TIME_ZONE, TimeZone.getDefault().getID());

            DEFAULT_VALUES.put(QUERY_CACHE_SIZE, "0");
            DEFAULT_VALUES.put(QUERY_CACHE_TYPE, "OFF");

            DEFAULT_VALUES.put(TX_ISOLATION, "REPEATABLE-READ");

            DEFAULT_VALUES.put(INIT_CONNECT, "");
            DEFAULT_VALUES.put(CLOUDHUB_SSL_CERT, "");

            DEFAULT_VALUES.put(SYSTEM_TIME_ZONE, Calendar.getInstance().getTimeZone().getID());
        }
        }

        // Each instance gets its own table, so setVariable never changes the shared defaults.
        variables = copyTable(DEFAULT_VALUES);
    }

    /**
     * Retrieves a specified variable
     */
    public String getVariable(String name) {
        // Lookups ignore case through lower-casing; an unknown name gives null, and a null name
        // throws NullPointerException.
        String key = name.toLowerCase();
        if (variables.containsKey(key))
            return (String) variables.get(key);
        else
            return null;
    }

    /**
     * The limit names are checked first with jif.n against the name as given; any other name is
     * modifiable only if it already exists, so autocommit gives true and max_users false.
     */
    public boolean isModifiable(String name) {
        boolean modifiable = true;
        for (String varname : LIMITED_VARIABLE_NAMES) {
            if (jif.n(varname, name)) {
                modifiable = false;
                break;
            }
        }
        if (!modifiable)
            return modifiable;
        return hasVariable(name);
    }

    public int getIntVariable(String name, int defaultValue) {
        try {
            // A missing variable passes null to jif.a, and any yse it throws yields defaultValue.
            int value = jif.a(getVariable(name), defaultValue);
            return value;
        } catch (yse err) {
            return defaultValue;
        }
    }

    public boolean getBooleanVariable(String name, boolean defaultValue) {
        try {
            return jif.c(getVariable(name), defaultValue);
        } catch (yse err) {
            return defaultValue;
        }
    }

    public boolean hasVariable(String name) {
        String key = name.toLowerCase();
        return variables.containsKey(key);
    }

    /**
     * Updates a specified variable
     */
    public void setVariable(String name, String value) {
        applyVariable(name, value, false);
    }

    /**
     * A null value is ignored entirely. Example: setVariable("AutoCommit", "default") stores "1"
     * under autocommit, while a name with no default stores an empty string. Names not yet present
     * are added.
     */
    private void applyVariable(String name, String value, Boolean skipNotify) {
        if (null == value)
            return;
        else if (value.equalsIgnoreCase("NULL"))
            value = "";
        else if (value.equalsIgnoreCase("DEFAULT")) {
            // Lower-casing here lets DEFAULT resolve mixed-case names against the lower-case
            // default keys.
            name = name.toLowerCase();
            if (DEFAULT_VALUES.containsKey(name))
                value = (String) DEFAULT_VALUES.get(name);
            else
                value = "";
        }
        variables.put(name.toLowerCase(), value);
        if (!skipNotify)
            notifyChange(name.toLowerCase(), value);
    }

    /**
     * Retrieves all the session variable names
     * @return A string array of session variable names
     */
    public String[] getVariableNames() {
        // The order follows the Hashtable's enumeration, which is unspecified.
        String[] names = new String[variables.size()];
        Enumeration keys = variables.keys();
        int index = 0;
        while (keys.hasMoreElements())
            names[index++] = (String) keys.nextElement();
        return names;
    }

    /**
     * Retrieves a new instance of the SessionVariables that contain a clone of the same values
     * @return A new SessionVariables object
     */
    public SessionVariables duplicate() {
        // The constructor first copies the defaults, and assignFrom then replaces them with this
        // table; the copy shares the same connection.
        SessionVariables copy = new SessionVariables(connection);
        copy.assignFrom(this);
        return copy;
    }

    public void assignFrom(SessionVariables other) {
        // Replaces the whole table without notifying the connection of any changed value.
        variables = copyTable(other.variables);
    }

    /**
     * A shallow copy: keys and values are shared, and both are strings.
     */
    private Hashtable copyTable(Hashtable table) {
        Hashtable copied = new Hashtable();
        Enumeration keys = table.keys();
        String key;
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            copied.put(key, table.get(key));
        }
        return copied;
    }

    private void notifyChange(String name, String value) {
        if (connection != null)
            connection.a(name, value);
    }

    /**
     * Returns duplicate() rather than calling Object.clone, which would throw because this class
     * does not implement Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}
