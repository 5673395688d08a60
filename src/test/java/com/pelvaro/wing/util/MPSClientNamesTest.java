package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import com.pelvaro.authentication.tokens.AccessToken;
import com.pelvaro.authentication.tokens.GuestToken;
import com.pelvaro.authentication.tokens.UPNCredentials;
import com.pelvaro.authentication.tokens.UserDomainPasswordCredentials;
import com.pelvaro.authentication.tokens.WindowsToken;

import org.junit.Test;

public class MPSClientNamesTest
{
    @Test
    public void shortNamesAreJoinedInUpperCase()
    {
        assertEquals("CORP-BOB", MPSClientNames.fromUserAndDomain("bob", "corp"));
        assertEquals("-BOB", MPSClientNames.fromUserAndDomain("bob", null));
    }

    @Test
    public void longNamesAreCutWithChecksum()
    {
        assertEquals("TREAS-ALEXANDE-prolb", MPSClientNames.fromUserAndDomain("alexander.hamilton", "treasury"));
        assertEquals("DDDDDDDDDD-BOB-jhrhb", MPSClientNames.fromUserAndDomain("bob", "dddddddddddddddddddd"));
        assertEquals("CORP-UUUUUUUUU-b4mkn", MPSClientNames.fromUserAndDomain("uuuuuuuuuuuuuuuuuuuu", "corp"));
    }

    @Test
    public void eachTokenKindGivesItsName()
    {
        assertTrue(MPSClientNames.fromAccessToken(new GuestToken()).startsWith("anon"));
        assertEquals("CORP-BOB", MPSClientNames.fromAccessToken(new UserDomainPasswordCredentials("bob", "corp")));
        assertEquals("-BOB@CORP.COM", MPSClientNames.fromAccessToken(new UPNCredentials("bob@corp.com")));
        assertEquals("CORP-BOB", MPSClientNames.fromAccessToken(new WindowsToken("bob", "corp")));
        assertEquals("-EVE", MPSClientNames.fromAccessToken(new AccessToken("eve")));
    }

    @Test
    public void guestNameIsAnonAndTime()
    {
        String name = MPSClientNames.forGuestUser();
        assertTrue(name, name.matches("anon[0-9]{13}"));
    }

    @Test
    public void uniqueNamesAreValidAndDiffer()
    {
        String a = MPSClientNames.generateUnique();
        assertTrue(a, a.startsWith("WI_") && a.length() == MPSClientNames.MAX_LEN);
        assertTrue(a, MPSClientNames.isValidUniqueName(a));
        assertFalse(a.equals(MPSClientNames.generateUnique()));
    }

    @Test
    public void validityChecksLengthAndCharacters()
    {
        assertTrue(MPSClientNames.isValid("ABCDEFGHIJKLMNOPQRST"));
        assertFalse(MPSClientNames.isValid("ABCDEFGHIJKLMNOPQRSTU"));
        assertFalse(MPSClientNames.isValid(""));
        assertFalse(MPSClientNames.isValid("A:B"));
        assertFalse(MPSClientNames.isValid("A\tB"));
        assertFalse(MPSClientNames.isValidUniqueName("WI_a.b"));
    }
}
