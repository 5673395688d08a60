package com.pelvaro.wing.util.serviceselector;

/**
 * Selectors from one pool share failed marks, but each selector keeps its own tried marks until
 * clearTriedServices is called.
 */
public interface ServiceSelector {
	/**
	Obtain a valid service, if one is available. Note that the implementation of
	this method is dependent on the pool being managed (load balancing,
	failover, etc)
	@return  A valid service if one is available, else <code>null</code>
	@see ServicePool
	*/
	public Object getService();

	/**
	Mark the specified service as failed.
	*/
	public void markFailed(Object service);

	/**
	Mark the specified service as tried.
	*/
	public void markTried(Object service);

	/**
	Forces all services to be placed in untried state 
	*/
	public void clearTriedServices();
}
