/*
 * Counting semaphore with a resizable limit: down takes a free permit, or queues a Ticket and
 * waits on it outside the lock, while up and setSize hand permits to queued waiters in arrival
 * order by setting their Tickets. count can drop below zero after a shrink, and that deficit is
 * repaid before any waiter is woken. Up to two listeners hear of queue growth and active counts,
 * always with the lock held.
 */
package com.elbelio.software.web.ajp;

import java.util.LinkedList;

public final class Semaphore {

    int size;
    /**
     * Unused permits. This goes negative when setSize shrinks below the number of current holders:
     * size 3 with all 3 held, shrunk to 2, gives -1.
     */
    int  count;
    private final int LISTENER_MAX_SIZE = 2;
    private int listenerCounter = 0;
    /**
     * Occupied slots are always 0..listenerCounter-1, so loops over the whole array must skip null
     * slots.
     */
    private SemaphoreListener[] listeners = new SemaphoreListener[LISTENER_MAX_SIZE];

    /**
     * FIFO queue of Tickets for blocked threads; up and setSize wake them from the front.
     */
    LinkedList waiterTickets = new LinkedList();
    LinkedList freeTickets = new LinkedList();

    public Semaphore(int size) {
        this.size = size;
        count = size;
    }

    /**
     * Only two slots exist, so a null listener or a third one is rejected with
     * IllegalStateException.
     */
    public synchronized void addListener(SemaphoreListener listener) {
        if(listener == null || listenerCounter > LISTENER_MAX_SIZE-1){
            String exceptionMsg = "Failed to add SemaphoreListener[" + (listener == null ? "null" : listener) + "].";
            throw new IllegalStateException(exceptionMsg);
        }
        listeners[listenerCounter] = listener;
        listenerCounter++;
    }

    public synchronized void removeListener(SemaphoreListener listener) {
        if(listener == null){
            throw new IllegalStateException("Failed to remove SemaphoreListener.");
        }else{
            for(int i = 0; i < listenerCounter; i++){
                if(listeners[i] == listener){
                    // Moves the last listener into the freed slot to keep occupied slots
                    // contiguous. Order is not kept, and an unknown listener is silently ignored.
                    listeners[i] = listeners[listenerCounter - 1];
                    listeners[listenerCounter - 1] = null;
                    listenerCounter--;
                    return;
                }
            }
        }
    }


    public synchronized int getSize(){
        return this.size;
    }

    public synchronized int getActiveCount(){
        // This exceeds size while count is negative: size 2 with count -1 gives 3.
        return size - count;
    }

    public synchronized int getWaitingListLength(){
        return waiterTickets.size();
    }

    // Set new size to Semaphore
    public synchronized void setSize(int newSize) {
        // Example: size 4, count -1, two waiters, setSize(7). delta is 3; one slot absorbs the
        // deficit, leaving count 0 and delta 2; then both waiters are woken and count stays 0.
        int delta = newSize - size;
        if(newSize > size){
        	// Increase size
        	if(count < 0){
        		// Added slots first cover holders left over from an earlier shrink
        		int absorbed = Math.min(-count, delta);
        		count += absorbed;
        		delta -= absorbed;
        	}
        	int waiterCount = waiterTickets.size();
        	// Fewer waiters than the added slots
        	if(waiterCount < delta){
        		// Reflect to current waiter
        		for(int i = 0; i < waiterCount; i++){
        			Ticket t = (Ticket)waiterTickets.removeFirst();
		            // Wake waiter thread up.
        			t.set();	
        		}
        		// For future requester
        		count = count + delta - waiterCount;
        	}else{
        		// Reflect to current waiter
        		for(int i = 0; i < delta; i++){
        			Ticket t = (Ticket)waiterTickets.removeFirst();
		            // Wake waiter thread up.
        			t.set();	
        		}
        	}
        }else{
        	// Decrease size
        	if(newSize > 0){
        		if(newSize < size){
        			// New size is larger than zero
            		count = count + delta;
        		}
        	}
        }
        size = newSize;
    }

    public void down() throws InterruptedException {
        Ticket t = null;
        boolean obtained = false;
        // [2] lock
        synchronized(this){
            // count is the number of unused tickets
            if ( count > 0 ) {
                count--;
                obtained = true;
                if(listeners != null){
                    for(SemaphoreListener listener : listeners){
                        if(listener != null){
                            listener.notifyActiveThreadCount(size - count);
                        }
                    }
                }
            } else {
                // With no permit free, this thread's Ticket is reset and queued under the lock,
                // before anyone can set it.
                t = allocTicket();
                t.reset();
                waiterTickets.addLast(t);
                if(listeners != null){
                    for(SemaphoreListener listener : listeners){
                        if(listener != null){
                            listener.waiterListIncreased(getWaitingListLength());
                        }
                    }
                }
            }
        } // [2] unlock

        // [3] wait if necessary
        if(!obtained){
            try {
                // Waits on the Ticket's own monitor rather than this one, so up and setSize can
                // take this lock to set it.
                t.enterWait();
            } catch (InterruptedException e) {
                synchronized(this){
                    // A Ticket still in the queue means no permit was handed over, so it is
                    // withdrawn and the interrupt is rethrown. Otherwise up or setSize has already
                    // removed and set it.
                    if(waiterTickets.remove(t)){
                        freeTicket(t);
                        throw e;
                    }
                }
                // The permit was already handed over; keep it and preserve the interrupt.
                Thread.currentThread().interrupt();
            }
            // [4] lock
            synchronized(this){
                // The Ticket is out of the queue by now, so it can go back to the pool.
                freeTicket(t);
                if(listeners != null){
                    for(SemaphoreListener listener : listeners){
                        if(listener != null){
                            listener.waiterListDecreased(getWaitingListLength());
                            listener.notifyActiveThreadCount(size - count);
                        }
                    }
                }
            } // [4] unlock
        }
    }

    private Ticket allocTicket() {
        Ticket t;

        if ( freeTickets.size() > 0 ) {
            t = (Ticket)freeTickets.removeLast();
        } else {
            t = new Ticket();
        }
        return t;
    }

    private void freeTicket(Ticket t) {
        freeTickets.add(t);
    }

    public void up() {
        synchronized( this ) {
            // A queued waiter takes the released permit directly, without count changing. While
            // count is negative, a release only repays the deficit: count -1 becomes 0 and the
            // waiters stay queued.
            if ( waiterTickets.size() > 0 && count >= 0) {
                Ticket t = (Ticket)waiterTickets.removeFirst();

                // Wake waiter thread up.
                t.set();
            }else{
                count++;
            }
        }
    }

}
