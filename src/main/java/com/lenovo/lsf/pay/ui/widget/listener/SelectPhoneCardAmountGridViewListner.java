/*
 * Builds a grid of face-value cells for a top-up amount and tracks which one the user picked.
 * initLayout creates the grid and an ImageAdapter that reads listBeans, which must hold Integer
 * amounts. getView paints the cell at selectPos blue and all others white. onItemClick repaints
 * only the old and new cells, then records the index and amount. getSelectedAmount reads that
 * amount. selectPos is shared by the click handler and the adapter, so both must agree on it for
 * recycled cells to look right.
 */
package com.lenovo.lsf.pay.ui.widget.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.lsf.pay.ui.PhoneCardAmountChooseActivity;
import com.lenovo.lsf.pay.utils.ResourceProxy;

import java.util.List;

/**
 * @Description 选择话费充值的面值事件监听器类
 *
 */
public class SelectPhoneCardAmountGridViewListner implements AdapterView.OnItemClickListener {
	/** 选择的充值面额 */
	private int selectAmount = 0;
	/** 选择的充值面额的索引 */
    private int selectPos = 0;
    /** 面额列表 */
    List listBeans;
    /** 适配器类 */
    ImageAdapter mainmenu_ia;
    /** 选择话费充值面额布局文件的的多项列表视图控件对象 */
    MyGridView gridView;
    /** 布局填充器 */
    LayoutInflater mInflater = null;
    /** 上下文 */
    Context mContext;

