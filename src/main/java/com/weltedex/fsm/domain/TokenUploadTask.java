package com.weltedex.fsm.domain;

import android.os.AsyncTask;

final class TokenUploadTask extends AsyncTask<String, Void, Void>  {
    @Override
    protected Void doInBackground(String... params) {
        try {
            // Runs off the main thread. params[0] is passed to logout, and a failure is only
            // printed, never retried or reported.
            FsmFacade.api.logout(params[0]);
        } catch (FsmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
