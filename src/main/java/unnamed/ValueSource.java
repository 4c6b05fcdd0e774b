package unnamed;

public interface ValueSource {
    SettingGroupB primary();

    SettingGroupB secondary();

    SettingGroupB tertiary();

    /**
     * Looks up a SettingGroupB by a single byte code.
     */
    SettingGroupB forCode(byte code);
}
