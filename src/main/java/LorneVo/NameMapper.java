package LorneVo;

/**
 * Maps a name to one the dialect accepts: trailing spaces dropped (MySQL refuses them) and the
 * name cut to the dialect's longest.
 */
public final class NameMapper {
    private NameMapper() {
    }

    public static String mapName(String name, SqlDialect dialect) {
        if (name == null) {
            return null;
        }
        int end = name.length();
        while (end > 0 && Character.isWhitespace(name.charAt(end - 1))) {
            --end;
        }
        return name.substring(0, Math.min(end, dialect.getMaxNameLength()));
    }
}
