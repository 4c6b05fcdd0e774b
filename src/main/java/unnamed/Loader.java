package unnamed;

public class Loader {
   public static Archive spriteArchive;
}
