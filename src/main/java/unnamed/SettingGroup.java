package unnamed;

/**
 * A group of settings that a ValueSource hands out.
 */
public class SettingGroup {
}
