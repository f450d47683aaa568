/*
 * Reusable queue node that links Tickets into a group's doubly linked waiting list or its free
 * pool.
 */
package com.elbelio.software.web.tcg;

final class TicketWrapper {

	TicketWrapper previous = null;

	TicketWrapper next = null;

	Ticket element = null;

	TicketWrapper wrapper = null;

	void recycle() {
		this.previous = null;
		this.next = null;
		this.element = null;
		this.wrapper = null;
	}
}
