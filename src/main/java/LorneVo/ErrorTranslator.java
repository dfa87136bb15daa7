package LorneVo;

/**
 * Turns any exception into the driver's error; a driver error passes through unchanged.
 */
class ErrorTranslator {
  static DriverException translate(Exception exception) {
    if (exception instanceof DriverException) {
      return (DriverException)exception;
    }
    return new DriverException(exception.getClass().getSimpleName(), Util.getMessage(exception), exception);
  }
}
