package com.weltedex.fsm.support;

/**
 * A basic reference counter which just increments and decrements a counter and provides a simple
 * {@link #isActive()} convenience method for knowing if the counter value is greater than zero.
 * If the counter gets decremented below zero, it will simply remain set to zero.
 */
public class RefCounter {

    private int count = 0;

    /**
     * Checks if the counter is currently active (counter is greater than 0)
     * @return true if counter is currently active (call value > 0)
     */
    public boolean isActive() {
        // decrement never goes below zero, so nonzero here means greater than zero.
        return (count != 0);
    }

    public void increment() {
        ++count;
    }

    public void decrement() {
        // Clamped at zero: from 1, two decrements give 0, then 0.
        count = Math.max(0, count-1);
    }
}
