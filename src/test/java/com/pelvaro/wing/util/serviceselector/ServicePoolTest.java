/*
 * Tests how a pool hands out services through selectors. Failover picks the first usable service
 * in list order, load balancing steps round the list from some start, and failed or tried services
 * are skipped. Failed marks live in the pool and every selector it creates sees them, while tried
 * marks stay with one selector. A bypass of zero keeps a failed service out.
 */
package com.pelvaro.wing.util.serviceselector;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServicePoolTest
{
    private static final List SERVICES = Arrays.asList(new String[] { "a", "b", "c" });

    private static ServicePool pool(ServiceSelectorType type, long bypass)
    {
        return new ServicePool(type, SERVICES, bypass, 0);
    }

    @Test
    public void failoverTakesFirstUsableInOrder()
    {
        ServiceSelector selector = pool(ServiceSelectorType.FAILOVER, 3600).getServiceSelector();
        assertEquals("a", selector.getService());
        selector.markFailed("a");
        assertEquals("b", selector.getService());
        selector.markTried("b");
        assertEquals("c", selector.getService());
        // Clearing tried marks makes b usable again while a stays failed, so after c fails the
        // choice is b.
        selector.clearTriedServices();
        selector.markFailed("c");
        assertEquals("b", selector.getService());
    }

    @Test
    public void loadBalancerStepsRoundThePoolThenGivesNull()
    {
        ServiceSelector selector = pool(ServiceSelectorType.LOAD_BALANCER, 3600).getServiceSelector();
        String first = (String) selector.getService();
        // The start service is not fixed, so later steps are checked relative to its index: if the
        // first is b at 1, the next is c and then a.
        int index = SERVICES.indexOf(first);
        selector.markTried(first);
        assertEquals(SERVICES.get((index + 1) % 3), selector.getService());
        selector.markFailed(SERVICES.get((index + 1) % 3));
        assertEquals(SERVICES.get((index + 2) % 3), selector.getService());
        selector.markTried(SERVICES.get((index + 2) % 3));
        assertNull(selector.getService());
    }

    @Test
    public void selectorsOfOnePoolShareFailedMarksOnly()
    {
        ServicePool pool = pool(ServiceSelectorType.FAILOVER, 3600);
        ServiceSelector one = pool.getServiceSelector();
        one.markFailed("a");
        one.markTried("b");
        assertEquals("b", pool.getServiceSelector().getService());
    }

    @Test
    public void allServicesDownShortensBypass()
    {
        ServiceSelector selector = pool(ServiceSelectorType.FAILOVER, 3600).getServiceSelector();
        for (int i = 0; i < SERVICES.size(); i++)
            selector.markFailed(SERVICES.get(i));
        // With every service failed, the first call gives null and the next call offers a again,
        // although the bypass is 3600.
        assertNull(selector.getService());
        assertEquals("a", selector.getService());
    }

    @Test
    public void bypassOfZeroNeverExpires()
    {
        ServiceSelector selector = new ServicePool(ServiceSelectorType.FAILOVER,
            Arrays.asList(new String[] { "a" }), 0, 0).getServiceSelector();
        selector.markFailed("a");
        assertNull(selector.getService());
        assertNull(selector.getService());
    }

    @Test
    public void constructorRefusesBadArguments()
    {
        Object[][] cases = {
            { null, new Long(1) },
            { new ArrayList(), new Long(1) },
            { Arrays.asList(new String[] { "a", null }), new Long(1) },
            { SERVICES, new Long(-1) } };
        for (int i = 0; i < cases.length; i++)
        {
            try
            {
                new ServicePool(ServiceSelectorType.FAILOVER, (List) cases[i][0], ((Long) cases[i][1]).longValue());
                fail("case " + i);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
        try
        {
            // The null type may be refused by the constructor or by getServiceSelector, and the
            // try covers both.
            new ServicePool(null, SERVICES).getServiceSelector();
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
