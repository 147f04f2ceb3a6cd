/*
 * Filled by ApiClient.request, which always sets body, even when the response has none.
 */
package unnamed;

/** Result of one HTTP call: the body and the optional avatarUrl/language response headers. */
public final class ApiResult {
    public String body;
    // Null when the server did not send the header.
    public String avatarUrl;
    public String language;
}
