package LorneVo;

public class EventForwarder
  implements ParserEventHandler
{
  private TextParser parser = null;
  private ParserListener listener = null;

  public EventForwarder() {
    this(null);
  }

  public EventForwarder(ParserListener listener)
  {
    this(listener, null);
  }

  public EventForwarder(ParserListener listener, Object owner)
  {
    this.listener = listener;
    try
    {
      // configuring is set right after the parser is built and cleared only after the try block.
      // It therefore stays true through every setter below, and a TextParserException thrown
      // during setup is swallowed.
      this.parser = new TextParser(this, owner == null ? this : owner); this.parser.configuring = true;

      this.parser.setStrict(false);

      this.parser.setStartLine(0);

      this.parser.setSourceName("");

      this.parser.setBasePath("");
    }
    catch (TextParserException exception) {
    }
    this.parser.configuring = false;
  }

  /**
   * A checked TextParserException is rethrown wrapped in TextParserRuntimeException, so callers
   * need no throws clause.
   */
  public String decodeText(String text)
  {
    try
    {
      return this.parser.decode(text);
    }
    catch (TextParserException exception)
    {
      throw new TextParserRuntimeException(exception);
    }
  }

  /**
   * The listener is fixed at construction and never reassigned, so the same listener receives
   * every forwarded event.
   */
  @Override
  public void onValue(String value1, String value2, int value3, String location)
  {
    if (this.listener != null)
      this.listener.onValue(value1, value2, value3, location);
  }

  @Override
  public void onDefinition(String value1, String value2, String location)
  {
    if (this.listener != null)
      this.listener.onDefinition(value1, value2, location);
  }

  @Override
  public void onEnd()
  {
    if (this.listener != null)
      this.listener.onEnd();
  }

  @Override
  public void onReference(String value1, String value2, int value3, String location)
  {
    if (this.listener != null)
      this.listener.onReference(value1, value2, value3, location);
  }

  @Override
  public void onStatus(int value1, String value2)
  {
    if (this.listener != null)
      this.listener.onStatus(value1, value2);
  }

  @Override
  public void onProperty(String value1, String value2)
  {
    if (this.listener != null)
      this.listener.onProperty(value1, value2);
  }

  @Override
  public void onTextDefinition(String value1, String value2, String text, String location)
  {
    if (this.listener != null)
      this.listener.onTextDefinition(value1, value2, text, location);
  }

  @Override
  public void onDeclaration(String value1, String value2, String location)
  {
    if (this.listener != null)
      this.listener.onDeclaration(value1, value2, location);
  }

  @Override
  public void onEntry(String value1, String value2, String location)
  {
    if (this.listener != null)
      this.listener.onEntry(value1, value2, location);
  }

  @Override
  public void onText(String text)
  {
    if (this.listener != null)
      this.listener.onText(text);
  }

  @Override
  public void onTextDeclaration(String value1, String value2, String text, String location)
  {
    if (this.listener != null)
      this.listener.onTextDeclaration(value1, value2, text, location);
  }

  @Override
  public void onDiagnostic(int value1, String value2, int value3, String location, String text1, String text2, String text3, int value4)
  {
    if (this.listener != null)
      this.listener.onDiagnostic(value1, value2, value3, location, text1, text2, text3, value4);
  }
}