    /**
     * @param mContext 上下文
     * @param listBeans 面额列表
     */
    public SelectPhoneCardAmountGridViewListner(Context mContext, List listBeans) {
    	// The context is later cast to PhoneCardAmountChooseActivity in onItemClick, so it must be
    	// that activity.
    	this.mContext = mContext;
        this.listBeans = listBeans;
        // The adapter's getView inflates every cell through this inflater.
        mInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * 设置面额列表
     * @param listBeans 面额列表
     */
    public void setListBeans(List listBeans) {
    	// Call only after initLayout, which creates gridView. A selectPos of 0 makes the
    	// adapter paint position 0 as selected. A selectAmount of 0 makes
    	// getSelectedAmount fall back to the first amount.
    	this.listBeans = listBeans;
    	selectPos = 0;
    	selectAmount = 0;
    	// A new adapter makes the grid rebuild all cells from the new list, so no old highlight
    	// survives.
    	mainmenu_ia = new ImageAdapter(mContext);
        gridView.setAdapter(mainmenu_ia);
    }
    
    /**
     * 初始化布局
     * @param columns 列数
     * @return 初始化好的布局对象
     */
    public LinearLayout initLayout(int columns) {
    	LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL); 
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The grid is built in code, so there is no XML attribute set and null is passed.
		gridView = new MyGridView(mContext, null);
		gridView.setBackgroundResource(ResourceProxy.color(mContext, "com_lenovo_lsf_pay_transparent_all"));
		gridView.setNumColumns(columns);
		// GridView spacing is in pixels, so the 20 is not scaled for screen density.
		gridView.setHorizontalSpacing(20);
		gridView.setVerticalSpacing(20);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// The default press highlight would draw over the colors set by hand, so it is made
		// transparent.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mainmenu_ia = new ImageAdapter(mContext);
        
        gridView.setAdapter(mainmenu_ia);
		// Clicks come back to this object, which keeps selectPos in step with what the adapter
		// paints.
		gridView.setOnItemClickListener(this);  

		// The grid fills the width but is only as tall as its rows.
		linearLayout.addView(gridView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
		return linearLayout;
    }
    
    /**
     *  @see {@link AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)}
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
		((PhoneCardAmountChooseActivity) mContext).setInputDeno(false);
    	gridView.requestFocus();
    	
    	// A selectPos of -1 means no cell is highlighted, so no cell is restored to the normal
    	// look.
    	// Child indexes count from the first visible cell; a selected cell scrolled out of view has
    	// no child, and getView paints it when it comes back.
    	View selected = selectPos == -1 ? null : gridView.getChildAt(selectPos - gridView.getFirstVisiblePosition());
    	if(selected != null) {
    		selected
    				.setBackgroundColor(Color.parseColor("#ffffff"));
    		((TextView) selected.findViewById(
					ResourceProxy.id(mContext, "tv_select_amount")))
					.setTextColor(Color.parseColor("#535353"));
    		((RelativeLayout) selected.findViewById(
    				ResourceProxy.id(mContext, "line_select_amount")))
    				.setVisibility(View.VISIBLE);
    	}
    	
    	// These are the same colors and hidden divider that getView gives the cell at selectPos.
    	v
				.setBackgroundColor(Color.parseColor("#0b7cda"));
		((TextView) v.findViewById(
				ResourceProxy.id(mContext, "tv_select_amount")))
				.setTextColor(Color.parseColor("#ffffff"));
		((RelativeLayout) v.findViewById(
				ResourceProxy.id(mContext, "line_select_amount")))
				.setVisibility(View.INVISIBLE);
    	
		selectPos = position;
		// The cast needs an Integer at that position; any other element type throws
		// ClassCastException.
		selectAmount = (Integer) listBeans.get(position);
    }
    
    /**
     * {@link BaseAdapter}内容适配器<br>
     * 给布局初始化各布局和配置面额数据
     */
    class ImageAdapter extends BaseAdapter {
    	public ImageAdapter(Context c) {
    		// The inner class has no context field of its own, so this assigns the enclosing
    		// listener's mContext.
    		mContext = c;
        }

	    @Override
        public int getCount() {
            // The list is read on each call, so the count follows whatever list the listener holds
            // now.
            return listBeans.size();
        }
	
        @Override
        public Object getItem(int position) {
            return null;
        }
	
        @Override
        public long getItemId(int position) {
            return 0;
        }	
	    
	    @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    	View view = convertView;
	    	ViewHolder viewHolder = null;
	    	
	    	// Only freshly inflated cells look up their two views; recycled cells reuse the holder
	    	// stored in their tag.
	    	if(convertView == null) {
	    		viewHolder = new ViewHolder();
	    		view = mInflater.inflate(ResourceProxy.layout(
	    				mContext, "com_lenovo_lsf_pay_select_amount_item"), parent, false);
	    		viewHolder.line_select_amount = (RelativeLayout) view.findViewById(
	    				ResourceProxy.id(mContext, "line_select_amount"));
	    		viewHolder.tv_select_amount = (TextView) view.findViewById(
	    				ResourceProxy.id(mContext, "tv_select_amount"));
	    		view.setTag(viewHolder);
	    	} else {
	    		viewHolder = (ViewHolder) view.getTag();
	    	}
	    	// Both branches set all three properties because a recycled view may come from a cell
	    	// that had the other look.
	    	if(position == selectPos) {
	    		view.setBackgroundColor(Color.parseColor("#0b7cda"));
	    		viewHolder.tv_select_amount.setTextColor(Color.parseColor("#ffffff"));
	    		viewHolder.line_select_amount.setVisibility(View.INVISIBLE);
	    	} else {
	    		view.setBackgroundColor(Color.parseColor("#ffffff"));
	    		viewHolder.tv_select_amount.setTextColor(Color.parseColor("#535353"));
	    		viewHolder.line_select_amount.setVisibility(View.VISIBLE);
	    	}
			Integer integer = (Integer)listBeans.get(position);
	    	// For an amount of 50 the cell shows "50元".
	    	viewHolder.tv_select_amount.setText(integer + "元");
	    	return view;
		}
	  }
	
	/**
	 * GridView布局中各项的相对布局和文本视图控件对象
	 */
	class ViewHolder {
		RelativeLayout line_select_amount;
		TextView tv_select_amount;
	} 
	
	/**
	 * 承载面额选项的GridView
	 */
	class MyGridView extends GridView {
		public MyGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	public int getSelectedAmount() {
		// An amount of 0 or less counts as no choice. For the list [30, 50, 100] with nothing
		// clicked, this stores and returns 30. An empty list throws IndexOutOfBoundsException.
		if (selectAmount <= 0) {
			selectAmount = (Integer) listBeans.get(0);
		}
		return selectAmount;
	}

	/**
	 * Only the index changes; the grid is not repainted, and selectAmount keeps its old value
	 * until the next click.
	 */
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	public MyGridView getGridView() {
		return gridView;
	}
	
	public List getListBeans() {
		return listBeans;
	}
	
	public int getSelectPos() {
		return selectPos;
	}
}
