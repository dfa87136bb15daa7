package LorneVo;

/**
 * How a value is written into a JSON body: g as a string, j as a literal (number, true, false, null).
 */
public enum glf {
  g, j
}
