/*
 * Lists the names of Spring beans that implement one of six workflow SPI interfaces, chosen by the
 * interface's simple name. querySpringBean maps the type string to an interface class and asks
 * SpringContextHolder for that interface's implementations as a map. parseBeanMethodInfo then
 * reduces that map to its keys.
 */
package com.callevex.scrdc.workflow.controller;

import com.callevex.scrdc.frame.report.util.SpringContextHolder;
import com.ustcsoft.usiflow.service.spi.IActivateRuleAction;
import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IApplicationExecptionAction;
import com.ustcsoft.usiflow.service.spi.IParticipantService;
import com.ustcsoft.usiflow.service.spi.IProcessTriggerEvent;
import com.ustcsoft.usiflow.service.spi.IToolAppAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlowSpringBeanUtil {
    public static List<String> querySpringBean(String type){
        // This stays null when type is null or matches none of the six names, and callers get that
        // null back instead of an empty list. The match is exact and case-sensitive, including the
        // spelling IApplicationExecptionAction.
        List<String> list =null;
        if ("IToolAppAction".equals(type)) {
            Map<String, IToolAppAction> map = SpringContextHolder.getInterfaceImplements(IToolAppAction.class);
            list = parseBeanMethodInfo(map);
        }
        else if ("IActivateRuleAction".equals(type)) {
            Map<String, IActivateRuleAction> map = SpringContextHolder.getInterfaceImplements(IActivateRuleAction.class);
            list = parseBeanMethodInfo(map);
        }
        else if ("IApplicationExecptionAction".equals(type)) {
            Map<String, IApplicationExecptionAction> map = SpringContextHolder.getInterfaceImplements(IApplicationExecptionAction.class);
            list = parseBeanMethodInfo(map);
        }
        else if ("IActivityTriggerEvent".equals(type)) {
            Map<String, IActivityTriggerEvent> map = SpringContextHolder.getInterfaceImplements(IActivityTriggerEvent.class);
            list = parseBeanMethodInfo(map);
        }
        else if ("IParticipantService".equals(type)) {
            Map<String, IParticipantService> map = SpringContextHolder.getInterfaceImplements(IParticipantService.class);
            list = parseBeanMethodInfo(map);
        } else
        if ("IProcessTriggerEvent".equals(type)) {
            Map<String, IProcessTriggerEvent> map = SpringContextHolder.getInterfaceImplements(IProcessTriggerEvent.class);
            list = parseBeanMethodInfo(map);
        }
        return list;
    }
    private static <T> List<String> parseBeanMethodInfo(Map<String, T> map){
        // Only the map's keys are kept, in the map's entry iteration order. An empty map yields an
        // empty list rather than null.
        List<String> list =new ArrayList<>();
        Set<Map.Entry<String,T>> set = map.entrySet();
        for (Map.Entry<String, T> entry : set) {
            String beanName = entry.getKey();
            list.add(beanName);

        }
        return list;
    }
}
