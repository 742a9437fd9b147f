package com.pelrovo.agent.android.ruem.agent;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelrovo.agent.android.ruem.bean.AttributeBean;
import com.pelrovo.agent.android.ruem.util.GlobalConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Class EventRepository. Stores events and sessions in the local databases.
 */
public class EventRepository {

	/** The Constant TAG. */
	private static final String TAG = "aq";

	/** The instance. */
	private static volatile EventRepository instance;

	private EventDatabaseHelper database;
	/** The Session store. */
	protected SessionStore sessionStore;

	/**
	 * Instantiates a new event repository.
	 *
	 * @param rumDb
	 *            the RUM db
	 * @param sessionStore
	 *            the session db
	 */
	protected EventRepository(EventDatabaseHelper rumDb, SessionStore sessionStore) {
		this.database = rumDb;
		this.sessionStore = sessionStore;
	}

	/**
	 * Peek at current EventRepository instance, if any.
	 *
	 * @return the one via peek instance
	 */
	public static EventRepository getInstance() {
		return instance;
	}

	/**
	 * Initialize the one--and only--EventRepository.
	 *
	 * @param settings
	 *            the settings
	 * @return the one via instance
	 */
	public static EventRepository getOrCreateInstance(AdkSettings settings) {
		if (instance == null) {
			synchronized (EventRepository.class) {
				if (instance == null) {
					instance = new EventRepository(new EventDatabaseHelper(settings.getContext()), new SessionStore(settings.getContext()));
				}
			}
		}
		return instance;
	}

