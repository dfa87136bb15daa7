/*
 * Scans the whole SQL string once in the constructor and keeps every token in a list. A cursor
 * then walks that list: next, peek, peekTokens and expect all read from it, and only next and
 * expect move it forward. Reads past the last token give the shared Token.END instead of failing.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits an SQL string into tokens, MySQL style: names, `quoted names`, numbers, 'strings' and
 * "strings" (a doubled quote or a backslash escapes the next character), and one-character
 * punctuation. Past the end it gives a Null-typed token.
 */
public class Tokenizer {
    private final List<Token> tokens = new ArrayList<Token>();
    /**
     * Index of the next token to hand out. It stays between 0 and tokens.size(), because next only
     * moves it forward while it is below the size.
     */
    private int position;

    public Tokenizer(String sql) throws DriverException {
        int i = 0;
        int length = sql.length();
        while (i < length) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                ++i;
            } else if (Character.isLetter(c) || c == '_' || c == '$') {
                // After the first character, digits may also appear, so "a1$b c" yields the Name
                // "a1$b".
                while (i < length && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$')) {
                    ++i;
                }
                tokens.add(new Token(TokenType.Name, sql.substring(start, i)));
            } else if (Character.isDigit(c)) {
                // Dots are taken anywhere, so "1.2.3" becomes a single Number. A sign is not part
                // of the number: "-5" gives Punctuation "-" and then Number "5".
                while (i < length && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    ++i;
                }
                tokens.add(new Token(TokenType.Number, sql.substring(start, i)));
            } else if (c == '`' || c == '\'' || c == '"') {
                StringBuilder text = new StringBuilder();
                ++i;
                while (true) {
                    if (i >= length) {
                        throw SqlErrors.syntaxError("Unterminated quoted text at " + start + ".");
                    }
                    char d = sql.charAt(i++);
                    if (d == c) {
                        // A quote that is immediately repeated counts as one literal quote, so
                        // 'it''s' becomes Text "it's". A single quote closes the text.
                        if (i >= length || sql.charAt(i) != c) break;
                        ++i;
                    } else if (d == '\\' && c != '`' && i < length) {
                        d = sql.charAt(i++);
                    }
                    text.append(d);
                }
                tokens.add(new Token(c == '`' ? TokenType.QuotedName : TokenType.Text, text.toString()));
            } else {
                ++i;
                tokens.add(new Token(TokenType.Punctuation, String.valueOf(c)));
            }
        }
    }

    public Token next() {
        Token token = peek();
        // At the end the cursor stays put, so repeated calls keep returning END.
        if (position < tokens.size()) {
            ++position;
        }
        return token;
    }

    public Token peek() {
        return tokenAt(position);
    }

    /** The next count tokens, starting with the one peek gives, none consumed. */
    public Token[] peekTokens(int count) {
        Token[] result = new Token[count];
        for (int i = 0; i < count; ++i) {
            result[i] = tokenAt(position + i);
        }
        return result;
    }

    public boolean isAtEnd() {
        return position >= tokens.size();
    }

    /** Reads the next token, which must match the given word or sign. */
    public Token expect(String value) throws DriverException {
        Token token = next();
        // END has type Null, so it never matches, and the message reports "the end" rather than
        // its empty text.
        if (!token.matches(value)) {
            throw SqlErrors.syntaxError("Expected " + value + " but found "
                + (token.type == TokenType.Null ? "the end" : token.text) + ".");
        }
        return token;
    }

    private Token tokenAt(int index) {
        return index < tokens.size() ? tokens.get(index) : Token.END;
    }
}
