/*
 * Runnable that counts down by one on each run and finishes its ActionHolder's auto action once
 * the count is used up.
 */
package com.pelrovo.agent.android.ruem.agent;

class CountdownTask implements Runnable {
	final ActionHolder autoAction;
	final int initialCount;
	final boolean repeat;
	int remaining;

	CountdownTask(ActionHolder autoAction, int count,
			boolean repeat) {
		this.autoAction = autoAction;
		this.initialCount = count;
		this.repeat = repeat;
		this.remaining = count;
	}

	@Override
	public void run() {
		// With count 2 and repeat true, runs pop with 1, then 0, then finish and pop 0; without
		// repeat, runs pop nothing until the finishing run.
		if (this.remaining <= 0) {
			this.autoAction.finishAutoAction();
		} else {
			this.remaining -= 1;
			if (!this.repeat)
				return;
		}
		ActionHolder.onTimerPop(this.autoAction, this.remaining);
	}
}
