/*
 * Keeps a set of objects that each expire a fixed number of milliseconds after being added,
 * storing each member's expiry time in a map. Expired members are removed lazily when contains
 * looks them up, and a ttl of 0 makes contains ignore expiry altogether. reduceTimeout pulls every
 * later expiry in to a nearer deadline.
 */
package com.pelvaro.wing.util.serviceselector;

import com.pelvaro.wing.util.Sets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class TemporalSet {
    private final long ttl;
    private final HashMap set;

    public TemporalSet (long ttl) {
        if (ttl < 0)
            throw new IllegalArgumentException("TTL must be non-negative");
        this.ttl = ttl;
        set = new HashMap();
    }

    public synchronized boolean contains (Object o) {
        Long expires = (Long) set.get(o);
        if (expires == null)
            return false;
        // Expiry is checked only for a positive ttl; an entry added at 1000 with ttl 500 stops
        // counting at 1500, since equality already expires it.
        if (ttl > 0 && expires <= getTime()) {
            set.remove(o);
            return false;
        }
        return true;
    }

    /**
     Adds <code>o</code> to this <code>TemporalSet</code> with
    timeout equal to the previously specified value, interpreted
    at the time this method is called.
    */
    public synchronized void add (Object o) {
        long expires = getTime() + ttl;
        set.put(o, new Long(expires));
    }

    public synchronized void reduceTimeout (long sinceNow) {
        long shortenedExpires = getTime() + sinceNow;
        Set keys = new HashSet();
        Sets.addAll(keys,set.keySet());
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            Object key = i.next();
            long expires = ((Long)set.get(key)).longValue();
            // Only shortens expiries: with now 2000 and sinceNow 10000 the cap is 12000, so an
            // entry expiring at 3000 keeps its time.
            if (expires > shortenedExpires)
                set.put(key, new Long(shortenedExpires));
        }
    }

    protected long getTime() {
        return System.currentTimeMillis();
    }
}
