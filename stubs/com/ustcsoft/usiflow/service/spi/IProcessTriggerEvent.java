/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.service.spi;

/** Engine extension point; the stand-in only lists its Spring beans. */
public interface IProcessTriggerEvent {
}
