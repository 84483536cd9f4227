/*
 * Enumerates task statuses, each paired with an integer code, and maps codes back to constants.
 */
package com.weltedex.fsm.domain;

public enum TaskStatus {
    New(0),
    Assigned(1),
    Committed(2),
    OnWay(3),
    WaitingClient(4),
    Working(5),
    Completed(6),
    Done(7),
    Rejected(8);

    /**
     * Maps each constant to a Russian display label; it is filled once when the class initializes.
     */
    private static android.support.v4.util.ArrayMap labels;

    private final int code;

    static {
        labels = new android.support.v4.util.ArrayMap();
        labels.put(New, "Новая");
        labels.put(Assigned, "Назначена");
        labels.put(Committed, "Подтверждена");
        labels.put(OnWay, "В пути");
        labels.put(WaitingClient, "В ожидании клиента");
        labels.put(Working, "В работе");
        labels.put(Completed, "Выполнена");
        labels.put(Done, "Завершена");
        labels.put(Rejected, "Отклонена");

    }

    private TaskStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    /**
     * Matches on the stored code, not on ordinal, even though codes 0 to 8 follow declaration
     * order today. Any unknown code, such as 42 or -1, falls back to New instead of throwing.
     */
    public static TaskStatus fromCode(int status) {
        for (TaskStatus taskStatus : TaskStatus.values()) {
            if (taskStatus.getCode() == status)
                return taskStatus;
        }
        return TaskStatus.New;
    }

}
