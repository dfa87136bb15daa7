/*
 * Each detail is paired by position with a name in DETAILS and stored as a text property. The int
 * and boolean details are autoboxed and so are always stored; only the String details and the
 * values list can be left out.
 */
package LorneVo;

import java.util.List;

/**
 * A column description built from its full set of details, each readable as a property of the
 * same name (null details are left out).
 */
public class mpb extends vmb
{
    private static final String[] DETAILS = { "position", "catalog", "schema", "table", "tableLabel",
        "name", "label", "sqlType", "nativeType", "size", "precision", "scale", "autoIncrement",
        "caseSensitive", "signed", "nullable", "searchable", "readOnly", "writable", "typeName",
        "defaultValue", "values" };

    public mpb(int position, String catalog, String schema, String table, String tableLabel, String name,
        String label, int sqlType, int nativeType, int size, int precision, int scale, boolean autoIncrement,
        boolean caseSensitive, boolean signed, boolean nullable, boolean searchable, boolean readOnly,
        boolean writable, String typeName, String defaultValue, List values)
    {
        super(name);
        // This array must list the details in exactly the same order as DETAILS, or each value is
        // stored under the wrong name.
        Object[] given = { position, catalog, schema, table, tableLabel, name, label, sqlType, nativeType,
            size, precision, scale, autoIncrement, caseSensitive, signed, nullable, searchable, readOnly,
            writable, typeName, defaultValue, values };
        for (int i = 0; i < DETAILS.length; i++)
        {
            // The values list is stored as its own String.valueOf text. A null String or a null
            // list is skipped and is not stored as "null".
            if (given[i] != null)
                setProperty(DETAILS[i], String.valueOf(given[i]));
        }
    }
}
