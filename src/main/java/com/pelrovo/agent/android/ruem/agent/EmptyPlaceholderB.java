/*
 * Empty class whose only shown use is as TimedSegment's constructor parameter type.
 */
package com.pelrovo.agent.android.ruem.agent;

class EmptyPlaceholderB {
}
