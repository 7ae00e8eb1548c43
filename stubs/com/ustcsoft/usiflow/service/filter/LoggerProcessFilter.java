/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.service.filter;

import com.ustcsoft.usiflow.engine.ProcessEngine;
import com.ustcsoft.usiflow.engine.model.ProcessInstance;
import com.ustcsoft.usiflow.engine.model.elements.FreeActElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs the engine's events. */
public class LoggerProcessFilter implements IProcessFilter {
    private static final Logger log = LoggerFactory.getLogger(LoggerProcessFilter.class);

    @Override
    public void processStarted(ProcessEngine engine, ProcessInstance pi) {
        log.info("process {} started: {} by {}", pi.getProcessInstId(), pi.getProcessInstName(), pi.getCreator());
    }

    @Override
    public void transitionTaken(ProcessEngine engine, ProcessInstance pi, FreeActElement src, FreeActElement dest) {
        log.info("process {}: {} -> {}", pi.getProcessInstId(), src.getId(), dest.getId());
    }
}
