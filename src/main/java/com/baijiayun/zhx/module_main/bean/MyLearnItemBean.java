/*
 * Plain data holder for one course entry, with its title, teacher, cover, price, chapter counts,
 * sales count and schedule fields. It has only getters and setters and no parcel code or derived
 * values, so every value is exactly what was last set.
 */
package com.baijiayun.zhx.module_main.bean;

public class MyLearnItemBean {

    private String title;
    private String subtitle;
    private int course_type;
    /**
     * Stored as an int here, while IndexFaceCourseBean keeps price as a String, so moving data
     * between the two needs a parse or a format step.
     */
    private int price;
    private String course_cover;
    /**
     * An int here, whereas IndexFaceCourseBean stores its start_play_date as a String.
     */
    private int start_play_date;
    private String teacher_name;
    /**
     * chapter_count and for_chapter_count are separate ints; nothing here relates them or checks
     * that one stays within the other.
     */
    private int chapter_count;
    private int for_chapter_count;
    private int id;
    /**
     * An int sales count, unlike the String sales_num field in IndexFaceCourseBean.
     */
    private int sale_sum;
    private String address;
    private String avatar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public int getStart_play_date() {
        return start_play_date;
    }

    public void setStart_play_date(int start_play_date) {
        this.start_play_date = start_play_date;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(int chapter_count) {
        this.chapter_count = chapter_count;
    }

    public int getFor_chapter_count() {
        return for_chapter_count;
    }

    public void setFor_chapter_count(int for_chapter_count) {
        this.for_chapter_count = for_chapter_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSale_sum() {
        return sale_sum;
    }

    public void setSale_sum(int sale_sum) {
        this.sale_sum = sale_sum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
