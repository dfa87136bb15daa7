package LorneVo;

/**
 * The table metadata the optimizer keeps; the join rules only hand it on.
 */
public class MetadataCache {
}
