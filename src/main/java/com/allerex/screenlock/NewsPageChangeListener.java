/*
 * Keeps the news header in step with the pager. On each page selection it shows that item's title
 * and type icon, and records the index in currentIndex, which NewsTouchListener reads to open the
 * tapped item. Scroll progress is only logged.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.download.Logger;
import com.allerex.screenlock.views.PageChangeListener;

final class NewsPageChangeListener implements PageChangeListener {
    final ViewPagerNewsActivity newsActivity;

    NewsPageChangeListener(ViewPagerNewsActivity activity) {
        newsActivity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        Logger.log("position:" + position);
        // position is used as a direct index into newsList, so the list must hold the items the
        // pager shows.
        NewsBean bean = newsActivity.newsList.get(position);
        newsActivity.newsTitle.setText(bean.getNews_title());
        newsActivity.currentIndex = position;
        // The type string is compared with equals against eight fixed literals, each mapped to its
        // own drawable, so getNews_type() must not be null.
        if (bean.getNews_type().equals("\u56FD\u5185")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_guonei);
        } else if (bean.getNews_type().equals("\u79D1\u6280")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_keji);
        } else if (bean.getNews_type().equals("\u56FD\u9645")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_guoji);
        } else if (bean.getNews_type().equals("\u7ECF\u6D4E")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_jingji);
        } else if (bean.getNews_type().equals("\u4F53\u80B2")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_tiyu);
        } else if (bean.getNews_type().equals("\u5A31\u4E50")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_yule);
        } else if (bean.getNews_type().equals("\u751F\u6D3B")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_shenghuo);
        } else if (bean.getNews_type().equals("\u641E\u7B11")) {
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_gaoxiao);
        } else {
            // Any type that does not exactly match one of the eight literals falls back to this
            // icon.
            newsActivity.newsTypeIcon.setBackgroundResource(R.drawable.news_qita);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.log("position:" + position + " positionOffset:" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
    }
}
