/*
 * Builds a tree of named elements from slash-separated paths, then writes it out depth-first as
 * nested tags after an XML declaration. Text goes through escape. Siblings keep the order in which
 * their paths were first set.
 */
package LorneVo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The qdbapi XML request of the service's XML API. Elements are set by path, such as
 * "/qdbapi/query"; setting a path again replaces its text. toString gives the document.
 */
public class XmlRequestWriter {
  private final Element root = new Element(null);

  public void writeElement(String path, String text) {
    Element element = root;
    // Empty parts are skipped, so "/qdbapi/query", "qdbapi/query" and "//qdbapi/query" all reach
    // the same element.
    for (String name : path.split("/")) {
      if (!name.isEmpty()) {
        element = element.children.computeIfAbsent(name, Element::new);
      }
    }
    element.text = text;
  }

  @Override
  public String toString() {
    StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    // The root has no name, so only its children are written and it adds no tag of its own.
    for (Element child : root.children.values()) {
      child.appendTo(out);
    }
    return out.toString();
  }

  static String escape(String text) {
    StringBuilder out = new StringBuilder();
    for (char c : text.toCharArray()) {
      switch (c) {
      case '"': out.append("&quot;"); break;
      case '\'': out.append("&apos;"); break;
      case '&': out.append("&amp;"); break;
      case '>': out.append("&gt;"); break;
      case '<': out.append("&lt;"); break;
      default: out.append(c);
      }
    }
    return out.toString();
  }

  private static class Element {
    final String name;
    final Map<String, Element> children = new LinkedHashMap<String, Element>();
    String text;

    Element(String name) {
      this.name = name;
    }

    void appendTo(StringBuilder out) {
      out.append('<').append(name).append('>');
      // When an element has both text and children, its text comes first and then the child tags.
      // An element with null text is written as an empty pair of tags.
      if (text != null) {
        out.append(escape(text));
      }
      for (Element child : children.values()) {
        child.appendTo(out);
      }
      out.append("</").append(name).append('>');
    }
  }
}
