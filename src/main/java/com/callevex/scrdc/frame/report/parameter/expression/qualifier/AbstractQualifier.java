/*
 * Shared base for qualifiers that turn a run of sibling nodes between paired symbols into one
 * node. Quoted text becomes a text node, a bracket after a variable becomes a position or
 * attribute reference, and a bracketed run becomes a computed value or a function result. Each
 * builder checks the group's size, builds the replacement, then splices it into the parent in
 * place of the group.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import cn.hutool.core.collection.CollectionUtil;

import com.callevex.scrdc.frame.report.parameter.expression.function.Function;
import com.callevex.scrdc.frame.report.parameter.expression.function.Functions;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;
import com.callevex.scrdc.frame.report.parameter.expression.node.RefType;
import com.callevex.scrdc.frame.report.parameter.expression.node.VariableNode;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractQualifier implements Qualifier {
  private static final Logger LOG = LoggerFactory.getLogger(AbstractQualifier.class);

  /**
   * Removes every grouped node from the parent's child list and inserts the replacement, if one is
   * given, at the first grouped node's position; null just deletes the group. Resetting the parent
   * afterwards makes ordinals follow the new list.
   */
  protected void resetChildrenNodes(List<Node> nodes, Node node) {
    Node first = nodes.get(0);
    List<Node> children = first.getParent().getChildren();
    children.removeAll(nodes);
    if (null != node) {
      children.add(first.getOrdinal(), node);
    }
    first.getParent().resetChildrenInfo();
  }

  protected Node makeTextNode(List<Node> nodes) {
    // 成对限定符的分组从开引号前一个节点起：它不属于引号中的文本
    if (!qualifier().equals(nodes.get(0).getText())) {
      nodes = nodes.subList(1, nodes.size());
    }
    assertNodes(nodes, "引号中间内容不能为空");
    // Drops the opening and closing quotes, so [", a, b, "] yields the text "ab"; an empty pair
    // has only two nodes and fails the size check.
    String text = Nodes.combineText(nodes.subList(1, nodes.size() - 1));
    Node n = Nodes.textNode(text);
    resetChildrenNodes(nodes, n);
    return n;
  }

  /**
   * The group runs from the variable before "[" to "]". A single number, as in list[2], gives a
   * REF_POSITION variable with primary "list" and secondary "2". Several entries must start with a
   * qualifier, as in list["name"], and the node that qualifier builds becomes the REF_ATTRIBUTE
   * secondary.
   */
  protected Node makeBracketNode(List<Node> nodes) {
    // 从开括号起数：变量、开括号、闭括号三个节点时括号中间为空
    assertNodes(nodes.subList(1, nodes.size()), "中括号中间内容不能为空");
    List<Node> contentNodes = nodes.subList(2, nodes.size() - 1);
    Node firstNode = contentNodes.get(0);
    if (contentNodes.size() == 1) {
      if (firstNode.getType() == NodeType.NUMBER) {
        if(null != nodes.get(0) && NodeType.VARIABLE == nodes.get(0).getType()){
          Node node = createVariableNode(nodes, firstNode, RefType.REF_POSITION);
          resetChildrenNodes(nodes, node);
          return node;
        }else{
          throw new RuntimeException("表达式无法识别");
        }

      } else {
        throw new RuntimeException("中括号限定符中间内容必须是数字或者字符串");
      }
    } else {
      Optional<Qualifier> opQualifier = Qualifiers.getQualifier(firstNode.getText());
      if (opQualifier.isPresent()) {
        Qualifier q = opQualifier.get();
        Node textNode = q.qualify(contentNodes);
        Node node = createVariableNode(nodes, textNode, RefType.REF_ATTRIBUTE);
        try {
          // The inner qualify has already put textNode into the parent in place of the content
          // nodes, so textNode joins the group to be removed; the variable's text was taken
          // earlier from the original nodes.
          nodes.add(textNode);
        } catch (Exception e) {
          LOG.error(e.getMessage(), e);
          throw e;
        }
        resetChildrenNodes(nodes, node);
        return node;
      } else {
        throw new RuntimeException("中括号限定符中间内容必须是数字或者字符串");
      }
    }
  }

  /**
   * The new node's text is the whole group's text, for example list[2].
   */
  private VariableNode createVariableNode(List<Node> nodes, Node secNode, RefType refType) {
    VariableNode node = new VariableNode();
    node.setPrimaryVariable(nodes.get(0).getText());
    node.setSecondaryVariable(secNode.getText());
    node.setSecVarRefType(refType);
    node.setText(Nodes.combineText(nodes));
    node.setType(NodeType.VARIABLE);
    return node;
  }

  /**
   * The first node decides the shape. An operator before "(" stays, and only the brackets and
   * their content become the value, so 3 + (1 + 2) becomes 3 + 3. A leading qualifier has the
   * whole group replaced by the value of what lies between first and last. A variable names a
   * function, and its result replaces the name, the brackets and the arguments.
   */
  protected Node makeParenthesesNode(List<Node> nodes) {
    assertNodes(nodes, "小括号中间内容不能为空");
    Node first = nodes.get(0);
    Node last = nodes.get(nodes.size() - 1);
    if (first.getType() == NodeType.OPERATOR) {
      List<Node> expNodes = nodes.stream().filter(n -> n.getOrdinal() >= first.getOrdinal() + 2 && n.getOrdinal() < last.getOrdinal()).collect(Collectors.toList());
      Node numberNode = Nodes.calcExpression(expNodes).get(0);
      expNodes.add(0, first.getRightSibling());
      expNodes.add(last);
      resetChildrenNodes(expNodes, numberNode);
      return numberNode;
    } else if (first.getType() == NodeType.QUALIFIER) {
      List<Node> expNodes = nodes.stream().filter(n -> n.getOrdinal() >= first.getOrdinal() + 1 && n.getOrdinal() < last.getOrdinal()).collect(Collectors.toList());
      Node numberNode = Nodes.calcExpression(nodes.subList(1, nodes.size() - 1)).get(0);
      expNodes.add(0, first);
      expNodes.add(last);
      resetChildrenNodes(nodes, numberNode);
      return numberNode;
    } else if (first.getType() == NodeType.VARIABLE) {
      // 函数调用
      Function f = Functions.getFunction(first);
      // Arguments are chosen by ordinal, so every node between the brackets, separators included,
      // reaches the function.
      List<Node> paramNodes = nodes.stream().filter(n -> n.getOrdinal() >= first.getOrdinal() + 2 && n.getOrdinal() < last.getOrdinal()).collect(Collectors.toList());
      Node resultNode = f.call(paramNodes);
      resetChildrenNodes(nodes, resultNode);
      return resultNode;
    }
    throw new RuntimeException("表达式无法识别");
  }

  /**
   * A null or empty list, or fewer than three nodes (two delimiters and at least one inner node),
   * throws with the given message.
   */
  private void assertNodes(List<Node> nodes, String errorMsg) {
    int minNodeNum = 3;
    if (CollectionUtil.isEmpty(nodes) || nodes.size() < minNodeNum) {
      throw new RuntimeException(errorMsg);
    }
  }
}
