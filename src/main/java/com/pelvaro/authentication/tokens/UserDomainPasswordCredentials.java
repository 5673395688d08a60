package com.pelvaro.authentication.tokens;

/**
 * Credentials given as a user name and a domain.
 */
public class UserDomainPasswordCredentials extends AccessToken
{
    private String user;
    private String domain;

    /**
     * The user identity is the domain and the user joined by a backslash.
     */
    public UserDomainPasswordCredentials(String user, String domain)
    {
        super(domain + "\\" + user);
        this.user = user;
        this.domain = domain;
    }

    public String getUser()
    {
        return this.user;
    }

    public String getDomain()
    {
        return this.domain;
    }
}
