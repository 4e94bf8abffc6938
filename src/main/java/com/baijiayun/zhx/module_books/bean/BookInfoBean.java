/*
 * Describes one book as used both in list rows and on the detail page, keeping prices, counts and
 * flags as raw ints. Flags such as is_vip and is_collect use 1 for true, and isVip and
 * isCollection turn them into booleans. The other is_ flags are exposed only as ints. Field names
 * follow the server's snake_case keys because Gson maps JSON keys to field names unless a field is
 * annotated.
 */
package com.baijiayun.zhx.module_books.bean;

import com.google.gson.annotations.SerializedName;

public class BookInfoBean {

    private int id;
    private String name;
    private String img;
    /**
     * abstract is a Java keyword, so the field is named abstractX and the annotation binds it to
     * the JSON key abstract.
     */
    @SerializedName("abstract")
    private String abstractX;
    /**
     * Prices are plain ints with no unit conversion in this class, so any formatting belongs to
     * the code that displays them.
     */
    private int price;
    private int del_price;
    private String author;
    private int classify_id;
    private int all_count;
    private int grade;
    private int comment_num;
    private int vip_price;
    private int is_buy;
    private int is_collect;
    private String details;
    private int is_vip;
    private String appDetailUrl;

    public String getAppDetailUrl() {
        return appDetailUrl;
    }

    public void setAppDetailUrl(String appDetailUrl) {
        this.appDetailUrl = appDetailUrl;
    }

    private int inventory;

    private int spell_price;

    private int is_has_coupon;

    private int is_has_spell;

    private int is_setvip;

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getSpell_price() {
        return spell_price;
    }

    public void setSpell_price(int spell_price) {
        this.spell_price = spell_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDel_price() {
        return del_price;
    }

    public void setDel_price(int del_price) {
        this.del_price = del_price;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    /**
     * The accessor name differs from the field: the value lives in is_collect, so Gson reads and
     * writes the key is_collect, not is_collection.
     */
    public int getIs_collection() {
        return is_collect;
    }

    public void setIs_collection(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Only exactly 1 counts as VIP. A value of 0, 2 or anything else returns false.
     */
    public boolean isVip(){
        return is_vip==1;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Uses the same rule as isVip: an is_collect of 1 gives true and any other value gives false.
     */
    public boolean isCollection(){
        return is_collect==1;
    }

    public int getIs_has_spell() {
        return is_has_spell;
    }

    public void setIs_has_spell(int is_has_spell) {
        this.is_has_spell = is_has_spell;
    }

    public int getIs_has_coupon() {
        return is_has_coupon;
    }

    public void setIs_has_coupon(int is_has_coupon) {
        this.is_has_coupon = is_has_coupon;
    }

    public int getIs_setvip() {
        return is_setvip;
    }

    public void setIs_setvip(int is_setvip) {
        this.is_setvip = is_setvip;
    }
}
