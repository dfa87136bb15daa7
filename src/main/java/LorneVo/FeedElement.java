/*
 * Builds a tree of named elements: each holds a name and its children in the order added, and
 * count tallies children by name.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A named element of a response.
 */
public class FeedElement {
  private String name;

  public void setName(String name) {
    this.name = name;
  }

  private final List<FeedElement> children = new ArrayList<FeedElement>();

  public String getName() {
    return name;
  }

  public void addChild(FeedElement child) {
    children.add(child);
  }

  public List<FeedElement> getChildren() {
    return children;
  }

  /** How many children have the name. */
  public int count(String childName) {
    int count = 0;
    for (FeedElement child : children) {
      // A child without a name never matches, since equals is called on childName.
      if (childName.equals(child.name)) {
        count++;
      }
    }
    return count;
  }
}