	/**
	 * Append by type.
	 *
	 * @param evType
	 *            the ev type
	 * @param views
	 *            the views
	 * @param custom
	 *            the custom
	 * @param parameters
	 *            the parameters
	 * @param data
	 *            the data
	 */
	private void appendByType(int evType, final StringBuilder views, final StringBuilder custom, final StringBuilder parameters, final String data) {
		switch (evType) {
		case 6:
		case 20:
			if (views.length() > 0)
				views.append(",");
			views.append(data);
			break;
		case 21:
		case 22:
			if (parameters.length() > 0)
				parameters.append(",");
			parameters.append(data);
			break;
		case 30:
			if (custom.length() > 0)
				custom.append(",");
			custom.append(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns a time synchronisation string.
	 *
	 * @param timeStamp
	 *            the timestamp in ms
	 * @param tainted
	 *            the tainted flag
	 *
	 * @return the string
	 */
	private String buildTimeSyncParams(final long timeStamp, final boolean tainted) {

		StringBuilder bigStringPipe = new StringBuilder();

		bigStringPipe.append("&tv=");

		bigStringPipe.append(timeStamp);

		bigStringPipe.append("&ts=");

		bigStringPipe.append(timeStamp);

		if (tainted) {
			bigStringPipe.append("currentTime");
			bigStringPipe.append("__tsNow__");
		}

		bigStringPipe.append("&");

		return bigStringPipe.toString();
	}

	/**
	 * Delete all events up to and including the index.
	 *
	 * @param maxIndex
	 *            the max index
	 * @return the int
	 */
	public int deleteEvents(final long maxIndex, final boolean finished) {
		int deleted = 0;

		try {
			deleted = database.deleteEvents(maxIndex, finished);
		} catch (Exception e) {
			AgentLog.debug(TAG, "Database error.", e);
		}

		return deleted;
	}

	/**
	 * Update session id from clock.
	 *
	 * @param sessionClock
	 *            the session clock
	 * @return the long
	 */
	public long updateSessionIdFromClock(SessionClock sessionClock) {

		Cursor sessionCursor = null;

		boolean found = false;

		try {
			// sessionId
			sessionCursor = this.sessionStore.querySession();
			found = sessionCursor.moveToFirst();
		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		if (sessionCursor != null && found) {

			long sessionId;
			try {

				sessionId = sessionCursor.getLong(sessionCursor.getColumnIndexOrThrow("sessionid")) + 1L;
				ContentValues values = new ContentValues();
				values.put("sessionid", sessionId);
				this.sessionStore.updateSession(values);

			} catch (Exception e) {
				AgentLog.error(TAG, "Database error.", e);
				return -1;

			} finally {
				try {
					sessionCursor.close();
				} catch (Exception e) {
					AgentLog.error(TAG, "Database error.", e);
				}
			}

			sessionClock.sessionId = sessionId;
			sessionClock.sessionUpdated = false;

			return sessionId;

		} else {

			if (sessionCursor != null) {
				try {
					sessionCursor.close();
				} catch (Exception e) {
					AgentLog.error(TAG, "Database error.", e);
				}
			}
			return -1;
		}
	}

	/**
	 * Insert events from event queue into event table.
	 * 
	 * @param eventQueue
	 */
	public void insertEvents(LinkedList<EventRecord> eventQueue) {
		try {
			database.insertEvents(eventQueue);

		} catch (Exception e) {
			AgentLog.debug(TAG, "Database error.", e);
		}
	}

	public void fetchAndSendEvents(Vector<Long> eventSent, AdkSettings settings, Map<Long, ArrayList<Long>> idToSamplesDurationsArrayList, AtomicLong appCurrentId,
			CollectorRequestExecutor collectorRequestExecutor, SegmentQueue segmentDequeue) throws Exception {
		Cursor sequences = fetchEvents();
		if (sequences != null && sequences.getCount() > 0) {
			try {
				int idIdx = sequences.getColumnIndexOrThrow("Id");
				int eventInfoIdx = sequences.getColumnIndexOrThrow("Oa");
				int eventTypeIdx = sequences.getColumnIndex("EvType");
				sequences.getColumnIndexOrThrow("Cts");

				int visitIdIdx = sequences.getColumnIndexOrThrow("VisitId");
				int visitStartTimeIdx = sequences.getColumnIndexOrThrow("VisitStartTime");

				// <visiti_d,TimedSession>
				HashMap<String, TimedSession> sessionsMap = new HashMap<String, TimedSession>();
				sequences.moveToFirst();
				int size = sequences.getCount();

				for (int i = 0; i < size; i++) {

					long id = sequences.getLong(idIdx);
					String visitId = sequences.getString(visitIdIdx);
					long visitStartTime = sequences.getLong(visitStartTimeIdx);
					int type = sequences.getInt(eventTypeIdx);
					String jsonStr = sequences.getString(eventInfoIdx);

					// id表示的是在队列中 event的下标，发送的队列 可能不是处于队列头并且是有序的， 发送前 需要判断是否发送过
					if (!eventSent.contains(id)) {
						eventSent.add(id);

						TimedSession session;
						session = sessionsMap.get(visitId);
						if (session == null) {
							session = new TimedSession(id, new TimingDetails(visitId, visitStartTime));
							sessionsMap.put(visitId, session);

							idToSamplesDurationsArrayList.put(id, session.samples);
						} else {
							// append Id of each sample within a session to a List
							session.samples.add(id);
						}

						session.details.addEvent(type, new AttributeBean(jsonStr).getContent());
					}

					if (!sequences.moveToNext()) {
						break;
					}
				}

				// send one request per visit
				for (Map.Entry<String, TimedSession> sampleEntry : sessionsMap.entrySet()) {
					if (sampleEntry.getValue().details.isEmpty()) {
						continue;
					}
					boolean send;
					send = collectorRequestExecutor.sendRecord(1, sampleEntry.getValue().timestamp, sampleEntry.getValue().details.getPayload().toString(), true);
					if (send) {
						GlobalConstants.uuidCreateTime.set(System.currentTimeMillis());
						segmentDequeue.insertSegment(AgentConfig.SESSION_SEGMENT);
					}

				}
			} finally {

				sequences.close();
			}
		} else {

			if (sequences != null) {
				sequences.close();
			}

			if (AgentConfig2.debugEnabled) {
				AgentLog.debug(TAG, "fetchsend null cursor or cursor.getCount<=0");
			}
		}

	}

	/**
	 * Delete an event.
	 *
	 * @param index
	 *            the index
	 * @return true, if successful
	 */
	public boolean deleteEvent(final long index) {
		boolean delete = false;

		try {
			delete = database.deleteEvent(index);

		} catch (Exception e) {
			AgentLog.debug(TAG, "Database error.", e);
		}

		return delete;
	}

	/**
	 * Checks if is ready.
	 *
	 * @return true, if is ready
	 */
	public boolean isReady() {
		return (database != null) && (sessionStore != null);
	}

	/**
	 * Removes the session.
	 *
	 * @param id
	 *            the id
	 * @return true, if successful
	 */
	public boolean removeSession(final long id) {
		boolean ret = false;

		// we need to change the New Visitor sent flag /once/ on a new session
		AdkSettings.getInstance().setNewVisitorSent(false);

		try {
			ret = sessionStore.deleteSession(id);

		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		return ret;
	}

	/**
	 * Update observed values with latest timestamps.
	 *
	 * @param sessionClock
	 *            the session clock
	 * @return the boolean
	 */
	public boolean updateTimeSync(SessionClock sessionClock) {

		try {
			String oldTimeSync = buildTimeSyncParams(sessionClock.startTime + sessionClock.previousLastTime, sessionClock.pendingFlag);
			String newTimeSync = buildTimeSyncParams(sessionClock.startTime + sessionClock.lastTime, sessionClock.dataSent);

			return database.replaceObservedValue(sessionClock.sessionId, oldTimeSync, newTimeSync);

		} catch (Exception ex) {
			AgentLog.error(TAG, "updateTimeSyncInformations failed: ", ex);
		}

		return false;
	}

	/**
	 * Count events.
	 *
	 * @return the int
	 */
	public int countEvents() {
		int eventCount = 0;

		try {
			eventCount = database.getEventCount();
		} catch (Exception e) {
			AgentLog.debug(TAG, "Database error.", e);
		}
		AgentLog.debug(TAG, "" + eventCount);

		return eventCount;
	}

	/**
	 * Checks for any saved events.
	 *
	 * @return true, if successful
	 */
	protected boolean hasPendingEvents() {
		boolean eventsDeleted = false;

		try {
			eventsDeleted = database.getEventCount() > 0;

		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		return eventsDeleted;
	}

	/**
	 * Fetch a cursor for all events.
	 *
	 * @return the cursor
	 */
	public Cursor fetchEvents() {

		Cursor eventCursor = null;

		try {

			eventCursor = database.queryEvents();

		} catch (Exception e) {
			AgentLog.error(TAG, "fetchEvents failed: ", e);
		}

		return eventCursor;
	}

	/**
	 * Gets the session id.
	 *
	 * @return the session id
	 */
	public Long getSessionId() {
		Long sessionId = null;

		try {
			sessionId = sessionStore.getSessionId();

		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		return sessionId;
	}

	/**
	 * Count sessions.
	 *
	 * @return the long
	 */
	public long getSessionCount() {
		long sessionCount = -1;

		try {
			sessionCount = sessionStore.countSessions();
		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		return sessionCount;
	}

	/**
	 * Close.
	 */
	public void close() {

		try {
			if (database != null) {
				database.close();
				database = null;
			}
		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		try {
			if (sessionStore != null) {
				sessionStore.close();
				sessionStore = null;
			}
		} catch (Exception e) {
			AgentLog.error(TAG, "Database error.", e);
		}

		instance = null;
	}

}
