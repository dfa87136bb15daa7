package LorneVo;

/**
 * The checked error a tia engine raises on input it rejects.
 */
public class vla extends Exception {
  public vla(String message) {
    super(message);
  }
}
