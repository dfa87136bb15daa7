/*
 * Describes one computed column: a() returns true, both value lookups return null, and b() builds
 * new mpb metadata from the wrapped expression on each call.
 */
package LorneVo;

import java.sql.Types;

class ColumnInfoSource implements lfc {
    private drb expression;

    public ColumnInfoSource(drb expression) {
        this.expression = expression;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public Object a(tob row, int columnIndex) throws Exception {
        return null;
    }

    @Override
    public String a(tob row) throws Exception {
        return null;
    }

    @Override
    public vmb b() {
        // Every field is fixed, a VARCHAR of length 2000, except the two values taken from
        // expression.c() and expression.d().
        return new mpb(-1,
                  "",
                  "",
                  "",
                  "",
                  expression.c(),
                  expression.d(),
                  Types.VARCHAR,
                  0,
                  2000, 0, 0, false, false, false, true, true, false, false, null, null, null);
    }
}
