package com.pelvaro.authentication.tokens;

/**
 * The token of a Windows user, named by short user and domain names.
 */
public class WindowsToken extends AccessToken
{
    private String shortUserName;
    private String shortDomain;

    /**
     * The user identity is the domain and the user joined by a backslash.
     */
    public WindowsToken(String shortUserName, String shortDomain)
    {
        super(shortDomain + "\\" + shortUserName);
        this.shortUserName = shortUserName;
        this.shortDomain = shortDomain;
    }

    public String getShortUserName()
    {
        return this.shortUserName;
    }

    public String getShortDomain()
    {
        return this.shortDomain;
    }
}
