/*
 * Holds a task list in one final field, assigned from a raw List without checking its elements.
 */
package com.weltedex.fsm.domain;

import java.util.List;

public class TaskList {

    public final List<Task> tasks;

    public TaskList(List tasks) {
        this.tasks = tasks;
    }
}
