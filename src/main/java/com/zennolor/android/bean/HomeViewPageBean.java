/*
 * Carries a request to switch pages: a target position from the PAGE_ constants, an optional id
 * and a cart-refresh flag. The setters return this so that calls can be chained.
 */
package com.zennolor.android.bean;

/***
 * @Description 首页ViewPager页面切换Bean
 */
public class HomeViewPageBean {

    /**
     * Positions 0 to 3 stand for the home, catalogue, cart and personal pages; the constructors do
     * not check position against them.
     */
    public static final int PAGE_HOME = 0;

    public static final int PAGE_CATALOGUE = 1;

    public static final int PAGE_CART = 2;

    public static final int PAGE_PERSONAL = 3;

    /**
     * 跳转的页面
     */
    private int position;

    /**
     * 传入的id
     */
    private String id;

    /**
     * 是否刷新购物车
     */
    private boolean cartRefresh;

    public String getId() {
        return id;
    }

    /**
     * Returns this, so new HomeViewPageBean(PAGE_CART).setCartRefresh(true) builds a cart switch
     * that also asks for a refresh.
     */
    public HomeViewPageBean setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Leaves id null and cartRefresh false until they are set.
     */
    public HomeViewPageBean(int position) {
        this.position = position;
    }

    public HomeViewPageBean(int position, String id) {
        this.position = position;
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public HomeViewPageBean setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isCartRefresh() {
        return cartRefresh;
    }

    public HomeViewPageBean setCartRefresh(boolean cartRefresh) {
        this.cartRefresh = cartRefresh;
        return this;
    }
}
