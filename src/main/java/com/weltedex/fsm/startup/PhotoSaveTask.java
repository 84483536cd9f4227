/*
 * Finishes or rejects a task in the background for a TaskActionRunner, saving an optional photo
 * first, then stores the task and publishes one event. params holds a Boolean completed flag, the
 * Task, the comment and, only for completion, a photo Uri. A server I/O failure still leads to a
 * local save, with the time stamped by stampTime. So only FsmException or ParseException give
 * FailureEvent, and that includes a failed image save. onPostExecute clears owner.busy before
 * publishing.
 */
package com.weltedex.fsm.startup;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.weltedex.fsm.db.TaskStorage;
import com.weltedex.fsm.domain.FsmException;
import com.weltedex.fsm.domain.FsmFacade;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskDates;
import com.weltedex.fsm.domain.TaskStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

class PhotoSaveTask extends AsyncTask<Object, Void, ResultCode> {

    final TaskActionRunner owner;
    
    PhotoSaveTask(TaskActionRunner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected ResultCode doInBackground(Object... params) {
       
        ResultCode result = ResultCode.No;

        boolean completed = (Boolean) params[0];
        Task task = (Task) params[1];
        String comment = (String) params[2];

        
        try {

            try {

                if (completed) {
                    String photoName = null;
                    File image = null;

                    try {
                        // params[3] is read only on the completion path, since
                        // TaskActionRunner.reject passes three values.
                        Uri photoUri = (Uri) params[3];
                        if (photoUri != null) {

                            Bitmap takenPhoto = MediaStore.Images.Media.getBitmap(owner.context.getContentResolver(), photoUri);
                            // A random UUID name keeps each saved photo from overwriting another
                            // in the directory that holds the dbfsm database.
                            photoName = UUID.randomUUID().toString() + ".jpg";
                            image = new File(owner.context.getDatabasePath("dbfsm").getParentFile(), photoName);
                            FileOutputStream fos = new FileOutputStream(image);

                            // Only photos with a side over 2000 px are scaled: for example,
                            // 4000x3000 becomes 2000x1500, and 1800x1200 is kept as it is.
                            if (takenPhoto.getWidth() > 2000 || takenPhoto.getHeight() > 2000)
                                takenPhoto = this.scaleBitmap(takenPhoto, 2000);

                            takenPhoto.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.close();

                            task.setReportImagePath(image.getAbsolutePath());
                        }
                        task.setResult(comment);

                    } catch (IOException io) {
                        io.printStackTrace();
                        // Turning the I/O failure into FsmException skips the local save below and
                        // ends with result No.
                        throw new FsmException("Ошибка сохранения изображения");
                    }

                    task.setStatus(TaskStatus.Completed);
                    // image is still null here when no photo Uri was given.
                    FsmFacade.finishTask(owner.context, task, comment, image);
                }
                else {
                    task.setStatus(TaskStatus.Rejected);
                    task.setCallOffReason(comment);
                    FsmFacade.calloffTask(owner.context, task, comment);
                }

            } catch (IOException e) {
                // Dates are stamped only when the server call fails with IOException; the task is
                // then saved and reported Ok anyway.
                stampTime(task, completed, comment);
                e.printStackTrace();
            } 
    
            TaskStorage taskdb = new TaskStorage(owner.context);
            taskdb.open();
            taskdb.saveTask(task);
            taskdb.close();
        
            result = ResultCode.Ok;
        } catch (FsmException | ParseException e) {
            e.printStackTrace();
        }
        
        return result;
    }

    @Override
    protected void onPostExecute(ResultCode updateResult) {
        super.onPostExecute(updateResult);
        
        // Clearing busy before publishing lets a listener that reacts to the event see isBusy
        // return false.
        owner.busy.set(false);
        
        if (updateResult == ResultCode.Ok)
            owner.publish(new PhotoSavedEvent());
        else
            owner.publish(new FailureEvent());
    }

    // stamps task time
    void stampTime(Task task, boolean completed, String comment) {
        
        // Creates TaskDates if missing. A completed task gets the completed date, and a rejected
        // one gets the call-off date.
        if (task.getTimes() == null)
            task.setTimes(new TaskDates());
        
        TaskDates times = task.getTimes();
        // check if it closed results from finished or rejected task
        if (completed)
            times.setCompletedDate(new Date());
        else
            times.setCallOffDate(new Date());
    }
    
    // aspectratio preserved
    Bitmap scaleBitmap (Bitmap source, int maxSideSize) {
        
        int newwidth = 0, newheight = 0, width = 0, height = 0;
        
        width = source.getWidth();
        height = source.getHeight();
        
        if (width > height) {
            newwidth = maxSideSize;
            newheight = height * maxSideSize / width;
        } else {
            // A square image also takes this branch and gets both sides set to maxSideSize. For
            // 3000x4500 with 2000 the result is 1333x2000, because integer division truncates.
            newwidth = width * maxSideSize / height;
            newheight = maxSideSize;
        }
        
        return Bitmap.createScaledBitmap(source, newwidth, newheight, false);
    }
}
