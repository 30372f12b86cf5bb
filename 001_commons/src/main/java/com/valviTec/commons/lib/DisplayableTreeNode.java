/*
 * A Swing MutableTreeNode that wraps a Displayable and keeps its own child list and parent link.
 * Structural changes go through insert and removeFromParent: insert detaches a node from any
 * former parent before adding it, so through these methods a node sits in at most one child list.
 * addChild, addChildren and setParent all reach insert. Only DisplayableTreeNode instances are
 * accepted as children or parents. Text output comes from the wrapped object's getDisplayText,
 * both in toString and in the indented prettyPrint dump.
 */
package com.valviTec.commons.lib;

import com.valviTec.commons.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class DisplayableTreeNode<T extends Displayable> implements MutableTreeNode, Serializable
{
  private static final long serialVersionUID = -7894533751567085678L;

  /**
   * Protected and directly mutable by subclasses; insert and the remove methods keep the parent
   * links of the nodes in it in step.
   */
  protected final ArrayList<DisplayableTreeNode<? extends Displayable>> children = new ArrayList<DisplayableTreeNode<? extends Displayable>>();

  /**
   * Null for a root node; isRoot relies on this.
   */
  private DisplayableTreeNode<Displayable> parent;
  private T displayable;

  public DisplayableTreeNode(T displayable)
  {
    this.displayable = displayable;
  }

  @Override
  public final void insert(MutableTreeNode mChild, int index)
  {
    if ((mChild == null) ||
        !(mChild instanceof DisplayableTreeNode))
    {
      throw new IllegalArgumentException("Child must be a DisplayableTreeNode");
    }
    else
    {
      DisplayableTreeNode<? extends Displayable> child = (DisplayableTreeNode<? extends Displayable>)mChild;

      // Detaching first also covers re-inserting a node that is already in this list: with
      // children [a, b, c], insert(a, 2) removes a to give [b, c], then adds it at index 2 to give
      // [b, c, a].
      child.removeFromParent();
      children.add(index, child);
      child.parent = (DisplayableTreeNode<Displayable>)this;
    }
  }

  @Override
  public final void remove(int index)
  {
    DisplayableTreeNode<? extends Displayable> child = children.get(index);

    if (child != null)
    {
      child.parent = null;
      // Removes by position after clearing the link; an invalid index makes children.get throw
      // before anything changes.
      children.remove(index);
    }
  }

  @Override
  public final void remove(MutableTreeNode mNode) {
    if ((mNode == null) ||
        !(mNode instanceof DisplayableTreeNode))
    {
      throw new IllegalArgumentException("Child must be a DisplayableTreeNode");
    }
    else
    {
      DisplayableTreeNode<? extends Displayable> child = (DisplayableTreeNode<? extends Displayable>)mNode;

      // Removal from the list is by equality, and the node's parent link is cleared afterwards.
      children.remove(child);
      child.parent = null;
    }
  }

  @Override
  public final void removeFromParent()
  {
    if (parent != null)
    {
      // insert and setParent use this to keep the parent's list and this node's link in step.
      parent.children.remove(this);
      parent = null;
    }
  }

  @Override
  public final void setParent(MutableTreeNode mNewParent)
  {
    if ((mNewParent == null) ||
        !(mNewParent instanceof DisplayableTreeNode<?>))
    {
      throw new IllegalArgumentException("Parent must be a DisplayableTreeNode");
    }
    else
    {
      DisplayableTreeNode<?> newParent = (DisplayableTreeNode<?>)mNewParent;

      removeFromParent();
      // addChild goes through insert, which appends at the end; by then the removeFromParent call
      // inside insert finds nothing to detach.
      newParent.addChild(this);
    }
  }

  @Override
  public final void setUserObject(Object object)
  {
    // The cast is unchecked under erasure, so an object of another type is stored here and fails
    // only where it is used as T.
    displayable = (T)object;
  }

  @Override
  public final Enumeration<DisplayableTreeNode<Displayable>> children()
  {
    // The enumeration reads the live list, so nodes added or removed during iteration change what
    // it returns; past the end, nextElement throws NoSuchElementException.
    Enumeration<DisplayableTreeNode<Displayable>> enumeration = new Enumeration<DisplayableTreeNode<Displayable>>()
    {
      private int index = 0;

      @Override
      public boolean hasMoreElements()
      {
        return (index < children.size());
      }

      @Override
      public DisplayableTreeNode<Displayable> nextElement()
      {
        final int childSize = children.size();

        if (index >= childSize)
        {
          throw new NoSuchElementException("Out Of Bounds: " + index + " >= " + childSize);
        }

        return (DisplayableTreeNode<Displayable>)children.get(index++);
      }
    };

    return enumeration;
  }

  @Override
  public final boolean getAllowsChildren()
  {
    return true;
  }

  @Override
  public final DisplayableTreeNode<Displayable> getChildAt(int childIndex)
  {
    return (DisplayableTreeNode<Displayable>)children.get(childIndex);
  }

  @Override
  public final int getChildCount()
  {
    return children.size();
  }

  @Override
  public final int getIndex(TreeNode node)
  {
    int index = -1;

    try
    {
      // A node of another class makes the cast throw and yields -1; null casts without error, and
      // indexOf also gives -1 for it.
      @SuppressWarnings("rawtypes")
      DisplayableTreeNode<T> child = (DisplayableTreeNode)node;
      index = children.indexOf(child);
    }
    catch(ClassCastException e)
    {
      // Ignore this and return -1
    }

    return index;
  }

  @Override
  public final DisplayableTreeNode<Displayable> getParent()
  {
    return parent;
  }

  @Override
  public final boolean isLeaf()
  {
    // getAllowsChildren is always true, so a node without children counts as a leaf but can still
    // take children.
    return children.isEmpty();
  }

  public final void addChild(DisplayableTreeNode<? extends Displayable> child)
  {
    insert(child, children.size());
  }

  public final boolean isRoot()
  {
    return (parent == null);
  }

  public final void addChildren(Iterable<DisplayableTreeNode<Displayable>> newChildren)
  {
    if (newChildren != null)
    {
      for (DisplayableTreeNode<Displayable> newChild : newChildren)
      {
        addChild(newChild);
      }
    }
  }

  public final void removeChild(DisplayableTreeNode<Displayable> child)
  {
    remove(child);
  }

  public final T getDisplayable()
  {
    return displayable;
  }

  /**
   *
   * @param depth Indicates how many levels into the tree this is.
   * @return this node and its descendants as indented text, one node per line.
   */
  public final String prettyPrint(int depth)
  {
    final StringBuilder buffer = new StringBuilder();

    // Depth 2 gives "|    |--- " before the text: each level adds a bar, three characters and a
    // space, and the last level uses "---" as its three characters.
    for (int padIndex = 0; padIndex < depth; ++padIndex)
    {
      buffer.append('|');

      if (padIndex == (depth - 1))
      {
        buffer.append("---");
      }
      else
      {
        buffer.append("   ");
      }
      buffer.append(' ');
    }
    buffer.append(getDisplayable().getClass().getSimpleName()).append(": ").append(getDisplayable().getDisplayText());
    buffer.append(StringUtil.EOL);

    // Children are printed in list order, each at depth + 1, so the whole subtree is written out
    // depth-first.
    for (DisplayableTreeNode<? extends Displayable> child : children)
    {
      //recurse
      buffer.append(child.prettyPrint(depth + 1));
    }

    return buffer.toString();
  }

  @Override
  public final String toString()
  {
    return getDisplayable().getDisplayText();
  }
}
