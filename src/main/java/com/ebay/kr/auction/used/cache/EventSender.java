/*
 * Posts code-only EventMessage objects to the default EventBus so that subscribers registered
 * elsewhere can react by code. Each sendCodeN method builds a fresh message, sets only its code
 * and leaves data null, then posts it. The constants are the codes these methods emit.
 */
package com.ebay.kr.auction.used.cache;

import de.greenrobot.event.EventBus;

public class EventSender {
	public static final int CODE_0 = 0;
	public static final int CODE_1000 = 1000;
	public static final int CODE_2000 = 2000;
	public static final int CODE_3000 = 3000;
	public static final int CODE_4000 = 4000;
	public static final int CODE_5000 = 5000;
	public static final int CODE_6000 = 6000;

	static public void sendCode0() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_0;
		// Posts to the process-wide default bus, so only subscribers registered on
		// EventBus.getDefault() receive the message.
		EventBus.getDefault().post(msg);
	}

	static public void sendCode1000() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_1000;
		EventBus.getDefault().post(msg);
	}

	static public void sendCode2000() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_2000;
		EventBus.getDefault().post(msg);
	}

	static public void sendCode3000() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_3000;
		EventBus.getDefault().post(msg);
	}

	static public void sendCode4000() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_4000;
		EventBus.getDefault().post(msg);
	}

	static public void sendCode5000() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_5000;
		EventBus.getDefault().post(msg);
	}

	static public void sendCode6000() {
		EventMessage msg = new EventMessage();
		msg.code = CODE_6000;
		EventBus.getDefault().post(msg);
	}
}
