/*
 * Configures a BGARefreshLayout in a single call. It registers the caller's delegate, then
 * attaches a normal-style view holder with load-more enabled. Last, it sets the loading text and
 * the header and footer backgrounds from app resources.
 */
package com.mibelor.gkzy.utils;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.R;

/**
 * Stateless helper: each call builds a fresh view holder, so settings made for one layout are
 * never shared with another.
 */
public class BGARefreshUtils {
    /** 下拉刷新 */
    public static void initRefreshLayout(Context context, BGARefreshLayout mRefreshLayout, BGARefreshLayout.BGARefreshLayoutDelegate refresh) {
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(refresh);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // 为了增加下拉刷新头部和加载更多的通用性，提供了以下可选配置选项  -------------START
        // 设置正在加载更多时的文本
        refreshViewHolder.setLoadingMoreText("加载中");
        // 设置整个加载更多控件的背景颜色资源id
        refreshViewHolder.setLoadMoreBackgroundColorRes(R.color.colorPrimary);
        // 设置整个加载更多控件的背景drawable资源id
        refreshViewHolder.setLoadMoreBackgroundDrawableRes(R.mipmap.ic_launcher);
        // 设置整个下拉刷新控件的背景颜色资源id
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.colorAccent);
        // 设置整个下拉刷新控件的背景drawable资源id
        refreshViewHolder.setRefreshViewBackgroundDrawableRes(R.mipmap.ic_launcher);
        // 为了增加下拉刷新头部和加载更多的通用性，提供了以上可选配置选项  ---------------END
    }


}
