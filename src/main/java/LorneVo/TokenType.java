package LorneVo;

/**
 * The kind of an SQL token. Text is a quoted string; Null is what the tokenizer gives past the end.
 */
public enum TokenType {
    Name,
    QuotedName,
    Number,
    Text,
    Punctuation,
    Null
}
