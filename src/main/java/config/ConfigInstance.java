package config;

/** The settings' one instance. */
public final class ConfigInstance {
    public static final AppConfig instance = (AppConfig) AppConfig.companion;
}
