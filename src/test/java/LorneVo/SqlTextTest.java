/*
 * Checks the SQL text helpers. SqlTypeParser is tested both for reading type and column
 * definitions from a Tokenizer and for writing types, columns and DESC/COLLATE clauses with MySQL
 * identifier quoting. BooleanConditionRewriter is tested on conditions: plain value operands of
 * AND and NOT become "IS TRUE" comparisons, while subtrees that are already conditions are left as
 * they are.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlTextTest {
  private static final SqlDialect MYSQL = new SqlDialect();
  /**
   * Casts every expression to LiteralExpression, so it works only for literal arguments.
   */
  private static final ExpressionFormatter QUOTE =
      e -> MYSQL.quoteIdentifier(((LiteralExpression) e).getValue());
  /**
   * Includes the two-word "DOUBLE PRECISION" to test multi-word matching.
   */
  private static final String[] TYPES = {"INT", "DOUBLE", "DOUBLE PRECISION", "VARCHAR"};

  @Test
  void parsesTypesAndColumns() throws Exception {
    // With a null type list any name is taken; arguments are split at commas and trimmed.
    DataTypeSpec decimal = SqlTypeParser.parseDataType(new Tokenizer("DECIMAL(10, 2)"), null);
    assertEquals("DECIMAL", decimal.getName());
    assertArrayEquals(new String[] {"10", "2"}, decimal.getArguments());

    ColumnDefinition id = SqlTypeParser.parseColumnDefinition(
        new Tokenizer("id INT PRIMARY KEY NOT NULL"), TYPES, null);
    assertEquals("id", id.name);
    assertEquals("INT", id.typeName);
    assertTrue(id.primaryKey);
    assertFalse(id.nullable);
    // Names resolved to an empty string keep the original token; others become "col_"+name, and
    // the backticks are already gone from the token text.
    ColumnNameResolver resolver = t -> t.text.startsWith("x") ? "" : "col_" + t.text;
    assertEquals("col_n", SqlTypeParser.parseColumnDefinition(
        new Tokenizer("`n` VARCHAR(20)"), TYPES, resolver).name);
    assertEquals("xn", SqlTypeParser.parseColumnDefinition(
        new Tokenizer("xn INT"), TYPES, resolver).name);
    // PRIMARY without KEY is rejected.
    assertThrows(DriverException.class, () -> SqlTypeParser.parseColumnDefinition(
        new Tokenizer("id INT PRIMARY id"), TYPES, null));
  }

  @Test
  void allowedTypeListBranches() throws Exception {
    Tokenizer tokens = new Tokenizer("double precision(8)");
    // The lowercase words match the listed two-word type, and the argument is consumed up to the
    // end.
    DataTypeSpec multi = SqlTypeParser.parseDataType(tokens, TYPES);
    assertEquals("DOUBLE PRECISION", multi.getName());
    assertArrayEquals(new String[] {"8"}, multi.getArguments());
    assertTrue(tokens.isAtEnd());
    tokens = new Tokenizer("double x");
    // Only DOUBLE is taken when the next word is not PRECISION, leaving "x" for the caller.
    assertEquals("DOUBLE", SqlTypeParser.parseDataType(tokens, TYPES).getName());
    assertEquals("x", tokens.next().text);
    assertThrows(DriverException.class,
        () -> SqlTypeParser.parseDataType(new Tokenizer("TEXT"), TYPES));
  }

  @Test
  void writesTypesColumnsAndClauses() throws Exception {
    // An empty length omits the parentheses even when a scale is given.
    assertEquals("NUMERIC", SqlTypeParser.formatType("NUMERIC", "", "2"));
    assertEquals("CHAR(5)", SqlTypeParser.formatType("CHAR", "5", null));
    assertEquals("DECIMAL(10,2)", SqlTypeParser.formatType("DECIMAL", "10", "2"));

    ColumnDefinition column = new ColumnDefinition();
    column.name = "my`id ";
    column.typeName = "INT";
    column.length = "11";
    column.primaryKey = true;
    column.defaultValue = "0";
    // The name is trimmed, quoted and its backtick doubled. Output starts with a space so it can
    // follow a comma.
    assertEquals(" `my``id` INT(11) PRIMARY KEY DEFAULT 0",
        SqlTypeParser.buildColumnDefinition(column, MYSQL));

    LiteralExpression a = new LiteralExpression("a");
    LiteralExpression b = new LiteralExpression("b");
    // DESC with two columns gives "-(" plus the quoted list plus ")". COLLATE without a second
    // argument falls back to utf8mb4_unicode_ci, and a call with no arguments yields null.
    assertEquals("-(`a`, `b`)", SqlTypeParser.buildDescendingColumns(new FunctionCall("DESC", a, b), QUOTE));
    assertEquals("`a` collate utf8mb4_unicode_ci",
        SqlTypeParser.buildCollateClause(new FunctionCall("COLLATE", a), QUOTE));
    assertEquals("`a` collate latin1_bin", SqlTypeParser.buildCollateClause(
        new FunctionCall("COLLATE", a, new LiteralExpression("latin1_bin")), QUOTE));
    assertNull(SqlTypeParser.buildDescendingColumns(new FunctionCall("DESC"), QUOTE));
    assertNull(SqlTypeParser.buildCollateClause(new FunctionCall("COLLATE"), QUOTE));
  }

  @Test
  void rewritesPlainOperandsToIsTrue() throws Exception {
    BooleanConditionRewriter rewriter = new BooleanConditionRewriter();
    ValueExpression a = new ValueExpression(Value.trueValue());
    ValueExpression b = new ValueExpression(new Value(ValueType.BOOLEAN, "FALSE"));
    // Both plain value operands of AND are wrapped in IS comparisons while the operator is kept.
    LogicalCondition and = (LogicalCondition) rewriter.rewriteCondition(new LogicalCondition(a, "AND", b));
    assertEquals("AND", and.getOperator());
    assertIsTrue(a, and.getLeft());
    assertIsTrue(b, and.getRight());
    UnaryCondition not = (UnaryCondition) rewriter.rewriteCondition(new UnaryCondition(a));
    assertIsTrue(a, not.getOperand());
  }

  @Test
  void keepsConditionalTreesAndHandsOthersToBase() throws Exception {
    BooleanConditionRewriter rewriter = new BooleanConditionRewriter();
    ValueExpression a = new ValueExpression(Value.trueValue());
    Condition isA = new ComparisonCondition(a, ComparisonOperator.EQUAL, "=", a);
    Condition tree = new LogicalCondition(isA, "OR", new UnaryCondition(new UnaryCondition(isA)));
    // Operands that are already comparisons or nested NOTs are kept, and the same tree object is
    // returned.
    assertSame(tree, rewriter.rewriteCondition(tree));

    ComparisonCondition outer = (ComparisonCondition) rewriter.rewriteCondition(
        new ComparisonCondition(new UnaryCondition(a), ComparisonOperator.EQUAL, "=", a));
    // The comparison itself is not wrapped, but the NOT nested inside its left side is.
    assertIsTrue(a, ((UnaryCondition) outer.getLeft()).getOperand());
    assertSame(a, outer.getRight());
  }

  /**
   * Checks that the original operand is the left side, the operator is IS with text "PREDICT
   * TRUE", and the right side is a value.
   */
  private static void assertIsTrue(Expression operand, Expression rewritten) {
    ComparisonCondition is = (ComparisonCondition) rewritten;
    assertSame(operand, is.getLeft());
    assertEquals(ComparisonOperator.IS, is.getOperator());
    assertEquals("PREDICT TRUE", is.getText());
    assertTrue(is.getRight() instanceof ValueExpression);
  }
}
