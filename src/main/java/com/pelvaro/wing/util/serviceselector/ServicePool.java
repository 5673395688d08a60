package com.pelvaro.wing.util.serviceselector;

import java.util.List;

/**
Represents a pool of servers over which the client can failover or load balance.
*/
public class ServicePool {
    private static final long MILLIS_PER_SECOND = 1000;

    /**
     In cases where all hosts have been marked as failed, the client may choose
    to reduce the duration for which the hosts are marked as failed, the reason
    being that if all hosts are down due to transient network conditions,
    it is better to reduce the time to bypass, in order to get a host quicker
    (whereas if there are several known good hosts, increasing the bypass duration may
    improve performance by avoiding those hosts which have occasional intermittent
    communications problems.) This constant represents the time to reduce the
	failed flag to when all servers are marked down.
    */
    private static final long DEFAULT_RETRY_DELAY_WHEN_ALL_SERVERS_DOWN_SECONDS = 10;
    /**
     * 3600 seconds is one hour.
     */
    private static final long DEFAULT_BYPASS_DURATION_SECONDS = 3600;
    private ServiceSelectorType type;
    private Object[] allServices;
    private long bypassDurationMillis;
    private TemporalSet failedServices;
	private long allFailedBypassMillis;

    /**
     Creates a <code>ServicePool</code> having the specified <code>type</code>,
    and including all services in the specified <code>List</code> of <code>services</code>.

    <p>The default bypass duration for services marked as failed is 1 hour (3600 seconds).</p>

    @exception IllegalArgumentException If <code>services</code> is <code>null</code>,
    if <code>services</code> is empty, or if <code>services</code> contains <code>null</code>
    */
    public ServicePool(ServiceSelectorType type, List services) {
        // The default bypass is one hour and the all-down retry delay is 10 seconds.
        this (type, services, DEFAULT_BYPASS_DURATION_SECONDS);
    }

    /**
     Creates a <code>ServicePool</code> having the specified <code>type</code> and bypass
    duration for failed services, and including all services in the specified <code>List</code>
    of <code>services</code>.

    @param bypassDuration The duration in seconds for which failed services will be
    bypassed. A bypass duration of 0 indicates that a failed service is bypassed
    indefinitely.

    @exception IllegalArgumentException If <code>services</code> is <code>null</code>,
    if <code>services</code> is empty, if <code>services</code> contains <code>null</code>, or
    if <code>bypassDuration</code> is negative
    */
    public ServicePool (ServiceSelectorType type, List services, long bypassDuration) {
        this (type, services, bypassDuration, DEFAULT_RETRY_DELAY_WHEN_ALL_SERVERS_DOWN_SECONDS);
    }

    /**
     @param allFailedBypassDuration The bypass duration in seconds that failed services
     are reduced to once all services are down.
     */
    public ServicePool (ServiceSelectorType type, List services, long bypassDuration, long allFailedBypassDuration) {
        this.type = type;
        if (services == null)
            throw new IllegalArgumentException("Services must be non-null");
        // toArray makes a new array, so later changes to the caller's list do not reach the pool.
        // List order is kept and sets the failover priority.
        allServices = services.toArray();
        if (allServices.length == 0)
            throw new IllegalArgumentException("Must be one or more service");
        for (int i = 0; i < allServices.length; i++)
            if (allServices[i] == null)
                throw new IllegalArgumentException("Services must be non-null");

        // Converts seconds to milliseconds, e.g. 3600 becomes 3,600,000.
        bypassDurationMillis = bypassDuration * MILLIS_PER_SECOND;
        // A negative bypass throws IllegalArgumentException from the TemporalSet constructor. A
        // bypass of 0 becomes a ttl of 0, which never expires, so failed services stay bypassed.
        failedServices = new TemporalSet(bypassDurationMillis);
		// With a bypass of 0, reducing the timeout has no effect, because entries never expire.
		allFailedBypassMillis = allFailedBypassDuration * MILLIS_PER_SECOND;
    }

	/**
	 * Each call builds a new selector with an empty tried set. The type is only checked here, so a
	 * null type throws at this point and not in the constructor.
	 */
	public ServiceSelector getServiceSelector() {
		ServiceSelector selector = null;
        if (type == ServiceSelectorType.LOAD_BALANCER) {
			selector = new LoadBalancingServiceSelector(this);
		} else if (type == ServiceSelectorType.FAILOVER) {
			selector = new FailoverServiceSelector(this);
		} else
            throw new IllegalArgumentException("Invalid ServiceSelectorType");
		return selector;
	}

	boolean isFailed(Object service) {
		return failedServices.contains(service);
	}

	void markFailed(Object service) {
		failedServices.add(service);
	}

	/**
	 * Only shortens timeouts. With the defaults, a service failed for up to an hour becomes usable
	 * again 10 seconds from now.
	 */
	void allServicesDown() {
		failedServices.reduceTimeout(allFailedBypassMillis);
	}

	/**
	 * Returns the pool's own array, not a copy.
	 */
	Object[] getAllServices() {
		return allServices;
	}
}
