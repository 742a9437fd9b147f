package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.bean.BeanWrapper;

/**
 * One row waiting for the event database: the session it belongs to, the device state observed
 * with it and the recorded event itself.
 */
public class EventRecord {
    final SessionClock session;
    final BeanWrapper observation;
    final Segment operation;
    final boolean urgent;

    public EventRecord(SessionClock session, BeanWrapper observation, Segment operation, boolean urgent) {
        this.session = session;
        this.observation = observation;
        this.operation = operation;
        this.urgent = urgent;
    }
}
