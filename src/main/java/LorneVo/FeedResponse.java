/*
 * A response carrying read, written and error counters, a page number, a finished flag, and a
 * FeedElement named "feed" created at construction. clone only delegates to the base class.
 */
package LorneVo;

public class FeedResponse extends ResponseBase {

  private int rowsRead = 0;
  private int rowsWritten = 0;
  private int errorCount = 0;
  private int pageNumber = 0;

  private FeedElement feed = null;

  public boolean finished = false;

  public FeedResponse() {
        feed = new FeedElement();
        feed.setName("feed");
  }

  public FeedElement getFeed() {
    return feed;
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException {
      return super.clone();
  }
}
