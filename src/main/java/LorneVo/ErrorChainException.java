/*
 * Holds a chain of ErrorEntry records that is extended as an error propagates, with the newest
 * entry last in the list. wrap either appends to an existing chain or starts a new one around a
 * foreign throwable, and maps known exception types to an ErrorCategory. Message, error code and
 * property lookups scan from newest to oldest. entries, writeTo and formatStack present the chain
 * newest first.
 */
package LorneVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorChainException extends DriverException {
  /**
   * Oldest entry first. Every constructor adds one entry and nothing here removes any, so
   * getLastEntry always has an element.
   */
  private ArrayList<ErrorEntry> errors = new ArrayList();
  private String message = null;
  private transient ErrorCategory category = null;
  private boolean retryable = true;
  private boolean reportable = false;

  public ErrorChainException(ErrorEntry errorEntry) {
    // The first entry's code, as a string, and its message go to the base exception, but
    // getMessage below overrides what is reported.
    super("" + errorEntry.getCode(), errorEntry.getMessage());
    errors.add(errorEntry);
  }

  public ErrorChainException(Facility facility, int errorCode,
          String source) {
      this(new ErrorEntry(facility, errorCode,
          source, ErrorEntry.callerLocation(1)));
  }

  private ErrorChainException(ErrorEntry errorEntry, Throwable cause) {
    super("" + errorEntry.getCode(), errorEntry.getMessage(), cause);
    errors.add(errorEntry);
  }

  /**
   * A non-empty explicit message wins; otherwise the newest entry's message is used.
   */
  private String buildMessage() {
    if(!Util.isEmpty(this.message)) {
        return this.message;
    }
    return getLastEntry().getMessage();
  }
  
  // Returns the explicit message if set, else the last entry's message
  @Override
  public String getMessage() {
    return buildMessage();
  }

  public int getErrorCode() {
    // Searches newest first for a nonzero vendor code. For example, vendor codes [1234, 0] from
    // oldest to newest yield 1234 from the older entry.
    for(int i = errors.size() - 1; i >= 0; i--) {
      int errorCode = errors.get(i).getVendorCode();
      if(errorCode != 0) {
          return errorCode;
      }
    }
    // Falls back to the code of the last entry
    return getLastEntry().getCode();
  }

  public ErrorCategory getCategory() {
    return category;
  }

  /**
   * Returns this so the call can be chained, as wrap does.
   */
  public ErrorChainException setCategory(ErrorCategory errorCategory) {
    category = errorCategory;
    return this;
  }

  public boolean getRetryable() {
    return retryable;
  }
  
  public void setReportable(boolean reportable) {
    this.reportable = reportable;
  }
  
  public boolean getReportable() {
    return reportable;
  }

  public ErrorChainException setRetryable(boolean retryable) {
    this.retryable = retryable;
    return this;
  }
  
  /**
   * The newest entry that defines key wins; null means no entry has it.
   */
  public String lookupValue(String key) {
    for(int i = errors.size() - 1; i >= 0; i--) {
      String value = errors.get(i).getProperty(key);
      if(value != null) {
          return value;
      }
    }
    
    return null;
  }

  public Iterable<ErrorEntry> entries() {
    // Each call yields a fresh reverse walk over the live list, newest entry first.
    return new ReverseIterable(errors);
  }

  public void writeTo(ErrorWriter appender) throws Exception {
      // The overall message is written first, then every entry from newest to oldest.
      appender.writeMessage(buildMessage());
      
      for(ErrorEntry err : entries()) {
          appender.writeEntry(err.getFacility().toString(),
              err.getCode(), err.getMessage(), err.getSource(), err.getLocation());
      }
  }

  public ErrorEntry getLastEntry() {
    int lastIdx = errors.size() - 1;
    return errors.get(lastIdx);
  }

  public static ErrorChainException appendEntry(
      ErrorChainException err, ErrorEntry errorEntry) {
    // Mutates and returns the same instance, so its cause, stack trace and category are kept.
    err.errors.add(errorEntry);
    return err;
  }

  public static ErrorChainException wrap(Throwable t, ErrorEntry errorEntry) {
    // An existing chain just gains the entry; its category is left as it was.
    if(t instanceof ErrorChainException) {
        return appendEntry((ErrorChainException)t, errorEntry);
    } else {
      // Any other throwable becomes the cause of a new one-entry chain.
      ErrorChainException ece = new ErrorChainException(errorEntry, t);
      
      // Four exception types map to a category; any other throwable leaves the category null.
      if(t instanceof CancelledException) {
        ece.setCategory(new ErrorCategory.Cancelled());
      } else if(t instanceof AbortedException) {
        ece.setCategory(new ErrorCategory.Aborted());
      } else if(t instanceof AlreadyExistsException) {
        ece.setCategory(new ErrorCategory.AlreadyExists());
      } else if(t instanceof ServiceException) {
        // The service's state, code and status message are copied into the category.
        ServiceException se = (ServiceException)t;
        ErrorCategory.ServiceStatus psc = new ErrorCategory.ServiceStatus();
        psc.state = se.getState();
        psc.code = se.getCode();
        psc.message = se.getStatusMessage();
        ece.setCategory(psc);
      }
      return ece;
    }
  }

  public static ErrorChainException wrapWithEntryBuilder(Throwable t,
          ErrorEntry.Builder errorEntryBuilder) {
    return wrap(t, errorEntryBuilder.build());
  }

  /**
   * Logs the full chain at level 1, only when a logger is given and that level is enabled for the
   * category.
   */
  public void report(DiagnosticLogger logger, LogCategory category) {
    if(logger != null) {
      if(logger.isEnabled(1, category)) {
        logger.log(1, category, formatStack(false));
      }
    }
  }

  public String formatStack(boolean lastOnly) {
    StringBuilder msg = new StringBuilder();

    if(lastOnly) {
        getLastEntry().appendTo(msg, false);
    } else {
        // Include all entries, newest first
        for(int i = errors.size() - 1; i >= 0; i--) {
            // CRLF goes before every entry except the first one printed, which is the newest.
            if(i < errors.size() - 1) {
                msg.append("\r\n");
            }
            errors.get(i).appendTo(msg, true);
        }
    }

    return msg.toString();
  }

  @Override
  public String toString() {
    // Shows only the newest entry; formatStack(false) gives the whole chain.
    return formatStack(true);
  }

  /**
   * Acts as both Iterable and Iterator. iterator() returns a new instance positioned at the last
   * index, so each for loop starts from the newest entry instead of resuming a spent cursor.
   */
  static class ReverseIterable<T> implements Iterable<T>,
          Iterator<T> {
    private final List<T> items;
    private int idx;

    public ReverseIterable(List<T> items) {
        this.items = items;
        this.idx = items.size() - 1;
    }

    @Override
    public Iterator<T> iterator() {
        // return copy of ourselves
        return copy();
    }

    @Override
    public boolean hasNext() {
        return idx >= 0;
    }

    @Override
    public T next() {
        T o = items.get(idx);
        idx--;
        return o;
    }

    private ReverseIterable<T> copy() {
        return new ReverseIterable(items);
    }
  }
}
