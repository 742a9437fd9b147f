/*
 * Empty type passed as a constructor argument, as ResponseData's constructor does, which ignores
 * its value.
 */
package com.pelrovo.agent.android.ruem.callback;

class ConstructorMarker {
}
