package unnamed;

public class ModelOverride {
}
