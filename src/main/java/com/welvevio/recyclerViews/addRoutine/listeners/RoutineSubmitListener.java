/*
 * Declares a single onSubmit callback for finishing an add-routine step.
 */
package com.welvevio.recyclerViews.addRoutine.listeners;

public interface RoutineSubmitListener {
    void onSubmit();
}
