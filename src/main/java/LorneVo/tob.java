package LorneVo;

/**
 * A result row handed to an lfc column source.
 */
public class tob
{
}
