package LorneVo;

/**
 * A named element of a response.
 */
public class FeedElement {
  private String name;

  public void setName(String name) {
    this.name = name;
  }
}
