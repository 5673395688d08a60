package com.pelvaro.wing.platform;

/**
 * A slot that holds one value for each thread.
 */
public final class ThreadLocalSlot
{
    private ThreadLocal local = new ThreadLocal();

    /**
     * Returns the value of the calling thread, or null if it has set none.
     */
    public Object getData()
    {
        return this.local.get();
    }

    /**
     * Sets the value of the calling thread.
     */
    public void setData(Object data)
    {
        this.local.set(data);
    }
}
