/*
 * Holds a name, type and value as strings. Both constructors start from empty strings, and the
 * copying constructor then overwrites them with the fields of a TrackConfigValues.
 */
package app.tracking;

public class TrackConfig {
    public String name;
    public String type;
    public String value;

    public static final TrackConfig DEFAULT = new TrackConfig();

    public static class TrackConfigValues {
        public String name;
        public String type;
        public String value;
    }

    /**
     * Each field is copied unconditionally, so a null in config replaces the empty default.
     */
    public TrackConfig(TrackConfigValues config) {
        this.name = "";
        this.value = "";
        this.type = "";
        this.name = config.name;
        this.value = config.value;
        this.type = config.type;
    }

    public TrackConfig() {
        this.name = "";
        this.value = "";
        this.type = "";
    }

}
