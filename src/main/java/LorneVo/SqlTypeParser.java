/*
 * Parses and renders SQL column types and column definitions read from a Tokenizer. parseDataType
 * reads a type name, optionally checked against a list that may contain multi-word names, followed
 * by its parenthesised arguments. parseColumnDefinition builds on it: it stores the first two
 * arguments as length and precision and reads PRIMARY KEY and NOT NULL modifiers. formatType and
 * buildColumnDefinition turn those parts back into SQL text, and two helpers build descending and
 * collate expressions from a function call's arguments.
 */
package LorneVo;

import java.util.ArrayList;

public class SqlTypeParser {
    public static DataTypeSpec parseDataType(Tokenizer tokenizer, String[] allowedTypes) throws Exception {
        // The first token is consumed even when it is not an allowed type, in which case parsing
        // ends in the syntax error at the bottom.
        Token token = tokenizer.next();
        String dataType = null;
        if (allowedTypes != null) {
            tokenizer.peek();

            String matchedType = null;
            String matchedMultiTokenType = null;
            int i = 0;
            while (i < allowedTypes.length) {
                String type = allowedTypes[i];
                // A type with n spaces spans n + 1 tokens. For "double precision", one token is
                // peeked and compared case-insensitively with the current token text joined to it
                // by a space.
                int spaceCount = SqlTypeParser.countChar(type, ' ');
                if (spaceCount <= 0) {
                    if (Util.equalsIgnoreCase(token.text, type)) {
                        // A single-word match does not stop the loop, so a later single-word match
                        // replaces it and any multi-word match takes precedence.
                        matchedType = type;
                    }
                } else {
                    String remainingTokens = joinTokens(tokenizer.peekTokens(spaceCount));
                    if (Util.equalsIgnoreCase(type, token.text + " " + remainingTokens)) {
                        matchedMultiTokenType = type;
                        // Only a multi-word match consumes its extra tokens and ends the scan.
                        for (int j = 0; j < spaceCount; ++j) {
                            tokenizer.next();
                        }
                        break;
                    }
                }
                ++i;
            }
            if (matchedMultiTokenType != null || matchedType != null) {
                dataType = matchedMultiTokenType != null ? matchedMultiTokenType : matchedType;
            }
        } else {
            // With no allowed list, any token text is accepted as the type name.
            dataType = token.text;
        }
        if (dataType != null) {
            ArrayList arguments = new ArrayList();
            Token lookahead = tokenizer.peek();
            if (lookahead.matches("(")) {
                tokenizer.next();
                // For "VARCHAR(10,2)" this collects "10" and "2". Each comma is skipped by reading
                // the token after it, ")" or end of input stops the list, and a Null-type token is
                // a syntax error.
                while (!tokenizer.isAtEnd()) {
                    Token argToken = tokenizer.next();
                    if (argToken.type == TokenType.Null) {
                        throw SqlErrors.syntaxError("Invalid data type formatter.");
                    }
                    if (argToken.matches(",")) {
                        argToken = tokenizer.next();
                    }
                    if (argToken.matches(")")) break;
                    arguments.add(argToken.text);
                }
            }
            return new DataTypeSpec(dataType, (String[]) arguments.toArray(new String[arguments.size()]));
        }
        throw SqlErrors.syntaxError("Invalid data type formatter.");
    }

    public static String formatType(String typeName, String length, String precision) {
        if (Util.isEmpty(length)) {
            return typeName;
        }
        if (Util.isEmpty(precision)) {
            // Example: ("DECIMAL", "10", "2") gives "DECIMAL(10,2)"; a precision without a length
            // is dropped.
            return typeName + "(" + length + ")";
        }
        return typeName + "(" + length + "," + precision + ")";
    }

    public static String buildColumnDefinition(ColumnDefinition column, SqlDialect context) {
        StringBuilder sql = new StringBuilder();
        // Output starts with a space. The name is mapped by NameMapper for the dialect before
        // quoting, and the default value is appended as given.
        sql.append(" ").append(context.quoteIdentifier(NameMapper.mapName(column.name, context)));
        sql.append(" ").append(SqlTypeParser.formatType(column.typeName, column.length, column.precision));
        if (column.primaryKey) {
            sql.append(" PRIMARY KEY");
        }
        if (!Util.isEmpty(column.defaultValue)) {
            sql.append(" DEFAULT ").append(column.defaultValue);
        }
        return sql.toString();
    }

