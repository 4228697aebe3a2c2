package com.ixvolio.app.common;

import com.squareup.otto.Bus;

/**
 * The app's one event bus: a screen posts a selection and the screen that registered receives it.
 */
public final class BusProvider {

	/**
	 * Otto's default Bus accepts register, unregister and post only on the main thread.
	 */
	private static final Bus BUS = new Bus();

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}
