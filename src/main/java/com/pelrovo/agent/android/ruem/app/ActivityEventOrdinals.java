/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelrovo.agent.android.ruem.app;

class ActivityEventOrdinals {
}
