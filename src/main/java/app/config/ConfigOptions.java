package app.config;

public final class ConfigOptions {
    public final boolean enabled;
    public final String[] tags;
    public final String name;
    public final String[] aliases;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String url;

    public ConfigOptions() {
        this(false, null, null, null, null, null, null, null, 13);
    }

    public ConfigOptions(String name, String[] aliases) {
        this(false, null, name, aliases, null, null, null, null, 1);
    }

    /**
     * Mask flags reset arguments: 1 forces enabled to false, 4 makes name null, 8 makes aliases
     * null. The tags, title, subtitle, description and url fields are always null.
     */
    public ConfigOptions(boolean enabled, String[] tags, String name, String[] aliases, String title, String subtitle, String description, String url, int mask) {
        enabled = (mask & 1) != 0 ? false : enabled;
        name = (mask & 4) != 0 ? null : name;
        aliases = (mask & 8) != 0 ? null : aliases;
        this.enabled = enabled;
        this.tags = null;
        this.name = name;
        this.aliases = aliases;
        this.title = null;
        this.subtitle = null;
        this.description = null;
        this.url = null;
    }
}
