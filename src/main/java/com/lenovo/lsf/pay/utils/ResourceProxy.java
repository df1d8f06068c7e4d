package com.lenovo.lsf.pay.utils;

import android.content.Context;

/**
 * UP repository for vb resource.
 */
public class ResourceProxy {

	/**
	 * TAG.
	 */
    private static final String TAG = "ResourceProxy";

	/**
	 * ResourceProxy.
	 */
    private ResourceProxy(){

    }

	/**
	 * Get resource according to the name.
	 * @param context context.
	 * @param type type.
	 * @param name name.
	 * @return resource
	 */
    public static int getResource(Context context, String type, String name){
        // Missing context or type gives -1. An unknown name gets through to getIdentifier, which
        // gives 0. Callers can tell bad input from an unknown resource.
        if (context == null || type == null) {
            return -1;
        } else {
            // Looks resources up in the host application's package, so the names must exist in
            // that package's R.
            return context.getResources().getIdentifier(name, type,
                    context.getPackageName());
        }
    }

	/**
	 * Get array.
	 * @param context context.
	 * @param name name.
	 * @return array.
	 */
    public static int array(Context context, String name) {
        // The wrappers below differ only in the resource type string they pass.
        return getResource(context, "array", name);
    }

	/**
	 * Get color.
	 * @param context context.
	 * @param name name.
	 * @return color.
	 */
    public static int color(Context context, String name) {
        return getResource(context, "color", name);
    }

	/**
	 * Get drawable.
	 * @param context context.
	 * @param name name.
	 * @return drawable.
	 */
    public static int drawable(Context context, String name) {
        return getResource(context, "drawable", name);
    }

	/**
	 * Get id.
	 * @param context context.
	 * @param name name.
	 * @return id.
	 */
    public static int id(Context context, String name) {
        return getResource(context, "id", name);
    }

	/**
	 * Get layout.
	 * @param context context.
	 * @param name name.
	 * @return layout.
	 */
    public static int layout(Context context, String name) {
        return getResource(context, "layout", name);
    }

	/**
	 * Get string.
	 * @param context context.
	 * @param name name.
	 * @return string.
	 */
    public static int string(Context context, String name) {
        return getResource(context, "string", name);
    }

	/**
	 * Get style.
	 * @param context context.
	 * @param name name.
	 * @return style.
	 */
    public static int style(Context context, String name) {
        return getResource(context, "style", name);
    }

    /**
     * Get R.
     * @param context context
     * @param type type
     * @param name name
     * @return identifier, or -1 if context is null
     */
    public static int getIdentifier(Context context, String type, String name) {
        // A null context gives -1. An unknown name gives 0 from getIdentifier.
        if (context == null) {
            LogUtil.e(TAG, " getIdentifier : context is null");
            return -1;
        }
        String codeName = "";
        // Every type except "id" gets a prefix. Name "pay_title" with type "string" looks up
        // "com_lenovo_lsf_pay_title", while id "pay_title" is looked up as is.
        if (!"id".equals(type)) {
            codeName = "com_lenovo_lsf_" + name;
        } else {
            codeName = name;
        }
        int identifier = context.getResources().getIdentifier(codeName, type,
                context.getPackageName());

        return identifier;
    }

}
