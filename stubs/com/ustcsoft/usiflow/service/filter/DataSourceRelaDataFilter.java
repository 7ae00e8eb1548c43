/* Stand-in for the workflow engine (no registry serves it): a plain replacement written from the project's calls, not the engine itself. */
package com.ustcsoft.usiflow.service.filter;

/** Related-data hook of the engine; the stand-in has no related data, so it does nothing. */
public class DataSourceRelaDataFilter implements IProcessFilter {
}
