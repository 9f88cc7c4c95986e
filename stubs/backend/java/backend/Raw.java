// Stand-in for the app's backend server: a reply sent as plain bytes.
package backend;

public final class Raw {
    public final int status;
    public final String contentType;
    public final byte[] bytes;

    public Raw(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
