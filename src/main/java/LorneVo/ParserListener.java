package LorneVo;

/**
 * Receives the parser events an EventForwarder passes on; the same members as ParserEventHandler.
 */
public interface ParserListener
{
  void onValue(String value1, String value2, int value3, String location);
  void onDefinition(String value1, String value2, String location);
  void onEnd();
  void onReference(String value1, String value2, int value3, String location);
  void onStatus(int value1, String value2);
  void onProperty(String value1, String value2);
  void onTextDefinition(String value1, String value2, String text, String location);
  void onDeclaration(String value1, String value2, String location);
  void onEntry(String value1, String value2, String location);
  void onText(String text);
  void onTextDeclaration(String value1, String value2, String text, String location);
  void onDiagnostic(int value1, String value2, int value3, String location, String text1, String text2, String text3, int value4);
}
