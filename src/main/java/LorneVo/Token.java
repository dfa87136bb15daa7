package LorneVo;

/**
 * One token of an SQL string. Quoted names and strings hold their text without the quotes.
 */
public class Token {
    static final Token END = new Token(TokenType.Null, "");

    public final TokenType type;
    public final String text;

    public Token(TokenType type, String text) {
        this.type = type;
        this.text = text;
    }

    /** True for an unquoted token whose text is the given word or sign, case aside. */
    public boolean matches(String value) {
        return (type == TokenType.Name || type == TokenType.Number || type == TokenType.Punctuation)
            && text.equalsIgnoreCase(value);
    }
}
