/*
 * Stores a call's name and copies its arguments, in the order passed, into an ItemList.
 */
package LorneVo;

/**
 * A function call: its name and arguments.
 */
public class FunctionCall extends Expression {
  private final String name;
  private final ItemList<Expression> arguments = new ItemList<Expression>();

  public FunctionCall(String name, Expression... arguments) {
    this.name = name;
    for (Expression argument : arguments) {
      this.arguments.add(argument);
    }
  }

  /**
   * The live list: a caller's add changes this call's arguments.
   */
  public ItemList<Expression> getArguments() {
    return arguments;
  }
}
