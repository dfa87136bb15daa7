package LorneVo;

/**
 * Builds the driver's error for a message raised by one of its facilities.
 */
class ErrorFactory {
  static DriverException create(Facility facility, String message) {
    return new DriverException(facility.toString(), message);
  }
}
