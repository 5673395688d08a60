package com.pelvaro.wing.util.serviceselector;

/**
 * The private constructor makes FAILOVER and LOAD_BALANCER the only instances. That is why
 * ServicePool can compare types with == and rejects anything else, including null.
 */
public class ServiceSelectorType {
	private String type;
	
	private ServiceSelectorType(String type) {
		this.type = type;
	}
	
	/**
     The <code>ServiceSelectorType</code> constant for specifying that services in
    this servicePool should be used for failover.

    @see ServicePool
    */
	public static final ServiceSelectorType FAILOVER = new ServiceSelectorType("Failover");

	
	/**
     The <code>ServiceSelectorType</code> constant for specifying that services in
    this servicePool should be used for load balancing.

    @see ServicePool
    */
	public static final ServiceSelectorType LOAD_BALANCER = new ServiceSelectorType("LoadBalancer");	

}
