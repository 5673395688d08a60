package com.pelvaro.authentication.tokens;

/**
 * Credentials given as a user principal name, such as <code>user@domain</code>.
 */
public class UPNCredentials extends AccessToken
{
    public UPNCredentials(String upn)
    {
        super(upn);
    }

    /**
     * Returns the user principal name.
     */
    public String getUPN()
    {
        return getUserIdentity();
    }
}
