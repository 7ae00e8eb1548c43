/*
 * Turns query rows, each a Map, into ComboxNode objects. A DefineNode names which map keys feed
 * the id, text, value, group, description and selected fields. fillNodeProperty copies those
 * fields and also copies every entry of the row as an attribute with a lowercased key.
 */
package com.callevex.scrdc.workflow.common.utils;

import com.callevex.scrdc.workflow.helper.ComboxNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComboxUtils {

    /**
     * Map型List转通用ComboxNode类型List，使用默认字段名称
     * "ID"   ID控制项
     * "TEXT" TEXT控制项
     * "VALUE" VALUE控制项
     * "GROUP" 树分组控制项
     * "DESCRIPTION" 摘要控制项
     * "SELECTED" 选中控制项
     * @param list
     * @return
     */
    public static List<ComboxNode> buildComboxNodes(List list){
        // The default key names are matched exactly, so rows must carry keys such as "ID" and
        // "TEXT" to fill the fixed fields.
        DefineNode define = new DefineNode();

        List<ComboxNode> nodelist = new ArrayList<>();
        for(Object object:list){
            // Each element must be a Map; any other type fails here with ClassCastException.
            Map<Object,String> row = (Map) object;
            ComboxNode node = new ComboxNode();
            fillNodeProperty(node,row,define);
            nodelist.add(node);
        }
        return nodelist;
    }

    /**
     * Map型List转通用ComboxNode类型List，考虑字段名称不匹配情况
     *
     * @param list
     * @param define 字段名称功能对照表
     * @return
     */
    public static List<ComboxNode> buildComboxNodes(List list,DefineNode define){
        List<ComboxNode> nodelist = new ArrayList<>();
        for(Object object:list){
            Map<Object,String> row = (Map) object;
            ComboxNode node = new ComboxNode();
            fillNodeProperty(node,row,define);
            nodelist.add(node);
        }
        return nodelist;
    }

    /**
     * Map型对象转通用ComboxNode类型对象,考虑字段名称不匹配情况
     *
     * @param node
     * @param row
     * @param define 字段名称功能对照表
     * @return
     */
    public static ComboxNode fillNodeProperty(ComboxNode node,Map row,DefineNode define){
        // A missing key or a null value becomes an empty string rather than null.
        node.setId(row.get(define.id)==null?"":row.get(define.id).toString());
        node.setText(row.get(define.text)==null?"":row.get(define.text).toString());
        node.setValue(row.get(define.value)==null?"":row.get(define.value).toString());
        node.setGroup(row.get(define.group)==null?"":row.get(define.group).toString());
        node.setDesc(row.get(define.desc)==null?"":row.get(define.desc).toString());
        // Boolean.valueOf is true only for the text "true" in any letter case, so values such as
        // "1" or "Y" give false.
        node.setSelected(row.get(define.selected)==null?false:Boolean.valueOf(row.get(define.selected).toString()));
        for(Iterator it = row.entrySet().iterator();it.hasNext();){
            Map.Entry<Object,String> entry = (Map.Entry)it.next();
            // Attribute keys are lowercased, so "ID" is stored as "id" next to the fixed fields.
            String keystr = entry.getKey().toString().toLowerCase();
            node.addAttributes(keystr,row.get(entry.getKey()));
        }
        return node;
    }

    /**
     * A mutable key-name table; change a field to match rows that use, for example, "NAME" instead
     * of "TEXT".
     */
    public static class DefineNode{
        public String id = "ID";
        public String text = "TEXT";
        public String value = "VALUE";
        public String group = "GROUP";
        public String desc = "DESCRIPTION";
        public String selected = "SELECTED";
    }


}
