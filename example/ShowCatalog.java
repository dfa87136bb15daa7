import LorneVo.QuickBaseSchemas;

/** Prints the default provider's file names, its table info and one file's script. */
public class ShowCatalog {
  public static void main(String[] args) throws Exception {
    QuickBaseSchemas schemas = QuickBaseSchemas.getDefault();
    System.out.println("Files: " + String.join(", ", schemas.getFileNames()));
    for (String[] table : schemas.getTableInfo()) {
      System.out.println(table[0] + " " + table[2] + ": " + table[4]);
    }
    System.out.println("USERS.RSD: " + schemas.getFile("users.rsd"));
  }
}
