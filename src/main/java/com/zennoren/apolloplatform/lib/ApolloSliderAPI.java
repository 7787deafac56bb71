package com.zennoren.apolloplatform.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zennoren.apolloplatform.lib.util.ReflectionUtils;

import java.lang.reflect.Constructor;

/**
 * 游戏内slider相关的API
 */
public class ApolloSliderAPI {

    /**
     * 显示slider
     * @param activity activity
     */
    public static void showSlider(Activity activity) {
        // The slider is created and attached on first use, so showing it needs no earlier call.
        ReflectionUtils.invokeMethod(createSliderIfNeeded(activity), "showSlider");
    }

    /**
     * 隐藏slider
     * @param activity activity
     */
    public static void hideSlider(Activity activity) {
        ReflectionUtils.invokeMethod(createSliderIfNeeded(activity), "hideSlider");
    }

    /**
     * 将slider从界面中移除
     * @param activity activity
     */
    public static void clearSlider(Activity activity) {
        // The apollo_slider resource id, resolved in the activity's package, is the tag key on the
        // content container. That gives at most one slider per activity.
        int sliderTagKey = activity.getApplicationContext().getResources().getIdentifier("apollo_slider", "id", activity.getPackageName());
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        // This detaches the view and drops the tag, so the next call builds a new slider.
        View result = (View)container.getTag(sliderTagKey);
        if (result != null && result.getParent() != null) {
            ((ViewGroup)result.getParent()).removeView(result);
            container.setTag(sliderTagKey, null);
        }
    }

    /**
     * 给slider添加按钮
     * @param activity activity
     * @param button button
     * @param icon icon
     * @param listener listener
     */
    public static void addButton(Activity activity, String button, Drawable icon, View.OnClickListener listener) {
        View view = createSliderIfNeeded(activity);
        ReflectionUtils.invokeMethod(view, "addButton",
                new Class[] {String.class, Drawable.class, View.OnClickListener.class},
                new Object[] {button, icon, listener});
    }

    /**
     * 从slider中移除某个按钮
     * @param activity activity
     * @param index index
     */
    public static void removeButton(Activity activity, int index) {
        View view = createSliderIfNeeded(activity);
        ReflectionUtils.invokeMethod(view, "removeButton",
                new Class[] {int.class},
                new Object[] {index});
    }

    /**
     * 设置slider的侧边view
     * @param activity activity
     * @param sideView sideView
     */
    public static void setSideView(Activity activity, View sideView) {
        View view = createSliderIfNeeded(activity);
        ReflectionUtils.invokeMethod(view, "setSideView", new Class[]{View.class}, new Object[]{sideView});
    }




    /**
     * Returns the slider tagged on this activity's content container, building it once if absent.
     * SliderView is constructed by name with the activity as its Context, tagged, then added
     * full-screen above the existing content. Returns null if construction fails. It touches the
     * view tree, so call it on the UI thread.
     */
    public static View createSliderIfNeeded(Activity activity) {
        int sliderTagKey =
                activity.getApplicationContext().getResources().getIdentifier("apollo_slider", "id", activity.getPackageName());
        final ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        View result = (View)container.getTag(sliderTagKey);
        if (result == null) {
            try {
                Class<?> clazz = Class.forName("com.zennoren.apollo.widget.SliderView", true, activity.getApplicationContext().getClassLoader());
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                result = (View)constructor.newInstance(activity);
                // View.setTag(int, Object) rejects keys that are not application resource ids, so
                // sliderTagKey must resolve to a real id.
                container.setTag(sliderTagKey, result);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(result, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
