package app.auth.client.api;

/**
 * The payload of the token and login replies: the session token the app stores as login_token.
 */
public class TokenInfo {
    /**
     * Null when the reply has no token, so check it before storing.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
