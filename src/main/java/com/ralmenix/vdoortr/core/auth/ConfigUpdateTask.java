/*
 * Defines a startable, stoppable task that reports progress to a listener and names its type.
 */
package com.ralmenix.vdoortr.core.auth;

import com.ralmenix.vdoortr.manager.ProcessManager;

public interface ConfigUpdateTask {
    String getType();
    void stop();
    void start(ProcessManager.ProcessEventListener callback);
}
