/*
 * Covers three helpers: SessionVariables, the static checks in QueryShapeAnalyzer, and
 * ColumnInfoSource. For SessionVariables it checks case-insensitive reads with built-in defaults,
 * typed reads with fallbacks, change notification and copying. For QueryShapeAnalyzer it checks
 * results over select lists, table lists and join chains built from the short-named classes.
 * ColumnInfoSource is checked for the column description it derives from one expression.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class QueryHelpersTest {

  @Test
  void sessionVariablesReadSetAndCopy() throws Exception {
    List<String> heard = new ArrayList<>();
    // The listener hears each change with the name lowercased, as "AutoCommit" shows.
    SessionVariables vars = new SessionVariables((name, value) -> heard.add(name + "=" + value));
    assertEquals("1", vars.getVariable("AUTOCOMMIT"));
    // Names ignore case; wait_timeout has the built-in 28800, so the fallback 5 is not used.
    assertEquals(28800, vars.getIntVariable("Wait_Timeout", 5));
    // For sql_mode the integer read returns the given fallback 7.
    assertEquals(7, vars.getIntVariable("sql_mode", 7));
    assertFalse(vars.getBooleanVariable("sql_auto_is_null", true));
    assertTrue(vars.getBooleanVariable("version", true));
    vars.setVariable("AutoCommit", "0");
    assertEquals(List.of("autocommit=0"), heard);

    // Changing the duplicate leaves both the original and the clone at "0", so neither shares
    // state with the duplicate.
    SessionVariables copy = vars.duplicate();
    SessionVariables clone = (SessionVariables) vars.clone();
    copy.setVariable("autocommit", "1");
    assertEquals("0", vars.getVariable("autocommit"));
    assertEquals("0", clone.getVariable("autocommit"));
  }

  @Test
  void sessionVariablesNullDefaultAndModifiable() {
    List<String> heard = new ArrayList<>();
    SessionVariables vars = new SessionVariables((name, value) -> heard.add(name + "=" + value));
    // The string "null" stores an empty value, and "Default" in any case restores the built-in
    // value (28800). A variable with no built-in default becomes empty.
    vars.setVariable("WAIT_TIMEOUT", "null");
    assertEquals("", vars.getVariable("wait_timeout"));
    vars.setVariable("wait_timeout", "Default");
    assertEquals("28800", vars.getVariable("wait_timeout"));
    vars.setVariable("my_var", "DEFAULT");
    assertEquals("", vars.getVariable("MY_VAR"));
    // Setting a null value sends no notification, which is why only three changes are heard.
    vars.setVariable("sql_mode", null);
    assertEquals(List.of("wait_timeout=", "wait_timeout=28800", "my_var="), heard);

    // Each of three lookups ignores case; an unknown name is reported as not modifiable.
    assertFalse(vars.isModifiable("Max_Users"));
    assertTrue(vars.isModifiable("My_Var"));
    assertFalse(vars.isModifiable("unknown_var"));
  }

  private static final ztb TABLE = new ztb("T", "id", null, null);

  private static gsb column(String name, String table) {
    return new gsb(name, new ztb(table, "id", null, null));
  }

  private static ptb query(ztb from, drb... select) {
    return new ptb(new crb<>(select), new crb<>(), from);
  }

  @Test
  void queryShapeOfSelectLists() {
    gsb col = column("x", "T");
    // UPPER at top level or LOWER nested under MAX gives true. A lowercase "max" over a plain
    // column gives false.
    assertTrue(QueryShapeAnalyzer.containsSubqueryExpr(new crb<>(col, new esb("UPPER", col))));
    assertTrue(QueryShapeAnalyzer.containsSubqueryExpr(new crb<>(new esb("MAX", new esb("LOWER", col)))));
    assertFalse(QueryShapeAnalyzer.containsSubqueryExpr(new crb<>(col, new esb("max", col))));

    crb<drb> nested = new crb<>(new esb("MAX", new esb("RAND")));
    // RAND nested under MAX is missed by the top-level check but found by the nested one; "now" is
    // found in lowercase.
    assertFalse(QueryShapeAnalyzer.containsNonDeterministic(nested));
    assertTrue(QueryShapeAnalyzer.containsNestedNonDeterministic(nested));
    assertTrue(QueryShapeAnalyzer.containsNonDeterministic(new crb<>(new esb("now"))));

    ztb other = new ztb("U", "id", null, null);
    // Only the utb holding two entries in its last list counts as multi-table; one entry, or a
    // ptb, does not.
    assertTrue(QueryShapeAnalyzer.isMultiTableQuery(new utb(new crb<>(col), new crb<>(), new crb<>(TABLE, other))));
    assertFalse(QueryShapeAnalyzer.isMultiTableQuery(new utb(new crb<>(col), new crb<>(), new crb<>(TABLE))));
    assertFalse(QueryShapeAnalyzer.isMultiTableQuery(query(TABLE, col)));
  }

  @Test
  void singleRowAggregate() {
    gsb col = column("x", "T");
    esb max = new esb("MAX", col);
    // Only MAX and MIN together pass. Replacing one with sum or a padded " Count ", adding a plain
    // column, using a constant argument, an empty list or a non-empty second list each fail.
    assertTrue(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE, max, new esb("MIN", col))));
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE, max, new esb("sum", col))));
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE, new esb(" Count ", col), max)));
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE, max, col)));
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE, new esb("MAX", new orb("1")))));
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE)));
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(new ptb(new crb<>(max), new crb<>(col), TABLE)));
    // A constant counts only when the query reads no real table.
    assertFalse(QueryShapeAnalyzer.isSingleRowAggregate(query(TABLE, new orb("1"))));
    assertTrue(QueryShapeAnalyzer.isSingleRowAggregate(query(null, new orb("1"))));
    ztb noTable = new ztb("NO_TABLE_QUERY_TABLE", null, null, null);
    // This table name is treated like no table, so a constant may sit beside MAX.
    assertTrue(QueryShapeAnalyzer.isSingleRowAggregate(query(noTable, new orb("1"), max)));
  }

  @Test
  void joinQuestions() {
    trb onKeys = new trb(column("id", "A"), wmb.EQUAL, column("id", "B"));
    ztb a = new ztb("A", "id", null, new msb(1, new ztb("B", "id", null, null), onKeys));
    // Equal id keys on both sides make the join reorderable, and its condition deterministic, but
    // not simple.
    assertTrue(QueryShapeAnalyzer.isJoinReorderable(a));
    assertTrue(QueryShapeAnalyzer.isJoinOnDeterministic(a.e()));
    assertFalse(QueryShapeAnalyzer.isSimpleJoinCondition(a));

    trb notEqual = new trb(column("id", "A"), wmb.BIGGER, column("id", "B"));
    ztb c = new ztb("C", "id", null, null);
    ztb b = new ztb("B", "id", new ztb("N", "k", null, null), new msb(2, c, null));
    ztb chain = new ztb("A", "id", null, new msb(1, b, notEqual));
    // With BIGGER as operator and a nested join of type 2, the chain is not reorderable nor
    // deterministic, yet it counts as simple.
    assertFalse(QueryShapeAnalyzer.isJoinReorderable(chain));
    assertFalse(QueryShapeAnalyzer.isJoinOnDeterministic(chain.e()));
    assertTrue(QueryShapeAnalyzer.isSimpleJoinCondition(chain));
    // Other keys, or another join type on the right side, keep the join in place.
    trb otherKeys = new trb(column("name", "X"), wmb.EQUAL, column("title", "Y"));
    assertFalse(QueryShapeAnalyzer.isJoinReorderable(new ztb("A", "id", null, new msb(1, c, otherKeys))));
    ztb mixed = new ztb("A", "id", null, new msb(1, new ztb("B", "id", null, new msb(2, c, null)), null));
    assertFalse(QueryShapeAnalyzer.isJoinReorderable(mixed));
    // A null join is treated as deterministic.
    assertTrue(QueryShapeAnalyzer.isJoinOnDeterministic(null));
  }

  @Test
  void columnOfAnExpression() throws Exception {
    // One expression with a name and a label yields a VARCHAR column of size 2000; both a(...)
    // lookups return null.
    lfc source = new ColumnInfoSource(new drb("total", "Total Price"));
    vmb info = source.b();
    assertEquals("total", info.g());
    assertEquals("Total Price", info.a("label"));
    assertEquals(String.valueOf(Types.VARCHAR), info.a("sqlType"));
    assertEquals("2000", info.a("size"));
    assertNull(source.a(new tob()));
    assertNull(source.a(new tob(), 0));
  }
}
