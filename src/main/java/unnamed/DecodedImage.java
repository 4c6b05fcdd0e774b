package unnamed;

public class DecodedImage {
}
