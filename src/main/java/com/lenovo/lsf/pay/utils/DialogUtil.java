/*
 * Builds and shows one shared modal dialog at a time from a common layout, fills in its title, tip
 * text, optional extra view and OK/cancel buttons, and sends clicks, cancels and the back key to
 * an AlertDialogOperate callback. All public methods are static and synchronized on the class, and
 * they share the static dialog, extra view and layout fields. Because of that, each show call
 * first dismisses any dialog still held and takes the passed extra view out of the previous layout
 * before it builds a new dialog. The three showLenovoDialog overloads differ in how title and tip
 * arrive: as a resource name, a resource id or literal text. showLenovoDialogKeep sets keep so
 * that OK leaves the dialog open until dismiss() runs.
 */
package com.lenovo.lsf.pay.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *dialog弹出公共类。默认屏幕中间弹出，有标题，有内容，可有定制的view。有取消，确定的事件处理，取消或确定后自动dismiss掉dialog。
 *
 */
public class DialogUtil {
    /**
     * The single dialog handled by this class; each show call replaces it, and dismiss() closes it
     * without clearing the reference, so the next show call dismisses it again inside a try block.
     */
    private static Dialog dialog;
    /**
     * Extra view of the latest show call, kept so dismiss() can pull it out of extralayout; a View
     * can have only one parent, so a reused view must be detached before it is added to another
     * dialog.
     */
    private static View myExtraView;
    /**
     * Extra-view container of the latest dialog; a show call uses the old value to detach a reused
     * extra view before it looks up the new container.
     */
    private static LinearLayout extralayout;
    /**
     * Tip container, hidden together with the tip text when a String-title show call gets no tip;
     * the int-title overload never sets it.
     */
    private static RelativeLayout tipLayout;
    private final static String TAG = "DialogUtil";
    
    /**
     * dip转化为像素
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values: at density 3, 1.5 dip gives 4.5 + 0.5 = 5.0, so 5
        // px; at density 1.5, 10 dip gives 15.5, truncated to 15.
        return (int) (dipValue * scale + 0.5f);
    }
    
    /**
     * 弹出一个窗口
     * @param context 窗口context
     * @param title title文字资源名
     * @param contentId 提示语id
     * @param myExtraView 自定义view，会加入到对话框的扩展布局中
     * @param okLabelId 确定按钮文字id
     * @param cancelLabelId 取消按钮文字id
     * @param cancelable 是否可取消dialog
     * @param mdialogOprate 实现的回调方法
     * @param flag true 确认后不需要关闭dialog false 确认后关闭dialog
     */
    public synchronized static void showLenovoDialogKeep(Context context, String title, int contentId,
    		View myExtraView, int okLabelId, int cancelLabelId,
            boolean cancelable, AlertDialogOperate mdialogOprate,boolean flag) {
    	// keep is set from the flag here and cleared in dismiss(), so a false flag closes on OK
    	// even after an earlier keep dialog.
    	keep = flag;
    	// Resolves to the int-tip overload, so contentId is a string resource id and -1 hides the
    	// tip.
    	showLenovoDialog(context, title, contentId, myExtraView,
                okLabelId, cancelLabelId, cancelable, mdialogOprate);
    }
    
