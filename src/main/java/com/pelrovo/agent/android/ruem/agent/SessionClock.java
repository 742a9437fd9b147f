package com.pelrovo.agent.android.ruem.agent;

/**
 * The Class SessionClock.
 */
public class SessionClock {
	/** The last time. date in ms */
	public long lastTime;
	/** The session id. */
	public long sessionId;

	/** The start time. */
	public long startTime;

	/** The session updated. */
	public boolean sessionUpdated = false;

	/** The session previous last time. date in ms */
	public long previousLastTime;
	/** The data sent. */
	public boolean dataSent = false;

	/** The previous data sent. */
	public boolean pendingFlag = true;

	/** The instance. */
	private static volatile SessionClock instance;

	/**
	 * Instantiates a new session clock.
	 *
	 * @param startTime
	 *            the start time
	 */
	private SessionClock(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Ensure that a SessionClock object will be available by creating a new instance if necessary.
	 */
	public synchronized static void ensureInstance() {
		if (instance == null) {
			resetInstance();
		}
	}

	/**
	 * Reset the singleton instance and tie it back to the previous session clock instance.
	 */
	public synchronized static void resetInstance() {
		SessionClock previous = instance;

		instance = new SessionClock(System.currentTimeMillis());

		// if there was a previous session, reference it
		if (previous != null) {
			instance.previousLastTime = previous.lastTime;
			instance.pendingFlag = previous.dataSent;
		}
	}

	/**
	 * Will be same value within a session.
	 *
	 * @return the session clock
	 */
	public synchronized static SessionClock getInstance() {
		ensureInstance();
		return instance;
	}

	/**
	 * Current time.
	 *
	 * @return the long
	 */
	public synchronized long currentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Update the most recent timestamp.
	 *
	 * @param lastTime
	 *            the new last time
	 * @param dataSent
	 *            the new last sent
	 */
	public synchronized void setLastTime(long lastTime, boolean dataSent) {
		this.lastTime = lastTime;
		sessionUpdated = true;
		this.dataSent = dataSent;
	}
}
