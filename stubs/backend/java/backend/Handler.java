// Stand-in for the app's backend server: one route's handler.
package backend;

public interface Handler {
    /** Raw -> bytes as is; String -> text/html; null -> 404; anything else -> Gson JSON. */
    Object handle(Req r) throws Exception;
}
