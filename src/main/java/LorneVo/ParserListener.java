package LorneVo;

/**
 * Receives the parser events an EventForwarder passes on; the same members as ParserEventHandler.
 */
public interface ParserListener extends ParserEventHandler {
}
