package LorneVo;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * A date-time with its zone: parsed from ISO-8601 text, moved to UTC, formatted, compared and
 * stepped by seconds.
 */
public class fhf implements Cloneable {
  private ZonedDateTime value;

  private fhf(ZonedDateTime value) {
    this.value = value;
  }

  /**
   * Parses "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss[.fff]]" or the same with a 'T', with or without an
   * offset or 'Z'. Text without an offset is taken as UTC when utc is set, else in the local zone.
   * Text that is not a date-time is an error when strict is set, else null.
   */
  public static fhf a(String text, boolean utc, boolean strict) throws yse {
    ZoneId zone = utc ? ZoneOffset.UTC : ZoneId.systemDefault();
    String iso = text == null ? "" : text.trim().replace(' ', 'T');
    try {
      if (iso.length() == 10) {
        return new fhf(LocalDate.parse(iso).atStartOfDay(zone));
      }
      try {
        return new fhf(OffsetDateTime.parse(iso).toZonedDateTime());
      } catch (DateTimeParseException noOffset) {
        return new fhf(LocalDateTime.parse(iso).atZone(zone));
      }
    } catch (DateTimeParseException e) {
      if (strict) {
        throw rmf.c("'{0}' is not a valid date-time.", text);
      }
      return null;
    }
  }

  /** Moves this to UTC (the same instant) and returns it. */
  public fhf d() {
    value = value.withZoneSameInstant(ZoneOffset.UTC);
    return this;
  }

  /** Formats with a DateTimeFormatter pattern, in this value's zone or, when local, the local zone. */
  public String b(String pattern, boolean local) {
    ZonedDateTime shown = local ? value.withZoneSameInstant(ZoneId.systemDefault()) : value;
    return DateTimeFormatter.ofPattern(pattern).format(shown);
  }

  /** Steps this by the given number of seconds (negative steps back). */
  public void g(int seconds) {
    value = value.plusSeconds(seconds);
  }

  /** Negative, zero or positive as this instant is before, at or after the other. */
  public int a(fhf other) {
    return value.toInstant().compareTo(other.value.toInstant());
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
