/*
 * Carries the data for one block of a home page listing as a mutable bean: callers fill any mix of
 * its lists, strings and nested objects through setters and read them back through getters.
 * Nothing here checks or links the fields, so which lists are filled for a given type or
 * layout_type value is decided by the code that builds and reads the object. No constructor is
 * declared, so every field starts as null until its setter is called.
 */
package com.dranorex.jiangzao.entity;

import com.dranorex.jiangzao.home.entity.HomeViewPage;
import com.dranorex.jiangzao.home.entity.Twelve;

import java.util.List;

public class HomePageOne {
    private String id;
    /**
     * list_act, list_image and list_comm share the HomePageImage element type but are separate
     * fields, so setting one leaves the other two unchanged and possibly null.
     */
    private List<HomePageImage> list_act;
    private List<HomePageOneItem> list_goods;
    private List<HomePageVideo> list_video;
    private List<HomePageImage> list_image;
    private List<HomePageTwoItem> list_shop;
    /**
     * type, type_state, layout_type and flag are free-form Strings with no check on allowed
     * values, so an unknown value or null is stored as given.
     */
    private String type;
    private String type_state;
    private String type_title;
    private String title;
    private String iv_title;
    private String navigationId;
    private String layout_type;
    private List<HomePageImage> list_comm;
    private List<HomePageItemTwo> list_two;
    /**
     * Unlike the list fields, noTitleItem holds a single object, so a block using it carries at
     * most one such item.
     */
    private HomePageNoTitleItem noTitleItem;
    private List<HomePageAct> list_activity_goods;
    private String flag;
    private List<HomePageHerald> list_herald;

    /**
     * Kept as a String, so no time parsing or formatting happens in this class.
     */
    private String tv_title_time;

    /**
     * Twelve here and HomeViewPage below come from the home.entity package, while the other
     * element types, which have no import, resolve in this class's own package.
     */
    private List<Twelve> list_twelve;

    private String image_twelve;

    private HomeViewPage page;

    /**
     * Returns the stored reference itself, so changes made through it affect this object; the list
     * getters below behave the same way.
     */
    public HomeViewPage getPage() {
        return page;
    }

    public void setPage(HomeViewPage page) {
        this.page = page;
    }

    public String getImage_twelve() {
        return image_twelve;
    }

    public void setImage_twelve(String image_twelve) {
        this.image_twelve = image_twelve;
    }

    public List<Twelve> getList_twelve() {
        return list_twelve;
    }

    /**
     * Stores the caller's list without copying, so later edits to that list show through
     * getList_twelve.
     */
    public void setList_twelve(List<Twelve> list_twelve) {
        this.list_twelve = list_twelve;
    }

    public String getTv_title_time() {
        return tv_title_time;
    }

    public void setTv_title_time(String tv_title_time) {
        this.tv_title_time = tv_title_time;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<HomePageAct> getList_activity_goods() {
        return list_activity_goods;
    }

    public void setList_activity_goods(List<HomePageAct> list_activity_goods) {
        this.list_activity_goods = list_activity_goods;
    }

    public List<HomePageHerald> getList_herald() {
        return list_herald;
    }

    public void setList_herald(List<HomePageHerald> list_herald) {
        this.list_herald = list_herald;
    }

    public List<HomePageItemTwo> getList_two() {
        return list_two;
    }

    public void setList_two(List<HomePageItemTwo> list_two) {
        this.list_two = list_two;
    }

    public HomePageNoTitleItem getNoTitleItem() {
        return noTitleItem;
    }

    public void setNoTitleItem(HomePageNoTitleItem noTitleItem) {
        this.noTitleItem = noTitleItem;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public List<HomePageImage> getList_comm() {
        return list_comm;
    }

    public void setList_comm(List<HomePageImage> list_comm) {
        this.list_comm = list_comm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<HomePageImage> getList_act() {
        return list_act;
    }

    public void setList_act(List<HomePageImage> list_act) {
        this.list_act = list_act;
    }

    public List<HomePageOneItem> getList_goods() {
        return list_goods;
    }

    public void setList_goods(List<HomePageOneItem> list_goods) {
        this.list_goods = list_goods;
    }

    public List<HomePageVideo> getList_video() {
        return list_video;
    }

    public void setList_video(List<HomePageVideo> list_video) {
        this.list_video = list_video;
    }

    public List<HomePageImage> getList_image() {
        return list_image;
    }

    public void setList_image(List<HomePageImage> list_image) {
        this.list_image = list_image;
    }

    public List<HomePageTwoItem> getList_shop() {
        return list_shop;
    }

    public void setList_shop(List<HomePageTwoItem> list_shop) {
        this.list_shop = list_shop;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_state() {
        return type_state;
    }

    public void setType_state(String type_state) {
        this.type_state = type_state;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIv_title() {
        return iv_title;
    }

    public void setIv_title(String iv_title) {
        this.iv_title = iv_title;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

}
