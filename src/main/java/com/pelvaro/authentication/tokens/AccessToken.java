package com.pelvaro.authentication.tokens;

/**
 * The credentials of a user.
 */
public class AccessToken
{
    private String userIdentity;

    /**
     * @param userIdentity the name that identifies the user
     */
    public AccessToken(String userIdentity)
    {
        this.userIdentity = userIdentity;
    }

    /**
     * Returns the name that identifies the user.
     */
    public String getUserIdentity()
    {
        return this.userIdentity;
    }
}
