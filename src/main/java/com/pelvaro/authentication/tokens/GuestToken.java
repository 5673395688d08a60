package com.pelvaro.authentication.tokens;

/**
 * The token of a guest, who has no user identity.
 */
public class GuestToken extends AccessToken
{
    public GuestToken()
    {
        super(null);
    }
}
