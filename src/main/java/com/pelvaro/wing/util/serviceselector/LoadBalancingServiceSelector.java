package com.pelvaro.wing.util.serviceselector;

import java.util.ArrayList;

class LoadBalancingServiceSelector extends BaseServiceSelector {
	protected LoadBalancingServiceSelector(ServicePool pool) {
		super(pool);
	}
	
	protected Object getNextService() {
		Object[] services = pool.getAllServices();

		// The first pick is random so that separate selectors spread across the pool. Later picks
		// step round-robin from the current service.
		if (selectedService == null) {
			// If we haven't selected a server yet, select one randomly
			ArrayList valid = new ArrayList();
			for (int i = 0; i < services.length; i++){
				// Add any services not marked as failed or tried to the valid services list
				if (!pool.isFailed(services[i]) && !triedServices.contains(services[i]))
					valid.add(services[i]);
				}
			if (valid.size() == 0)
				return null;
			// Math.random() is in [0, 1), so the index stays within 0..size-1; with 3 valid
			// services, 0.7 gives 2.1, which becomes index 2.
			return valid.get((int) (Math.random() * valid.size()));
		} else {
			// Select the next server (starting with the server after the chosen
			// server) which is not marked as failed or tried
			int selectedServiceIndex = -2;
			for (int i = 0; i < services.length; i++)
				if (selectedService.equals(services[i])) {
					selectedServiceIndex = i;
					break;
				}

			int startIndex = selectedServiceIndex;
			// The loop always steps at least once, so the current service is checked last. With 3
			// services and current index 1, it checks 2, then 0, then 1.
			do {
				selectedServiceIndex++;  // pick a different service
				if (selectedServiceIndex >= services.length)
					selectedServiceIndex = 0;
				if (selectedServiceIndex == startIndex)
					// Must have cycled through them all
					if (!pool.isFailed(services[selectedServiceIndex]) && !triedServices.contains(services[selectedServiceIndex]))
						return services[selectedServiceIndex];
					else
						return null;
			} while (pool.isFailed(services[selectedServiceIndex]) || triedServices.contains(services[selectedServiceIndex]));
			return services[selectedServiceIndex];
		}
	}
}
