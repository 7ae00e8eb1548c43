package com.callevex.scrdc.workflow.helper;

/**
 * 在线用户树节点（CommTreeUtils.buildOnlineNodeTree 的值类型）
 */
public class OlineUserTreeNode {
}
