/*
 * Shows a car model's configuration as an expandable list. Each group in Brand.carmodel's model
 * group becomes a parent row titled by the group, and each of its rows adds a name and a value as
 * children. onCreate closes the screen with a short message when there is no group data; otherwise
 * initData sets the title, creates the adapter and calls getConfigData to fill and attach it. The
 * first group starts out expanded, and the expand arrow sits near the right edge.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.adapter.PinpaiconfigAdapter;
import com.norrilor.data.CarModelGroup;
import com.norrilor.data.Group;
import com.norrilor.data.Row;

import java.util.List;

public class PinpaiconfigActivity extends Activity {
	private PinpaiconfigAdapter adapter;
	private TextView config_title;
	private int lastClick = -1;
	private ExpandableListView expandableList;
	private CarModelGroup carmodelgroup;
	public String[] groups = { "基本参数", "发动机及燃油", "轮胎" };
	public String[][] child = new String[][] { { "厂家指导价", "李四", "王五", "赵六" },
			{ "谢学甲", "张同学", "王同学" }, { "爸爸", "妈妈", "爷爷" } };
	public String[][] aa = new String[][] { { "a", "b", "c", "d" },
			{ "44", "22", "33" }, { "44", "656", "46" } };
	private Button btnNormal;
	/**
	 * Shows the tapped group and child positions and returns false, so the click is not marked as
	 * handled.
	 */
	ExpandableListView.OnChildClickListener stvClickEvent = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			String str = "parent id:" + String.valueOf(groupPosition)
					+ ",children id:" + String.valueOf(childPosition);
			Toast.makeText(PinpaiconfigActivity.this, str,
					300).show();
			return false;
		}

	};


	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinpai_config);
		setTitle("ExpandableListView多级树形菜单案例");
		// Reads the model from a static field on Brand, so that screen must have set it before
		// this one starts.
		carmodelgroup=Brand.carmodel.getCarmodelgroup();
		if (carmodelgroup!=null) {
			initData();
		}else {
			finish();
			Toast.makeText(PinpaiconfigActivity.this, "配置参数为空", Toast.LENGTH_SHORT).show();
		}
		

	}

	public void initData() {
		
		config_title=(TextView) findViewById(R.id.config_title);
		config_title.setText(Brand.carmodel.getName());

		// 实例化一个适配器
		adapter = new PinpaiconfigAdapter(this, 18);
		expandableList = (ExpandableListView) findViewById(R.id.config_expandable);
		getConfigData();

	}
	
	//获取配置数据并填充列表
	public void getConfigData(){
		// The adapter is emptied first, so repeated calls rebuild the tree rather than append to
		// it.
		adapter.RemoveAll();
		adapter.notifyDataSetChanged();
		// The list returned by GetTreeNode is filled below and handed back through UpdateTreeNode.
		List<PinpaiconfigAdapter.TreeNode> treeNode= adapter.GetTreeNode();
		for(int i=0;i<carmodelgroup.getGrouplist().size();i++){
			PinpaiconfigAdapter.TreeNode node=new PinpaiconfigAdapter.TreeNode();
			node.parent=((Group) carmodelgroup.getGrouplist().get(i)).getTitle();
			for(int ii=0;ii<((Group) carmodelgroup.getGrouplist().get(i)).getRowlist().size();ii++){
				// childs and childs1 are filled in step, so index ii holds a row's name in one and
				// its value in the other.
				node.childs.add(((Row) ((Group) carmodelgroup.getGrouplist().get(i)).getRowlist().get(ii)).getName());
				node.childs1.add(((Row) ((Group) carmodelgroup.getGrouplist().get(i)).getRowlist().get(ii)).getValue());
			}
			treeNode.add(node);
		}
		adapter.UpdateTreeNode(treeNode);
		expandableList.setGroupIndicator(getResources().getDrawable(
				R.drawable.imagetubiao));
		expandableList.setAdapter(adapter);
		expandableList.expandGroup(0);
		// 关键，加了这个才会看到小箭头移动到右侧的效果
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// Bounds taken from the window width put the arrow between 70 and 10 pixels from the right
		// edge; on a 720-pixel display that is 650 to 710.
		expandableList.setIndicatorBounds(width - 70, width - 10);
	}

}
