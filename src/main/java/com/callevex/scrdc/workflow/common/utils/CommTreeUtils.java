/*
 * Converts flat lists of Map rows into combo-box tree structures. Each key is read through
 * MapUtils with the lowercase name tried first and the upper-case name as fallback, for example
 * "id" then "ID". buildTreeMap nests the original maps under a "children" key, and buildTreeNode
 * builds ComBoxTreeNode objects filled by fillTreeNodeProperty. Both methods find roots by pid and
 * then walk the tree breadth-first, scanning the whole list for each parent.
 */
package com.callevex.scrdc.workflow.common.utils;

import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.OlineUserTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class CommTreeUtils {
    
    /**
     * A flat conversion: every row becomes one node, and no parent-child links are made.
     */
    public static List<ComBoxTreeNode> listToNodeList(List list){
        List<ComBoxTreeNode> nodes = new ArrayList<>();
        for(Object object:list){
            Map<Object,String> row = (Map) object;
            ComBoxTreeNode node = new ComBoxTreeNode();
            fillTreeNodeProperty(node,row);
            node.setState(MapUtils.getString(row,"state",MapUtils.getString(row,"STATE")));
            nodes.add(node);
        }
        return nodes;
    }

    //Map<String,Object>类型list转换为树状Map，子节点放在"children"中
    public static List<Map<String,Object>> buildTreeMap(List<Map<String,Object>> list){
        List<Map<String,Object>> maps = new ArrayList<>();
        Map<String,Object> idmap = new HashMap<>();

        // Builds the set of known ids; a row is a root when its pid is not among them.
        for(int i=list.size()-1;i>=0;i--){//初始化字典（为了方便查找）
            Map<String,Object> row = list.get(i);
            idmap.put(MapUtils.getString(row,"id",MapUtils.getString(row,"ID")),i);
        }

        //判断根物件
        for(Object object:list){
            Map<String,Object> row = (Map) object;
            // Example: with rows {id 1, pid 0} and {id 2, pid 1}, 0 is not a known id, so the
            // first row is a root, while the second is not.
            if(!idmap.containsKey(MapUtils.getString(row,"pid",MapUtils.getString(row,"PID")))){
                maps.add(row);
            }
        }

        List<Map<String,Object>> todo = new ArrayList<>();
        for(Map<String,Object> map:maps){
            todo.add(map);
        }

        // This is a breadth-first queue. Each processed row scans all rows, so cost grows with the
        // square of the row count, and children are added in list order.
        while (!todo.isEmpty()){//剩余记录
            Map<String,Object> pMap = todo.get(0);//当前处理List项
            todo.remove(0);

            //判断所有记录
            for(Object object:list){
                Map<String,Object> row = (Map) object;
                // Every parent needs an id, because equals is called on it. A row whose pid
                // matches two rows with the same id is attached under both. Rows whose pid chain
                // never reaches a root, such as rows in a cycle, are left out of the result.
                if(MapUtils.getString(pMap,"id",MapUtils.getString(pMap,"ID")).equals(MapUtils.getString(row,"pid",MapUtils.getString(row,"PID")))){//是子物件
                    // The input maps themselves gain the "children" list, so callers see their own
                    // rows changed.
                    if(!pMap.containsKey("children")){
                        List<Map<String,Object>> childrenlist = new ArrayList<>();
                        childrenlist.add(row);
                        pMap.put("children",childrenlist);
                    }else{
                        ((List<Map<String,Object>>) pMap.get("children")).add(row);
                    }
                    todo.add(row);
                }
            }
        }

        return maps;
    }

    //Map类型list转换为树状Node
    public static List<ComBoxTreeNode> buildTreeNode(List list){
        List<ComBoxTreeNode> nodes = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();

        for(int i=list.size()-1;i>=0;i--){//初始化字典（为了方便查找）
            Map<Object,String> row = (Map) list.get(i);
            map.put(MapUtils.getString(row,"id",MapUtils.getString(row,"ID")),i);
        }

        //判断根物件
        for(Object object:list){
            Map<Object,String> row = (Map) object;
            if(!map.containsKey(MapUtils.getString(row,"pid",MapUtils.getString(row,"PID")))){//没有父亲的节点，一定在最上层
                ComBoxTreeNode node = new ComBoxTreeNode();
                fillTreeNodeProperty(node,row);
                nodes.add(node);
            }
        }

        List<ComBoxTreeNode> todo = new ArrayList<>();
        for(ComBoxTreeNode node:nodes){
            todo.add(node);
        }

        while (!todo.isEmpty()){//剩余记录
            ComBoxTreeNode pNode = todo.get(0);//当前处理List项
            todo.remove(0);

            //判断所有记录
            for(Object object:list){
                Map<Object,String> row = (Map) object;
                if(pNode.getId().equals(MapUtils.getString(row,"pid",MapUtils.getString(row,"PID")))){//是子物件
                    ComBoxTreeNode child = new ComBoxTreeNode();
                    fillTreeNodeProperty(child,row);
                    // A null or empty children list is replaced by a new list that holds this
                    // child.
                    if(pNode.getChildren()!=null&&pNode.getChildren().size()>=1){//已经初始化过，添加新物件
                        pNode.getChildren().add(child);
                    }else{//尚未初始化
                        List<ComBoxTreeNode> childrenlist = new ArrayList<>();
                        childrenlist.add(child);
                        pNode.setChildren(childrenlist);
                    }
                    todo.add(child);
                }
            }
        }

        return nodes;
    }

    //Map型对象转通用ComBoxTreeNode类型对象
    public static ComBoxTreeNode fillTreeNodeProperty(ComBoxTreeNode node,Map row){
        // MapUtils.getString returns the fallback when the key is missing or its value is null,
        // and converts other values with toString.
        node.setId(MapUtils.getString(row,"id",MapUtils.getString(row,"ID")));
        node.setText(MapUtils.getString(row,"text",MapUtils.getString(row,"TEXT")));
        node.setIconCls(MapUtils.getString(row,"ico",MapUtils.getString(row,"ICO")));
        // Checked is true only when the value reads exactly "1".
        node.setChecked("1".equals(MapUtils.getString(row,"checked",MapUtils.getString(row,"CHECKED"))));
        node.setState(MapUtils.getString(row,"state",MapUtils.getString(row,"STATE")));
        for(Iterator it = row.entrySet().iterator();it.hasNext();){
            Map.Entry<Object,String> entry = (Map.Entry) it.next();
            String keystr = entry.getKey().toString().toLowerCase();
            // Every entry is also copied as an attribute with a lowercased key.
            node.addAttributes(keystr,row.get(entry.getKey()));
        }
        return node;
    }

    /**
     * A linear scan for a row whose id equals pid; pid must not be null.
     */
    public static boolean exists(List list,String pid){
        for(Object object:list){
            Map<Object,String> row = (Map) object;
            if(pid.equals(MapUtils.getString(row,"id",MapUtils.getString(row,"ID")))){
                return true;
            }
        }
        return false;
    }

    public static Map<String,OlineUserTreeNode> buildOnlineNodeTree(List list){
        Map<String,OlineUserTreeNode> nodeMap = new HashMap<>();
        return nodeMap;
    }
}
