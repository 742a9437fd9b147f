package com.pelrovo.agent.android.ruem.agent.anr;

import java.util.Comparator;

/**
 * Provides a {@link Thread} comparator that sorts threads in reverse alphabetical order by name,
 * but ensures that a specific thread comes last in order.
 */
final class ThreadComparator implements Comparator<Thread> {

    /**
     * The thread that should appear last in order.
     */
    final Thread mainThread;

    /**
     * Creates a new {@link ThreadComparator}.
     *
     * @param mainThread The thread that should appear last in order.
     */
    ThreadComparator(final Thread mainThread) {
        this.mainThread = mainThread;
    }

    /**
     * The main thread compares greater than any other, so it sorts last. Others compare by name
     * with operands swapped, giving reverse order. Distinct threads with equal names compare as 0,
     * so a TreeMap keeps only one.
     */
    @Override
    public int compare(final Thread lhs, final Thread rhs) {

        int result = 0;
        if (lhs == rhs) {
            result = 0;
        } else if (lhs == mainThread) {
            result = 1;
        } else if (rhs == mainThread) {
            result = -1;
        } else {
            result = rhs.getName().compareTo(lhs.getName());
        }
        return result;
    }
}
