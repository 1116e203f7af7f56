/*
 * Holds the sections of a filter menu: one district section, one props section and nine
 * FilterMenuKey sections, each behind a plain getter and setter. A section that was never set
 * stays null, so readers must check it before use. DistrictBean and PropsBean each pair a section
 * name with its item list.
 */
package com.qualedex.application.model;

import java.util.List;

public class FilterMenu {

    private DistrictBean district;
    private FilterMenuKey sort;
    private FilterMenuKey price_range;
    private PropsBean props;
    private FilterMenuKey time_bucket;
    private FilterMenuKey capital;
    private FilterMenuKey category;
    /**
     * category and categorys are separate fields with separate accessors, so setting one leaves
     * the other untouched.
     */
    private FilterMenuKey categorys;
    private FilterMenuKey supplier_type;
    private FilterMenuKey state;
    /**
     * followState is the only camelCase section; the accessors follow each field's spelling, as in
     * getPrice_range and getFollowState.
     */
    private FilterMenuKey followState;

    public DistrictBean getDistrict() {
        return district;
    }

    public void setDistrict(DistrictBean district) {
        this.district = district;
    }

    public FilterMenuKey getSort() {
        return sort;
    }

    public void setSort(FilterMenuKey sort) {
        this.sort = sort;
    }

    public FilterMenuKey getPrice_range() {
        return price_range;
    }

    public void setPrice_range(FilterMenuKey price_range) {
        this.price_range = price_range;
    }

    public PropsBean getProps() {
        return props;
    }

    public void setProps(PropsBean props) {
        this.props = props;
    }

    public FilterMenuKey getTime_bucket() {
        return time_bucket;
    }

    public void setTime_bucket(FilterMenuKey time_bucket) {
        this.time_bucket = time_bucket;
    }

    public FilterMenuKey getCapital() {
        return capital;
    }

    public void setCapital(FilterMenuKey capital) {
        this.capital = capital;
    }

    public FilterMenuKey getCategory() {
        return category;
    }

    public void setCategory(FilterMenuKey category) {
        this.category = category;
    }

    public FilterMenuKey getCategorys() {
        return categorys;
    }

    public void setCategorys(FilterMenuKey categorys) {
        this.categorys = categorys;
    }

    public FilterMenuKey getSupplier_type() {
        return supplier_type;
    }

    public void setSupplier_type(FilterMenuKey supplier_type) {
        this.supplier_type = supplier_type;
    }

    public FilterMenuKey getState() {
        return state;
    }

    public void setState(FilterMenuKey state) {
        this.state = state;
    }

    public FilterMenuKey getFollowState() {
        return followState;
    }

    public void setFollowState(FilterMenuKey followState) {
        this.followState = followState;
    }

    /**
     * Static nested class, so it can be created without a FilterMenu instance. Its items are
     * DistrictKeyValue entries, each with its own subrange list.
     */
    public static class DistrictBean {

        private String name;
        private List<DistrictKeyValue> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DistrictKeyValue> getItems() {
            return items;
        }

        /**
         * The list is stored by reference, not copied, so edits made through the caller's list or
         * through getItems change the menu.
         */
        public void setItems(List<DistrictKeyValue> items) {
            this.items = items;
        }
    }

    /**
     * Same shape as DistrictBean, but its items are PropsKeyValue entries.
     */
    public static class PropsBean {

        private String name;
        private List<PropsKeyValue> items;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<PropsKeyValue> getItems() {
            return items;
        }

        /**
         * Stores the passed list by reference, as DistrictBean does, so the caller and the menu
         * share one list.
         */
        public void setItems(List<PropsKeyValue> items) {
            this.items = items;
        }
    }
}
