/*
 * Generic tree node holding a value, a parent link, a mark flag and a child list that may be null,
 * plus a one-level string form.
 */
package com.zenrezo.core.data.utils;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T> {
  public List<TreeNode<T>> children;
  public TreeNode<T> parent;
  public T value;
  public boolean marked;

  public TreeNode() {

  }

  public TreeNode(T value) {
    this.value = value;
  }

  public List<TreeNode<T>> getChildren() {
    // A null child list yields a new empty list on every call, so adding to the returned list does
    // not attach any children.
    return children == null ? new ArrayList<>() : children;
  }

  @Override
  public String toString() {
    // Example: value A with children B and C prints {A,[B,C]}. Grandchildren are not shown.
    StringBuilder sb = new StringBuilder();
    sb.append("{");
    sb.append(value.toString());
    sb.append(",[");
    int i = 0;
    for (TreeNode<T> e : getChildren()) {
      if (i > 0)
        sb.append(",");
      sb.append(e.value.toString());
      i++;
    }
    sb.append("]");
    sb.append("}");

    return sb.toString();
  }
}
