package unnamed;

public class Rasterizer {
}
