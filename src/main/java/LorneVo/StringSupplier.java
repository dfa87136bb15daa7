/*
 * Supplies one string on demand; unlike java.util.function.Supplier, get may throw any checked
 * exception.
 */
package LorneVo;

public interface StringSupplier {
    String get() throws Exception;
}
