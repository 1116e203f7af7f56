/*
 * One district entry: an id, a name and a list of subrange strings. It has an empty constructor
 * for reflective creation and a full constructor for building entries in code.
 */
package com.qualedex.application.model;

import java.util.List;

public class DistrictKeyValue {

    private String id;
    private String district;
    private List<String> subrange;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<String> getSubrange() {
        return subrange;
    }

    public void setSubrange(List<String> subrange) {
        this.subrange = subrange;
    }

    public DistrictKeyValue() {
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getSubrange.
     */
    public DistrictKeyValue(String id, String district, List<String> subrange) {
        this.id = id;
        this.district = district;
        this.subrange = subrange;
    }
}
