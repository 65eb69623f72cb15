/*
 * Plain holder for a page number, a page size and a total count, with getters and setters and no
 * checks on their values.
 */
package com.veltaren.android.dao.model;

public class Pagination {
    private int page;
    private int pageSize;
    private int total;

    /**
     * Leaves page, pageSize and total at zero.
     */
    public Pagination() {
    }

    public Pagination(int page, int pageSize, int total) {
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
