// Stand-in for GetTokenResult.
package unnamed;

import java.util.Map;

public final class TokenResult {
    public String token;
    /**
     * Set apart from claims here; the library reads expiry and provider from the claims.
     */
    public long expirationTimestamp;
    public String signInProvider;
    public Map<String, Object> claims;
}
