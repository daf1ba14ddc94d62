package com.miritix.skdy.android.base.model.post;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of a paged list request: {page, limit, params}. page starts at 1; maxPage is kept on the
 * client only and is not sent.
 */
public class PostPagerBean {

    private int page = 1;

    private int limit = 10;

    private transient int maxPage;

    private Map<String, Object> params = new HashMap<>();

    public PostPagerBean() {
    }

    public PostPagerBean(int limit, int page) {
        this.limit = limit;
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
