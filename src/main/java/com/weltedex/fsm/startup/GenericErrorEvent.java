/*
 * Published by CommitTask for any result without its own branch.
 */
package com.weltedex.fsm.startup;

public class GenericErrorEvent implements Event { }
