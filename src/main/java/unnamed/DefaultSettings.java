package unnamed;

public class DefaultSettings {
}
