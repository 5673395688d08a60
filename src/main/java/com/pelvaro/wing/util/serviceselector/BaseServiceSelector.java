package com.pelvaro.wing.util.serviceselector;

import java.util.HashSet;

abstract class BaseServiceSelector implements ServiceSelector {
	protected Object selectedService = null;
	protected ServicePool pool;
	/**
	 * Tried marks belong to this selector only, while failed marks live in the pool and are shared
	 * by every selector of that pool.
	 */
	protected HashSet triedServices = new HashSet();

	protected BaseServiceSelector(ServicePool pool) {
		this.pool = pool;
	}

	/**
	 * Get the next valid service, where validity is determined by the policy
	 * (load balancing, failover, etc) being used
	 */
	public Object getService() {
		// If the service is null, or if the service has failed or been tried,
		// get the next service
		// NOTE: strictly speaking, there's a synchronization problem
		// with "selectedService" etc
		if (selectedService == null || pool.isFailed(selectedService)
				|| triedServices.contains(selectedService)) {

			// The load balancer reads the old selectedService inside getNextService as its
			// starting point, so it is only replaced after the call.
			selectedService = getNextService();
		}
		// Null means no service is both unfailed and untried; the pool then shortens the bypass so
		// failed services return sooner.
		if (selectedService == null) {
			// Alert server pool that all servers are down
			pool.allServicesDown();
		}
		return selectedService;
	}

	/**
	 * Get the next service according to the specified policy. This is not
	 * necessarily the return value of getService()
	 */
	protected abstract Object getNextService();

	public void markFailed(Object service) {
		pool.markFailed(service);
	}
	
	public void markTried(Object service) {
		triedServices.add(service);
	}	

	public void clearTriedServices() {
		triedServices = new HashSet();
	}
}
