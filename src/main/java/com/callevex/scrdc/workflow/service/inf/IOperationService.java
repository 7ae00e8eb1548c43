/*
 * Supplies the operation elements available for a given business type id.
 */
package com.callevex.scrdc.workflow.service.inf;

import com.ustcsoft.usiflow.engine.model.elements.OperationElement;

import java.util.List;

public interface IOperationService {
    List<OperationElement> getAll(Long busiId);
}
