/*
 * Worker states returned by FsmApi.getWorkerStatus; the constants carry no extra data.
 */
package com.weltedex.fsm.domain;

public enum WorkerStatus {
    AtWork,
    AtHome,
    Break,
    OnWay,
    WaitingClient,
    Working
}
