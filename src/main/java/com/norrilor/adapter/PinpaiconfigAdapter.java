/*
 * Two-level list for car model settings. Each TreeNode is a group whose childs hold setting names
 * and whose childs1 hold the matching values at the same index. The adapter reads treeNodes
 * directly: GetTreeNode lets callers fill the list in place, UpdateTreeNode swaps it and RemoveAll
 * empties it, after which the caller refreshes the view. Children are indented by the padding
 * given at construction.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weibo.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型配置的两级列表：每个 TreeNode 是一组（parent 为组名），
 * 子项为参数名 childs 与对应的参数值 childs1，子项左边缩进 myPaddingLeft 像素
 */
public class PinpaiconfigAdapter extends BaseExpandableListAdapter {

	public static class TreeNode {
		public Object parent;
		public List<String> childs = new ArrayList<String>();
		/**
		 * childs1 must be at least as long as childs. The child count comes from childs, and
		 * getChildView reads childs1 at the same index, so five names need five values.
		 */
		public List<String> childs1 = new ArrayList<String>();
	}

	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	private LayoutInflater inflater;
	private int myPaddingLeft;

	public PinpaiconfigAdapter(Context context, int myPaddingLeft) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myPaddingLeft = myPaddingLeft;
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		// The caller's list itself is kept, so a later RemoveAll also empties that list.
		treeNodes = nodes;
	}

	public void RemoveAll() {
		treeNodes.clear();
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.fatheritem, null);
		((TextView) view.findViewById(R.id.father1)).setText(String.valueOf(getGroup(groupPosition)));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.childitem, null);
		// Only the left side is padded, by the pixel value from the constructor.
		view.setPadding(myPaddingLeft, 0, 0, 0);
		TreeNode node = treeNodes.get(groupPosition);
		((TextView) view.findViewById(R.id.child_onetext)).setText(node.childs.get(childPosition));
		((TextView) view.findViewById(R.id.child_twotext)).setText(node.childs1.get(childPosition));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
