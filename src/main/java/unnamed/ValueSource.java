package unnamed;

public interface ValueSource {
    SettingGroup primary();

    SettingGroup secondary();

    SettingGroup tertiary();

    /**
     * Looks up a SettingGroup by a single byte code.
     */
    SettingGroup forCode(byte code);
}
