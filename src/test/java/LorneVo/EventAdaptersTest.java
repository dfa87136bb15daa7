/*
 * Drives four adapters (ConnectionAdapter, EventForwarder, SecureSessionAdapter and
 * ForwardingHandler) and checks both the text each returns and the exact order of listener
 * callbacks it makes. Callbacks are captured by a dynamic proxy that turns each call into
 * "name[args]". Each adapter is also run without a listener to show it still works. The last test
 * shows that rejected input comes back as an unchecked exception, in some cases with a checked
 * cause.
 */
package LorneVo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class EventAdaptersTest {

  /** A listener that writes each call as name[arguments] into events. */
  private static <T> T recorder(Class<T> type, List<String> events) {
    // The handler returns null for every call, so it suits listener methods returning void; a
    // primitive return type would fail when the proxy unboxes the null.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      // args is null for parameterless methods, so those record as the bare name, such as
      // onEndDocument.
      events.add(method.getName() + (args == null ? "" : Arrays.deepToString(args)));
      return null;
    }));
  }

  @Test
  void connectionAdapterConvertsMarkup() {
    List<String> events = new ArrayList<>();
    ConnectionAdapter adapter = new ConnectionAdapter(recorder(ConverterListener.class, events));
    // Tags and the comment are dropped and &amp; decoded. The stray </q> is reported at 27, its
    // start offset (10 for the start tag, 1 for a, 8 for the comment, 1 for the space, 5 for
    // &amp;, 2 for " b"). The unclosed <p> is reported at 31, the input length after the
    // 4-character </q>.
    assertEquals("a & b", adapter.convert("<p id=\"1\">a<!--c--> &amp; b</q>"));
    assertEquals(List.of("onStartElement[p, , 0, id=\"1\"]", "onAttribute[id, 1]", "onText[a, p, ]", "onComment[c, p, ]", "onText[ , p, ]",
        "onEntity[amp, , &, ]", "onText[ b, p, ]", "onConversionError[27, unexpected </q>]",
        "onConversionError[31, unclosed <p>]", "onEndDocument"), events);
    assertEquals("x", new ConnectionAdapter().convert("<p>x</p>"));
  }

  @Test
  void eventForwarderDecodesReferences() {
    List<String> events = new ArrayList<>();
    EventForwarder forwarder = new EventForwarder(recorder(ParserListener.class, events));
    // The first line defines who. In "hi &who; &no;" the & of &who; sits at offset 3 and that of
    // &no; at 9; the undefined one stays verbatim and is reported. The ":0" and ":1" tags follow
    // the line index.
    assertEquals("hi world &no;", forwarder.decodeText("who=world\nhi &who; &no;"));
    assertEquals(List.of("onDefinition[who, world, :0]", "onReference[who, world, 3, :1]",
        "onDiagnostic[1, no, 9, :1, undefined reference, hi &who; &no;, , 0]", "onText[hi world &no;]", "onEnd"), events);
    // The second line contains '=' yet comes back as text, with &a; replaced by x.
    assertEquals("x=1", new EventForwarder().decodeText("a=x\n&a;=1"));
  }

  @Test
  void secureSessionAdapterSendsRequests() {
    List<String> events = new ArrayList<>();
    SecureSessionAdapter adapter = new SecureSessionAdapter(recorder(SessionListener.class, events));
    adapter.sendRequest("hi");
    adapter.sendKeyedRequest(1, "k", "iv", "hi");
    // The plain request sends the bytes of "hi" (104, 105) and responds with their Base64 form
    // "aGk=". The status count reads 1 after the first request.
    assertEquals(List.of("onHandshake[, , 1.0, AES, sha-256, false]", "onTransfer[0, 2, 200, [104, 105]]",
        "onResponse[aGk=]", "onStatus[1, sent 2 bytes]"), events.subList(0, 4));
    // The challenge's leading array varies, so only its two ends are compared; events 5 and 6 are
    // left unchecked.
    assertTrue(events.get(4).startsWith("onChallenge[[") && events.get(4).endsWith("], hi, k, iv, [true]]"));
    assertEquals("onStatus[2, sent 2 bytes]", events.get(7));
    assertEquals("aGk=", adapter.transformText("hi"));
    // An empty IV is accepted, unlike an empty key, which is rejected below.
    new SecureSessionAdapter().sendKeyedRequest(0, "k", "", "x");
  }

  @Test
  void forwardingHandlerParsesQueriesAndReadsResults() {
    List<String> events = new ArrayList<>();
    ForwardingHandler handler = new ForwardingHandler(recorder(pre.class, events));
    handler.parseQuery("SELECT id, name FROM Apps");
    // After parseQuery, readResult for the table name gives the selected column names joined by
    // commas.
    assertEquals("id,name", handler.readResult("Apps"));
    assertEquals("a[2, Apps]", events.get(1));
    ForwardingHandler quiet = new ForwardingHandler();
    quiet.sendPacket(1, "u", "db", "pw");
    // sendPacket stores user@database under the "login" result.
    assertEquals("u@db", quiet.readResult("login"));
  }

  @Test
  void forwardingHandlerCrossesItsPairs() {
    List<String> events = new ArrayList<>();
    ForwardingHandler handler = new ForwardingHandler(recorder(pre.class, events));
    handler.parseQuery("DROP TABLE Apps");
    handler.sendPacket(3, "u", "db", "pw");
    // b(int) reaches a(int), b_(String) reaches a(String), a(int) reaches b(int).
    assertEquals(List.of("a[3]", "a[unsupported statement: DROP TABLE Apps]", "b[3]"), events);
  }

  @Test
  void rejectedInputComesBackUnchecked() {
    // Checked failures are carried as the cause of the unchecked exception that escapes.
    assertInstanceOf(EngineException.class,
        assertThrows(EngineRuntimeException.class, () -> new ConnectionAdapter().convert(null)).getCause());
    assertInstanceOf(TextParserException.class,
        assertThrows(TextParserRuntimeException.class, () -> new EventForwarder().decodeText(null)).getCause());
    SecureSessionAdapter session = new SecureSessionAdapter();
    assertThrows(EngineRuntimeException.class, () -> session.sendRequest(null));
    assertThrows(EngineRuntimeException.class, () -> session.sendKeyedRequest(0, "", "iv", "x"));
    assertThrows(EngineRuntimeException.class, () -> session.transformText(null));
    ForwardingHandler handler = new ForwardingHandler();
    assertInstanceOf(vla.class, assertThrows(bse.class, () -> handler.parseQuery(null)).getCause());
    assertThrows(bse.class, () -> handler.sendPacket(0, null, "db", "pw"));
    assertThrows(bse.class, () -> handler.readResult("Apps"));
  }
}
