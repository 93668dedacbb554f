/*
 * Base of the screen tests: a ScreenRun (static file server, MainActivity and its Dart side) made
 * before each test and closed after it.
 */
package com.fenrelin.nrplayer;

import org.junit.After;
import org.junit.Before;

public abstract class ScreenCase {
    protected ScreenRun run;

    @Before
    public void startRun() throws Exception {
        run = new ScreenRun();
    }

    @After
    public void stopRun() {
        run.close();
    }
}
