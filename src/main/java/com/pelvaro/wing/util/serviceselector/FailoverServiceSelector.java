package com.pelvaro.wing.util.serviceselector;

class FailoverServiceSelector extends BaseServiceSelector {
	protected FailoverServiceSelector(ServicePool pool) {
		super(pool);
	}

	protected Object getNextService() {
		Object result = null;
		Object[] services = pool.getAllServices();

		// The pool's list order is the priority order, so the earliest usable service always wins,
		// even over one in current use.
		for (int i = 0; i < services.length && result == null; i++) {
			// Select the first server which is not marked as failed or tried
			if (!pool.isFailed(services[i]) && !triedServices.contains(services[i])) {
				result = services[i];
				break;
			}
		}
		return result;
	}
}
