package com.weltedex.fsm.startup;

// listen to background task results
public interface ResultListener {
    /**
     * Called from AsyncTask onPostExecute, so implementations run on the main thread.
     */
    public void publish(Event result);
}