    public static ColumnDefinition parseColumnDefinition(Tokenizer tokenizer, String[] nameFilter, ColumnNameResolver nameResolver) throws Exception {
        Token columnToken = tokenizer.next();
        ColumnDefinition columnInfo = new ColumnDefinition();
        columnInfo.name = SqlTypeParser.resolveColumnName(columnToken, nameResolver);
        DataTypeSpec dataType = SqlTypeParser.parseDataType(tokenizer, nameFilter);
        columnInfo.typeName = dataType.getName();
        // Arguments past the second are ignored.
        if (dataType.getArguments().length >= 1) {
            columnInfo.length = dataType.getArguments()[0];
        }
        if (dataType.getArguments().length >= 2) {
            columnInfo.precision = dataType.getArguments()[1];
        }
        // PRIMARY KEY and NOT NULL may appear in any order and may repeat. The first other token
        // ends the loop without being consumed.
        while (true) {
            Token modifierToken = tokenizer.peek();
            if (modifierToken.matches("PRIMARY")) {
                tokenizer.next();
                tokenizer.expect("KEY");
                columnInfo.primaryKey = true;
                continue;
            }
            if (!modifierToken.matches("NOT")) break;
            tokenizer.next();
            tokenizer.expect("NULL");
            columnInfo.nullable = false;
        }
        return columnInfo;
    }

    /**
     * With no resolver, or an empty or null result from it, the token's own text is used.
     */
    public static String resolveColumnName(Token columnToken, ColumnNameResolver nameResolver) throws Exception {
        String tmp = null;
        if (nameResolver != null) {
            tmp = nameResolver.resolve(columnToken);
        }
        if (Util.isEmpty(tmp)) {
            tmp = columnToken.text;
        }
        return tmp;
    }

    /**
     * No arguments yields null; otherwise the formatted arguments are listed as "-(a, b)".
     */
    public static String buildDescendingColumns(FunctionCall columnSetting, ExpressionFormatter definition) throws Exception {
        StringBuilder output = new StringBuilder();
        ItemList cols = columnSetting.getArguments();
        if (cols.size() == 0) {
            return null;
        }
        output.append("-(");
        for (int i = 0; i < cols.size(); ++i) {
            if (i > 0) {
                output.append(", ");
            }
            String name = definition.format((Expression)cols.get(i));
            output.append(name);
        }
        output.append(")");
        return output.toString();
    }

    /**
     * Produces "expr collate name". The second argument, read as a LiteralExpression, names the
     * collation, utf8mb4_unicode_ci is used when there is only one argument, and arguments beyond
     * two are ignored.
     */
    public static String buildCollateClause(FunctionCall columnSetting, ExpressionFormatter definition) throws Exception {
        StringBuilder output = new StringBuilder();
        ItemList cols = columnSetting.getArguments();
        if (cols.size() == 0) {
            return null;
        }
        output.append(definition.format((Expression)cols.get(0)));
        output.append(" collate ");
        if (cols.size() >= 2) {
            output.append(((LiteralExpression)cols.get(1)).getValue());
        } else {
            output.append("utf8mb4_unicode_ci");
        }
        return output.toString();
    }

    private static int countChar(String value, char target) {
        int count = 0;
        if (value == null) {
            return count;
        }
        for (int i = 0; i < value.length(); ++i) {
            if (target != value.charAt(i)) continue;
            ++count;
        }
        return count;
    }

    /**
     * Null or empty input gives ""; otherwise token texts are joined with single spaces.
     */
    private static String joinTokens(Token[] tokens) {
        if (tokens == null || tokens.length == 0) {
            return "";
        }
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < tokens.length; ++i) {
            if (i != 0) {
                output.append(" ");
            }
            output.append(tokens[i].text);
        }
        return output.toString();
    }
}
