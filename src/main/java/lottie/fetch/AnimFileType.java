/*
 * Lists the two cache file kinds; toString gives each one's extension, dot included.
 */
package lottie.fetch;

public enum AnimFileType {
    JSON(".json"),
    ZIP(".zip");
    
    public final String extension;

    private AnimFileType(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return this.extension;
    }
}
