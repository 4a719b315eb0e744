/*
 * Zone recommendation: a sort name, the RecommendFresh entries shown under it and an rgb list,
 * each with a plain setter and getter.
 */
package ehu.helpapp.main.entry.homepager;

import java.util.List;

/**
 * Describe:分区推荐
 */
public class Recommend {

    private String sortName;
    private List<RecommendFresh> recommendFreshs;
    /**
     * rgb is a list of Integers, and nothing here checks its length or the range of its values.
     */
    private List<Integer> rgb;

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setRecommendFreshs(List<RecommendFresh> recommendFreshs) {
        this.recommendFreshs = recommendFreshs;
    }

    public void setRgb(List<Integer> rgb) {
        this.rgb = rgb;
    }

    public String getSortName() {
        return sortName;
    }

    public List<RecommendFresh> getRecommendFreshs() {
        return recommendFreshs;
    }

    public List<Integer> getRgb() {
        return rgb;
    }
}
