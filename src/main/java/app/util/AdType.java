/*
 * Preference keys: each constant's name is the stored key, and its value is the default Prefs
 * returns.
 */
package app.util;

public enum  AdType {
    ADS(1);

    private int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return this.name();
    }
}
