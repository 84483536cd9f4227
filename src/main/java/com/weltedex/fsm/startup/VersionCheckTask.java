/*
 * Asks the server to check the app version in the background and publishes the matching screen on
 * the owning AbstractStartup. doInBackground delegates to checkVersion, which turns exceptions
 * into a ResultCode. onPostExecute runs on the main thread and delegates to onVersionResult, which
 * maps Ok, VersionError and NetworkError to ReadyScreen, VersionErrorScreen and
 * NetworkErrorScreen.
 */
package com.weltedex.fsm.startup;

import android.os.AsyncTask;

import com.weltedex.fsm.domain.FsmDataException;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.events.VersionErrorScreen;

import java.io.IOException;

class VersionCheckTask extends AsyncTask<Void, Void, ResultCode> {
    final AbstractStartup owner;

    VersionCheckTask(AbstractStartup owner) {
        this.owner = owner;
    }

    protected ResultCode checkVersion(Void... v) {
        ResultCode result = ResultCode.No;

        try {
            FsmFacade.checkAppVersion();
            result = ResultCode.Ok;
        } catch (FsmDataException ex) {
            ex.printStackTrace();
            result = ResultCode.VersionError;
        } catch (FsmException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = ResultCode.NetworkError;
        }

        return result;
    }

    /**
     * Unlike the other startup tasks, this one clears no field on its owner.
     */
    protected void onVersionResult(ResultCode result) {
        super.onPostExecute(result);

        if (result == ResultCode.Ok) {
            owner.publish(new ReadyScreen());
        } else if (result == ResultCode.VersionError) {
            owner.publish(new VersionErrorScreen());
        } else if (result == ResultCode.NetworkError) {
            owner.publish(new NetworkErrorScreen());
        }
    }

    @Override
    protected ResultCode doInBackground(Void... params) {
        return checkVersion(params);
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        onVersionResult(result);
    }
}