    /**
     * Read under the class lock by the OK handlers of the two String-title overloads; the
     * int-title overload does not consult it.
     */
    static boolean keep = false;
    /**
     * 
     * @param context 对应context
     * @param title title文字资源名
     * @param tip 提示语
     * @param myExtraView 自定义view，会加入到对话框的扩展布局中
     * @param okLabelId 确定按钮文字id
     * @param cancelLabelId 取消按钮文字id
     * @param cancelable 是否可取消
     * @param mdialogOprate 取消或确定的操作接口
     */
    public synchronized static void showLenovoDialog(Context context, String title,
            String tip, View myExtraView, int okLabelId, int cancelLabelId,
            boolean cancelable, final AlertDialogOperate mdialogOprate) {
        // Any exception while closing the old dialog is only logged, so the new dialog is still
        // built.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.d(TAG, e.toString());
            }
            dialog = null;
        }
        
        // myExtraView here is the parameter; if the caller reuses a view still attached to the
        // previous dialog's extralayout, it is removed there so the addView below is not given a
        // view that already has a parent.
        if(extralayout != null && myExtraView != null && myExtraView.getParent() != null)
        	extralayout.removeView(myExtraView);

        DialogUtil.myExtraView = myExtraView;
        // Style and layout are looked up by name through ResourceProxy against the given context.
        dialog = new Dialog(
                context,
                ResourceProxy.getResource(context, "style",
                        "com_lenovo_lsf_pay_LenovoSDKDialog"));
        dialog.setContentView(ResourceProxy.getResource(context, "layout",
                "com_lenovo_lsf_pay_dialog_lenovo"));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        
        // Only the country-select dialog gets a fixed height of 77.5% of the screen: on a
        // 1920-pixel screen 0.775 * 1920 + 0.5 = 1488.5, cast to 1488 px. Other dialogs keep the
        // window's default height.
        if ("country_select_title".equals(title)) {
        	//获取当前屏幕的高度
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			lp.height = (int) (0.775* screenHeight +0.5);
        }
        dialogWindow.setAttributes(lp);
        
        // Views are found through the window by resource name; a name missing from the layout
        // gives null, and the calls below would then throw.
        View btn_layout = dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_ok_cancel_mid"));
        TextView title_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                "id", "lenovodialog_title"));
        RelativeLayout title_layout=(RelativeLayout)dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_titlelayout"));
        TextView tip_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_tip"));
        extralayout = (LinearLayout) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_extralayout"));
        tipLayout = (RelativeLayout)dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_tiplayout"));
        TextView ok_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_ok"));
        TextView cancel_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
				"id", "lenovodialog_cancel"));
        
        // The title is a string resource name resolved by ResourceProxy.string; a null title hides
        // the whole title bar.
        if (title != null) {
            title_tv.setText(ResourceProxy.string(context,title));
        } else {
        	title_layout.setVisibility(View.GONE);
		}
        
        // A null tip hides both the text and its container, so no empty tip area stays visible.
        if(tip!=null){
            tip_tv.setText(tip);
        }else{
            tip_tv.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
        
        // The extra container is shown only when there is a view to put in it; an addView failure
        // is logged and the dialog is shown without that view.
        if(myExtraView!=null){
            extralayout.setVisibility(View.VISIBLE);
            try{
            	extralayout.addView(myExtraView);
            }catch (Exception e) {
				LogUtil.d("DialogUtil", e.toString());
			}
        }
        
        // -1 means no OK button. Hiding either button also hides btn_layout, so btn_layout stays
        // visible only when both labels are given.
        if(okLabelId!=-1){
            ok_tv.setText(okLabelId);
            ok_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Locks the same monitor as the static synchronized methods, so keep is read
                	// consistently with showLenovoDialogKeep and dismiss(). Dismissing before
                	// operate(), which runs outside the lock, means a dialog opened by the
                	// callback is not closed as soon as it appears.
                	synchronized (DialogUtil.class) {
                		if (!keep) {
                			dismiss();
						}
					}
                    if (mdialogOprate != null) {
                        mdialogOprate.operate();
                    }
                }
            });
        }else{
            btn_layout.setVisibility(View.GONE);
            ok_tv.setVisibility(View.GONE);
        }
        
        if(cancelLabelId!=-1){
            // Only the dialog titled vb_info_title gets its cancel text recoloured from the named
            // color resource.
            if("vb_info_title".equals(title)){
                cancel_tv.setTextColor(context.getResources().getColor(ResourceProxy.color(context,
                        "com_lenovo_pay_lsf_next_button")));
            }
            cancel_tv.setText(cancelLabelId);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel closes the dialog even when keep is set; dismiss() resets keep before
                    // cancel() runs.
                    dismiss();
                    if (mdialogOprate != null) {
                        mdialogOprate.cancel();
                    }
                    
                }
            });
        }else{
            btn_layout.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        
        // When cancelable, other Dialog cancel paths reach cancel() through this listener; the
        // back key does not, because the key listener below consumes it.
        dialog.setCancelable(cancelable);
        if(cancelable){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    if (mdialogOprate != null) {
                        mdialogOprate.cancel();
                    }
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Back is handled here even for a non-cancelable dialog: physicalclose() runs,
                // then dismiss(), and returning true stops the Dialog's own back handling, so back
                // never triggers the OnCancelListener. Other keys pass through.
                if(keyCode ==KeyEvent.KEYCODE_BACK){
                    //物理关闭按钮，添加回调
                    if (mdialogOprate != null) {
                        mdialogOprate.physicalclose();
                    }
                    
                    dismiss();
                    return true;
                }else{
                    return false;
                }
            }
        });
        // A failing show() is only logged; dialog still refers to the unshown Dialog, and the next
        // call dismisses it.
        try{
        	dialog.show();
        }catch (Exception e) {
			LogUtil.d("DialogUtil", e.toString());
		}
    }
    /**
     * 
     * @param context 对应context
     * @param title title文字资源名
     * @param tipId 提示语id
     * @param myExtraView 自定义view，会加入到对话框的扩展布局中
     * @param okLabelId 确定按钮文字id
     * @param cancelLabelId 取消按钮文字id
     * @param cancelable 是否可取消
     * @param mdialogOprate 取消或确定的操作接口
     */
    public synchronized static void showLenovoDialog(Context context, String title,
            int tipId, View myExtraView, int okLabelId, int cancelLabelId,
            boolean cancelable, final AlertDialogOperate mdialogOprate) {
        // Same flow as the String-tip overload, except that the tip is a string resource id and
        // failures while setting text are swallowed rather than propagated.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.d("DialogUtil", e.toString());
            }
            dialog = null;
        }
        
        if(extralayout != null && myExtraView != null && myExtraView.getParent() != null)
        	extralayout.removeView(myExtraView);
        
        DialogUtil.myExtraView = myExtraView;
        dialog = new Dialog(
                context,
                ResourceProxy.getResource(context, "style",
                        "com_lenovo_lsf_pay_LenovoSDKDialog"));
        dialog.setContentView(ResourceProxy.getResource(context, "layout",
                "com_lenovo_lsf_pay_dialog_lenovo"));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        
        if ("country_select_title".equals(title)) {
        	//获取当前屏幕的高度
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			lp.height = (int) (0.775* screenHeight +0.5);
        }
        
        dialogWindow.setAttributes(lp);
        
        View btn_layout = dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_ok_cancel_mid"));
        TextView title_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_title"));
        RelativeLayout title_layout=(RelativeLayout)dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_titlelayout"));
        TextView tip_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_tip"));
        extralayout = (LinearLayout) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_extralayout"));
        tipLayout = (RelativeLayout)dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_tiplayout"));
        TextView ok_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_ok"));
        TextView cancel_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
				"id", "lenovodialog_cancel"));
        
        if (title != null) {
        	// If the title name cannot be resolved or set, the exception hides the title bar
        	// instead of stopping the whole dialog.
        	try{
        		title_tv.setText(ResourceProxy.string(context,title));
        	}catch (Exception e) {
        		title_layout.setVisibility(View.GONE);
			}
        } else {
        		title_layout.setVisibility(View.GONE);
		}
        
        // -1 means no tip; if setText fails, the exception is swallowed and the tip view keeps the
        // text the layout gives it.
        if(tipId != -1){
        	try{
        		tip_tv.setText(tipId);
        	}catch (Exception e) {
			}
        }else{
            tip_tv.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
        
        if(myExtraView!=null){
            extralayout.setVisibility(View.VISIBLE);
            try{
            	extralayout.addView(myExtraView);
            }catch (Exception e) {
				LogUtil.d("DialogUtil", e.toString());
			}
        }
        
        // A failed label set is swallowed, but the listener below is still attached, so the button
        // works with its layout text.
        if(okLabelId!=-1){
        	try{
        		ok_tv.setText(okLabelId);
        	}catch (Exception e) {	
			}
            ok_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// This is the keep check that showLenovoDialogKeep reaches, since it always
                	// calls this overload.
                	synchronized (DialogUtil.class) {
                		if (!keep) {
                			dismiss();
                		}
					}
                    if (mdialogOprate != null) {
                        mdialogOprate.operate();
                    }
                }
            });
        }else{
            btn_layout.setVisibility(View.GONE);
            ok_tv.setVisibility(View.GONE);
        }
        
        if(cancelLabelId!=-1){
            if("vb_info_title".equals(title)){
                cancel_tv.setTextColor(context.getResources().getColor(ResourceProxy.color(context,
                        "com_lenovo_pay_lsf_next_button")));
            }
            // As with OK, a failed label set leaves the layout text, and the listener is still
            // bound.
            try{
            	cancel_tv.setText(cancelLabelId);
            }catch (Exception e) {
			}
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    if (mdialogOprate != null) {
                        mdialogOprate.cancel();
                    }
                    
                }
            });
        }else{
            btn_layout.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        
        dialog.setCancelable(cancelable);
        if(cancelable){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    if (mdialogOprate != null) {
                        mdialogOprate.cancel();
                    }
                }
            });
        }
        // Back calls physicalclose() and then dismiss(), consuming the key whether or not the
        // dialog is cancelable.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                if(keyCode ==KeyEvent.KEYCODE_BACK){
                    //物理关闭按钮，添加回调
                    if (mdialogOprate != null) {
                        mdialogOprate.physicalclose();
                    }
                    
                    dismiss();
                    return true;
                }else{
                    return false;
                }
            }
        });
        try{
            dialog.show();
        }catch (Exception e) {
			LogUtil.d("DialogUtil", e.toString());
		}
    }
    /**
     * 
     * @param context 对应context
     * @param titleId title文字id
     * @param tip 提示语
     * @param myExtraView 自定义view，会加入到对话框的扩展布局中
     * @param okLabelId 确定按钮文字id
     * @param cancelLabelId 取消按钮文字id
     * @param cancelable 是否可取消
     * @param mdialogOprate 取消或确定的操作接口
     */
    public synchronized static void showLenovoDialog(Context context, int titleId, String tip,
            View myExtraView, int okLabelId, int cancelLabelId,
            boolean cancelable, final AlertDialogOperate mdialogOprate) {
        // Like the other overloads, this one first takes the extra view out of the previous
        // dialog's layout. It does not look up tipLayout.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.d("DialogUtil", e.toString());
            }
            dialog = null;
        }
        if(extralayout != null && myExtraView != null && myExtraView.getParent() != null)
        	extralayout.removeView(myExtraView);

        DialogUtil.myExtraView = myExtraView;
        dialog = new Dialog(
                context,
                ResourceProxy.getResource(context, "style",
                        "com_lenovo_lsf_pay_LenovoSDKDialog"));
        dialog.setContentView(ResourceProxy.getResource(context, "layout",
                "com_lenovo_lsf_pay_dialog_lenovo"));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // No country-select height here; the attributes are written back with only centre gravity
        // applied.
        dialogWindow.setAttributes(lp);
        
        View btn_layout = dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_ok_cancel_mid"));
        TextView title_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_title"));
        RelativeLayout title_layout=(RelativeLayout)dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_titlelayout"));
        TextView tip_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_tip"));
        extralayout = (LinearLayout) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_extralayout"));
        TextView ok_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
                        "id", "lenovodialog_ok"));
        TextView cancel_tv = (TextView) dialogWindow.findViewById(ResourceProxy.getResource(context,
				"id", "lenovodialog_cancel"));
        
        // The title comes as a string resource id, and -1 hides the title bar.
        if (titleId!=-1) {
            title_tv.setText(titleId);
        } else {
        	title_layout.setVisibility(View.GONE);
		}
        
        // A null tip hides only the text view, leaving its container as the layout defines it.
        if(tip!=null){
            tip_tv.setText(tip);
        }else{
            tip_tv.setVisibility(View.GONE);
        }
        
        if(myExtraView!=null){
            extralayout.setVisibility(View.VISIBLE);
            // myExtraView was detached above, so it has no parent. An addView failure is not
            // caught.
            extralayout.addView(myExtraView);
        }
        if(okLabelId!=-1){
            ok_tv.setText(okLabelId);
            ok_tv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // OK here dismisses before operate() whatever keep holds; dismiss() still
                    // resets keep.
                    dismiss();
                    if (mdialogOprate != null) {
                        mdialogOprate.operate();
                    }
                }
            });
        }else{
            btn_layout.setVisibility(View.GONE);
            ok_tv.setVisibility(View.GONE);
        }
        if(cancelLabelId!=-1){
            cancel_tv.setText(cancelLabelId);
            cancel_tv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dismiss();
                    if (mdialogOprate != null) {
                        mdialogOprate.cancel();
                    }
                    
                }
            });
        }else{
            btn_layout.setVisibility(View.GONE);
            cancel_tv.setVisibility(View.GONE);
        }
        // No key listener is set here, so back follows the Dialog default: a cancelable dialog is
        // cancelled and reaches cancel() through the listener below, and a non-cancelable one
        // ignores back.
        dialog.setCancelable(cancelable);
        if(cancelable){
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    if (mdialogOprate != null) {
                        mdialogOprate.cancel();
                    }
                }
            });
        }
        // As in the other overloads, a failing show() is only logged and the reference stays for
        // the next call to dismiss.
        try{
            dialog.show();
        }catch (Exception e) {
			LogUtil.d("DialogUtil", e.toString());
		}
    }
    
    public synchronized static void dismiss(){
    	// Cleared before the null check, so keep resets even when no dialog is held.
    	keep = false;
        if(dialog!=null){
            try {
                // The reference is not nulled. If dismiss() throws, removeView is skipped;
                // otherwise the extra view leaves extralayout so a later dialog can attach it.
                dialog.dismiss();
                
                if(extralayout != null && myExtraView != null)
                	extralayout.removeView(myExtraView);
            }catch (Exception e) {
                LogUtil.d("DialogUtil", e.toString());
            }
        }
    }
    /**
     * Private so the class is used only through its static members.
     */
    private DialogUtil(){
        
    }
}
