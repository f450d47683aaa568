/*
 * Starts two threads that block in getCollection on an unfilled response, waits until both are
 * parked, then fills the response from a second response and checks that both threads end.
 */
package com.prirelia.xml.registry.common;

import static org.junit.Assert.assertFalse;

import java.util.Collections;

import org.junit.Test;

/** The response of an asynchronous request: readers wait until it is filled in. */
public class BulkResponseImplTest {

    @Test
    public void fillingInWakesEveryWaitingReader() throws Exception {
        BulkResponseImpl response = new BulkResponseImpl();
        response.setStatus(3);
        Thread[] readers = new Thread[2];
        for (int i = 0; i < readers.length; i++) {
            // Exceptions are swallowed here: the test only checks whether each reader thread ends.
            readers[i] = new Thread(() -> { try { response.getCollection(); } catch (Exception e) { } });
            readers[i].start();
        }
        for (Thread reader : readers) {
            // Polling for WAITING makes sure each reader is blocked before the fill; filling first
            // would let the readers return without ever waiting.
            while (reader.getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
        }
        BulkResponseImpl source = new BulkResponseImpl();
        source.setCollection(Collections.singleton("a"));
        response.modifyBulkResponse(source);
        for (Thread reader : readers) {
            // The join is bounded at five seconds, so a reader that is never woken fails the
            // assertion instead of hanging the test.
            reader.join(5000);
            assertFalse(reader.isAlive());
        }
    }
}
