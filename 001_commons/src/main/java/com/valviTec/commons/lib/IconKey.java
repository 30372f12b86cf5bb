package com.valviTec.commons.lib;

/**
 * Passed to Displayable.getDisplayableIcon to choose which icon an object returns.
 */
public enum IconKey
{
  //Icons used by a DisplayableTreeNode
  TREE_NODE_LEAF,
  TREE_NODE_OPEN,
  TREE_NODE_CLOSED,
  //independent, used directly
  STANDALONE_ICON;
}
